/*
 * Web screen that renders the HTML form from the FORMDATA extra against the API base URL, with its
 * own header title, and keeps a static reference to the currently open instance.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import com.fenvivex.caifu.HRView.Main.WebViewActivity;
import com.fenvivex.caifu.utils.ToolUtils;

/**
 * 银行存管页面：加载 extra FORMDATA（提交给存管的表单）
 */
public class XWCGWebAcitvity extends WebViewActivity {
    /**
     * Holds the most recently opened instance. On close it is cleared only if it still points at
     * the closing screen, so a newer screen's reference survives an older one closing.
     */
    public static XWCGWebAcitvity instance;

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
        webview_head.setMidtxt("银行存管");
    }

    @Override
    protected void loadPage() {
        // With the API base URL as base, relative links and form actions inside the HTML resolve
        // against the API host.
        webview_wv.loadDataWithBaseURL(ToolUtils.getApiUrl(this), getIntent().getStringExtra("FORMDATA"), "text/html", "utf-8", null);
    }
}
