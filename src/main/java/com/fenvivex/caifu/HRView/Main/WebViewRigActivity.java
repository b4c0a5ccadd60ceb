/*
 * Same H5 page as its parent, but with its own static instance and a fixed title from the TITLE
 * extra. Page titles are ignored, and the "完成" button finishes the page until the page sets its
 * own right button (rigType becomes non-zero).
 */
package com.fenvivex.caifu.HRView.Main;

/**
 * 交易结果H5页面（ToolUtils.loadWebByType）：标题固定为 extra TITLE，头部右边"完成"关闭页面
 */
public class WebViewRigActivity extends WebViewActivity {
    public static WebViewRigActivity instance;

    @Override
    protected void setInstance(boolean open) {
        if (open) {
            instance = this;
        } else if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void initValues() {
        super.initValues();
        webview_head.setMidtxt(getIntent().getStringExtra("TITLE"));
        webview_head.setRigtxt("完成");
    }

    @Override
    protected void showTitle(String title) {
    }

    @Override
    protected void onRigClick() {
        if (rigType == 0) {
            finish();
        } else {
            super.onRigClick();
        }
    }
}
