/*
 * Declares an sxm purchase, with money and coupon ids passed as strings, and a lookup of the
 * user's amount.
 */
package com.fenvivex.caifu.HRModel.TouZi.ModelInterFace;

import com.fenvivex.caifu.HRModel.TouZi.SxmBuyModel;

public interface ISxmBuyModel {
    void buySxm(String money, String rateID,String prizeID, SxmBuyModel.OnSxmBuyLoadListener listener);

    void getUserAmount(SxmBuyModel.OnUserAmountLoadListener listener);
}
