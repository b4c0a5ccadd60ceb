package com.fenvivex.caifu.HRView.TouZi.ViewInterFace;

import com.fenvivex.caifu.bean.DiYongInfo;
import com.fenvivex.caifu.bean.JiaXiInfo;

import java.util.List;

public interface IPropertyBuyView  {
    void showLoading(int num);

    void hideLoading(int num);

    void showMsg(String msg);

    void loadProperDetail(Object properryDetailInfo);

    void loadUserAmount(String amount, String yesallEarning);

    String getTouziMoney();

    void loadXieyi(String title, String url);

    void loadVeryGoodJxq(List<JiaXiInfo> jiaXiInfos, int GoodJxqId);

    void loadErrorVeryGoodJxq();

    void loadVeryGoodDyq(List<DiYongInfo> diYongInfos, int GoodDyqId);

    void loadErrorVeryGoodDyq();

    String getUseJiaxi();

    String getUseDiyong();

    void gotoLogin(boolean isNeedJieding);

    void GotoSuc(String orderId, String skipType);

    boolean isCheckXieYi();


}
