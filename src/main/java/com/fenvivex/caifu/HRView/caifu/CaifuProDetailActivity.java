/*
 * Shows a product detail screen: a presenter fetches a ProjectDetailInfo for the borrow ID passed
 * in the intent, and loadPropertyDetail then loads its detail URL into a WebView and sets up the
 * buy button from its status. One Handler brings three kinds of event onto the main thread, keyed
 * by arg1: page load progress (1001), banner data from the JavaScript bridge (1002) and a
 * one-second countdown for the share-hint overlay (1005). initValues creates the views, presenter
 * and bridge that initListener and initData then use. The buy button checks login and opens the
 * class returned by getBuyActivity, either directly or after login.
 */
package com.fenvivex.caifu.HRView.caifu;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvivex.caifu.HRPresenter.caifu.CaifuPropertyDetailPresenter;
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.IPropertyDetailView;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.FProListInfo;
import com.fenvivex.caifu.bean.ProjectDetailInfo;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.myview.HeadView.TopviewClickListener;
import com.fenvivex.caifu.myview.ImageCycleView;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.tools.SharePop;
import com.fenvivex.caifu.utils.HuRongJavaScriptInterface;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CaifuProDetailActivity extends BaseActivity implements IPropertyDetailView, OnClickListener {
    private HeadView property_detail_head;
    private WebView property_detail_wv;
    private TextView property_detail_buy_btn;
    private Myloading myloading;
    private CaifuPropertyDetailPresenter propertyDetailPresenter;
    private View parentView;//用于shapop
    private FProListInfo fProListInfo;
    private Context mContext;
    private ProjectDetailInfo mprProjectDetailInfo;
    /**
     * Counts the one-second ticks of the share-hint countdown; the third tick hides the overlay.
     */
    private int time = 0;
    private LinearLayout share_zhezhao;
    private HuRongJavaScriptInterface huRongJavaScriptInterface;//打通js调用原生的接口
    private ImageCycleView five_safe_vp;
    /**
     * Assigned to the running activity in initValues so other code can reach this screen.
     */
    public static CaifuProDetailActivity instance = null;

    /**
     * Messages are told apart by arg1, not what, and every message this class sends sets arg1 to
     * one of the three cases below.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1001:
                    // obj is the boxed progress int from onProgressChanged; only a full 100
                    // dismisses the loader and tries the share hint, so 40 or 80 does nothing.
                    if ((Integer) msg.obj == 100) {
                        myloading.dismiss();
                        showShareTishiView();
                    }
                    break;
                case 1002:
                    // obj is the list built in onexcuJs, where each map holds an imgurl and a
                    // linkurl key.
                    ToolUtils.showFiveSafe(mContext, (ArrayList<Map<String, String>>) msg.obj);
                    break;
                case 1005:
                    // The first two ticks re-post 1005 with a one-second delay and the third hides
                    // the overlay, so it shows for about three seconds after showShareTishiView
                    // posts the first tick.
                    time++;
                    if (time == 3) {
                        hideShareTishiView();
                    } else {
                        android.os.Message message = new android.os.Message();
                        message.arg1 = 1005;
                        handler.sendMessageDelayed(message, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.f_property_details;
    }

    @Override
    protected void initValues() {
        MobclickAgent.onEvent(this, "2002");
        mContext = this;
        instance = this;
        myloading = new Myloading(mContext);
        // 展示加载
        myloading.show();
        // Runs before the WebView loads any page.
        ToolUtils.syncCookie(mContext);
        parentView = getWindow().getDecorView();
        // The intent must carry a serializable FProListInfo under "DETAIL"; intent extras that are
        // absent or missing that key cause a failure in initData when getBorrowId is called.
        fProListInfo = (FProListInfo) getIntent().getExtras().getSerializable(
                "DETAIL");
        property_detail_head = (HeadView) findViewById(R.id.property_detail_head);
        property_detail_wv = (WebView) findViewById(R.id.property_detail_wv);
        property_detail_buy_btn = (TextView) findViewById(R.id.property_detail_buy_btn);
        propertyDetailPresenter = new CaifuPropertyDetailPresenter(mContext,
                this);
        // JavaScript must be on for the page to reach the native bridge that is registered below
        // as "hurong".
        property_detail_wv.getSettings().setJavaScriptEnabled(true);
        property_detail_wv.setWebChromeClient(new XsWebChromeClient());
        property_detail_wv.setWebViewClient(new MyWebViewClient());

        // 打通主页和webview
        huRongJavaScriptInterface = new HuRongJavaScriptInterface(mContext);
        // Pages call the interface's methods under the name hurong; what the calls do here is set
        // in initListener.
        property_detail_wv.addJavascriptInterface(huRongJavaScriptInterface,
                "hurong");
        share_zhezhao = (LinearLayout) findViewById(R.id.share_zhezhao);

        // 声明软键盘非遮罩模式
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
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
        property_detail_buy_btn.setOnClickListener(this);
        huRongJavaScriptInterface
                .setOnexcuJsListener(new HuRongJavaScriptInterface.OnexcuJsListener() {

                    // On this screen the page's requests to show a share button, set header text
                    // or hide the left image are accepted and ignored.
                    @Override
                    public void onShowShareRig(String params, String shareUrl, String type) {

                    }

                    @Override
                    public void onShowRigHeadTxt(String loadType, String txt, String gotoUrl, String finshtype, String params) {

                    }

                    @Override
                    public void onHideLeftimg() {

                    }

                    @Override
                    public void onShowFullAd(String pageCode, String type,
                                             String bid) {
                        // The ad's close and no-ad callbacks are left empty, so nothing on this
                        // screen changes after an ad.
                        ToolUtils.GetFullScreenAdvertContent(mContext,
                                pageCode, type, bid,
                                new ToolUtils.onFullScColseListener() {

                                    @Override
                                    public void closeClick() {

                                    }

                                    @Override
                                    public void noAdMsg() {

                                    }
                                });

                    }

                    @Override
                    public void onexcuJs(String[] imgurls, String[] linkurl) {
                        // Pairs imgurls[i] with linkurl[i]; linkurl must be at least as long as
                        // imgurls or indexing throws, and extra links are dropped. Two images with
                        // two links give two maps.
                        ArrayList<Map<String, String>> datas = new ArrayList<Map<String, String>>();

                        for (int i = 0; i < imgurls.length; i++) {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("imgurl", imgurls[i]);
                            params.put("linkurl", linkurl[i]);
                            datas.add(params);
                        }
                        // Posting through the handler runs the banner display on the thread that
                        // created the handler, the activity's main thread.
                        Message msg = new Message();
                        msg.arg1 = 1002;
                        msg.obj = datas;
                        handler.sendMessage(msg);

                    }
                });
        property_detail_head.setTopviewClickListener(new TopviewClickListener() {

            @Override
            public void operatorClickListener() {
                // 分享
                if (mprProjectDetailInfo != null) {
                    propertyDetailPresenter.getShareContent(
                            mprProjectDetailInfo.getBorrow_product(), ""
                                    + mprProjectDetailInfo.getID());
                }

            }

            @Override
            public void backClickListener() {
                // Walks the WebView history before closing, the same rule onKeyDown applies to the
                // hardware back key.
                if (property_detail_wv.canGoBack()) {
                    property_detail_wv.goBack();

                } else {
                    finish();
                }
            }
        });

        // Tapping the overlay or the header hides the hint early and records it as shown; the
        // running countdown still hides it again later, which only repeats the same steps.
        share_zhezhao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideShareTishiView();

            }
        });

        property_detail_head.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideShareTishiView();
            }
        });
    }

    @Override
    protected void initData() {
        // The result comes back through loadPropertyDetail, or through getShareContent for shares.
        LogUtils.i("DETAILUUU" + fProListInfo.getBorrowId());
        propertyDetailPresenter.getProjectDetail(fProListInfo.getBorrowId());
    }

    @Override
    public void loadPropertyDetail(Object properryDetailInfo) {
        // The presenter passes an Object, and this cast assumes it is a ProjectDetailInfo.
        mprProjectDetailInfo = (ProjectDetailInfo) properryDetailInfo;

        property_detail_wv.loadUrl(ToolUtils
                .getFianlUrl(mprProjectDetailInfo.getDetailUrl()));
        LogUtils.i("DETAILUUU"
                + ToolUtils.getFianlUrl(mprProjectDetailInfo.getDetailUrl()));
        // Status "1" is the only value that enables buying; equals is called on the status, so a
        // null status throws.
        if (mprProjectDetailInfo.getStatus().equals("1")) {
            property_detail_buy_btn.setEnabled(true);
            property_detail_buy_btn
                    .setBackgroundResource(R.mipmap.f_big_btn);
            property_detail_buy_btn.setPadding(0, 0, 0,
                    ToolUtils.dipToPx(mContext, 3));

        } else {
            property_detail_buy_btn.setEnabled(false);
            property_detail_buy_btn.setBackgroundResource(R.mipmap.f_big_gray_btn);

        }
        // The label comes from the server in both branches.
        property_detail_buy_btn.setText(mprProjectDetailInfo
                .getProductStatusDes());
    }

    @Override
    public void ToKefuCenter(String url) {
        ToolUtils.loadWeb(mContext, url);

    }

    @Override
    public void showShareTishiView() {
        // Does nothing when ToolUtils reports the hint as already shown, or when the overlay is
        // visible, since a countdown is then already running; this keeps a second progress-100
        // event from starting a second chain of 1005 ticks.
        if (ToolUtils.getShare_tishi(this) || share_zhezhao.getVisibility() == View.VISIBLE) {//提示显示中则计时已在进行

        } else {
            share_zhezhao.setVisibility(View.VISIBLE);
            android.os.Message message = new android.os.Message();
            message.arg1 = 1005;
            handler.sendMessageDelayed(message, 1000);
        }
    }

    private void hideShareTishiView() {
        share_zhezhao.setVisibility(View.GONE);
        // Writes the flag that getShare_tishi is checked against in showShareTishiView.
        ToolUtils.setShare_tishi(this);
    }

    @Override
    public void getShareContent(String swhowResult) {
        // An empty result means the share content could not be fetched; a null result would throw
        // here.
        if (!swhowResult.equals("")) {
            SharePop sharePop = new SharePop(this, swhowResult, null);
            sharePop.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            showMsg("分享内容获取失败！请重试");
        }

    }

    @Override
    public void showLoading() {
        // Skips showing the dialog once the activity is finishing, when its window may no longer
        // accept one.
        if (!isFinishing()) {
            myloading.show();
        }

    }

    @Override
    public void hideLoading() {
        myloading.dismiss();

    }

    @Override
    public void showMsg(String msg) {
        showMyToast(msg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.property_detail_buy_btn:
                // Goes ahead only when ToolUtils.isCanExu allows this button.
                if (ToolUtils.isCanExu(property_detail_buy_btn)) {
                    ToolUtils.CheckLogin(mContext, new ToolUtils.CheckLoginListener() {
                        @Override
                        public void loginstate(boolean islogin) {
                            // The same bundle serves both paths; when logged out, the login flow
                            // gets the buy activity's class name and this bundle so it can open
                            // the buy page afterwards.
                            Bundle b = new Bundle();
                            b.putSerializable("DETAIL", mprProjectDetailInfo);
                            b.putInt("TYPE", 1);
                            b.putString("ID", "");
                            if (islogin) {
                                startActivity(new Intent(mContext, getBuyActivity()).putExtras(b));
                            } else {
                                ToolUtils.GoToLoginStyle(CaifuProDetailActivity.this, getBuyActivity().getName(), b, true);
                            }
                        }
                    });
                }
                break;
        }
    }

    /** 购买页：定期产品买 CaifuProjectBuyActivity */
    protected Class<?> getBuyActivity() {
        // Overriding this changes the target of both the direct start and the redirect after
        // login.
        return CaifuProjectBuyActivity.class;
    }

    private class XsWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Every progress change is posted, but the handler acts only on 100.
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

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When openOutsideLink returns false, the URL is rewritten by getFianlUrl and loaded
            // here; returning true means the WebView never loads the original URL itself.
            if (!ToolUtils.openOutsideLink(mContext, url)) {
                view.loadUrl(ToolUtils.getFianlUrl(url));
            }
            LogUtils.i("FIVESAFEssssss   " + ToolUtils.getFianlUrl(url));
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Falls back to a fixed title when the page has none.
            if (view.getTitle() != null) {
                property_detail_head.setMidtxt("" + view.getTitle());
            } else {
                property_detail_head.setMidtxt("资产详情");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here: it goes back in the WebView or closes the
        // activity, and other keys pass to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (property_detail_wv.canGoBack()) {
                property_detail_wv.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
