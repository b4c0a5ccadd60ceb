/*
 * Minimal screen contract: loading state, a message, and one RateInfo to display.
 */
package com.fenvivex.caifu.HRView.TouZi.ViewInterFace;

import com.fenvivex.caifu.bean.RateInfo;

public interface ISxmChangeView {
    void showLoading();

    void hideLoading();

    void showMsg(String msg);

    void loadLvData(RateInfo rateInfo);

}
