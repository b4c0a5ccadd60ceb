/*
 * Holds the key names for values in the app's local preferences file, a money regex and the
 * download directory. ToolUtils reads and writes preferences through these keys, for example the
 * API address, the H5 domain, the saved secretId, the support phone and the gesture-password flag.
 */
package com.fenvivex.caifu.utils;

import android.os.Environment;

/**
 * 常量：本地配置的键名、正则和路径
 */
public class Constants {
    // 服务器下发的APP配置（AppstartModel写入）
    public static final String G_VERSIONCODE = "G_VERSIONCODE";
    public static final String G_VERSION = "G_VERSION";
    public static final String G_VERSIONDATE = "G_VERSIONDATE";
    public static final String G_DOWNLOADURL = "G_DOWNLOADURL";
    public static final String G_DOWNLOADPATHURL = "G_DOWNLOADPATHURL";
    public static final String G_NOCHANNEL = "G_NOCHANNEL";
    public static final String G_H5DOMAIN = "G_H5DOMAIN";
    public static final String G_IMGURL = "G_IMGURL";
    public static final String G_VERSIONREMARK = "G_VERSIONREMARK";
    public static final String G_MANDATORY = "G_MANDATORY";
    public static final String G_UPDATEREMARK = "G_UPDATEREMARK";
    public static final String G_GUIDEPIC = "G_GUIDEPIC";
    public static final String G_APIURL = "G_APIURL";
    public static final String G_APIURL_HR = "G_APIURL_HR";
    public static final String G_APIURL_TMALL = "G_APIURL_TMALL";
    public static final String G_APPORG = "G_APPORG";
    // 机构配置原文
    public static final String LISTCONFIG_CF = "LISTCONFIG_CF";
    public static final String ISLOADAPPCONFIG = "ISLOADAPPCONFIG";
    public static final String IS_FIRST_START = "IS_FIRST_START";
    // 用户跳过的版本
    public static final String LOSEVERSION = "LOSEVERSION";
    // 已经显示过的引导页版本
    public static final String TIP_VERSION = "TIP_VERSION";
    public static final String DISCOVER_URL = "DISCOVER_URL";
    public static final String KEFU_PHONE = "KEFU_PHONE";
    public static final String KEFU_PHONE_DES = "KEFU_PHONE_DES";
    // 用户登录
    public static final String SERCETID = "SERCETID";
    public static final String PHONECODE = "PHONECODE";
    // 充值短信确认时显示的手机号：即登录保存的手机号
    public static final String PHONECODE1 = PHONECODE;
    public static final String USERIMGURL = "USERIMGURL";
    public static final String ISGESTUREPWD = "ISGESTUREPWD";
    // 用户关闭了手势密码
    public static final String ISCLOSESSPWD = "ISCLOSESSPWD";
    // 金额：整数或小数
    public static final String IS_MONEY = "^-?[0-9]+(\\.[0-9]+)?$";
    // 下载文件（引导图、安装包）保存的目录
    public static final String SAVEPATH = Environment.getExternalStorageDirectory().getPath() + "/hurongcaifu/";
    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 300;
}
