/*
 * Loads the sale info for a bidId, then submits that bid's amount and price.
 */
package com.fenvivex.caifu.HRModel.MyCenter.ModelInterface;

import com.fenvivex.caifu.HRModel.MyCenter.ZRSaleModel;

/**
 * 债权转让卖出
 */
public interface IZRSaleModel {
    void getData(String url, String bidId, ZRSaleModel.OnLoadDataListener onLoadDataListener);

    void SaleDo(String url, String bidId, String zrbj, String zrzj, ZRSaleModel.OnSaleListener onSaleListener);
}
