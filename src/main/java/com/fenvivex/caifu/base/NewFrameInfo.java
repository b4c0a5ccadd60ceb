/*
 * Plain holder for one configured item. Only des, isdefaultshow, tz_code and param have setters;
 * the other fields have getters only.
 */
package com.fenvivex.caifu.base;

/**
 * 机构配置里的一项（底部菜单、宫格、引导页等），也用于广告和H5打开原生页面：
 * tz_code 为页面编号（见 HuRongJavaScriptInterface.onAndroid），param 为参数（字符串或含 h5url 的对象）
 */
public class NewFrameInfo {
    private String kj_id;
    private String name;
    private String des;
    private String imgurl;
    private String subimgurl;
    private String selectedColor;
    private String normalColor;
    /**
     * Kept as text rather than a boolean, so readers compare the string.
     */
    private String isdefaultshow;
    private String tz_code;
    /**
     * Typed as Object because it may hold a string or an object carrying h5url, so readers must
     * check its type before using it.
     */
    private Object param;

    public String getKj_id() {
        return kj_id;
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getSubimgurl() {
        return subimgurl;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public String getNormalColor() {
        return normalColor;
    }

    public String getIsdefaultshow() {
        return isdefaultshow;
    }

    public void setIsdefaultshow(String isdefaultshow) {
        this.isdefaultshow = isdefaultshow;
    }

    public String getTz_code() {
        return tz_code;
    }

    public void setTz_code(String tz_code) {
        this.tz_code = tz_code;
    }

    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }
}
