/*
 * Shows the details of one investment record and lets the user act on it. It reads the record
 * passed as "DETAIL" and the "isHistory" flag from the intent extras, then asks
 * ProjectRecordDetailPresenter to fetch "Trade/GetInvestDetail" for the record's ID. When the
 * presenter calls loadData, it fills the top grid, the repayment timeline, the tip row and the
 * matching, contract and evidence buttons. The header's right-hand action follows the same rules
 * in two places: initData sets its label and colour, and operatorClickListener opens the transfer
 * screen, opens the transfer list, or shows a dialog. Fields set in initValues must exist before
 * initListener and initData run.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvivex.caifu.HRPresenter.MyCenter.ProjectRecordDetailPresenter;
import com.fenvivex.caifu.HRPresenter.MyCenter.ProjectRecordDetailRepayAdapter;
import com.fenvivex.caifu.HRPresenter.MyCenter.ProjectRecordDetailTopAdapter;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.IProjectRecordDetailView;
import com.fenvivex.caifu.HRView.TouZi.ProDetailActivity;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.FProListInfo;
import com.fenvivex.caifu.bean.ProjectRecordDetailInfo;
import com.fenvivex.caifu.bean.ProjectRecordInfo;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.myview.MyGridView;
import com.fenvivex.caifu.myview.MyListview;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能：项目详情
 */
public class ProjectRecordDetailActivity extends BaseActivity implements IProjectRecordDetailView, View.OnClickListener {
    private ProjectRecordDetailPresenter projectRecordDetailPresenter;
    /**
     * Stays null until the presenter delivers the detail through loadData, so onClick checks it
     * before building intents or opening the contract.
     */
    private ProjectRecordDetailInfo projectRecordDetailInfo;
    private HeadView pro_jilu_details_top;
    private TextView pro_detail_btn;//项目介绍按钮
    private MyGridView detail_top_mgv;//项目详情顶部的网格布局
    private ProjectRecordDetailTopAdapter projectRecordDetailTopAdapter;//项目详情顶部的Adapter
    private MyListview shijianzhou_mlv;//时间周的Listview
    private ProjectRecordDetailRepayAdapter projectRecordDetailRepayAdapter;  //时间周的布局Adapter
    //当前状态
    private TextView now_state;
    private RelativeLayout no_shijianzhou_rl;//没有时间周的布局
    private TextView hetong_btn;//合同按钮
    private TextView cunzheng_btn;//存证按钮
    private TextView top_tips_tv;//顶部返回信息
    private RelativeLayout top_tips_rl;
    private TextView pro_pipei_btn; // 匹配
    //上面的细线
    private View shijianzhou_white_top_view;
    //下面的细线
    private View shijianzhou_white_bottom_view;
    //上下文对象
    private Context mContext;
    private Myloading myloading;

    //登录后返回本页所用的参数
    private Bundle b;
    // 标的列表的详细信息
    private ProjectRecordInfo projectRecordInfo;
    //是否为历史记录
    private Boolean isHistory;

    @Override
    protected int getLayoutId() {
        return R.layout.f_pro_jilu_details;
    }

    @Override
    protected void initValues() {
        mContext = this;
        myloading = new Myloading(mContext);
        // The extras must carry a "DETAIL" record. getBoolean returns false when "isHistory" is
        // absent, so a missing flag is treated as a current record.
        b = getIntent().getExtras();
        projectRecordInfo = (ProjectRecordInfo) getIntent().getExtras().getSerializable("DETAIL");
        isHistory = getIntent().getExtras().getBoolean("isHistory");
        projectRecordDetailPresenter = new ProjectRecordDetailPresenter(mContext, this);
        //标题头部
        pro_jilu_details_top = (HeadView) findViewById(R.id.pro_jilu_details_top);
        pro_detail_btn = (TextView) findViewById(R.id.pro_detail_btn);
        hetong_btn = (TextView) findViewById(R.id.hetong_btn);
        top_tips_rl = (RelativeLayout) findViewById(R.id.top_tips_rl);
        // The tip row starts visible; loadData hides it again when the rate string is empty.
        top_tips_rl.setVisibility(View.VISIBLE);
        top_tips_tv = (TextView) findViewById(R.id.top_tips_tv);
        cunzheng_btn = (TextView) findViewById(R.id.cunzheng_btn);
        detail_top_mgv = (MyGridView) findViewById(R.id.detail_top_mgv);
        //项目匹配按钮
        pro_pipei_btn = (TextView) findViewById(R.id.pro_pipei_btn);
        //创建适配器
        projectRecordDetailTopAdapter = new ProjectRecordDetailTopAdapter(mContext);
        // 给网格布局设置适配器
        detail_top_mgv.setAdapter(projectRecordDetailTopAdapter);
        // 没有时间轴的布局
        no_shijianzhou_rl = (RelativeLayout) findViewById(R.id.no_shijianzhou_rl);
        // 上面的白色细线
        shijianzhou_white_top_view = findViewById(R.id.shijianzhou_white_top_view);
        // 下面的白色细线
        shijianzhou_white_bottom_view = findViewById(R.id.shijianzhou_white_bottom_view);
        now_state = (TextView) findViewById(R.id.now_state);
        shijianzhou_mlv = (MyListview) findViewById(R.id.shijianzhou_mlv);
        // Both adapters start with no data and are only filled in loadData, so the grid and the
        // list are empty until the detail arrives.
        projectRecordDetailRepayAdapter = new ProjectRecordDetailRepayAdapter(mContext);
        shijianzhou_mlv.setAdapter(projectRecordDetailRepayAdapter);


    }

