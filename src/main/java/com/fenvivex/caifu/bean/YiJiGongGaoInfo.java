/*
 * Holds one top notice as read-only text: its ID, Title and URL, each null when absent.
 */
package com.fenvivex.caifu.bean;

/**
 * 一级公告（Cms/TopNotice）
 */
public class YiJiGongGaoInfo {
    private String ID;
    private String Title;
    private String URL;

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getURL() {
        return URL;
    }
}
