/*
 * Declares paged loaders for jxq and dyq data, the dyq one also taking an int type.
 */
package com.fenvivex.caifu.HRModel.TouZi.ModelInterFace;

import com.fenvivex.caifu.HRModel.TouZi.UseRateModel;

public interface IUseRateModel {
    void getJxqData(int PageIndex, UseRateModel.OnLoadJxqDataListener listener);
    void getDyqData(int PageIndex, int type, UseRateModel.OnLoadDyqDataListener listener);
}
