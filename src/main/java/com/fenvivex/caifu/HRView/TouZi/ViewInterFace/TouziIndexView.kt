/*
 * Callbacks through which a presenter delivers list rows and a top advert, either of which may be
 * null.
 */
package com.fenvivex.caifu.HRView.TouZi.ViewInterFace

import com.fenvivex.caifu.base.NewFrameInfo
import com.fenvivex.caifu.bean.AdverContentInfo

interface TouziIndexView {

    fun setBotData(frameInfo: List<NewFrameInfo>?)

    fun setTopAd(adverContentInfo: AdverContentInfo?)

}
