/*
 * Callbacks the account-info screen implements: user and bank data, Fengxian results with a link,
 * a form string, loading and photo-upload indicators, messages and a login redirect.
 */
package com.fenvivex.caifu.HRView.MyCenter.ViewInterface;

import com.fenvivex.caifu.bean.BaseUserInfo;

/**
 * 账户信息界面
 */
public interface IAccountInfoView {
    void loadData(BaseUserInfo baseUserInfo, boolean isHavBank, String bankNo);

    void loadFengxianInfo(String result, String linkUrl);

    void loadActiveCunGuan(String formdata);

    void showLoading();

    void hideLoading();

    void showUploadPhoto();

    void hideUpLoadPhoto();

    void showMsg(String msg);

    void goToLogin();
}
