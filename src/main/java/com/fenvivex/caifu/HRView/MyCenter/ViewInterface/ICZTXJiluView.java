/*
 * Callbacks a records screen implements: a page of records with the total page count, loading and
 * empty-state toggles, messages and a login redirect.
 */
package com.fenvivex.caifu.HRView.MyCenter.ViewInterface;

import com.fenvivex.caifu.bean.CZTXInfo;

import java.util.List;

/**
 * 充值/提现记录界面。loadtype 1 为首次加载或刷新，2 为加载更多。
 */
public interface ICZTXJiluView {
    void loadData(List<CZTXInfo> cztxInfos, int loadtype, int totpage);

    void showloading();

    void hideloading();

    void gotoLogin();

    void showNomsg();

    void hideNomsg();

    void showMsg(String msg);
}
