/*
 * Supplies list rows to an AdapterView from an in-memory list of FProListInfo, reusing inflated
 * rows through a ViewHolder stored in the view tag. addTop replaces the list and addLast appends
 * to it; neither calls notifyDataSetChanged, so the caller must do so after either one. Each row
 * shows rates, period, minimum amount, guarantee text and at most the first tag, and the
 * constructor's type picks the rate caption. Clicks go to the single listener set by
 * setOnItemClickListener.
 */
package com.fenvivex.caifu.HRPresenter.Index

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.fenvivex.caifu.R
import com.fenvivex.caifu.bean.FProListInfo
import com.fenvivex.caifu.myview.RateView
import com.fenvivex.caifu.utils.LogUtils
import com.fenvivex.caifu.utils.ToolUtils

import java.util.LinkedList

/**
 * A type of 0 selects the "借款年化利率" caption; any other value selects "预期年化收益率".
 */
class IndexZiChanAdapter(private val mContext: Context, private val type: Int) : BaseAdapter() {
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * The backing list; positions passed to getView index straight into it.
     */
    private val fProListInfos = LinkedList<FProListInfo>()

    fun addTop(frameInfos: List<FProListInfo>) {
        fProListInfos.clear()
        fProListInfos.addAll(frameInfos)
    }

    fun addLast(frameInfos: List<FProListInfo>) {
        fProListInfos.addAll(frameInfos)
    }

    override fun getCount(): Int {
        return fProListInfos.size
    }

    /**
     * Returns null and 0 for every position, so callers get the row's data from the click listener
     * instead of getItem.
     */
    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * On a fresh view, inflates the layout and caches its child views in a ViewHolder; on a
     * recycled view, reuses the cached holder, so each field below is set on every call to
     * overwrite the previous row's values.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        var holder: ViewHolder? = null
        val Info = fProListInfos[position]
        if (null == view) {
            holder = ViewHolder()
            view = LayoutInflater.from(mContext).inflate(R.layout.item_index_zichan, null)
            holder!!.item_rate = view.findViewById<View>(R.id.item_rate) as RateView
            holder.item_biaoqian = view.findViewById<View>(R.id.item_biaoqian) as TextView
            holder.item_needamount_qi = view.findViewById<View>(R.id.item_needamount_qi) as TextView
            holder.item_month = view.findViewById<View>(R.id.item_month) as TextView
            holder.item_rate_des = view.findViewById<View>(R.id.item_rate_des) as TextView
            holder.item_baozhang_info = view.findViewById<View>(R.id.item_baozhang_info) as TextView
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder?
        }

        //年化率
        if (Info.add_rate.isNullOrEmpty() || Info.add_rate == "0" || Info.add_rate == "0.0" || Info.add_rate == "0.00") {
            // An extra rate that is empty or a zero written as "0", "0.0" or "0.00" is left out,
            // e.g. add_rate "0.00" takes this branch, while "0.5" takes the else branch and shows
            // both rates joined by "+".
            holder!!.item_rate!!.setRate("" + ToolUtils.SetInteger(Info.borrowRate)+"%")
        } else {
            holder!!.item_rate!!.setRate("" + ToolUtils.SetInteger(Info.borrowRate) + "%" + "+" + ToolUtils.SetInteger(Info.add_rate) + "%")
        }
        //保障信息
        holder.item_baozhang_info?.setText(Info.diyaRemark)

        //月份
        holder.item_month!!.text = "" + Info.borrowPeriod + "个月"
        //起投
        holder.item_needamount_qi!!.text = "" + ToolUtils.SetMoneyInteger(Info.minBidAmount) + "元起"
        //描述：借款年化利率
        if (type == 0) {
            holder.item_rate_des?.setText("借款年化利率")
        } else {
            holder.item_rate_des?.setText("预期年化收益率")
        }

        //标签
        val headListBeens = Info.tagList
        LogUtils.i("headListBeens=" + headListBeens)
        // Only the first tag is shown even when the list holds several; with no tags the label is
        // set to GONE, which also hides a label left visible by a recycled row.
        if (headListBeens != null && headListBeens.size > 0) {
            LogUtils.i("headListBeens=" + headListBeens + "  headListBeens.size=" + headListBeens.size)
            var biaoqian = ""
            var bean = headListBeens[0]
            biaoqian += bean.text
            holder.item_biaoqian!!.text = "" + biaoqian
            holder.item_biaoqian!!.visibility = View.VISIBLE
        } else {
            holder.item_biaoqian!!.visibility = View.GONE
        }
        // The listener is reassigned on every bind so that a recycled view reports the row it now
        // shows; the null check at click time makes clicks before setOnItemClickListener do
        // nothing.
        view!!.setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener!!.onclick(Info)
            }
        }
        return view
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Caches the child view lookups for one inflated row.
     */
    inner class ViewHolder {
        var item_rate: RateView? = null
        var item_biaoqian: TextView? = null
        var item_month: TextView? = null
        var item_needamount_qi: TextView? = null
        var item_rate_des: TextView? = null
        var item_baozhang_info: TextView? = null
    }

    interface OnItemClickListener {
        fun onclick(fProListInfo: FProListInfo)
    }
}
