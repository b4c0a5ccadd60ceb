/*
 * Password management screen with rows for the login password, sspwd and the transaction password.
 * initData asks PwdManagerPresenter for the user's status, and the presenter shows or hides the
 * transaction-password row and its label through ShowJiaoyiPwd and HideJiaoyiPwd. Tapping a row
 * opens UpdatePwdAcivity or SsPwdManagerActivity, or, for the transaction row, hands control to
 * the presenter's setJiaoYiPwd.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenvivex.caifu.HRPresenter.MyCenter.PwdManagerPresenter;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.IPwdManagerView;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

/**
* 功能:密码管理界面
*/
public class PwdManagerActivity extends BaseActivity implements IPwdManagerView,View.OnClickListener{

    //头部
    private HeadView pwdmanager_head;
    //密码管理Presenter
    PwdManagerPresenter pwdManagerPresenter;

    //登录密码
    private RelativeLayout pwdmanager_login;
    /**
     * Opens SsPwdManagerActivity and stays clickable whatever status the presenter reports.
     */
    private RelativeLayout pwdmanager_sspwd;
    //交易密码
    private RelativeLayout pwdmanager_jiaoyipwd;
    //交易密码Lab
    private RelativeLayout pwdmanager_jiaoyi_lab_rl;


    //上下文对象
    private Context mContext;

    private Myloading myloading;


    @Override
    protected int getLayoutId() {
        return R.layout.f_mannger_pwd;
    }

    @Override
    protected void initValues() {
        mContext=this;
        myloading=new Myloading(mContext);

        pwdmanager_head=(HeadView)findViewById(R.id.pwdmanager_head);
        // The presenter receives this activity as its view, so the loading dialog and the row
        // views must be created here before initData triggers any callbacks.
        pwdManagerPresenter=new PwdManagerPresenter(mContext,this);
        pwdmanager_login=(RelativeLayout)findViewById(R.id.pwdmanager_login);
        pwdmanager_sspwd=(RelativeLayout)findViewById(R.id.pwdmanager_sspwd);
        pwdmanager_jiaoyipwd=(RelativeLayout)findViewById(R.id.pwdmanager_jiaoyipwd);
        pwdmanager_jiaoyi_lab_rl=(RelativeLayout)findViewById(R.id.pwdmanager_jiaoyi_lab_rl);
    }

    @Override
    protected void initListener() {
        pwdmanager_login.setOnClickListener(this);
        pwdmanager_sspwd.setOnClickListener(this);
        pwdmanager_jiaoyipwd.setOnClickListener(this);
        pwdmanager_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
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
        // The result arrives as a call to ShowJiaoyiPwd or HideJiaoyiPwd. Until then, the
        // transaction rows keep the visibility set in the layout.
        pwdManagerPresenter.getUserXWCGStatus();
    }

    @Override
    public void GetSsPwdSetState(boolean isHavSsPwd) {
    }

    @Override
    public void ShowJiaoyiPwd() {
        // The row and its label are always toggled together, so neither is shown without the
        // other.
        pwdmanager_jiaoyipwd.setVisibility(View.VISIBLE);
        pwdmanager_jiaoyi_lab_rl.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideJiaoyiPwd() {
        pwdmanager_jiaoyipwd.setVisibility(View.GONE);
        pwdmanager_jiaoyi_lab_rl.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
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
        // Passes null extras, since this screen needs no arguments to be reopened after login.
        ToolUtils.GoToLoginStyle((Activity) mContext, "com.fenvivex.caifu.HRView.MyCenter.PwdManagerActivity", null, false);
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
    public void showMsg(String msg) {
        showMyToast(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pwdmanager_login:
                Intent intent=new Intent(mContext,UpdatePwdAcivity.class);
                startActivity(intent);
                break;
            case R.id.pwdmanager_sspwd:
                startActivity(new Intent(mContext,SsPwdManagerActivity.class));
                break;
            case R.id.pwdmanager_jiaoyipwd:
                // This row opens no screen directly; what happens next is left to the presenter.
                pwdManagerPresenter.setJiaoYiPwd();
                break;
            default:
                break;
        }
    }

}
