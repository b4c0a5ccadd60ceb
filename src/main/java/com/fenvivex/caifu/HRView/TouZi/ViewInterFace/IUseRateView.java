/*
 * Coupon list screen contract: either of two list types arrives with a count, an empty-state view
 * is toggled on and off, and login can be requested.
 */
package com.fenvivex.caifu.HRView.TouZi.ViewInterFace;

import com.fenvivex.caifu.bean.DiYongInfo;
import com.fenvivex.caifu.bean.JiaXiInfo;

import java.util.List;

public interface IUseRateView {
    void showLoading();

    void hideLoading();

    void showMsg(String msg);

    void loadJxqData(List<JiaXiInfo> jiaXiInfos, int backCount);
    void loadDyqData(List<DiYongInfo> diYongInfos, int backCount);
    void showNoMsgView();

    void hideNoMsgView();

    void gotoLogin();
}
