/*
 * Shows a plan's detail page in a WebView and lets the user share or buy the plan. initValues
 * reads the FPlanInfo from the intent extra "DETAIL" and sets up the WebView, its two clients and
 * the "hurong" JavaScript bridge. initData then asks the presenter for the detail, and
 * loadPropertyDetail stores it and loads its URL. WebView progress, bridge image lists and the
 * share-hint timer all post messages to one Handler keyed by arg1, so their UI work runs on the
 * main thread. The stored PlanDetailInfo in mplanDetailInfo is read by both the share action and
 * the buy button.
 */
package com.fenvivex.caifu.HRView.TouZi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvivex.caifu.HRPresenter.TouZi.PropertyDetailPresenter;
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.IPropertyDetailView;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.FPlanInfo;
import com.fenvivex.caifu.bean.PlanDetailInfo;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.tools.SharePop;
import com.fenvivex.caifu.utils.HuRongJavaScriptInterface;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlanDetailActivity extends BaseActivity implements IPropertyDetailView, View.OnClickListener {

    private HeadView property_detail_head;
    private WebView property_detail_wv;
    private TextView property_detail_buy_btn;

    private FPlanInfo fPlanInfo;
    private Context mContext;
    private View parentView;
    private Myloading myloading;
    /**
     * Set to the most recently initialized instance in initValues and not cleared anywhere in this
     * class.
     */
    public static PlanDetailActivity instance = null;

    private HuRongJavaScriptInterface huRongJavaScriptInterface;//js交互
    private PlanDetailInfo mplanDetailInfo;

    private PropertyDetailPresenter propertyDetailPresenter;
    private LinearLayout share_zhezhao;

    @Override
    protected int getLayoutId() {
        return R.layout.f_property_details;
    }

    @Override
    protected void initValues() {
        MobclickAgent.onEvent(this, "2013");
        mContext = this;
        instance = this;
        myloading = new Myloading(mContext);

        // The loader opened here stays up until page progress reaches exactly 100 (handler case
        // 1001) or hideLoading is called.
        myloading.show();

        // Runs before the WebView loads any page, so the first detail request already sees the
        // synced cookies.
        ToolUtils.syncCookie(mContext);         // 将得到的Cookie同步到WebView中

        parentView = getWindow().getDecorView();

        // Requires the starting intent to carry a serializable FPlanInfo under "DETAIL"; its id is
        // what initData requests.
        fPlanInfo = (FPlanInfo) getIntent().getExtras().getSerializable("DETAIL");

        property_detail_head = (HeadView) findViewById(R.id.property_detail_head);
        property_detail_wv = (WebView) findViewById(R.id.property_detail_wv);

        property_detail_buy_btn = (TextView) findViewById(R.id.property_detail_buy_btn);

        propertyDetailPresenter = new PropertyDetailPresenter(mContext, this);

        property_detail_wv.getSettings().setJavaScriptEnabled(true);// 是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞
        // Progress events go to XsWebChromeClient, which forwards them to the handler; link
        // navigation goes to MyWebViewClient.
        property_detail_wv.setWebChromeClient(new XsWebChromeClient());
        property_detail_wv.setWebViewClient(new MyWebViewClient());
        //js交互
        huRongJavaScriptInterface = new HuRongJavaScriptInterface(mContext);
        // Page scripts reach the bridge as the object "hurong"; the bridge's listener is attached
        // later in initListener.
        property_detail_wv.addJavascriptInterface(huRongJavaScriptInterface, "hurong");

        share_zhezhao = (LinearLayout) findViewById(R.id.share_zhezhao);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initListener() {
        // Header back mirrors the hardware back key in onKeyDown: it steps back through WebView
        // history first and closes the activity only when no history is left.
        property_detail_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                if (property_detail_wv.canGoBack()) {
                    property_detail_wv.goBack(); // goBack()表示返回WebView的上一页面
                } else {
                    finish();
                }
            }

            @Override
            public void operatorClickListener() {
                // Sharing needs the plan id, which is known only after loadPropertyDetail has
                // stored the detail; before that a tap does nothing.
                if (null != mplanDetailInfo) {
                    propertyDetailPresenter.getShareContent("69", mplanDetailInfo.getId() + "");
                }
            }
        });

        property_detail_buy_btn.setOnClickListener(this);

        // Tapping the dim overlay hides the share hint before its timer ends.
        share_zhezhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideShareTishiView();
            }
        });

        huRongJavaScriptInterface.setOnexcuJsListener(new HuRongJavaScriptInterface.OnexcuJsListener() {
            @Override
            public void onShowRigHeadTxt(String loadType, String txt, String gotoUrl, String finshtype, String params) {
            }

            @Override
            public void onShowShareRig(String params, String shareUrl, String type) {
            }

            @Override
            public void onHideLeftimg() {
            }

            @Override
            public void onexcuJs(String[] imgurls, String[] linkurl) {
                ArrayList<Map<String, String>> datas = new ArrayList<Map<String, String>>();
                // Pairs the arrays by index, so linkurl must be at least as long as imgurls; extra
                // links are ignored. Example: two image URLs produce two maps, each holding one
                // imgurl and its matching linkurl.
                for (int i = 0; i < imgurls.length; i++) {
                    LogUtils.i("FIVESAFE   " + i + imgurls[i]);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("imgurl", imgurls[i]);
                    params.put("linkurl", linkurl[i]);
                    datas.add(params);
                }
                // The list is handed to the handler as message 1002 so that showFiveSafe runs on
                // the main thread.
                Message msg = new Message();
                msg.arg1 = 1002;
                msg.obj = datas;
                handler.sendMessage(msg);
            }

            @Override
            public void onShowFullAd(String pageCode, String type, String bid) {
                // Both ad callbacks are empty, so closing the ad or having no ad leaves this page
                // unchanged.
                ToolUtils.GetFullScreenAdvertContent(mContext, pageCode, type, bid, new ToolUtils.onFullScColseListener() {
                    @Override
                    public void closeClick() {

                    }

                    @Override
                    public void noAdMsg() {

                    }
                });
            }
        });
        share_zhezhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideShareTishiView();
            }
        });
        // A tap anywhere on the header also hides the share hint.
        property_detail_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideShareTishiView();
            }
        });
    }

    @Override
    protected void initData() {
        // Builds the absolute API URL for the product detail view and sends the plan id from the
        // intent; the loaded detail arrives through loadPropertyDetail. Handler case 1004 runs
        // this request again.
        propertyDetailPresenter.GetNewProductDetail(ToolUtils.getFullApiUrl(mContext, "AssetProduct/GetNewProductDetailView"), fPlanInfo.getId() + "");
    }

    @Override
    public void loadPropertyDetail(Object planDetailInfo) {
        // The cast requires the presenter to pass a PlanDetailInfo; the stored value is later used
        // for sharing and buying.
        this.mplanDetailInfo = (PlanDetailInfo) planDetailInfo;
        LogUtils.i("asdasdas" + ToolUtils.getFianlUrl(mplanDetailInfo.getDetailUrl()));
        // Loads the raw detail URL; links the user follows later pass through getFianlUrl in
        // MyWebViewClient before loading.
        property_detail_wv.loadUrl(mplanDetailInfo.getDetailUrl());
    }

    @Override
    public void ToKefuCenter(String url) {
        ToolUtils.loadWeb(mContext, url);
    }


    /**
     * Counts one-second ticks while the share hint is visible; handler case 1005 increments it,
     * and no code in this class resets it.
     */
    private int time = 0;

    /**
     * 显示右上角分享提示的View
     *
     */
    @Override
    public void showShareTishiView() {
        // Shows the hint only if getShare_tishi is false and the hint is not already visible. The
        // visibility check stops a repeated progress-100 event from starting a second tick chain.
        if (!ToolUtils.getShare_tishi(this) && share_zhezhao.getVisibility() != View.VISIBLE) {//提示显示中则计时已在进行
            share_zhezhao.setVisibility(View.VISIBLE);
            Message message = new Message();
            message.arg1 = 1005;
            // Starts the one-second tick chain handled by case 1005.
            handler.sendMessageDelayed(message, 1000);
        }

    }

    private void hideShareTishiView() {
        share_zhezhao.setVisibility(View.GONE);
        // Every hide path also calls setShare_tishi, the counterpart of the getShare_tishi check
        // in showShareTishiView.
        ToolUtils.setShare_tishi(this);
    }

    @Override
    public void getShareContent(String swhowResult) {
        // An empty result is treated as a failed fetch and only shows a toast.
        if (!swhowResult.equals("")) {
            SharePop sharePop = new SharePop(this, swhowResult, null);
            // Anchored to the window's decor view, so the popup sits at the bottom centre of the
            // whole screen.
            sharePop.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            showMsg("分享内容获取失败！请重试");
        }
    }

    @Override
    public void showLoading() {
        myloading.show();
    }

    @Override
    public void hideLoading() {
        myloading.dismiss();
    }

    @Override
    public void showMsg(String msg) {
        showMyToast(msg);
    }

    /**
     * WebView处理返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true in both branches, so the default back handling never runs for this key; all
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //如果按键的keyCode为返回键则执行此分支
            if (property_detail_wv.canGoBack()) {
                property_detail_wv.goBack(); // goBack()表示返回WebView的上一页面
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class XsWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Every progress update becomes message 1001; only the value 100 closes the loader and
            // may show the share hint.
            Message msg = new Message();
            msg.arg1 = 1001;
            msg.obj = newProgress;
            handler.sendMessage(msg);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Created as an activity field on the main thread, so handleMessage runs there. arg1 selects
     * the action: 1001 is page progress, 1002 the bridge image list, 1004 a detail reload, and
     * 1005 a share-hint tick.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1001:
                    // msg.obj is the Integer boxed from newProgress in onProgressChanged.
                    if ((Integer) msg.obj == 100) {
                        myloading.dismiss();
                        showShareTishiView();
                    }
                    break;
                case 1002:
                    ToolUtils.showFiveSafe(mContext, (ArrayList<Map<String, String>>) msg.obj);
                    break;
                case 1004:
                    initData();
                    break;
                case 1005:
                    // Example: the first tick one second after showing sets time to 1 and the
                    // second sets it to 2, each reposting itself; the third makes it 3 and hides
                    // the hint, so the hint stays up for about three seconds.
                    time++;
                    if (time == 3) {
                        hideShareTishiView();
                    } else {
                        Message message = new Message();
                        message.arg1 = 1005;
                        handler.sendMessageDelayed(message, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.property_detail_buy_btn:
                MobclickAgent.onEvent(mContext, "2014");
                if (ToolUtils.isCanExu(property_detail_buy_btn)) {
                    ToolUtils.CheckLogin(mContext, new ToolUtils.CheckLoginListener() {
                        @Override
                        public void loginstate(boolean islogin) {
                            // Both branches build the same bundle, with the stored detail under
                            // "DETAIL" and TYPE 1. When the user is logged out, the bundle and the
                            // buy activity's class name go to the login flow instead.
                            if (islogin) {
                                Intent intent = new Intent(mContext, PlanBuyActivity.class);
                                Bundle b = new Bundle();
                                b.putSerializable("DETAIL", mplanDetailInfo);
                                b.putInt("TYPE", 1);
                                intent.putExtras(b);
                                startActivity(intent);
                            } else {
                                Bundle b = new Bundle();
                                b.putSerializable("DETAIL", mplanDetailInfo);
                                b.putInt("TYPE", 1);
                                ToolUtils.GoToLoginStyle(PlanDetailActivity.this, "com.fenvivex.caifu.HRView.TouZi.PlanBuyActivity", b, true);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * 拦截页面跳转：拨号链接交给拨号界面，外部链接交给系统浏览器，本应用的页面在当前WebView中加载；页面加载完成后显示标题
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Dial links open the system dialer with the number filled in instead of loading in
            // the WebView.
            if (url.contains("tel:")) {//截取拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            } else if (url != null && !ToolUtils.openOutsideLink(mContext, url)) {//本应用的页面在当前WebView中加载，外部链接交给浏览器
                view.loadUrl(ToolUtils.getFianlUrl(url));
            }
            // Returns true for every URL, so the WebView never navigates on its own; each
            // navigation goes through one of the branches above.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Shows the page title in the header and falls back to a fixed label when the page has
            // no title.
            if (view.getTitle() != null) {
                property_detail_head.setMidtxt(view.getTitle() + "");
            } else {
                property_detail_head.setMidtxt("资产详情");
            }
        }
    }
}
