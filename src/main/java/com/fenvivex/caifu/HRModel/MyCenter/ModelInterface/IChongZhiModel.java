/*
 * Recharge requests: an apply call with bankId and money, and CaifuChongzhi, which also sends ip
 * and terminalInfo. Rbfastpaydo takes an orderNo and checkCode, and GetRechargeStatus takes an
 * orderId. The last two share one listener type.
 */
package com.fenvivex.caifu.HRModel.MyCenter.ModelInterface;

import com.fenvivex.caifu.HRModel.MyCenter.ChongZhiModel;

/**
 * 充值相关请求
 */
public interface IChongZhiModel {
    void ChongZhiApply(String bankId, String money, ChongZhiModel.onChongZhiListener onChongZhiListener);

    void CaifuChongzhi(String secretId, String bankId, String money, String ip, String terminalInfo,
                       ChongZhiModel.onCaifuChongZhiListener onCaifuChongZhiListener);

    void Rbfastpaydo(String secretId, String orderNo, String checkCode, ChongZhiModel.onRbChongZhiListener onRbChongZhiListener);

    void GetRechargeStatus(String secretId, String orderId, ChongZhiModel.onRbChongZhiListener onRbChongZhiListener);
}
