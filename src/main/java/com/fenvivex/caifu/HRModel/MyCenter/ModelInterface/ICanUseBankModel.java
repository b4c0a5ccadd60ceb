/*
 * Requests the supported bank list and reports through CanUseBankModel's listener.
 */
package com.fenvivex.caifu.HRModel.MyCenter.ModelInterface;

import com.fenvivex.caifu.HRModel.MyCenter.CanUseBankModel;

/**
 * 支持银行列表请求
 */
public interface ICanUseBankModel {
    void getCanUseBank(CanUseBankModel.OnGetCanUseBankListener onGetCanUseBankListener);
}
