/*
 * Builds the main screen's bottom tabs from cached configuration. The JSON stored under
 * Constants.LISTCONFIG_CF is read, its android.tabbar array is converted with Gson into
 * NewFrameInfo items, and the list goes to loadBotTab. Any failure is caught and printed, and the
 * view then gets no tabs.
 */
package com.fenvivex.caifu.HRPresenter.caifu

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvivex.caifu.HRView.Main.IMainView
import com.fenvivex.caifu.base.NewFrameInfo
import com.fenvivex.caifu.utils.Constants
import com.fenvivex.caifu.utils.LogUtils
import com.fenvivex.caifu.utils.ToolUtils

import org.json.JSONObject

class CaiFuMainPresenter(private val mContext: Context, private val imMainView: IMainView) {

    fun getNetOrg() {
        try {
            // If nothing is stored, this falls back to an empty string, which JSONObject cannot
            // parse, so control goes straight to the catch.
            val listconfigmsg = ToolUtils.ReadConfigStringData(mContext, Constants.LISTCONFIG_CF, "")
            LogUtils.i("listconfigmsg  cf=" + listconfigmsg)
            val mainobj = JSONObject(listconfigmsg)
            val androidobj = mainobj.getJSONObject("android")
            val tabbar = androidobj.getJSONArray("tabbar")
            val gson = Gson()
            // The anonymous TypeToken subclass keeps the generic List<NewFrameInfo> type, which
            // Gson needs to build typed elements instead of maps.
            val tabbarFrameInfos: List<NewFrameInfo> = gson.fromJson(tabbar.toString(),
                    object : TypeToken<List<NewFrameInfo>>() {

                    }.type)
            imMainView.loadBotTab(tabbarFrameInfos)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
