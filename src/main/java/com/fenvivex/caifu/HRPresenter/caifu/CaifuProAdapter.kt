/*
 * Feeds a list widget with one row per FProListInfo, built from the item_caifu_dingqi layout.
 * Callers load data with addTop, which replaces the backing list, or addLast, which appends to it.
 * getCount reports that list's size, and getView binds the entry at each position, recycling row
 * views through a ViewHolder kept in the view's tag. The constructor's type picks one of two label
 * and amount styles for every row. A tap on a row hands its FProListInfo to the listener from
 * setOnItemClickListener, so that listener has to be set before rows can be tapped.
 */
package com.fenvivex.caifu.HRPresenter.caifu

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.fenvivex.caifu.R
import com.fenvivex.caifu.bean.FProListInfo
import com.fenvivex.caifu.myview.RateView
import com.fenvivex.caifu.myview.TabHDTextView
import com.fenvivex.caifu.utils.ToolUtils

import java.util.LinkedList

/**
 * type is fixed for the adapter's lifetime: 0 selects the remaining-amount style, and any other
 * value selects the minimum-bid style.
 */
class CaifuProAdapter(private val mContext: Context, private val type: Int) : BaseAdapter() {

    /**
     * This is the only data store; getCount and getView index straight into it, so positions
     * follow the order of addTop and addLast calls.
     */
    private val fProListInfos : LinkedList<FProListInfo>
    private var onItemClickListener: OnItemClickListener? = null

    init {
        fProListInfos = LinkedList<FProListInfo>()
    }

    /**
     * This replaces every row with the given list. It does not call notifyDataSetChanged, so the
     * caller must do that for the view to refresh.
     */
    fun addTop(frameInfos: List<FProListInfo>) {
        fProListInfos.clear()
        fProListInfos.addAll(frameInfos)
    }

    /**
     * This appends after the existing rows and keeps duplicates. As with addTop, refreshing the
     * view is left to the caller.
     */
    fun addLast(frameInfos: List<FProListInfo>) {
        fProListInfos.addAll(frameInfos)
    }


    override fun getCount(): Int {
        return fProListInfos.size
    }

