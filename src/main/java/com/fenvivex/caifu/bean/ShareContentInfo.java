/*
 * Holds the four parts of a share as mutable text: title, dscription, image link and target link.
 * Each starts null and is set one by one, so a reader must handle fields that are not filled yet.
 */
package com.fenvivex.caifu.bean;

/**
 * 分享内容（Activity/GetBorrowViewAD），由模型逐项填入。
 */
public class ShareContentInfo {
    private String title;
    private String dscription;
    private String imgUrl;
    private String clickUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDscription() {
        return dscription;
    }

    public void setDscription(String dscription) {
        this.dscription = dscription;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
