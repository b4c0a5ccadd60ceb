/*
 * Backs the password management screen with two model calls through IPwdManagerModel.
 * getUserXWCGStatus asks whether the trade password entry should be offered and shows or hides it;
 * setJiaoYiPwd fetches form data and hands it to ToolUtils.goToXWCG to open the depository page.
 * Each call shows the loading indicator first and hides it in every callback, and a not-logged-in
 * reply sends the view to login.
 */
package com.fenvivex.caifu.HRPresenter.MyCenter;

import android.content.Context;

import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.IPwdManagerModel;
import com.fenvivex.caifu.HRModel.MyCenter.PwdManagerModel;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.IPwdManagerView;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;

/**
 * 密码管理Presenter
 */
public class PwdManagerPresenter {
    private Context mContext;
    private IPwdManagerView iPwdManagerView;
    private IPwdManagerModel iPwdManagerModel;

    public PwdManagerPresenter(Context context, IPwdManagerView iPwdManagerView) {
        mContext = context;
        this.iPwdManagerView = iPwdManagerView;
        iPwdManagerModel = new PwdManagerModel(context);
    }

    /**
     * 查询存管状态，决定是否显示交易密码
     */
    public void getUserXWCGStatus() {
        iPwdManagerView.showLoading();
        iPwdManagerModel.getSetJiaoYiState(new PwdManagerModel.OnGetJiaoyiState() {
            @Override
            public void onSuccess(boolean b) {
                iPwdManagerView.hideLoading();
                if (b) {
                    iPwdManagerView.ShowJiaoyiPwd();
                } else {
                    iPwdManagerView.HideJiaoyiPwd();
                }
            }

            @Override
            public void onFailure(String msg, Exception e) {
                iPwdManagerView.hideLoading();
                // A failed status query is treated like a false status: the trade password entry
                // is hidden.
                iPwdManagerView.HideJiaoyiPwd();
                LogUtils.e(msg, e);
            }

            @Override
            public void onNoLogin() {
                iPwdManagerView.hideLoading();
                iPwdManagerView.gotoLogin();
            }
        });
    }

    /**
     * 设置交易密码：拿到存管的表单后打开存管页面
     */
    public void setJiaoYiPwd() {
        iPwdManagerView.showLoading();
        iPwdManagerModel.setJiaoyiPwd(new PwdManagerModel.OnSetJiaoyiPwdListener() {
            @Override
            public void onSuccess(String data) {
                iPwdManagerView.hideLoading();
                // The data string from the model is passed on unchanged as the form for the
                // depository page.
                ToolUtils.goToXWCG(mContext, data);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                iPwdManagerView.hideLoading();
                LogUtils.e(msg, e);
                // Only a message that arrives without an exception is shown to the user; failures
                // carrying an exception are only logged.
                if (e == null) {
                    iPwdManagerView.showMsg(msg);
                }
            }

            @Override
            public void onNoLogin() {
                iPwdManagerView.hideLoading();
                iPwdManagerView.gotoLogin();
            }
        });
    }
}
