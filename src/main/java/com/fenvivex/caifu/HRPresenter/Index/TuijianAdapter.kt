/*
 * Pages a fixed set of advert images in a ViewPager, with one ImageView per AdverContentInfo built
 * up front in the constructor. Images load through Glide unless the Activity is finishing. A page
 * click builds a NewFrameInfo from that item's tz_code and param and passes it to
 * ToolUtils.GoToActivity.
 */
package com.fenvivex.caifu.HRPresenter.Index

import android.app.Activity
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.fenvivex.caifu.base.NewFrameInfo
import com.fenvivex.caifu.bean.AdverContentInfo
import com.fenvivex.caifu.utils.ToolUtils

class TuijianAdapter(private val context: Activity, private val mDatas: List<AdverContentInfo>) : PagerAdapter() {
    /**
     * Matches mDatas by index; the views are created once and reused as pages are added and
     * removed.
     */
    private var views = mutableListOf<View>()

    init {
        for (i in mDatas.indices) {
            views.add(setPicUrl(mDatas[i].cPic))
        }
    }

    fun setPicUrl(picUrl: String): ImageView {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        // Skips Glide when the Activity is finishing, which leaves that page without an image.
        if (!context.isFinishing) {
            Glide.with(context)
                    .load(picUrl)
                    .into(imageView)
        }
        return imageView
    }

    override fun getCount(): Int {
        return mDatas.size
    }

    /**
     * A page is identified by the view itself, because instantiateItem returns the view.
     */
    override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
        return arg0 === arg1
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(views[position])
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        views[position].setOnClickListener {
            var newFrameInfo = NewFrameInfo()
            newFrameInfo.tz_code = mDatas[position].tz_code
            newFrameInfo.param = mDatas[position].param
            ToolUtils.GoToActivity(context, newFrameInfo)
        }
        return views[position]
    }

    /**
     * Each page takes 0.67 of the pager width, so part of the next page shows beside the current
     * one.
     */
    override fun getPageWidth(position: Int): Float {
        return 0.67f
    }
}
