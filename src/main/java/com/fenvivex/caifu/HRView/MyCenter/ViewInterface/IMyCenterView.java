/*
 * Personal-center contract: user data, two NewFrameInfo lists for the middle and bottom sections,
 * loading and load-failure states, login-panel toggling, messages, and showCunGuanByState, which
 * receives an int state.
 */
package com.fenvivex.caifu.HRView.MyCenter.ViewInterface;

import com.fenvivex.caifu.base.NewFrameInfo;
import com.fenvivex.caifu.bean.FUserCenterInfo;

import java.util.List;

/**
 * 我的界面
 */
public interface IMyCenterView {
    void showLoading();

    void hidLoading();

    void showLoadFailMsg();

    void setUserData(FUserCenterInfo userCenterInfo);

    void setMidData(List<NewFrameInfo> frameInfo);

    void setBotData(List<NewFrameInfo> frameInfo);

    void showLoginView();

    void hideLoginView();

    void showMsg(String msg);

    void showCunGuanByState(int state);
}
