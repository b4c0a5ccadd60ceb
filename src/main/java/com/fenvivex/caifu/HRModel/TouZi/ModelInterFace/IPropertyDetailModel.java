package com.fenvivex.caifu.HRModel.TouZi.ModelInterFace;

import com.fenvivex.caifu.HRModel.TouZi.PropertyDetailModel;

/**
 * The three detail loaders take their endpoint url from the caller, and so does getShareContent,
 * with the product type, the product id and the secret id.
 */
public interface IPropertyDetailModel {
    void GetZrDetail(String url, String zrId, PropertyDetailModel.OnGeZrDetailListener listener);

    void GetPlanDetail(String url, String planId,PropertyDetailModel.OnGetNewProductDetailListener listener);

    void GetProDetail(String url, String proId,PropertyDetailModel.OnGetProDetailListener listener);

    void getShareContent(String url, String ptype, String pid, String secretid, PropertyDetailModel.OnShareContentlListener listener);
}
