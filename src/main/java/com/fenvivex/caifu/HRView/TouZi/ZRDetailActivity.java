/*
 * Shows one item's detail page in a WebView and lets a logged-in user move on to ZRBuyActivity.
 * initValues reads the ZRListInfo extra and sets up the WebView, then initData asks
 * PropertyDetailPresenter for the detail by borrow id; the presenter calls back
 * loadPropertyDetail, which loads the page URL and enables the buy button only for status "3".
 * WebView progress, JavaScript bridge image data and a three-second hint timer all pass through
 * the handler field, told apart by msg.arg1 codes 1001, 1002 and 1005. The zrDetailInfo field
 * stays null until the detail arrives, and both sharing and buying read it.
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
import com.fenvivex.caifu.bean.ZRDetailInfo;
import com.fenvivex.caifu.bean.ZRListInfo;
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

/**
 * 转让项目详情
 */
public class ZRDetailActivity extends BaseActivity implements IPropertyDetailView, View.OnClickListener {
    private Context mContext;
    private HeadView property_detail_head;
    private WebView property_detail_wv;
    private TextView property_detail_buy_btn;
    /**
     * Passed in through the "DETAIL" extra; only its borrow id is used, to request the full
     * detail.
     */
    private ZRListInfo zrListInfo;
    /**
     * Null until loadPropertyDetail runs; the share action skips while it is null, whereas the buy
     * flow puts whatever it holds into the next screen's bundle.
     */
    private ZRDetailInfo zrDetailInfo;
    private PropertyDetailPresenter propertyDetailPresenter;
    private Myloading myloading;
    /**
     * Exposed to page scripts under the name "hurong"; initListener dereferences it, so it must be
     * created in initValues first.
     */
    private HuRongJavaScriptInterface huRongJavaScriptInterface;
    /**
     * Decor view used as the anchor for the share popup.
     */
    private View parentView;
    /**
     * Overlay holding the share hint; tapping it or the header dismisses it and records it as
     * seen.
     */
    private LinearLayout share_zhezhao;

    /**
     * Ticks counted by the 1005 timer; the hint hides on the third tick and the counter is not
     * reset afterwards.
     */
    private int time = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.f_property_details;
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
    protected void initValues() {
        MobclickAgent.onEvent(this, "3002");
        mContext = this;
        myloading = new Myloading(mContext);
        myloading.show();
        this.parentView = getWindow().getDecorView();
        zrListInfo = (ZRListInfo) getIntent().getExtras().getSerializable("DETAIL");
        property_detail_head = (HeadView) findViewById(R.id.property_detail_head);
        property_detail_wv = (WebView) findViewById(R.id.property_detail_wv);
        property_detail_buy_btn = (TextView) findViewById(R.id.property_detail_buy_btn);
        propertyDetailPresenter = new PropertyDetailPresenter(mContext, this);

        // JavaScript must be on before the first page loads so page scripts and the "hurong"
        // bridge can run.
        property_detail_wv.getSettings().setJavaScriptEnabled(true);
        property_detail_wv.setWebChromeClient(new XsWebChromeClient());
        property_detail_wv.setWebViewClient(new MyWebViewClient());
        huRongJavaScriptInterface = new HuRongJavaScriptInterface(mContext);
        property_detail_wv.addJavascriptInterface(huRongJavaScriptInterface, "hurong");

        share_zhezhao = (LinearLayout) findViewById(R.id.share_zhezhao);
    }

    @Override
    protected void initListener() {
        property_detail_buy_btn.setOnClickListener(this);

        // Image data is handed to the handler as code 1002 instead of being shown here, so the
        // dialog is built on the thread that owns the handler.
        huRongJavaScriptInterface.setOnexcuJsListener(new HuRongJavaScriptInterface.OnexcuJsListener() {
            @Override
            public void onexcuJs(String[] imgurls, String[] linkurl) {
                // Pairs imgurls[i] with linkurl[i]; the loop length comes from imgurls, so linkurl
                // must be at least as long or indexing throws. Two images and two links give two
                // maps, each with keys imgurl and linkurl.
                ArrayList<Map<String, String>> datas = new ArrayList<Map<String, String>>();
                for (int i = 0; i < imgurls.length; i++) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("imgurl", imgurls[i]);
                    params.put("linkurl", linkurl[i]);
                    datas.add(params);
                }

                Message msg = new Message();
                msg.arg1 = 1002;
                msg.obj = datas;
                handler.sendMessage(msg);
            }

            @Override
            public void onShowShareRig(String params, String shareUrl, String type) {

            }

            @Override
            public void onHideLeftimg() {

            }

            @Override
            public void onShowFullAd(String pageCode, String type, String bid) {
                // Both ad callbacks are empty, so closing the ad or having none changes nothing on
                // this screen.
                ToolUtils.GetFullScreenAdvertContent(mContext, pageCode, type, bid, new ToolUtils.onFullScColseListener() {
                    @Override
                    public void closeClick() {

                    }

                    @Override
                    public void noAdMsg() {

                    }
                });
            }

            @Override
            public void onShowRigHeadTxt(String loadType, String txt, String gotoUrl, String finshtype, String params) {

            }
        });

        property_detail_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            // Header back mirrors the hardware back key in onKeyDown: step back through WebView
            // history first, and finish only when none is left.
            @Override
            public void backClickListener() {
                if (property_detail_wv.canGoBack()) {
                    property_detail_wv.goBack();
                } else {
                    finish();
                }
            }

