/*
 * Withdrawal contract: the view supplies the amount, receives bank info, and is told to move on
 * after success.
 */
package com.fenvivex.caifu.HRView.MyCenter.ViewInterface;

import com.fenvivex.caifu.bean.BankInfo;

/**
 * 提现界面
 */
public interface ITiXianView {
    String getMoney();

    void loadBankInfo(BankInfo bankInfo);

    void sucGoTo();

    void showLoading();

    void hideLoading();

    void showMsg(String msg);

    void gotoLogin();
}
