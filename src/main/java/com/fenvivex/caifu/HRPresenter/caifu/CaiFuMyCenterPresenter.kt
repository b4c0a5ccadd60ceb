/*
 * Backs the user-centre screen. loadUserMsg posts the secret id, and on success it fills the user
 * data and then calls getFrameData with the response data. getFrameData rebuilds both configured
 * menus from the cached configuration, putting response values into each item's description. The
 * same menus can be built without user data by passing null. setUserShowAmountStatus is a separate
 * request whose result does not reach the view.
 */
package com.fenvivex.caifu.HRPresenter.caifu

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.IMyCenterView
import com.fenvivex.caifu.base.NewFrameInfo
import com.fenvivex.caifu.bean.FUserCenterInfo
import com.fenvivex.caifu.utils.Constants
import com.fenvivex.caifu.utils.LogUtils
import com.fenvivex.caifu.utils.MyPostFormBuilder
import com.fenvivex.caifu.utils.ToolUtils
import com.zhy.http.okhttp.callback.StringCallback

import okhttp3.Call

import org.json.JSONObject

/**
 * 我的界面Presenter：用户中心数据（Trade/GetUserCenterIndex）、金额显示开关（Users/SetUserShowAmountStatus），
 * 以及缓存组织配置里的宫格（usercenter_1）和底部列表（usercenter_2）。
 */
class CaiFuMyCenterPresenter(private val mContext: Context, private val iMyCenterView: IMyCenterView) {

    /**
     * 未登录（code 1001）显示登录界面；成功时填用户数据，按 kj_id 把数据中的金额填进宫格和列表，再按存管状态提示。
     */
    fun loadUserMsg() {
        val params = HashMap<String, String>()
        params["secretId"] = ToolUtils.getSecretId(mContext)
        // The only form field is secretId; every outcome ends in hidLoading at the end of
        // onResponse, or in onError.
        MyPostFormBuilder(mContext).url(ToolUtils.getFullApiUrl(mContext, "Trade/GetUserCenterIndex")).params(params).build().execute(object : StringCallback() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                LogUtils.e("接口异常Trade/GetUserCenterIndex", e)
                iMyCenterView.hidLoading()
                iMyCenterView.showLoadFailMsg()
            }

            override fun onResponse(response: String, id: Int) {
                try {
                    val jsonObject = JSONObject(response)
                    val status = jsonObject.getInt("status")
                    val detail = jsonObject.getString("detail")
                    val code = jsonObject.getInt("code")
                    if (status == 1) {
                        val data = jsonObject.getJSONObject("data")
                        val userCenterInfo = Gson().fromJson(data.toString(), FUserCenterInfo::class.java)
                        // The order matters. The login view is hidden before data is set, and the
                        // menus are built from the same data object before the custody state is
                        // read.
                        iMyCenterView.hideLoginView()
                        iMyCenterView.setUserData(userCenterInfo)
                        getFrameData(data)
                        // If XWCG_status is missing, getInt throws after the view is already
                        // partly filled. The catch then shows the load-failure message as well.
                        iMyCenterView.showCunGuanByState(data.getInt("XWCG_status"))
                    } else if (status == 0 && code == 1001) {
                        iMyCenterView.showLoginView()
                    } else {
                        iMyCenterView.showMsg(detail)
                    }
                } catch (e: Exception) {
                    LogUtils.e("解析异常Trade/GetUserCenterIndex", e)
                    iMyCenterView.showLoadFailMsg()
                }
                // Runs after success, after the login case, after a server error and after a parse
                // failure alike.
                iMyCenterView.hidLoading()
            }
        })
    }

    /**
     * dic 为 null 时显示配置里的说明文字；否则 dic 中有 kj_id 的项用其值替换说明。
     */
    fun getFrameData(dic: JSONObject?) {
        try {
            val listconfigmsg = ToolUtils.ReadConfigStringData(mContext, Constants.LISTCONFIG_CF, "")
            val androidobj = JSONObject(listconfigmsg).getJSONObject("android")
            // Both lists go through the same dic. A failure on the first key also skips the
            // second, because both calls share one try block.
            iMyCenterView.setMidData(getFrameInfos(androidobj, "usercenter_1", dic))
            iMyCenterView.setBotData(getFrameInfos(androidobj, "usercenter_2", dic))
        } catch (e: Exception) {
            LogUtils.e("getFrameData", e)
        }
    }

    /**
     * Every item whose kj_id is a key in dic gets des replaced by that value as a string. For
     * example, kj_id "a" with dic {"a": 12.5} gives des "12.5". Items with no matching key keep
     * the des from the configuration.
     */
    private fun getFrameInfos(androidobj: JSONObject, key: String, dic: JSONObject?): List<NewFrameInfo> {
        val frameInfos: List<NewFrameInfo> = Gson().fromJson(androidobj.getJSONArray(key).toString(),
                object : TypeToken<List<NewFrameInfo>>() {

                }.type)
        if (dic != null) {
            for (frameInfo in frameInfos) {
                if (dic.has(frameInfo.kj_id)) {
                    frameInfo.des = dic.getString(frameInfo.kj_id)
                }
            }
        }
        return frameInfos
    }

    /**
     * 保存是否显示金额：1 显示，0 隐藏。结果只记日志。
     */
    fun setUserShowAmountStatus(isShow: Int) {
        val params = HashMap<String, String>()
        params["secretId"] = ToolUtils.getSecretId(mContext)
        // The integer is sent as its decimal text, "1" or "0".
        params["isShow"] = "" + isShow
        MyPostFormBuilder(mContext).url(ToolUtils.getFullApiUrl(mContext, "Users/SetUserShowAmountStatus")).params(params).build().execute(object : StringCallback() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                LogUtils.e("接口异常Users/SetUserShowAmountStatus", e)
            }

            override fun onResponse(response: String, id: Int) {
                // The response body is logged without being parsed, so a server-side rejection
                // goes unnoticed.
                LogUtils.i("SetUserShowAmountStatus res=" + response)
            }
        })
    }
}
