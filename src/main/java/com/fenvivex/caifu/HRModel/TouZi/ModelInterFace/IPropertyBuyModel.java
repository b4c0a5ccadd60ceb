package com.fenvivex.caifu.HRModel.TouZi.ModelInterFace;

import com.fenvivex.caifu.HRModel.TouZi.PropertyBuyModel;

/**
 * All values, the amount and coupon ids included, are passed as strings. The results arrive
 * through listeners declared in PropertyBuyModel.
 */
public interface IPropertyBuyModel {
    void buyPlan(String url, String planId, String amount, String rateID, String prizeID, PropertyBuyModel.OnBuyPlanListener listener);

    void getUserAmount(String url, PropertyBuyModel.OnLoadUserAmount listener);

    void getXieYi(String url, String borrowId, String code, PropertyBuyModel.OnLoadXiYiListener listener);

    void buyProject(String url, String projectId, String amount, String rateID, String prizeID, PropertyBuyModel.OnBuyProjectListener listener);
}