            @Override
            public void operatorClickListener() {
                if (zrDetailInfo != null) {
                    propertyDetailPresenter.getShareContent("50", "" + zrDetailInfo.getBorrowId());
                }
            }
        });

        // Tapping the overlay or the header dismisses the hint early; a pending 1005 message keeps
        // counting and calls hideShareTishiView again at tick three.
        share_zhezhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideShareTishiView();
            }
        });

        property_detail_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideShareTishiView();
            }
        });

    }

    @Override
    protected void initData() {
        propertyDetailPresenter.getZRDetail("" + zrListInfo.getBorrowId());
    }


    @Override
    public void loadPropertyDetail(Object properryDetailInfo) {
        zrDetailInfo = (ZRDetailInfo) properryDetailInfo;
        property_detail_wv.loadUrl(ToolUtils.getFianlUrl(zrDetailInfo.getDetailURL()));
        if (zrDetailInfo.getStatus().equals("3")) {
            property_detail_buy_btn.setEnabled(true);
            property_detail_buy_btn.setBackgroundResource(R.mipmap.f_big_btn);
            property_detail_buy_btn.setPadding(0, 0, 0, ToolUtils.dipToPx(mContext, 3));
        } else {
            property_detail_buy_btn.setEnabled(false);
            property_detail_buy_btn.setBackgroundResource(R.mipmap.f_big_gray_btn);
        }
        property_detail_buy_btn.setText(zrDetailInfo.getTransferStatusDes());
    }

    @Override
    public void ToKefuCenter(String url) {

    }

    @Override
    public void showShareTishiView() {
        if (!ToolUtils.getShare_tishi(this) && share_zhezhao.getVisibility() != View.VISIBLE) {//提示显示中则计时已在进行
            share_zhezhao.setVisibility(View.VISIBLE);
            Message message = new Message();
            message.arg1 = 1005;
            handler.sendMessageDelayed(message, 1000);
        }

    }


    /**
     * Calls ToolUtils.setShare_tishi, the counterpart of the getShare_tishi check in
     * showShareTishiView.
     */
    private void hideShareTishiView() {
        share_zhezhao.setVisibility(View.GONE);
        ToolUtils.setShare_tishi(this);
    }

    @Override
    public void getShareContent(String swhowResult) {
        if (!swhowResult.equals("")) {
            SharePop sp = new SharePop(this, swhowResult, null);
            sp.showAtLocation(this.parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            showMsg("分享内容获取失败！请重试");
        }

    }


    @Override
    public void showLoading() {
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


    private class MyWebViewClient extends WebViewClient {
        /**
         * 拦截超链接
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            } else {
                LogUtils.i("ZRDDEEE" + ToolUtils.getFianlUrl(url));
                if (url != null && !ToolUtils.openOutsideLink(mContext, url)) {
                    view.loadUrl(ToolUtils.getFianlUrl(url));
                }
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书校验失败时取消加载
            handler.cancel();

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (view.getTitle() != null) {
                property_detail_head.setMidtxt("" + view.getTitle());
            } else {
                property_detail_head.setMidtxt("资产详情");
            }

        }
    }

    /**
     * Forwards each progress value to the handler as code 1001; reaching 100 dismisses the loading
     * dialog and may show the share hint.
     */
    private class XsWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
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
     * Built with the no-argument Handler constructor during field initialization, so it is bound
     * to the looper of the thread creating the activity and every case runs there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.arg1) {
                case 1001:
                    // The sender boxed the progress int into msg.obj; this cast relies on that.
                    int progressnum = (Integer) msg.obj;
                    if (progressnum == 100) {
                        myloading.dismiss();
                        showShareTishiView();
                    }
                    break;
                case 1002:
                    ArrayList<Map<String, String>> datas = (ArrayList<Map<String, String>>) msg.obj;
                    ToolUtils.showFiveSafe(mContext, datas);
                    break;
                case 1005:
                    // Reposts itself every second until time reaches 3, then hides the hint: shown
                    // at 0 s, ticks at 1 s (time 1), 2 s (time 2) and 3 s (time 3, hide).
                    time = time + 1;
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
                MobclickAgent.onEvent(mContext, "3003");
                LogUtils.i("ZRBUY1111");
                if (ToolUtils.isCanExu(property_detail_buy_btn)) {
                    LogUtils.i("ZRBUY222");

                    ToolUtils.CheckLogin(mContext, new ToolUtils.CheckLoginListener() {
                        @Override
                        public void loginstate(boolean islogin) {
                            if (islogin) {
                                LogUtils.i("ZRBUY333");
                                Intent intent = new Intent(mContext, ZRBuyActivity.class);
                                Bundle b = new Bundle();
                                // Both branches build the same bundle: the detail under "DETAIL",
                                // TYPE 1 and an empty ID.
                                b.putSerializable("DETAIL", zrDetailInfo);
                                b.putInt("TYPE", 1);
                                b.putString("ID", "");
                                intent.putExtras(b);
                                startActivity(intent);
                            } else {
                                LogUtils.i("ZRBUY44");
                                Bundle b = new Bundle();
                                b.putSerializable("DETAIL", zrDetailInfo);
                                b.putInt("TYPE", 1);
                                b.putString("ID", "");
                                ToolUtils.GoToLoginStyle(ZRDetailActivity.this, "com.fenvivex.caifu.HRView.TouZi.ZRBuyActivity", b, true);
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (property_detail_wv.canGoBack()) {
                property_detail_wv.goBack();
            } else {
                finish();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


}
