/*
 * Declares the startup operations that AppstartModel implements: two fetches and one image
 * download.
 */
package com.fenvivex.caifu.HRModel.Main

interface IAppstartModel {

    /**
     * 获取机构信息
     */
    fun getCFApporg(appstartListener: AppstartListener)

    /**
     * 获取APP配置信息
     */
    fun getAppConfig(appstartListener: AppstartListener)

    /**
     * 下载引导图片
     */
    fun downLoadGuidPic(url: String)
}
