/*
 * Registration requests, each against a URL the caller supplies. They load the ad and the
 * agreement, register with phone, pwd, verifyCode and fromCode, and send an SMS code with its type
 * and token fields.
 */
package com.fenvivex.caifu.HRModel.MyCenter.ModelInterface;

import com.fenvivex.caifu.HRModel.MyCenter.RegModel;

/**
 * 注册的model接口
 */
public interface IRegModel {
    void getRegAd(String url, RegModel.onGetRegAdListener onGetRegAdListener);

    void getRegXieyi(String url, RegModel.onGetRegXieYiListener onGetRegXieYiListener);

    void reg(String url, String phone, String pwd, String verifyCode, String fromCode, RegModel.onRegListener onRegListener);

    void SendSMSCode(String url, String phone, String type, String smstoken, String caedNo, String VoiceType, RegModel.onSendSMSCodeListener onSendSMSCodeListener);
}
