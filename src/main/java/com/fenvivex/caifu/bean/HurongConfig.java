/*
 * Holds the app configuration as text fields with getters and no setters, so each value is null
 * when the server omits it. The caller must parse or compare the version numbers, the flags and
 * the channel list.
 */
package com.fenvivex.caifu.bean;

/**
 * APP配置（GET ToolUtils.getAppConfigUrl() 返回的 "android" 对象）
 */
public class HurongConfig {
    /**
     * This is text, not a number, so comparing it with the installed version code needs an integer
     * parse first; a plain string compare would rank "9" above "10".
     */
    private String version_code;
    private String version;
    private String version_date;
    private String download_url;
    private String download_pathurl;
    // JSON数组的文本，如 ["official"]
    private String no_channel;
    private String h5domain;
    private String imgserv_url;
    private String update_remark;
    private String version_remark;
    // "1" 强制更新
    private String mandatory;
    private String guidePic;
    private String apiurl;
    private String apiurl_tmall;
    private String apporg;
    private String close_url;

    public String getVersion_code() {
        return version_code;
    }

    public String getVersion() {
        return version;
    }

    public String getVersion_date() {
        return version_date;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getDownload_pathurl() {
        return download_pathurl;
    }

    public String getNo_channel() {
        return no_channel;
    }

    public String getH5domain() {
        return h5domain;
    }

    public String getImgserv_url() {
        return imgserv_url;
    }

    public String getUpdate_remark() {
        return update_remark;
    }

    public String getVersion_remark() {
        return version_remark;
    }

    public String getMandatory() {
        return mandatory;
    }

    public String getGuidePic() {
        return guidePic;
    }

    public String getApiurl() {
        return apiurl;
    }

    public String getApiurl_tmall() {
        return apiurl_tmall;
    }

    public String getApporg() {
        return apporg;
    }

    public String getClose_url() {
        return close_url;
    }
}
