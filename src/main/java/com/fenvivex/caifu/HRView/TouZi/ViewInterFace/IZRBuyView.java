/*
 * Purchase screen contract with numbered loading indicators; the presenter pushes a ZRDetailInfo
 * and a balance, reads the total, entered money and agreement state, then navigates.
 */
package com.fenvivex.caifu.HRView.TouZi.ViewInterFace;

import com.fenvivex.caifu.bean.ZRDetailInfo;

public interface IZRBuyView {
    void showLoading(int num);

    void hideLoading(int num);

    void showMsg(String msg);

    void loadZrDetails(ZRDetailInfo zrDetailInfo);

    void loadUserAmount(String amount);

    String getTotalAmount();

    void goToSuc(String resultUrl, String bid);

    boolean isCheckXieYi();

    String getMoney();
    void gotoLogin(boolean canGoBack);
}
