/*
 * Password requests: whether the JiaoYi password and the SsPwd password are set, and setting the
 * JiaoYi password. Each request reports through a PwdManagerModel listener.
 */
package com.fenvivex.caifu.HRModel.MyCenter.ModelInterface;

import com.fenvivex.caifu.HRModel.MyCenter.PwdManagerModel;

/**
 * 密码管理model接口
 */
public interface IPwdManagerModel {
    void getSetJiaoYiState(PwdManagerModel.OnGetJiaoyiState onGetJiaoyiState);

    void getSetSsPwdState(PwdManagerModel.OnGetSetSsPwdStateListener onGetSetSsPwdStateListener);

    void setJiaoyiPwd(PwdManagerModel.OnSetJiaoyiPwdListener onSetJiaoyiPwdListener);
}
