/*
 * Callbacks a gesture-password presenter calls to drive its screen: loading state, messages, tip
 * text, current time, failed attempts and success.
 */
package com.fenvivex.caifu.HRView.SsPwd.InterFaceView;

import java.util.Calendar;

/**
 * 手势密码相关通信UI接口
 */
public interface IGestureView {

    void showLoading();

    void hideLoading();

    void showMsg(String msg);

    void loadTipTxt(String txt);

    void loadNowTime(Calendar nowTime);

    void failTips(String remainCount);

    void sucGoTo();
}
