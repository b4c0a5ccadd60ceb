/*
 * Detail screen contract that receives an SxmDetailInfo, shows loading and messages, and hands a
 * URL to ToKefuCenter.
 */
package com.fenvivex.caifu.HRView.TouZi.ViewInterFace;

import com.fenvivex.caifu.bean.SxmDetailInfo;

public interface ISxmDetailView {
    void showLoading();

    void hideLoading();

    void showMsg(String msg);

    void ToKefuCenter(String nurl);

    void loadSxmDetail(SxmDetailInfo sxmDetailInfo);
}
