/*
 * Bank card requests: loading the card list, deleting or binding a card by cardId, and updating
 * the bank phone. Each request reports to its own BankListModel listener.
 */
package com.fenvivex.caifu.HRModel.MyCenter.ModelInterface;

import com.fenvivex.caifu.HRModel.MyCenter.BankListModel;

/**
 * 我的银行卡相关请求
 */
public interface IMyBankListModel {
    void getData(BankListModel.OnLoadDataListener onLoadDataListener);

    void delBank(String cardId, BankListModel.OnDelBankListener onDelBankListener);

    void updateBankPhone(BankListModel.OnUpdataBankPhoneListener onUpdataBankPhoneListener);

    void bindOldBankCard(String cardId, BankListModel.OnbindOldBankCardListener onbindOldBankCardListener);
}
