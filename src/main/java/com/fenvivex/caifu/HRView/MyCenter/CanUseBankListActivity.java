/*
 * Shows a plain list of bank entries that the presenter loads once when the screen opens. The
 * presenter drives the screen through the ICanUseBankView callbacks for the list, the loading
 * dialog and messages, and the header's back button closes the screen.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.content.Context;
import android.widget.ListView;

import com.fenvivex.caifu.HRPresenter.MyCenter.CanUseAdapter;
import com.fenvivex.caifu.HRPresenter.MyCenter.CanUseBankPresenter;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.ICanUseBankView;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.CanUseBankInfo;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.tools.Myloading;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CanUseBankListActivity extends BaseActivity implements ICanUseBankView {
    private HeadView canuse_bank_head;
    private ListView canuse_bank_lv;
    private CanUseAdapter canUseAdapter;
    private Myloading myloading;
    private Context mContext;
    private CanUseBankPresenter canUseBankPresenter;


    @Override
    protected int getLayoutId() {
        return R.layout.f_canuse_banklist;
    }

    @Override
    protected void initValues() {
        mContext = this;
        // Each object created here is used by initListener and initData, so this method has to run
        // before them.
        canUseBankPresenter = new CanUseBankPresenter(mContext, this);
        myloading = new Myloading(mContext);
        canuse_bank_head = (HeadView) findViewById(R.id.canuse_bank_head);
        canuse_bank_lv = (ListView) findViewById(R.id.canuse_bank_lv);
        canUseAdapter = new CanUseAdapter(mContext);
        // The adapter is attached empty; loadData fills it when the presenter replies.
        canuse_bank_lv.setAdapter(canUseAdapter);
    }

    @Override
    protected void initListener() {
        canuse_bank_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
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
        // There is a single request per screen open, with no refresh or paging.
        canUseBankPresenter.loadData();
    }

    @Override
    public void loadData(List<CanUseBankInfo> canUseBankInfos) {
        // setData hands the adapter the whole list, then notifyDataSetChanged redraws the rows.
        canUseAdapter.setData(canUseBankInfos);
        canUseAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        // Does not show the loading dialog once the activity is finishing, since its window may no
        // longer accept one.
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

}
