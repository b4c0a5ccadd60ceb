package com.fenvivex.caifu.HRModel.TouZi.ModelInterFace;

import com.fenvivex.caifu.HRModel.TouZi.PropertyDetailModel;

/**
 * The three detail loaders take their endpoint url from the caller. getShareContent takes no url,
 * only the order and site values.
 */
public interface IPropertyDetailModel {
    void GetZrDetail(String url, String zrId, PropertyDetailModel.OnGeZrDetailListener listener);

    void GetPlanDetail(String url, String planId,PropertyDetailModel.OnGetNewProductDetailListener listener);

    void GetProDetail(String url, String proId,PropertyDetailModel.OnGetProDetailListener listener);

    void getShareContent(String secretId, String orderId, String type, String siteId, PropertyDetailModel.OnShareContentlListener listener);
}
