/*
 * Recharge screen contract. The view supplies the amount and receives the bank info and notices.
 * Two payment entry points exist: LLPay with a PayOrder and an order id, and RbPay with an order
 * id only. Each has its own integer status callback.
 */
package com.fenvivex.caifu.HRView.MyCenter.ViewInterface;

import com.fenvivex.caifu.bean.BankInfo;
import com.fenvivex.caifu.bean.YiJiGongGaoInfo;
import com.fenvivex.caifu.pay.PayOrder;

import java.util.List;

/**
 * 充值界面
 */
public interface IChongZhiView {
    String getMoney();

    void loadBankInfo(BankInfo bankInfo);

    void showGonggao(List<YiJiGongGaoInfo> yiJiGongGaoInfos);

    void hideGonggao();

    void LLPay(PayOrder payOrder, String orderId);

    void RbPay(String orderId);

    void RbPayResult(int status);

    void setPayState(int status);

    void sucGoTo(String formstr);

    void showLoading();

    void hideLoading();

    void showMsg(String msg);

    void gotoLogin(boolean canGoBack);
}
