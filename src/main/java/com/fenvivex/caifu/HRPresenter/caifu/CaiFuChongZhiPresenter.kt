/*
 * Runs the recharge screen. Bank cards come from the bank-list model, and the first card whose XW
 * status is 1 goes to the view. A recharge order goes through the recharge model, and which
 * success callback fires decides whether the view starts the LLPay flow or the RbPay flow. rbPayDo
 * confirms an RbPay order with a check code, and GetRechargeStatus polls an order's state. Every
 * request carries the secret id from ToolUtils, and every not-logged-in callback calls
 * gotoLogin(false) on the view.
 */
package com.fenvivex.caifu.HRPresenter.caifu

import android.content.Context

import com.fenvivex.caifu.HRModel.MyCenter.BankListModel
import com.fenvivex.caifu.HRModel.MyCenter.ChongZhiModel
import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.IChongZhiModel
import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.IMyBankListModel
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.IChongZhiView
import com.fenvivex.caifu.bean.BankInfo
import com.fenvivex.caifu.pay.PayOrder
import com.fenvivex.caifu.utils.LogUtils
import com.fenvivex.caifu.utils.ToolUtils

class CaiFuChongZhiPresenter(private val context: Context, private val iChongZhiView: IChongZhiView) {
    private val chongzhiModel: IChongZhiModel
    private val iMyBankListModel: IMyBankListModel

    /**
     * Both models are built here from the presenter's context, so they exist before any public
     * method can be called.
     */
    init {
        chongzhiModel = ChongZhiModel(context)
        iMyBankListModel = BankListModel(context)
    }

    fun loadBankInfo() {
        iMyBankListModel.getData(object : BankListModel.OnLoadDataListener {
            override fun onSuccess(myBankInfos: List<out BankInfo>) {
                // getCanUseBankInfo is run twice over the same list. When no card qualifies it
                // returns null, and the view is not called at all.
                if (getCanUseBankInfo(myBankInfos) != null) {
                    iChongZhiView.loadBankInfo(getCanUseBankInfo(myBankInfos))
                }
            }

            // A failure is only logged; the view gets no message.
            override fun onFailure(msg: String, e: Exception?) {
                LogUtils.e(msg, e)
            }

            override fun onNoLogin() {
                iChongZhiView.gotoLogin(false)
            }
        })
    }

    /**
     * Returns the first card whose xW_Status, turned into a string and parsed as a double, equals
     * 1.0. So 1, "1" and "1.0" all match, and an empty list returns null.
     */
    private fun getCanUseBankInfo(myBankInfos: List<BankInfo>): BankInfo? {
        for (info in myBankInfos) {
            if (info.xW_Status.toString().toDouble() == 1.0) {
                return info
            }
        }
        return null
    }


    fun caiFuChongzhi(bankId: String) {
        // The amount is read from the view at call time, and the device id is sent with
        // "_null_null" appended to it.
        chongzhiModel.CaifuChongzhi(ToolUtils.getSecretId(context), bankId, iChongZhiView.getMoney(), ToolUtils.getPhoneIp(), ToolUtils.GetPhoneIME(context) + "_null_null", object : ChongZhiModel.onCaifuChongZhiListener {
            // The two-argument success hands the pay order and order id to the LLPay flow on the
            // view.
            override fun onSuccess(payOrder: PayOrder?, orderId: String?) {
                //进行连连支付成功后续
                iChongZhiView.LLPay(payOrder, orderId)
            }

            // The one-argument success carries only an order number, which goes to the RbPay flow
            // and is later passed to rbPayDo.
            override fun onSuccess(orderNo: String?) {
                iChongZhiView.RbPay(orderNo)
            }

            override fun onFailure(msg: String?, e: Exception?) {
                iChongZhiView.showMsg(msg)
            }

            override fun onNoLogin() {
                iChongZhiView.gotoLogin(false)
            }
        })
    }

    /**
     * orderNo is the number that RbPay received from caiFuChongzhi; checkCode is sent with it
     * unchanged.
     */
    fun rbPayDo(orderNo: String, checkCode: String) {
        chongzhiModel.Rbfastpaydo(ToolUtils.getSecretId(context), orderNo, checkCode, object : ChongZhiModel.onRbChongZhiListener {
            override fun onSuccess(status: Int) {
                iChongZhiView.RbPayResult(status)
            }

            override fun onFailure(msg: String?, e: Exception?) {
                iChongZhiView.showMsg(msg)
            }

            override fun onNoLogin() {
                iChongZhiView.gotoLogin(false)
            }
        })
    }

    /**
     * Uses the same listener type as rbPayDo, but the status integer goes to setPayState instead
     * of RbPayResult.
     */
    fun GetRechargeStatus(orderId: String) {
        chongzhiModel.GetRechargeStatus(ToolUtils.getSecretId(context), orderId, object : ChongZhiModel.onRbChongZhiListener {
            override fun onSuccess(status: Int) {
                iChongZhiView.setPayState(status)
            }

            override fun onFailure(msg: String?, e: Exception?) {
                iChongZhiView.showMsg(msg)
            }

            override fun onNoLogin() {
                iChongZhiView.gotoLogin(false)
            }
        })
    }
}
