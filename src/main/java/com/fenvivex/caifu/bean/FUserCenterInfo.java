/*
 * Holds the header data of the personal centre as text. isShow decides whether the three amounts
 * are displayed, so a null isShow, as when it is absent, is not "1" and the amounts stay hidden.
 */
package com.fenvivex.caifu.bean;

/**
 * 个人中心头部数据（Trade/GetUserCenterIndex）。isShow 为 "1" 时显示金额。
 */
public class FUserCenterInfo {
    private String faceUrl;
    private String powerImageUrl;
    private String nickName;
    private String isShow;
    private String assetAmount;
    private String profitAmount;
    private String usableAmount;

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getPowerImageUrl() {
        return powerImageUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getAssetAmount() {
        return assetAmount;
    }

    public String getProfitAmount() {
        return profitAmount;
    }

    public String getUsableAmount() {
        return usableAmount;
    }
}
