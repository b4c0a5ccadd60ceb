/*
 * Drives the app-start sequence by fetching the remote configuration through the model, keeping it
 * in ToolUtils.hurongConfig and choosing among three outcomes. When close_url is set, that page is
 * opened and this presenter calls neither loadFinsh nor loadFaile. Otherwise the guide picture is
 * fetched if it is missing, and the stored apporg is compared with the new one. A changed apporg
 * runs getCForg, which caches a second payload before loadFinsh. An unchanged apporg calls
 * loadFinsh at once. getWenxinTishi runs on its own and only caches a tip text.
 */
package com.fenvivex.caifu.HRPresenter.Main

import android.content.Context
import com.fenvivex.caifu.HRModel.Main.AppstartListener
import com.fenvivex.caifu.HRModel.Main.AppstartModel
import com.fenvivex.caifu.HRModel.Main.IAppstartModel
import com.fenvivex.caifu.base.INewAppStartView
import com.fenvivex.caifu.bean.AdverContentInfo
import com.fenvivex.caifu.bean.HurongConfig
import com.fenvivex.caifu.utils.Constants
import com.fenvivex.caifu.utils.LogUtils
import com.fenvivex.caifu.utils.ToolUtils
import java.io.File

class AppstartPresenter(private val mContext: Context, private val appStartView: INewAppStartView) {
    private val appStartModel: IAppstartModel

    fun getAppConfig() {
        appStartModel.getAppConfig(object : AppstartListener {
            override fun onSuccess(data: Any) {
                val hurongConfig:HurongConfig=data as HurongConfig
                ToolUtils.hurongConfig=hurongConfig
                LogUtils.i("getAppConfig  hurongConfig.apporg=" + hurongConfig.apporg + "   his=" + ToolUtils.ReadConfigStringData(mContext, Constants.G_APPORG, "0"))
                if (!hurongConfig.close_url.isNullOrEmpty()) {
                    try {
                        ToolUtils.loadWeb(mContext, hurongConfig.close_url)
                        // The ISLOADAPPCONFIG flag is written only after loadWeb returns normally;
                        // if loadWeb throws, the exception is printed and the flag is left
                        // untouched.
                        ToolUtils.WriteConfigData(mContext, Constants.ISLOADAPPCONFIG, true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    getGuidPic(hurongConfig.guidePic)
                    val hisorg = ToolUtils.ReadConfigStringData(mContext, Constants.G_APPORG, "0")
                    // Both sides are compared as integers, and a missing stored value reads as
                    // "0". For example, if the stored value is "0" and the server sends "3", the
                    // new value is saved and getCForg runs.
                    if (hurongConfig.apporg.toInt() != hisorg.toInt()) {
                        // The new apporg is saved before getCForg completes, so a later start
                        // compares against it even if that request fails.
                        ToolUtils.WriteConfigData(mContext, Constants.G_APPORG, hurongConfig.apporg)
                        getCForg()
                    } else {
                        appStartView.loadFinsh()
                    }
                }
            }

            override fun onFailure(msg: String, e: Exception) {
                LogUtils.e(msg, e)
                appStartView.loadFaile()
            }
        })
    }

    fun getCForg() {
        LogUtils.i("CFFFF=     getCForg")
        appStartModel.getCFApporg(object :AppstartListener {
            override fun onSuccess(data: Any) {
                // The payload is stored as raw text; TouziIndexPresenter.getApporgConfig later
                // reads this key and parses android.trade_index from it.
                ToolUtils.WriteConfigData(mContext, Constants.LISTCONFIG_CF, data.toString())
                appStartView.loadFinsh()
            }

            override fun onFailure(msg: String, e: Exception) {
                appStartView.loadFaile()
            }
        })
    }

    /**
     * The local file name is the text after the last '/'. For example, ".../img/guide.png" is
     * checked as SAVEPATH + "guide.png", and a download starts only when that file is absent. An
     * empty URL does nothing.
     */
    fun getGuidPic(guidpicurl: String) {
        if (guidpicurl != "") {
            try {
                val filename = guidpicurl.substring(guidpicurl.lastIndexOf("/") + 1)
                val dFileName = Constants.SAVEPATH + filename
                val guidPicFile = File(dFileName)
                if (!guidPicFile.exists()) {
                    appStartModel.downLoadGuidPic(guidpicurl)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    fun getWenxinTishi() {
        ToolUtils.getAdverContent(mContext, "loginpages_tips", object : ToolUtils.OnLoadAdverContetListener {
            override fun onSuccess(adverContentInfos: List<AdverContentInfo>) {
                try {
                    // Only the first entry's cContent is kept under "wenxintishi". An empty list
                    // throws, the exception is printed, and any earlier value stays.
                    ToolUtils.WriteConfigData(mContext, "wenxintishi", adverContentInfos!![0].cContent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(msg: String, e: Exception) {
                LogUtils.e(msg, e)
            }
        })
    }

    /**
     * The model needs the same context as the presenter and is built here, before any method can
     * use it.
     */
    init {
        appStartModel = AppstartModel(mContext)
    }
}
