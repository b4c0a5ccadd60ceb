/*
 * Login screen contract: the view supplies the account, password and Yzm text, toggles the Yzm
 * input, and reports success by navigating or failure by message.
 */
package com.fenvivex.caifu.HRView.MyCenter.ViewInterface;

/**
 * 登录界面
 */
public interface ILoginView {
    String getAccount();

    String getPwd();

    String getYzm();

    void showYzmEd();

    void hideYzmEd();

    void showLoading();

    void hideLoading();

    void loginGoto();

    void showFailmsg(String msg);
}
