/*
 * Callbacks a screen implements so its presenter can hand over detail data, index data with a load
 * type, share text, and loading-state changes.
 */
package com.fenvivex.caifu.HRView.TouZi.ViewInterFace

import com.fenvivex.caifu.bean.SxmDetailInfo
import com.fenvivex.caifu.bean.SxmIndexInfo

interface SxmIndexView {
    fun loadSxmDetailsData(sxmDetailInfo: SxmDetailInfo)
    fun showSxmIndexData(sxmIndexInfo: SxmIndexInfo, loadtype: Int)
    fun getShareContent(swhowResult: String)
    fun showShareTishiView()
    fun showLoading()
    fun hideLoading()

}
