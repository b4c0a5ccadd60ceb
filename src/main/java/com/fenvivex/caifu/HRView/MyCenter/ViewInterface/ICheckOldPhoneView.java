/*
 * The view both supplies the phone and code to check and receives the loading state, messages and
 * the follow-up navigation.
 */
package com.fenvivex.caifu.HRView.MyCenter.ViewInterface;

/**
 * 检验原手机验证码界面
 */
public interface ICheckOldPhoneView {
    void gotoLogin();

    String getPhone();

    String getYzmCode();

    void showMsg(String msg);

    void showLoading();

    void hideLoading();

    void successGoTo();
}