    /**
     * getItem and getItemId return null and 0 for every position, so row data reaches callers only
     * through OnItemClickListener.
     */
    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }


    public override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var mConvertView = convertView
        val holder: ViewHolder
        // The entry is read before any inflation. position must be below getCount, or
        // LinkedList.get throws IndexOutOfBoundsException.
        val info=fProListInfos[position]
        // Child lookups run only when a row is first inflated; a recycled row takes its holder
        // back from the tag set below.
        if (mConvertView == null) {
            holder = ViewHolder()
            mConvertView = LayoutInflater.from(mContext).inflate(R.layout.item_caifu_dingqi, null)
            holder.item_protype_icon = mConvertView!!.findViewById(R.id.item_protype_icon) as ImageView
            holder.item_left_huodong_icon = mConvertView
                    .findViewById(R.id.item_left_huodong_icon) as ImageView
            holder.item_rate = mConvertView.findViewById(R.id.item_rate) as RateView
            holder.item_qixian = mConvertView.findViewById(R.id.item_qixian) as TextView
            holder.item_needamount = mConvertView.findViewById(R.id.item_needamount) as TextView
            holder.item_news =  mConvertView.findViewById(R.id.item_news) as TextView
            holder.item_commit_btn =  mConvertView.findViewById(R.id.item_commit_btn) as TextView
            holder.item_pro_name = mConvertView.findViewById(R.id.item_pro_name) as TextView
            holder.item_rate_des = mConvertView
                    .findViewById(R.id.item_rate_des) as TextView
            holder.item_needamount_lab = mConvertView
                    .findViewById(R.id.item_needamount_lab) as TextView
            holder.item_huodong_lab3 = mConvertView
                    .findViewById(R.id.item_huodong_lab3) as TabHDTextView
            holder.item_huodong_lab2 = mConvertView
                    .findViewById(R.id.item_huodong_lab2) as TabHDTextView
            holder.item_huodong_lab1 = mConvertView
                    .findViewById(R.id.item_huodong_lab1) as TabHDTextView
            mConvertView.tag = holder
        } else {
            holder = mConvertView.tag as ViewHolder
        }
        // The labels and the amount are rewritten on every bind, so a recycled row never keeps
        // text from an earlier entry.
        if (type == 0) {
            holder.item_rate_des?.setText("借款年化利率")
            holder.item_needamount_lab?.setText("剩余金额")
            holder.item_needamount?.setText(ToolUtils.numToWan(info.needAmount))
        } else {
            holder.item_rate_des?.setText("预期年化收益率")
            holder.item_needamount_lab?.setText("起投金额")
            holder.item_needamount?.setText(ToolUtils.SetMoneyInteger(info.minBidAmount) + "元起")
        }
        // An activity row needs both the flag "1" and a non-empty activityImg; it then shows the
        // activity image in place of the product name.
        if (info.is_Activity == "1" && info.activityImg != "") {
            holder.item_left_huodong_icon!!.setVisibility(View.VISIBLE)
            holder.item_pro_name!!.setVisibility(View.GONE)
            Glide.with(mContext.getApplicationContext()).load(info.activityImg)
                    .into(holder.item_left_huodong_icon!!)
        } else {
            holder.item_left_huodong_icon!!.setVisibility(View.GONE)
            holder.item_pro_name!!.setVisibility(View.VISIBLE)
            Glide.with(mContext.getApplicationContext()).load(info.borrowTypeImg)
                    .into(holder.item_protype_icon!!)
        }


        // The title is set even when the name view is hidden, so it is already correct if a
        // recycled row switches back to showing it.
        holder.item_pro_name!!.text = info.title

        // The extra rate is added only when add_rate is non-null, non-empty and not one of the
        // zero spellings "0", "0.0" or "0.00". For example, "1.5" yields the shape
        // borrowRate%+add_rate%, each part formatted by ToolUtils.SetInteger, while "0.00" yields
        // only borrowRate%.
        val add_rate = info.add_rate
        if (add_rate != null && add_rate.length != 0 && add_rate != "0"
                && add_rate != "0.0" && add_rate != "0.00") {
            holder.item_rate!!.setRate(ToolUtils.SetInteger(info.borrowRate)
                    + "%+" + ToolUtils.SetInteger(info.add_rate) + "%")
        } else {
            holder.item_rate!!.setRate(ToolUtils.SetInteger(info.borrowRate) + "%")
        }
        holder.item_qixian!!.text = info.borrowPeriod + "个月"
        holder.item_news!!.text = info.diyaRemark
        // Only status "1" enables the button. Both branches set the background and padding, so a
        // recycled row does not keep the other state's look.
        if (info.status == "1") {
            holder.item_commit_btn!!.setBackgroundResource(R.mipmap.f_mid_btn)
            holder.item_commit_btn!!.isEnabled = true
            holder.item_commit_btn!!.setPadding(0, 0, 0, 10)
        } else {
            holder.item_commit_btn!!.setBackgroundResource(R.mipmap.f_mid_gray_btn)
            holder.item_commit_btn!!.isEnabled = false
            holder.item_commit_btn!!.setPadding(0, 0, 0, 0)
        }
        holder.item_commit_btn!!.text = info.productStatusDes
        // Up to three tags are shown, and the when sets visibility from the count. For example,
        // size 2 shows lab1 and lab2 and hides lab3, while size 5 shows all three.
        val headListBeens = info.tagList
        if (headListBeens != null) {
            when (headListBeens.size) {
                0 -> {
                    holder.item_huodong_lab1!!.visibility = View.GONE
                    holder.item_huodong_lab2!!.visibility = View.GONE
                    holder.item_huodong_lab3!!.visibility = View.GONE
                }
                1 -> {
                    holder.item_huodong_lab1!!.visibility = View.VISIBLE
                    holder.item_huodong_lab2!!.visibility = View.GONE
                    holder.item_huodong_lab3!!.visibility = View.GONE
                }
                2 -> {
                    holder.item_huodong_lab1!!.visibility = View.VISIBLE
                    holder.item_huodong_lab2!!.visibility = View.VISIBLE
                    holder.item_huodong_lab3!!.visibility = View.GONE
                }
                else -> {
                    holder.item_huodong_lab1!!.visibility = View.VISIBLE
                    holder.item_huodong_lab2!!.visibility = View.VISIBLE
                    holder.item_huodong_lab3!!.visibility = View.VISIBLE
                }
            }
            val size = headListBeens.size
            // Indexes 0, 1 and 2 map to the three labels, and later tags match no branch and are
            // skipped. Color.parseColor throws IllegalArgumentException on any colour string it
            // cannot parse.
            for (i in 0..size - 1) {
                if (i == 0) {
                    holder.item_huodong_lab1!!.setText("" + headListBeens.get(i).text)
                    holder.item_huodong_lab1!!.setTextColor(Color.parseColor("" + headListBeens.get(i).textColor))
                    holder.item_huodong_lab1!!.setBackColor(Color.parseColor("" + headListBeens.get(i).backColor))
                } else if (i == 1) {
                    holder.item_huodong_lab2!!.setText("" + headListBeens.get(i).text)
                    holder.item_huodong_lab2!!.setTextColor(Color.parseColor("" + headListBeens.get(i).textColor))
                    holder.item_huodong_lab2!!.setBackColor(Color.parseColor("" + headListBeens.get(i).backColor))
                } else if (i == 2) {
                    holder.item_huodong_lab3!!.setText("" + headListBeens.get(i).text)
                    holder.item_huodong_lab3!!.setTextColor(Color.parseColor("" + headListBeens.get(i).textColor))
                    holder.item_huodong_lab3!!.setBackColor(Color.parseColor("" + headListBeens.get(i).backColor))
                }
            }
        } else {
            // A null tag list hides all three labels, the same as an empty list.
            holder.item_huodong_lab1!!.visibility = View.GONE
            holder.item_huodong_lab2!!.visibility = View.GONE
            holder.item_huodong_lab3!!.visibility = View.GONE
        }

        // A fresh listener is attached on each bind, so a click reports this position's info
        // rather than the entry the recycled view showed before.
        mConvertView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onItemClickListener!!.onclick(info)
            }
        })
        return mConvertView
    }

    /**
     * This holds the looked-up child views. Every field is filled in the inflation branch before
     * the view is stored in the tag, which is why the binding code dereferences the fields with
     * !!.
     */
    inner class ViewHolder {
        var item_protype_icon: ImageView? = null
        var item_rate: RateView? = null
        var item_qixian: TextView? = null
        var item_needamount: TextView? = null
        var item_news: TextView? = null
        var item_commit_btn: TextView? = null
        var item_pro_name: TextView? = null
        var item_rate_des: TextView? = null
        var item_needamount_lab: TextView? = null
        var item_left_huodong_icon: ImageView? = null
        var item_huodong_lab1: TabHDTextView? = null
        var item_huodong_lab2: TabHDTextView? = null
        var item_huodong_lab3: TabHDTextView? = null
    }

    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * The click callback receives the FProListInfo bound to the tapped row.
     */
    interface OnItemClickListener {
        fun onclick(fProListInfo: FProListInfo)
    }
}
