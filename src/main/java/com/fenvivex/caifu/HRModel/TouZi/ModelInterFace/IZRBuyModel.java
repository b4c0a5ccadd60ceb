package com.fenvivex.caifu.HRModel.TouZi.ModelInterFace;

import com.fenvivex.caifu.HRModel.TouZi.ZRBuyModel;

/**
 * buyZR takes the total amount instead of the coupon ids of buyPlan and buyProject in IPropertyBuyModel.
 */
public interface IZRBuyModel {
    void buyZR(String url, String zrId, String amount, String totalAmount, ZRBuyModel.OnBuyZRListener listener);

    void getUserAmount(String url, ZRBuyModel.OnLoadUserAmount listener);
}
