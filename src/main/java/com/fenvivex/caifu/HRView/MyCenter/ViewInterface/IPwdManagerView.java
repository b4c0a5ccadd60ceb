/*
 * Password-management contract: GetSsPwdSetState reports whether an SsPwd exists, and the
 * JiaoyiPwd entry can be shown or hidden.
 */
package com.fenvivex.caifu.HRView.MyCenter.ViewInterface;

/**
 * 密码管理界面
 */
public interface IPwdManagerView {
    void GetSsPwdSetState(boolean isHavSsPwd);

    void ShowJiaoyiPwd();

    void HideJiaoyiPwd();

    void showLoading();

    void hideLoading();

    void gotoLogin();

    void showMsg(String msg);
}
