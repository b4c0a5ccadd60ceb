/*
 * Web page activity that records its latest open instance in a static field.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import com.fenvivex.caifu.HRView.Main.WebViewActivity;

/**
 * 体验金H5页面（extra DETAILURL）
 */
public class TiYanJinWebView extends WebViewActivity {
    public static TiYanJinWebView instance;

    @Override
    protected void setInstance(boolean open) {
        if (open) {
            instance = this;
        } else if (instance == this) {
            instance = null;
        }
    }
}
