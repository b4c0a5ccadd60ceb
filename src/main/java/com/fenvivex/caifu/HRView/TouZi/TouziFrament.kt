/*
 * Fragment tab that shows a list of entries and an optional top image, each of which opens another
 * screen through ToolUtils.GoToActivity. On every resume it asks its presenter for fresh data, and
 * results arrive through setBotData and setTopAd. Views are found through the host activity, and
 * every later use goes through ?. so a view that was not found is simply skipped.
 */
package com.fenvivex.caifu.HRView.TouZi

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.fenvivex.caifu.HRPresenter.TouZi.TouziIndexAdapter
import com.fenvivex.caifu.HRPresenter.TouZi.TouziIndexPresenter
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.TouziIndexView
import com.fenvivex.caifu.R
import com.fenvivex.caifu.base.BaseFragment
import com.fenvivex.caifu.base.NewFrameInfo
import com.fenvivex.caifu.bean.AdverContentInfo
import com.fenvivex.caifu.myview.HeadView
import com.fenvivex.caifu.myview.MyListview
import com.fenvivex.caifu.utils.ToolUtils

class TouziFrament : BaseFragment(), TouziIndexView {

    private var touziIndexAdapter: TouziIndexAdapter? = null
    private var touzipresenter: TouziIndexPresenter? = null
    private var touzi_index_head: HeadView?=null
    private var touzi_index_spilt: View?=null
    private var touzi_index_ad: ImageView?=null
    private var touzi_index_lv:MyListview?=null
    override fun getLayoutId(): Int {
        return R.layout.fragment_touzi_index
    }

    override fun initValues() {


        touziIndexAdapter = TouziIndexAdapter(activity as Context)
        touzipresenter = TouziIndexPresenter(activity as Context,this)
        // The lookup searches the activity's hierarchy, not this fragment's root, so it only finds
        // views already attached there when this runs.
        touzi_index_head = activity.findViewById<HeadView>(R.id.touzi_index_head)
        touzi_index_ad = activity.findViewById<ImageView>(R.id.touzi_index_ad)
        touzi_index_spilt = activity.findViewById<View>(R.id.touzi_index_spilt)
        touzi_index_lv = activity.findViewById<MyListview>(R.id.touzi_index_lv)
        touzi_index_lv?.adapter = touziIndexAdapter
    }

    override fun initListener() {

    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // Because this runs in onResume, the data reloads each time the tab returns to the
        // foreground, not just once.
        touzipresenter?.getApporgConfig()
        touzipresenter?.getTopAd()
    }

    override fun setBotData(frameInfo: List<NewFrameInfo>?) {
        // A null or empty list keeps the previous rows and click listener as they were.
        if (frameInfo == null || frameInfo.isEmpty()) {
            return
        }

        touziIndexAdapter?.setData(frameInfo)

        touziIndexAdapter?.notifyDataSetChanged()

        // The listener captures this list, so position maps straight into it; for example, tapping
        // the third row (position 2) opens frameInfo[2].
        touzi_index_lv?.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            ToolUtils.GoToActivity(activity,frameInfo[position])
        })

    }


    override fun setTopAd(adverContentInfo: AdverContentInfo?) {
        // An answer that arrives after this tab has left its activity changes nothing.
        if (activity == null) {
            return
        }
        // A null advert hides the image with GONE, so it takes no space in the layout.
        if(adverContentInfo !=null){
            touzi_index_ad?.visibility = View.VISIBLE
            Glide.with(activity.applicationContext).load(
                    adverContentInfo.cPic).into(touzi_index_ad)

            touzi_index_ad?.setOnClickListener {
                // The click wraps only tz_code and param in a NewFrameInfo, so the advert uses the
                // same routing as list rows.
                var newFrameInfo = NewFrameInfo()
                newFrameInfo.tz_code = adverContentInfo.tz_code
                newFrameInfo.param = adverContentInfo.param
                ToolUtils.GoToActivity(activity,newFrameInfo)
            }
        }else{
            touzi_index_ad?.visibility = View.GONE
        }
    }
}
