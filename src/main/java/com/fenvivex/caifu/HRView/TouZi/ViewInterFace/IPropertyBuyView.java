/*
 * Declares what a purchase screen offers its presenter: numbered loading indicators, the detail
 * object, two balance strings, two coupon lists with error fallbacks, and getters that let the
 * presenter read the entered amount, chosen coupons and agreement checkbox.
 */
package com.fenvivex.caifu.HRView.TouZi.ViewInterFace;

import com.fenvivex.caifu.bean.DiYongInfo;
import com.fenvivex.caifu.bean.JiaXiInfo;

import java.util.List;

public interface IPropertyBuyView  {
    void showLoading(int num);

    void hideLoading(int num);

    void showMsg(String msg);

    void loadProperDetail(Object properryDetailInfo);

    void loadUserAmount(String xwusableAmount, String hurusableAmount);

    String getTouziMoney();

    void loadXieyi(String title, String url);

    void loadVeryGoodJxq(List<JiaXiInfo> jiaXiInfos, int canUseCount);

    void loadErrorVeryGoodJxq();

    void loadVeryGoodDyq(List<DiYongInfo> diYongInfos, int canUseCount);

    void loadErrorVeryGoodDyq();

    String getUseJiaxi();

    String getUseDiyong();

    void gotoLogin(boolean canGoBack);

    void GotoSuc(String resultUrl, String bid);

    boolean isCheckXieYi();


}