    @Override
    protected void initListener() {
        pro_detail_btn.setOnClickListener(this);
        hetong_btn.setOnClickListener(this);
        // Back just closes the screen. The right-hand action uses the same branches as initData,
        // so a change to one should be mirrored in the other.
        pro_jilu_details_top.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {
                // For a history record, only the "list" redirect does anything: it opens the
                // transfer list with the record ID as "BIDID". Any other value leaves the tap with
                // no effect, which matches the blank label initData sets.
                if (isHistory){
                    if ("list".equals(projectRecordInfo.getTransferRedirectUrl())){
                        Intent intent = new Intent(mContext, ZRSaleListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("BIDID", projectRecordInfo.getID() + "");
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }else {
                    // Example: canTransfer 1 with redirect "transfer" opens ZRSaleActivity.
                    // canTransfer 1 with any other redirect, including null (since
                    // "transfer".equals(null) is false), opens ZRSaleListActivity. Any other
                    // canTransfer value shows the reason dialog.
                    if (projectRecordInfo.getCanTransfer() == 1) { // 可转让
                        if ("transfer".equals(projectRecordInfo.getTransferRedirectUrl())) {
                            Intent intent = new Intent(mContext, ZRSaleActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("BIDID", projectRecordInfo.getID() + "");
                            intent.putExtras(bundle);
                            pro_jilu_details_top.setRigtxt("转让");
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, ZRSaleListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("BIDID", projectRecordInfo.getID() + "");
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    } else {
                        // The dialog is shown before its window is changed, because calling
                        // setContentView after show replaces the content that AlertDialog installs
                        // when it is shown. The width is 280 dp converted to pixels, and an
                        // uncoloured ColorDrawable makes the window background transparent so the
                        // custom layout's own background shows.
                        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                        alertDialog.setCancelable(true);
                        alertDialog.setCanceledOnTouchOutside(true);
                        alertDialog.show();
                        Window window = alertDialog.getWindow();
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.width = ToolUtils.dipToPx(mContext, 280);
                        window.setAttributes(params);
                        window.setContentView(R.layout.f_dlg_msg);
                        window.setBackgroundDrawable(new ColorDrawable());
                        TextView dlg_msg_content = (TextView) window.findViewById(R.id.dlg_msg_content);
                        TextView dlg_msg_btn = (TextView) window.findViewById(R.id.dlg_msg_btn);
                        dlg_msg_content.setText(projectRecordInfo.getNoTransferReason());
                        // The dialog also closes on back or on a touch outside, as set above; this
                        // button is the explicit way to close it.
                        dlg_msg_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                    }
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Together with onPause, this reports time spent on this page to the MobclickAgent
        // analytics session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initData() {
        //设置当前日期
        Date d = new Date();
        System.out.println(d);
        //系统时间格式化格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateNowStr = sdf.format(d);
        now_state.setText(dateNowStr);
        //标题
        pro_jilu_details_top.setMidtxt(projectRecordInfo.getTitle());
        LogUtils.i("projectRecordInfo.getID()=" + projectRecordInfo.getID());
        // The record ID is sent as a string. The fetched detail comes back through loadData, not
        // as a return value.
        projectRecordDetailPresenter.loadData(ToolUtils.getFullApiUrl(mContext, "Trade/GetInvestDetail"), projectRecordInfo.getID() + "");
        // History records show "转让明细" only for the "list" redirect and a blank label otherwise.
        // Current records with canTransfer 1 get black text reading "转让" or "转让明细". Any other
        // canTransfer value only turns the text grey and keeps whatever label the header already
        // has.
        if (isHistory){
            if ("transfer".equals(projectRecordInfo.getTransferRedirectUrl())){
                pro_jilu_details_top.setRigtxt("");
            }else if ("list".equals(projectRecordInfo.getTransferRedirectUrl())){
                pro_jilu_details_top.setRigtxtColor(getResources().getColor(R.color.f_black));
                pro_jilu_details_top.setRigtxt("转让明细");
            }else {
                pro_jilu_details_top.setRigtxt("");
            }
        }else {
            if (projectRecordInfo.getCanTransfer() == 1) { // 可转让
                if ("transfer".equals(projectRecordInfo.getTransferRedirectUrl())) {
                    pro_jilu_details_top.setRigtxtColor(getResources().getColor(R.color.f_black));
                    pro_jilu_details_top.setRigtxt("转让");
                } else {
                    pro_jilu_details_top.setRigtxtColor(getResources().getColor(R.color.f_black));
                    pro_jilu_details_top.setRigtxt("转让明细");
                }
            } else {
                pro_jilu_details_top.setRigtxtColor(getResources().getColor(R.color.f_gray));
            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pro_detail_btn://项目详情
                // A tap before loadData has run is ignored. The detail screen receives a new
                // FProListInfo that has only the borrow ID set.
                if (projectRecordDetailInfo != null) {
                    Intent intent = new Intent(mContext, ProDetailActivity.class);
                    FProListInfo proListInfo = new FProListInfo();
                    proListInfo.setBorrowId(projectRecordDetailInfo.getBorrowID() + "");
                    Bundle b_pro = new Bundle();
                    b_pro.putSerializable("DETAIL", proListInfo);
                    intent.putExtras(b_pro);
                    startActivity(intent);
                }
                break;
            case R.id.hetong_btn:
                // The contract opens only when the URL is non-null and non-empty; otherwise the
                // tap does nothing.
                if(projectRecordDetailInfo!=null&& projectRecordDetailInfo.getContractUrl()!=null&&!projectRecordDetailInfo.getContractUrl().equals("")){
                    //合同
                    ToolUtils.loadWeb(mContext,projectRecordDetailInfo.getContractUrl());
                }

                break;

            default:
                break;
        }


    }

    @Override
    public void loadData(final ProjectRecordDetailInfo projectRecordDetailInfo) {
        this.projectRecordDetailInfo = projectRecordDetailInfo;
        // 时间轴
        if (projectRecordDetailInfo.getInnerlist() == null) {
            no_shijianzhou_rl.setVisibility(View.VISIBLE);
            shijianzhou_white_top_view.setVisibility(View.GONE);
            shijianzhou_white_bottom_view.setVisibility(View.GONE);
        } else {
            no_shijianzhou_rl.setVisibility(View.GONE);
            shijianzhou_white_top_view.setVisibility(View.VISIBLE);
            shijianzhou_white_bottom_view.setVisibility(View.VISIBLE);
            projectRecordDetailRepayAdapter.setData(projectRecordDetailInfo.getInnerlist());
            projectRecordDetailRepayAdapter.notifyDataSetChanged();
        }
        // 顶部的信息
        projectRecordDetailTopAdapter.setData(projectRecordDetailInfo.getInnerDic());
        projectRecordDetailTopAdapter.notifyDataSetChanged();

        // getRateStr must be non-null at this point. An empty string hides the tip row, and the
        // text is still assigned at the end of the method.
        if (projectRecordDetailInfo.getRateStr().equals("")) {
            top_tips_rl.setVisibility(View.GONE);
        } else {
            top_tips_rl.setVisibility(View.VISIBLE);
        }
        // When Isjihe is "1", the match button replaces the contract and evidence buttons and
        // opens the Jiheurl page. Otherwise the contract button is shown, and the evidence button
        // is made visible only when CzUrl is non-empty; if CzUrl is empty, the evidence button
        // keeps its previous visibility.
        if (projectRecordDetailInfo.getIsjihe() != null && projectRecordDetailInfo.getIsjihe().equals("1")) {
            // 匹配打开
            pro_pipei_btn.setVisibility(View.VISIBLE);
            hetong_btn.setVisibility(View.GONE);
            cunzheng_btn.setVisibility(View.GONE);
            pro_pipei_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolUtils.loadWeb(ProjectRecordDetailActivity.this, projectRecordDetailInfo.getJiheurl());
                }
            });
        } else {
            // 匹配关闭
            pro_pipei_btn.setVisibility(View.GONE);
            hetong_btn.setVisibility(View.VISIBLE);
            // 是否有存证按钮
            if (projectRecordDetailInfo.getCzUrl() != null && !projectRecordDetailInfo.getCzUrl().equals("")) {
                cunzheng_btn.setVisibility(View.VISIBLE);
                //存证
                cunzheng_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolUtils.loadWeb(ProjectRecordDetailActivity.this, projectRecordDetailInfo.getCzUrl());
                    }
                });
            }

        }
        //顶部提示文字
        top_tips_tv.setText(projectRecordDetailInfo.getRateStr());

    }

    @Override
    public void showLoading() {
        // Does not show the loading dialog once the activity is finishing, because its window may
        // already be going away.
        if(!isFinishing()){
            myloading.show();
        }
    }

    @Override
    public void hideLoading() {
        myloading.dismiss();
    }

    @Override
    public void gotoLogin() {
        // Passes this class's name and the saved extras so the login flow can return to the same
        // record.
        ToolUtils.GoToLoginStyle((Activity) mContext, "com.fenvivex.caifu.HRView.MyCenter.ProjectRecordDetailActivity", b, false);
    }

    @Override
    public void showMsg(String msg) {
        showMyToast(msg);
    }

}
