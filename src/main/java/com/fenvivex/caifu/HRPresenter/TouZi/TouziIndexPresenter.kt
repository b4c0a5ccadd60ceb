/*
 * Feeds the investment index screen from two sources. The first is the config text cached under
 * LISTCONFIG_CF by AppstartPresenter.getCForg. The second is the "tmall_trade_banner" ad content.
 * getApporgConfig turns android.trade_index into a NewFrameInfo list and sends null when the cache
 * is empty or any parse step throws. getTopAd passes on the first ad, or null when the list is
 * null or empty or the request fails.
 */
package com.fenvivex.caifu.HRPresenter.TouZi

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.TouziIndexView
import com.fenvivex.caifu.base.NewFrameInfo
import com.fenvivex.caifu.bean.AdverContentInfo
import com.fenvivex.caifu.utils.Constants
import com.fenvivex.caifu.utils.LogUtils
import com.fenvivex.caifu.utils.ToolUtils
import org.json.JSONObject

class TouziIndexPresenter(private val context: Context, private val touziIndexView: TouziIndexView) {

    fun getApporgConfig() {
        val locajson = ToolUtils.ReadConfigStringData(context,
                Constants.LISTCONFIG_CF, "")
        LogUtils.i("TouziIndexPresenter" + locajson)
        if (locajson.isNullOrEmpty()) {
            touziIndexView.setBotData(null)
        } else {
            val gson = Gson()
            if (locajson != "") {
                try {
                    // The expected shape is {"android":{"trade_index":[...]}}; a missing key makes
                    // getJSONObject or getJSONArray throw, which ends in setBotData(null).
                    val jsonObject = JSONObject(locajson!!)
                    val android = jsonObject.getJSONObject("android")
                    val bot_datas = android.getJSONArray("trade_index")
                    // The TypeToken keeps the element type NewFrameInfo, which a plain List class
                    // would lose to erasure.
                    val bot_frameInfos = gson.fromJson<List<NewFrameInfo>>(bot_datas.toString(), object : TypeToken<List<NewFrameInfo>>() {}.type)
                    touziIndexView.setBotData(bot_frameInfos)
                } catch (e: Exception) {
                    touziIndexView.setBotData(null)
                }

            }
        }
    }

    fun getTopAd() {
        ToolUtils.getAdverContent(context, "tmall_trade_banner", object : ToolUtils.OnLoadAdverContetListener {
            override fun onSuccess(adverContentInfos: List<AdverContentInfo>?) {
                if (adverContentInfos.isNullOrEmpty()) {
                    touziIndexView.setTopAd(null)
                } else {
                    // Only the first banner is shown; any further entries are ignored.
                    touziIndexView.setTopAd(adverContentInfos!![0])
                }
            }

            override fun onFailure(msg: String?, e: Exception?) {
                touziIndexView.setTopAd(null)
            }
        })
    }
}
