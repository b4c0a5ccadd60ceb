/*
 * Shows the detail of one plan investment record passed in as the DETAIL extra. initData sets the
 * title from the record and asks the presenter to load one of two endpoints with the record ID.
 * This activity is the view interface given to that presenter. loadData fills the grid and the
 * rate tip, and the other methods toggle the loader, show messages or send the user to login with
 * the original extras.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvivex.caifu.HRPresenter.MyCenter.ProjectRecordDetailPresenter;
import com.fenvivex.caifu.HRPresenter.MyCenter.ProjectRecordDetailTopAdapter;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.IProjectRecordDetailView;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.PlanRecordInfo;
import com.fenvivex.caifu.bean.ProjectRecordDetailInfo;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.myview.MyGridView;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 计划投资记录详情。新产品（isNewProduct 为 "1"）与旧计划的详情接口不同，返回的内容相同。
 */
public class PlanRecordDetailActivity extends BaseActivity implements IProjectRecordDetailView {
    private Context mContext;
    /**
     * Kept whole so gotoLogin can hand the original extras, including DETAIL, to the login flow.
     */
    private Bundle b;
    private PlanRecordInfo planRecordInfo;
    private HeadView plan_record_head;
    private TextView plan_record_tips;
    private MyGridView plan_record_mgv;
    /**
     * Adapter for the grid of detail items; it is filled in loadData.
     */
    private ProjectRecordDetailTopAdapter projectRecordDetailTopAdapter;
    private ProjectRecordDetailPresenter projectRecordDetailPresenter;
    private Myloading myloading;

    @Override
    protected int getLayoutId() {
        return R.layout.f_plan_record_detail;
    }

    @Override
    protected void initValues() {
        mContext = this;
        myloading = new Myloading(mContext);
        b = getIntent().getExtras();
        // Requires the DETAIL extra; without extras, or with a value of another type, this line
        // throws.
        planRecordInfo = (PlanRecordInfo) getIntent().getExtras().getSerializable("DETAIL");
        projectRecordDetailPresenter = new ProjectRecordDetailPresenter(mContext, this);
        plan_record_head = (HeadView) findViewById(R.id.plan_record_head);
        plan_record_tips = (TextView) findViewById(R.id.plan_record_tips);
        plan_record_mgv = (MyGridView) findViewById(R.id.plan_record_mgv);
        projectRecordDetailTopAdapter = new ProjectRecordDetailTopAdapter(mContext);
        plan_record_mgv.setAdapter(projectRecordDetailTopAdapter);
    }

    @Override
    protected void initListener() {
        plan_record_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {

            }
        });
    }

    @Override
    protected void initData() {
        plan_record_head.setMidtxt(planRecordInfo.getProductName());
        // Only the string "1" picks the new-product endpoint; null or any other value uses
        // Trade/GetPlanDetail, and in both cases the record ID is sent as a string.
        if ("1".equals(planRecordInfo.getIsNewProduct())) {
            projectRecordDetailPresenter.loadData(ToolUtils.getFullApiUrl(mContext, "AssetProduct/GetMyNewProductDetail"), "" + planRecordInfo.getId());
        } else {
            projectRecordDetailPresenter.loadData(ToolUtils.getFullApiUrl(mContext, "Trade/GetPlanDetail"), "" + planRecordInfo.getId());
        }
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
    public void loadData(ProjectRecordDetailInfo projectRecordDetailInfo) {
        projectRecordDetailTopAdapter.setData(projectRecordDetailInfo.getInnerDic());
        projectRecordDetailTopAdapter.notifyDataSetChanged();
        // The tip line is hidden when the rate text is null or empty and is shown with that text
        // otherwise.
        if (projectRecordDetailInfo.getRateStr() == null || projectRecordDetailInfo.getRateStr().equals("")) {
            plan_record_tips.setVisibility(View.GONE);
        } else {
            plan_record_tips.setVisibility(View.VISIBLE);
            plan_record_tips.setText(projectRecordDetailInfo.getRateStr());
        }
    }

    @Override
    public void showLoading() {
        // Skips the loader once the screen is finishing; hideLoading dismisses without that check.
        if (!isFinishing()) {
            myloading.show();
        }
    }

    @Override
    public void hideLoading() {
        myloading.dismiss();
    }

    @Override
    public void gotoLogin() {
        // Names this screen and passes the extras it was started with to the login flow.
        ToolUtils.GoToLoginStyle((Activity) mContext, "com.fenvivex.caifu.HRView.MyCenter.PlanRecordDetailActivity", b, false);
    }

    @Override
    public void showMsg(String msg) {
        showMyToast(msg);
    }
}
