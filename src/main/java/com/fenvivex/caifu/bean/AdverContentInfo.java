/*
 * Holds one advert item in private fields that only have getters. Nothing in the class assigns
 * them, so each stays null until it is filled from outside.
 */
package com.fenvivex.caifu.bean;

/**
 * 广告/内容（Activity/GetAdverContent 等）：图片 cPic、链接 cUrl、文字 cContent，点击按 tz_code 和 param 跳转
 */
public class AdverContentInfo {
    private String cPic;
    private String cUrl;
    private String cContent;
    private String tz_code;
    /**
     * param has no fixed type, so a reader must check its runtime type before casting it.
     */
    private Object param;

    public String getCPic() {
        return cPic;
    }

    public String getCUrl() {
        return cUrl;
    }

    public String getCContent() {
        return cContent;
    }

    public String getTz_code() {
        return tz_code;
    }

    public Object getParam() {
        return param;
    }
}
