package com.fenvivex.caifu.HRModel.TouZi.ModelInterFace;

import com.fenvivex.caifu.HRModel.TouZi.SxmDetailModel;

/**
 * getShareContent takes the same arguments as in IPropertyDetailModel.
 */
public interface ISxmDetailModel {
    void getSxmDetail(String detailId, SxmDetailModel.OnLoadSxmDetailListener listener);

    void getShareContent(String secretId, String orderId, String type, String siteId, SxmDetailModel.OnShareContentlListener listener);
}
