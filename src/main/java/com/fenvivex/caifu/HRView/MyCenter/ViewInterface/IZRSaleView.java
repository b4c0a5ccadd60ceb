/*
 * The view is asked for its two amounts and the agreement checkbox, and is sent a ZRSealInfo to
 * display, plus loading, message and login hooks.
 */
package com.fenvivex.caifu.HRView.MyCenter.ViewInterface;

import com.fenvivex.caifu.bean.ZRSealInfo;

/**
 * 债权转让卖出界面：转让本金、转让总价与协议勾选由界面提供。
 */
public interface IZRSaleView {
    String getZRBJ();

    String getZRZJ();

    boolean isCheckXieYi();

    void loadData(ZRSealInfo zrSealInfo);

    void showLoading();

    void hideLoading();

    void showMsg(String msg);

    void gotoLogin();
}
