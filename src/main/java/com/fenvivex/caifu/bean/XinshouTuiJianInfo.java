/*
 * Holds the newcomer recommendation shown in place of an empty record list. All five values are
 * read-only text, so nianhualv stays a display string and is never parsed here.
 */
package com.fenvivex.caifu.bean;

/**
 * 投资记录为空时的新手推荐（Activity/XinShouTuiJian）。
 */
public class XinshouTuiJianInfo {
    private String title;
    private String nianhualv;
    private String adver_title;
    private String adver_tip;
    private String xinshouxuetang_url;

    public String getTitle() {
        return title;
    }

    public String getNianhualv() {
        return nianhualv;
    }

    public String getAdver_title() {
        return adver_title;
    }

    public String getAdver_tip() {
        return adver_tip;
    }

    public String getXinshouxuetang_url() {
        return xinshouxuetang_url;
    }
}
