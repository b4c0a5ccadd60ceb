/*
 * loadData takes the listing items with a type flag, and showData reports four figures as strings;
 * the remaining methods are loading, message and login hooks.
 */
package com.fenvivex.caifu.HRView.MyCenter.ViewInterface;

import com.fenvivex.caifu.bean.MyguapaiListInfo;

import java.util.List;

/**
 * 我的挂牌（待转让）列表界面
 */
public interface IZRSaleListView {
    void loadData(List<MyguapaiListInfo> myguapaiListInfos, int type);

    /**
     * 撤销成功后展示：撤销本金、转让本金、转让总额、服务费。
     */
    void showData(String cx_benjin, String zr_benjin, String zr_zonge, String fuwufei);

    void showLoading();

    void hideLoading();

    void showMsg(String msg);

    void gotoLogin();
}
