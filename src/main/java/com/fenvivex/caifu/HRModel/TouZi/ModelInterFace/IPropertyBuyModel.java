package com.fenvivex.caifu.HRModel.TouZi.ModelInterFace;

import com.fenvivex.caifu.HRModel.TouZi.PropertyBuyModel;

/**
 * All values, the amount and payment password included, are passed as strings. The results arrive
 * through listeners declared in PropertyBuyModel.
 */
public interface IPropertyBuyModel {
    void buyPlan(String secretId, String planId, String amount, String vCode, String payPwd, PropertyBuyModel.OnBuyPlanListener listener);

    void getUserAmount(String secretId, PropertyBuyModel.OnLoadUserAmount listener);

    void getXieYi(String url, String protocolId, String secretid, PropertyBuyModel.OnLoadXiYiListener listener);

    void buyProject(String secretId, String planId, String amount, String vCode, String payPwd, PropertyBuyModel.OnBuyProjectListener listener);
}
