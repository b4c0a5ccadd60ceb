/*
 * Callbacks for the supported-bank screen: one full list, loading toggles and message display.
 */
package com.fenvivex.caifu.HRView.MyCenter.ViewInterface;

import com.fenvivex.caifu.bean.CanUseBankInfo;

import java.util.List;

/**
 * 支持银行列表界面
 */
public interface ICanUseBankView {
    void loadData(List<CanUseBankInfo> canUseBankInfos);

    void showLoading();

    void hideLoading();

    void showMsg(String msg);
}
