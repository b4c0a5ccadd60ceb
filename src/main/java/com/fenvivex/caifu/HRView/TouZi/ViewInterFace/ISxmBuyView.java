/*
 * Purchase screen contract: the presenter pushes an SxmDetailInfo and a balance string, reads the
 * entered money back, then triggers login or success navigation.
 */
package com.fenvivex.caifu.HRView.TouZi.ViewInterFace;

import com.fenvivex.caifu.bean.SxmDetailInfo;

public interface ISxmBuyView {
    void showLoading(int num);

    void hideLoading(int num);

    void showMsg(String msg);

    void loadSxmData(SxmDetailInfo sxmDetailInfo);

    void loadUserAmount(String amount);

    String getMoney();

    void gotoLogin();

    void goToSuc(String resultUrl, String bid);
}
