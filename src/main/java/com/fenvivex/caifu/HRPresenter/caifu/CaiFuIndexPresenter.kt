/*
 * Fills the home screen's two ad slots. Each slot is fetched through ToolUtils.getAdverContent
 * with its own slot key, and the result is passed to the index view. The key "cf_app_index_top"
 * feeds showCenterBanner with one item, and the key "cf_app_index_center" feeds showTopBanner with
 * the whole list. The model built in init is not touched by any method shown here.
 */
package com.fenvivex.caifu.HRPresenter.caifu

import android.content.Context

import com.fenvivex.caifu.HRModel.Index.IIndexModel
import com.fenvivex.caifu.HRModel.Index.IndexModel
import com.fenvivex.caifu.HRView.Index.IIndexView
import com.fenvivex.caifu.bean.AdverContentInfo
import com.fenvivex.caifu.utils.ToolUtils

class CaiFuIndexPresenter(private val context: Context, private val iIndexView: IIndexView) {
    private val indexModel: IIndexModel

    init {
        indexModel = IndexModel(context)
    }

    fun getTuiJian() {

    }

    fun getTopBanner() {
        // Only the first ad is shown, and an empty list shows nothing. hideLoading is called here
        // only on failure, not on success.
        ToolUtils.getAdverContent(context, "cf_app_index_top", object : ToolUtils.OnLoadAdverContetListener {
            override fun onSuccess(adverContentInfos: List<AdverContentInfo>) {
                if (!adverContentInfos.isEmpty()) {
                    iIndexView.showCenterBanner(adverContentInfos[0])
                }
            }

            override fun onFailure(msg: String?, e: Exception?) {
                iIndexView.hideLoading()
            }
        })
    }

    fun getBottomBanner() {
        ToolUtils.getAdverContent(context, "cf_app_index_center", object : ToolUtils.OnLoadAdverContetListener {
            override fun onFailure(msg: String?, e: Exception?) {
                iIndexView.hideLoading()
            }

            // The list is passed through unchecked, null included, and loading is hidden
            // afterwards.
            override fun onSuccess(adverContentInfos: List<AdverContentInfo>?) {
                iIndexView.showTopBanner(adverContentInfos)
                iIndexView.hideLoading()
            }
        })
    }
}
