/*
 * Connects one screen's index, detail and share actions to its models and the SxmIndexView. Each
 * method turns an API path into a full URL with ToolUtils.getFullApiUrl, calls a model and
 * forwards the result to the view. Failures of the two load calls are only logged, so the view
 * keeps whatever it showed before. getShareContent wraps its request in showLoading and
 * hideLoading. It hands the view a string on every outcome: an empty one when the user is not
 * logged in or the request fails.
 */
package com.fenvivex.caifu.HRPresenter.TouZi

import android.content.Context
import com.fenvivex.caifu.HRModel.TouZi.ModelInterFace.ISxmDetailModel
import com.fenvivex.caifu.HRModel.TouZi.ModelInterFace.ITouziListModel
import com.fenvivex.caifu.HRModel.TouZi.SxmDetailModel
import com.fenvivex.caifu.HRModel.TouZi.TouZiListModel
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.SxmIndexView
import com.fenvivex.caifu.bean.ShareContentInfo
import com.fenvivex.caifu.bean.SxmDetailInfo
import com.fenvivex.caifu.bean.SxmIndexInfo
import com.fenvivex.caifu.utils.LogUtils
import com.fenvivex.caifu.utils.ToolUtils
import org.json.JSONObject

class SxmIndexPresenter(private val mContext: Context, private val sxmIndexView: SxmIndexView) {
    /**
     * Loads the index data.
     */
    private val iTouziModel: ITouziListModel
    /**
     * Loads the detail data and the share content; both models are built in init from the same
     * context.
     */
    private val iSxmDetailModel: ISxmDetailModel

    init {
        iTouziModel = TouZiListModel(mContext)
        iSxmDetailModel = SxmDetailModel(mContext)
    }

    fun loadSxmIndexData(loadtype: Int) {
        iTouziModel.loadsxmIndex(ToolUtils.getFullApiUrl(mContext, "FreeBuy/GetNewFreeBuyDetailIndex"), object : TouZiListModel.OnLoadSxmIndexListener {
            override fun onSuccess(sxmIndexInfo: SxmIndexInfo) {
                // The caller's loadtype is passed back untouched, so the view can tell which kind
                // of load produced this data.
                sxmIndexView.showSxmIndexData(sxmIndexInfo, loadtype)
            }

            override fun onFailure(msg: String, e: Exception) {
                LogUtils.e("loadSxmIndexData$msg", e)
            }
        })
    }

    fun loadSxmDetail() {
        iSxmDetailModel.getSxmDetail(ToolUtils.getFullApiUrl(mContext, "FreeBuy/NewFreeBuyDetail"), object : SxmDetailModel.OnLoadSxmDetailListener {
            override fun onSuccess(sxmDetailInfo: SxmDetailInfo) {
                sxmIndexView.loadSxmDetailsData(sxmDetailInfo)
            }

            override fun onFailure(msg: String, e: Exception) {
                LogUtils.e("loadSxmDetail$msg", e)
            }
        })
    }

    fun getShareContent(pType: String, pid: String) {
        // Each result, onNoLogin included, hides the loading indicator.
        sxmIndexView.showLoading()
        // The request carries the share type, the item id and the secret id read through
        // ToolUtils.getSecretId.
        iSxmDetailModel.getShareContent(ToolUtils.getFullApiUrl(mContext, "Activity/GetBorrowViewAD"), pType, pid, ToolUtils.getSecretId(mContext), object : SxmDetailModel.OnShareContentlListener {
            override fun onNoLogin() {
                // An empty string means there is nothing to share; onFailure sends the same value.
                sxmIndexView.getShareContent("")
                sxmIndexView.hideLoading()
            }

            override fun onSuccess(shareContent: ShareContentInfo) {
                // Builds the share payload by string concatenation, each value escaped by
                // JSONObject.quote. The key names, including "Dscription" and "sharparams", reach
                // the view exactly as written.
                val json = "{\"sharecontents\":{\"Title\": " + JSONObject.quote(shareContent.title) + ",\"Dscription\": " + JSONObject.quote(shareContent.dscription) + ",\"ImgUrl\": " + JSONObject.quote(shareContent.imgUrl) + ",\"ClickUrl\": " + JSONObject.quote(shareContent.clickUrl) + "},\"sharparams\":[\"WeChatFriends\",\"WeChatMoments\",\"QQFriends\",\"SMS\"],\"shareTitle\":\"立即用以下方式分享\"}"
                // The view receives one object with the content fields, a list of four share
                // channels and a fixed prompt title.
                sxmIndexView.getShareContent(json)
                sxmIndexView.hideLoading()
            }

            // The failure message is dropped; only the empty result and the hidden indicator reach
            // the view.
            override fun onFailure(msg: String) {
                sxmIndexView.getShareContent("")
                sxmIndexView.hideLoading()
            }
        })
    }
}
