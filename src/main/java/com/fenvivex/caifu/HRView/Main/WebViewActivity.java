/*
 * Hosts an H5 page in a WebView whose address comes from the DETAILURL extra. Every loadUrl call
 * in this class passes the address through ToolUtils.getFianlUrl first. initValues enables
 * JavaScript and registers a HuRongJavaScriptInterface under "hurong". The callbacks set on it in
 * initListener change the head's right button between share (rigType 1) and page-supplied text
 * (rigType 2), hide the left image, and show image lists or ads, with every view change posted
 * through runOnUiThread. A handler message whose arg1 is 1003 syncs cookies and reloads the page.
 * The static instance points at the last resumed page.
 */
package com.fenvivex.caifu.HRView.Main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.tools.SharePop;
import com.fenvivex.caifu.utils.HuRongJavaScriptInterface;
import com.fenvivex.caifu.utils.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * H5页面（extra DETAILURL）。页面可通过 "hurong" 调用原生功能，也可设置头部右边的按钮；
 * 在页面里登录后（FLoginActivity 发 1003）重新加载
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Shared by all pages of this class. It is set in onResume and cleared in onDestroy only by
     * the page that still holds it.
     */
    public static WebViewActivity instance;
    protected HeadView webview_head;
    protected WebView webview_wv;
    protected HuRongJavaScriptInterface huRongJavaScriptInterface;
    /**
     * May be null when the extra is absent. Only the interface setup substitutes "", and loadPage
     * passes the value as it is.
     */
    protected String detailurl;
    // 头部右边按钮：0 无，1 分享，2 H5设置的文字
    protected int rigType;
    /**
     * shareParams is used when rigType is 1, and the other three when rigType is 2. All four are
     * set only from the page's script callbacks.
     */
    private String shareParams, rigLoadType, rigUrl, rigFinshType;

    /**
     * Created while the activity is being constructed, so its messages are handled on that thread.
     * It switches on arg1, not what, and ignores every value except 1003.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1003:
                    // Cookies are synced before reloading, in the same order initData uses for the
                    // first load.
                    ToolUtils.syncCookie(WebViewActivity.this);
                    loadPage();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.f_web_view;
    }

    @Override
    protected void initValues() {
        detailurl = getIntent().getStringExtra("DETAILURL");
        webview_head = (HeadView) findViewById(R.id.webview_head);
        webview_wv = (WebView) findViewById(R.id.webview_wv);
        // JavaScript must be enabled for both the page scripts and the "hurong" bridge to run.
        webview_wv.getSettings().setJavaScriptEnabled(true);
        webview_wv.setWebChromeClient(new WebChromeClient());
        webview_wv.setWebViewClient(new MyWebViewClient());
        huRongJavaScriptInterface = new HuRongJavaScriptInterface(this);
        // 页面要求登录时，登录后回到本页面
        huRongJavaScriptInterface.setLinkUrl(detailurl == null ? "" : detailurl, getClass().getName());
        webview_wv.addJavascriptInterface(huRongJavaScriptInterface, "hurong");
    }

    /**
     * 登记/注销本页面的 instance
     */
    protected void setInstance(boolean open) {
        // WebViewRigActivity overrides this with its own static field, so its pages never register
        // in this class's instance.
        if (open) {
            instance = this;
        } else if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void initListener() {
        webview_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                goBack();
            }

            @Override
            public void operatorClickListener() {
                onRigClick();
            }
        });
        // H5调用在后台线程，界面操作转到主线程
        huRongJavaScriptInterface.setOnexcuJsListener(new HuRongJavaScriptInterface.OnexcuJsListener() {
            @Override
            public void onexcuJs(String[] imgurls, String[] linkUrl) {
                // Pairs the two arrays by index, so linkUrl needs at least imgurls.length entries.
                // The list is built on the calling thread and only the dialog is posted to the
                // main thread.
                final ArrayList<Map<String, String>> datas = new ArrayList<>();
                for (int i = 0; i < imgurls.length; i++) {
                    Map<String, String> data = new HashMap<>();
                    data.put("imgurl", imgurls[i]);
                    data.put("linkurl", linkUrl[i]);
                    datas.add(data);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToolUtils.showFiveSafe(WebViewActivity.this, datas);
                    }
                });
            }

            @Override
            public void onShowRigHeadTxt(final String loadType, final String txt, final String gotoUrl, final String finshtype, String params) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stores the target used by onRigClick and hides the image so that only
                        // the text shows.
                        rigType = 2;
                        rigLoadType = loadType;
                        rigUrl = gotoUrl;
                        rigFinshType = finshtype;
                        webview_head.setRigimgIsshow(false);
                        webview_head.setRigtxt(txt);
                    }
                });
            }

            @Override
            public void onShowShareRig(final String params, String shareUrl, String Type) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Keeps the params for SharePop and clears the text so that only the share
                        // image shows.
                        rigType = 1;
                        shareParams = params;
                        webview_head.setRigtxt("");
                        webview_head.setRigimgIsshow(true);
                    }
                });
            }

            @Override
            public void onShowFullAd(final String pageCode, final String type, final String bid) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToolUtils.GetFullScreenAdvertContent(WebViewActivity.this, pageCode, type, bid, new ToolUtils.onFullScColseListener() {
                            @Override
                            public void closeClick() {
                            }

                            @Override
                            public void noAdMsg() {
                            }
                        });
                    }
                });
            }

            @Override
            public void onHideLeftimg() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webview_head.setLefimgIsshow(false);
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        // Cookies are synced before the first load.
        ToolUtils.syncCookie(this);
        loadPage();
    }

    /**
     * 加载页面
     */
    protected void loadPage() {
        webview_wv.loadUrl(ToolUtils.getFianlUrl(detailurl));
    }

    /**
     * 页面标题显示在头部
     */
    protected void showTitle(String title) {
        webview_head.setMidtxt(title);
    }

    /**
     * 头部右边按钮：分享，或H5设置的文字（loadType 为 "1" 时在新页面打开地址，否则在本页面打开；finshtype 为 "1" 时关闭本页面）
     */
    protected void onRigClick() {
        // While rigType is still 0 (nothing set by the page), a click does nothing here.
        if (rigType == 1) {
            new SharePop(this, shareParams, null).showAtLocation(getWindow().getDecorView(),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (rigType == 2) {
            if ("1".equals(rigLoadType)) {
                ToolUtils.loadWeb(this, rigUrl);
            } else {
                webview_wv.loadUrl(ToolUtils.getFianlUrl(rigUrl));
            }
            // This is checked after navigating. With loadType "1" the new page opens and this one
            // then closes; otherwise the load starts in this WebView and the page still closes.
            if ("1".equals(rigFinshType)) {
                finish();
            }
        }
    }

    private void goBack() {
        // Steps back through the WebView history first and closes the page only when there is
        // nothing left to go back to.
        if (webview_wv.canGoBack()) {
            webview_wv.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through goBack and returns true, so the default back handling does
        // not also finish the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 用户看到的页面登记为 instance：关闭上面的页面回到本页面后，登录（1003）刷新的仍是本页面
        setInstance(true);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base class is destroyed.
        setInstance(false);
        super.onDestroy();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links open the dialer with that number. Every other URL is loaded in this
            // WebView through getFianlUrl, and returning true marks the navigation as handled.
            if (url.startsWith("tel:")) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            } else {
                view.loadUrl(ToolUtils.getFianlUrl(url));
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书有误时不继续加载
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Skips a null title so the head keeps its current text. The subclass overrides
            // showTitle to ignore titles.
            if (view.getTitle() != null) {
                showTitle(view.getTitle());
            }
        }
    }
}
