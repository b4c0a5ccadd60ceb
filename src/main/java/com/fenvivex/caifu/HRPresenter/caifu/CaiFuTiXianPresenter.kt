/*
 * Runs the withdrawal screen. Bank cards come from the shared bank-list model, and the view sees
 * only the card that qualifies. tiXian reads the amount from the view, checks it is not empty, and
 * posts it with the card id and secret id. Loading is shown before the request and hidden in both
 * the error and response callbacks.
 */
package com.fenvivex.caifu.HRPresenter.caifu

import android.content.Context

import com.fenvivex.caifu.HRModel.MyCenter.BankListModel
import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.IMyBankListModel
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.ITiXianView
import com.fenvivex.caifu.bean.BankInfo
import com.fenvivex.caifu.utils.LogUtils
import com.fenvivex.caifu.utils.MyPostFormBuilder
import com.fenvivex.caifu.utils.ToolUtils
import com.zhy.http.okhttp.callback.StringCallback

import okhttp3.Call

import org.json.JSONObject

/**
 * 提现Presenter：展示存管卡（Users/MyBankList 中第一张 XW_Status 为 1 的卡），提交提现（Trade/Withdraw）。
 */
class CaiFuTiXianPresenter(private val context: Context, private val iTiXianView: ITiXianView) {
    private val iMyBankListModel: IMyBankListModel = BankListModel(context)

    fun loadBankInfo() {
        iMyBankListModel.getData(object : BankListModel.OnLoadDataListener {
            override fun onSuccess(myBankInfos: List<BankInfo>) {
                for (info in myBankInfos) {
                    // The return leaves onSuccess after the first match. If no card qualifies, the
                    // view is never called.
                    if (info.xW_Status.toString().toDouble() == 1.0) {
                        iTiXianView.loadBankInfo(info)
                        return
                    }
                }
            }

            // Failures are only logged, with no message on screen.
            override fun onFailure(msg: String?, e: Exception?) {
                LogUtils.e(msg, e)
            }

            override fun onNoLogin() {
                iTiXianView.gotoLogin()
            }
        })
    }

    /**
     * 金额为空时不提交。成功后由界面跳到提现成功页。
     */
    fun tiXian(bankId: String) {
        val money = iTiXianView.getMoney()
        // Only an exactly empty string is stopped here; any other text is sent to the server
        // as-is.
        if (money == "") {
            iTiXianView.showMsg("请输入提现金额！")
            return
        }
        iTiXianView.showLoading()
        val params = HashMap<String, String>()
        params["secretId"] = ToolUtils.getSecretId(context)
        params["bankCardID"] = bankId
        params["money"] = money
        MyPostFormBuilder(context).url(ToolUtils.getFullApiUrl(context, "Trade/Withdraw")).params(params).build().execute(object : StringCallback() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                iTiXianView.hideLoading()
                LogUtils.e("接口异常Trade/Withdraw", e)
                iTiXianView.showMsg("服务器异常")
            }

            override fun onResponse(response: String, id: Int) {
                // Hidden before parsing, so the spinner is cleared even when the response cannot
                // be read.
                iTiXianView.hideLoading()
                try {
                    val jsonObject = JSONObject(response)
                    val status = jsonObject.getInt("status")
                    val detail = jsonObject.getString("detail")
                    val code = jsonObject.getInt("code")
                    if (status == 1) {
                        iTiXianView.sucGoTo()
                    } else if (status == 0 && code == 1001) {
                        iTiXianView.gotoLogin()
                    } else {
                        iTiXianView.showMsg(detail)
                    }
                } catch (e: Exception) {
                    LogUtils.e("解析异常Trade/Withdraw", e)
                    iTiXianView.showMsg("获取数据异常")
                }
            }
        })
    }
}
