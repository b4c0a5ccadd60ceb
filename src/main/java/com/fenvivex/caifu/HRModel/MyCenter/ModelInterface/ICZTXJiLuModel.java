/*
 * Paged record request; the caller supplies both the endpoint URL and the page index.
 */
package com.fenvivex.caifu.HRModel.MyCenter.ModelInterface;

import com.fenvivex.caifu.HRModel.MyCenter.CZTXJiLuModel;

/**
 * 充值/提现记录分页请求，url 由调用方决定。
 */
public interface ICZTXJiLuModel {
    void getData(String url, int pageIndex, CZTXJiLuModel.onGetDataListener onGetDataListener);
}
