/*
 * Verifies the SMS code entered for the user's current phone number and sends new codes to that
 * number. Both actions read the phone number from the view. Sending also needs the SMS token held
 * by the BaseNeedSmsToken superclass, and that token must be set before sendSMSCode is called.
 */
package com.fenvivex.caifu.HRPresenter.MyCenter;

import android.content.Context;

import com.fenvivex.caifu.HRModel.MyCenter.CheckYzmModel;
import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.ICheckYzmModel;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.ICheckOldPhoneView;
import com.fenvivex.caifu.base.BaseNeedSmsToken;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;

/**
 * 核对原手机验证码
 */
public class CheckOldPhonePresenter extends BaseNeedSmsToken {
    private Context mContext;
    private ICheckOldPhoneView iCheckOldPhoneView;
    private ICheckYzmModel iCheckYzmModel;

    public CheckOldPhonePresenter(Context context, ICheckOldPhoneView iCheckOldPhoneView) {
        super(context);
        mContext = context;
        this.iCheckOldPhoneView = iCheckOldPhoneView;
        iCheckYzmModel = new CheckYzmModel(context);
    }

    /**
     * On failure without an exception, the server's message is shown; with an exception, the error
     * is logged and a network message appears only for socket timeouts.
     */
    public void checkOldPhone() {
        iCheckYzmModel.checkYzmCode(iCheckOldPhoneView.getPhone(), iCheckOldPhoneView.getYzmCode(), new CheckYzmModel.onCheckYzmCodeListener() {
            @Override
            public void onSuccess(String detail) {
                iCheckOldPhoneView.successGoTo();
            }

            @Override
            public void onFailure(String msg, Exception e) {
                if (e == null) {
                    iCheckOldPhoneView.showMsg(msg);
                }
                LogUtils.e(msg, e);
                if (e != null && e.getMessage() != null && e.getMessage().contains("SocketTimeoutException")) {
                    iCheckOldPhoneView.showMsg("网络连接失败！");
                }
            }
        });
    }

    /**
     * type, cardNo and voiceType are passed unchanged to ToolUtils.SendSMSCode. A null token stops
     * the call with a retry message, and a failure that carries an exception shows nothing.
     */
    public void sendSMSCode(String type, String cardNo, String voiceType) {
        //发送短信验证码之前必须要获取验证码Token
        if (msmstoken == null) {
            iCheckOldPhoneView.showMsg("发送失败！请重试");
            return;
        }
        ToolUtils.SendSMSCode(mContext, iCheckOldPhoneView.getPhone(), type, msmstoken, cardNo,voiceType, new ToolUtils.onSendSMSCodeListener() {
            @Override
            public void onSuccess(String msg) {
                iCheckOldPhoneView.showMsg(msg);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                if (e == null) {
                    iCheckOldPhoneView.showMsg(msg);
                }
            }
        });
    }

    public void callKefu() {
        ToolUtils.CallKefu(mContext, "0000");
    }
}
