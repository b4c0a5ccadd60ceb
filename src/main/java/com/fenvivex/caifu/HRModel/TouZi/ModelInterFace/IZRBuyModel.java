package com.fenvivex.caifu.HRModel.TouZi.ModelInterFace;

import com.fenvivex.caifu.HRModel.TouZi.ZRBuyModel;

/**
 * buyZR takes no verification code, unlike buyPlan and buyProject in IPropertyBuyModel.
 */
public interface IZRBuyModel {
    void buyZR(String secretId, String zrId, String amount, String payPwd, ZRBuyModel.OnBuyZRListener listener);

    void getUserAmount(String secretId, ZRBuyModel.OnLoadUserAmount listener);
}
