/*
 * Fetches startup data over HTTP and downloads an image file, reporting results through an
 * AppstartListener. The two fetch methods send asynchronous GET requests and pass either the raw
 * response text or a parsed config object to onSuccess, or a short message with the exception to
 * onFailure. The config fetch also writes each parsed field into stored config data through
 * ToolUtils before calling back, so code that reads those keys should wait for onSuccess. The
 * image download runs on its own thread and reports nothing back.
 */
package com.fenvivex.caifu.HRModel.Main

import android.content.Context

import com.google.gson.Gson
import com.fenvivex.caifu.bean.HurongConfig
import com.fenvivex.caifu.utils.Constants
import com.fenvivex.caifu.utils.LogUtils
import com.fenvivex.caifu.utils.ToolUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

import okhttp3.Call

import org.json.JSONObject

/**
 * The Context is kept only so config values can be written through ToolUtils.WriteConfigData.
 */
class AppstartModel(private val mContext: Context) : IAppstartModel {

    /**
     * Passes the response body on unparsed as a String, so the listener must parse it itself;
     * request errors reach onFailure with a fixed message.
     */
    override fun getCFApporg(appstartListener: AppstartListener) {
        LogUtils.i("listconfigmsg=   getCForg")
        OkHttpUtils.get()
                .url(ToolUtils.getOrgUrl_CF())
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        appstartListener.onFailure("服务器异常", e)
                    }

                    override fun onResponse(response: String, id: Int) {
                        LogUtils.i("listconfigmsg=" + response)
                        appstartListener.onSuccess(response)
                    }
                })
    }

    /**
     * Reads the object under the "android" key of the response, maps it to HurongConfig with Gson,
     * stores its fields under Constants keys, then hands the object to the listener.
     */
    override fun getAppConfig(appstartListener: AppstartListener) {
        OkHttpUtils.get().url(ToolUtils.getAppConfigUrl()).build().execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                appstartListener.onFailure("服务器异常", e)
            }

            override fun onResponse(response: String, id: Int) {

                // Any parse failure, such as a missing "android" key, lands in the catch and
                // reports onFailure, and onSuccess is then never called; writes made before the
                // failing line are not undone here.
                try {
                    val `object` = JSONObject(response)
                    val androidObject = `object`.getJSONObject("android")
                    val gson = Gson()
                    val hurongConfig = gson.fromJson<HurongConfig>(androidObject.toString(), HurongConfig::class.java)
                    ToolUtils.WriteConfigData(mContext, Constants.G_VERSIONCODE, hurongConfig.version_code)
                    ToolUtils.WriteConfigData(mContext, Constants.G_VERSION, hurongConfig.version)
                    ToolUtils.WriteConfigData(mContext, Constants.G_VERSIONDATE, hurongConfig.version_date)
                    ToolUtils.WriteConfigData(mContext, Constants.G_DOWNLOADURL, hurongConfig.download_url)
                    ToolUtils.WriteConfigData(mContext, Constants.G_DOWNLOADPATHURL, hurongConfig.download_pathurl)
                    ToolUtils.WriteConfigData(mContext, Constants.G_NOCHANNEL, hurongConfig.no_channel + "")
                    ToolUtils.WriteConfigData(mContext, Constants.G_H5DOMAIN, hurongConfig.h5domain.toString() + "")
                    ToolUtils.WriteConfigData(mContext, Constants.G_IMGURL, hurongConfig.imgserv_url)
                    ToolUtils.WriteConfigData(mContext, Constants.G_VERSIONREMARK, hurongConfig.update_remark)
                    ToolUtils.WriteConfigData(mContext, Constants.G_MANDATORY, hurongConfig.mandatory)
                    ToolUtils.WriteConfigData(mContext, Constants.G_UPDATEREMARK, hurongConfig.update_remark)
                    ToolUtils.WriteConfigData(mContext, Constants.G_GUIDEPIC, hurongConfig.guidePic)
                    // The same base with "/api/" appended is stored under two keys, e.g. an apiurl
                    // of "host" is stored as "host/api/".
                    ToolUtils.WriteConfigData(mContext, Constants.G_APIURL, hurongConfig.apiurl + "/api/")
                    ToolUtils.WriteConfigData(mContext, Constants.G_APIURL_HR, hurongConfig.apiurl + "/api/")
                    ToolUtils.WriteConfigData(mContext, Constants.G_APIURL_TMALL, hurongConfig.apiurl_tmall + "/api/")
                    // The callback comes only after every key above has been written.
                    appstartListener.onSuccess(hurongConfig)
                } catch (e: Exception) {
                    appstartListener.onFailure("数据处理异常", e)
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * The caller gets no signal when the file is ready or if the download fails; errors are only
     * printed.
     */
    override fun downLoadGuidPic(url: String) {
        object : Thread() {
            override fun run() {
                super.run()
                try {
                    // The blocking network I/O runs here, off the caller's thread.
                    val conn = URL(url).openConnection() as HttpURLConnection
                    conn.connect()
                    val `is` = conn.inputStream
                    val saveFolder = File(Constants.SAVEPATH)
                    if (!saveFolder.exists()) {
                        LogUtils.i("downLoadGuidPic  创建文件夹")
                        saveFolder.mkdirs()
                    }
                    // The file name is the text after the last slash, e.g. ".../img/guide1.png"
                    // saves as SAVEPATH + "guide1.png"; SAVEPATH is joined directly to the name,
                    // so it needs a trailing separator to land inside the folder.
                    val subindex = url.lastIndexOf("/") + 1
                    val dowmFile = Constants.SAVEPATH + url.substring(subindex)
                    val picFile = File(dowmFile)
                    if (!picFile.exists())
                    //创建个文件
                        picFile.createNewFile()
                    // An existing file with the same name is overwritten, because FileOutputStream
                    // truncates it.
                    val fos = FileOutputStream(picFile)
                    val buf = ByteArray(1024)
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    while (true) {
                        val numread = `is`.read(buf)
                        if (numread <= 0) {
                            break
                        } else {
                            fos.write(buf, 0, numread)
                        }
                    }
                    fos.close()
                    `is`.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }.start()
    }

}
