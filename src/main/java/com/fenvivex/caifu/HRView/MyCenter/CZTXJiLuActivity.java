/*
 * Lists recharge records when pagetype is 1 and withdrawal records for any other value, with
 * pull-to-refresh and page-by-page loading. The presenter fetches a page and calls loadData with a
 * load type (1 replaces from the top, 2 appends) and the total page count. This activity tracks
 * currentpage and compares it with that count to turn pull-up loading on or off. showNomsg and
 * hideNomsg switch between the empty view and the list.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvivex.caifu.HRPresenter.MyCenter.CZTXJiLuPresenter;
import com.fenvivex.caifu.HRPresenter.MyCenter.CZTXjiluAdapter;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.ICZTXJiluView;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.CZTXInfo;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.myview.Refresh.XListView;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CZTXJiLuActivity extends BaseActivity implements ICZTXJiluView {
    private Context mContext;
    private Myloading myloading;
    /**
     * The start extras, handed to GoToLoginStyle together with this class name in gotoLogin.
     */
    private Bundle b;
    private int pagetype;
    private XListView chongzhi_jilu_xlv;
    private LinearLayout cztx_jilu_nomsg;
    private CZTXjiluAdapter cztXjiluAdapter;
    private CZTXJiLuPresenter cztxJiLuPresenter;
    private HeadView cztx_jilu_head;
    /**
     * Page last requested: reset to 1 on refresh and incremented before each load-more request.
     */
    private int currentpage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.f_chognzhi_jilu;
    }

    @Override
    protected void initValues() {
        mContext = this;
        b = getIntent().getExtras();
        // getInt returns 0 when the key is missing, and 0 selects the withdrawal title below.
        pagetype = getIntent().getExtras().getInt("pagetype");
        myloading = new Myloading(mContext);
        cztxJiLuPresenter = new CZTXJiLuPresenter(mContext, this);
        chongzhi_jilu_xlv = (XListView) findViewById(R.id.chongzhi_jilu_xlv);
        cztx_jilu_nomsg = (LinearLayout) findViewById(R.id.cztx_jilu_nomsg);
        cztXjiluAdapter = new CZTXjiluAdapter(mContext, pagetype);
        chongzhi_jilu_xlv.setAdapter(cztXjiluAdapter);
        cztx_jilu_head = (HeadView) findViewById(R.id.cztx_jilu_head);
        if (pagetype == 1) {
            cztx_jilu_head.setMidtxt("充值记录");
        } else {
            cztx_jilu_head.setMidtxt("提现记录");
        }
        // Pull-up loading stays off until a top load reports more than one page.
        chongzhi_jilu_xlv.setPullLoadEnable(false);
    }

    @Override
    protected void initListener() {
        cztx_jilu_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {

            }
        });
        chongzhi_jilu_xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                currentpage = 1;
                cztxJiLuPresenter.loadData(pagetype, currentpage, 1);
            }

            @Override
            public void onLoadMore() {
                // Pre-increment makes the request ask for the next page; after page 1 it asks for
                // 2.
                cztxJiLuPresenter.loadData(pagetype, ++currentpage, 2);
            }
        });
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
    protected void initData() {
        // The first load asks for page 1 as a top load; currentpage already starts at 1.
        cztxJiLuPresenter.loadData(pagetype, 1, 1);
    }

    @Override
    public void loadData(List<CZTXInfo> cztxInfos, int loadtype, int totpage) {
        if (loadtype == 1) {
            // A top load (first load or refresh) enables pull-up only when more than one page
            // exists, puts the items at the top and ends the refresh animation.
            if (totpage > 1) {
                chongzhi_jilu_xlv.setPullLoadEnable(true);
            } else {
                chongzhi_jilu_xlv.setPullLoadEnable(false);
            }
            cztXjiluAdapter.addItemTop(cztxInfos);
            chongzhi_jilu_xlv.stopRefresh();
        } else {
            // An append turns pull-up off once the last page has arrived; with totpage 3, loading
            // page 3 disables it.
            if (currentpage == totpage) {
                chongzhi_jilu_xlv.setPullLoadEnable(false);
            }
            cztXjiluAdapter.addItemLast(cztxInfos);
            chongzhi_jilu_xlv.stopLoadMore();
        }
        // Refreshes the list after either kind of load.
        cztXjiluAdapter.notifyDataSetChanged();
    }


    @Override
    public void showloading() {
        if (!isFinishing()) {
            myloading.show();
        }
    }

    @Override
    public void hideloading() {
        myloading.dismiss();
    }


    @Override
    public void gotoLogin() {
        ToolUtils.GoToLoginStyle((Activity) mContext, "com.fenvivex.caifu.HRView.MyCenter.CZTXJiLuActivity", b, false);
    }

    @Override
    public void showNomsg() {
        cztx_jilu_nomsg.setVisibility(View.VISIBLE);
        chongzhi_jilu_xlv.setVisibility(View.GONE);
    }

    @Override
    public void hideNomsg() {
        cztx_jilu_nomsg.setVisibility(View.GONE);
        chongzhi_jilu_xlv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMsg(String msg) {
        showMyToast(msg);
    }
}
