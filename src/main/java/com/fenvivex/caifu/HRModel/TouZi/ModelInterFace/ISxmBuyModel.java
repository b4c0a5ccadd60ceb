package com.fenvivex.caifu.HRModel.TouZi.ModelInterFace;

import com.fenvivex.caifu.HRModel.TouZi.SxmBuyModel;

/**
 * getUserAmount takes only a listener, unlike the other buy models.
 */
public interface ISxmBuyModel {
    void buySxm(String url, String sxmId,String contactName, SxmBuyModel.OnSxmBuyLoadListener listener);

    void getUserAmount(SxmBuyModel.OnUserAmountLoadListener listener);
}
