/*
 * Adapter that draws user-centre menu cells from NewFrameInfo items. Each cell has a title, an
 * icon loaded with Glide, a content line and a divider. The content line shows des, formatted as
 * money when it matches Constants.IS_MONEY, or "****" when money display is off. setData copies
 * the items into an internal list, and setIsShowMonry toggles the mask and redraws.
 */
package com.fenvivex.caifu.HRPresenter.caifu

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.fenvivex.caifu.R
import com.fenvivex.caifu.base.NewFrameInfo
import com.fenvivex.caifu.utils.Constants
import com.fenvivex.caifu.utils.ToolUtils

import java.util.LinkedList

class CaifuMyCenterMidAdapter(private val mContext: Context) : BaseAdapter() {

    private var mframeInfos = LinkedList<NewFrameInfo>()
    /**
     * Starts true, so amounts are visible until setIsShowMonry(false) is called.
     */
    private var misShowMoney = true

    fun setData(frameInfos: List<NewFrameInfo>) {
        // Clears and refills the list but does not call notifyDataSetChanged, so the new data
        // appears only on the next redraw.
        mframeInfos.clear()
        mframeInfos.addAll(frameInfos)
    }

    /**
     *设置是否显示金额
     * @param isShowMoney
     */
    fun setIsShowMonry(isShowMoney: Boolean) {
        misShowMoney = isShowMoney
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return mframeInfos.size
    }

    /**
     * Returns null and id 0 for every position, so callers cannot look items up through the
     * adapter.
     */
    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        var holder: ViewHolder? = null
        val Info = mframeInfos[position]
        // A new view gets a ViewHolder stored in its tag, and a recycled view reuses the holder
        // from that tag.
        if (convertView == null) {
            holder = ViewHolder()
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_caifu_mycenter_mid, null)
            holder.item_mycenter_title = convertView!!.findViewById(R.id.item_mycenter_title) as TextView
            holder.item_mycenter_icon = convertView.findViewById(R.id.item_mycenter_icon) as ImageView
            holder.item_spilt = convertView.findViewById(R.id.item_spilt)
            holder.item_mycenter_content = convertView.findViewById(R.id.item_mycenter_content) as TextView
            convertView.tag = holder
        } else {
            holder = convertView!!.tag as ViewHolder
        }
        // The divider is hidden only for the cell at position 2 and shown for every other cell.
        if (position != 2) {
            holder.item_spilt?.visibility = View.VISIBLE
        } else {
            holder.item_spilt?.visibility = View.GONE
        }


        holder.item_mycenter_title!!.text = Info.name

        Glide.with(mContext).load(Info.imgurl).into(holder.item_mycenter_icon)

        if (misShowMoney) {
            // The masked case skips this check entirely. Otherwise des is formatted as money only
            // when it matches the IS_MONEY pattern, and any other text is shown raw.
            val ismoney = ToolUtils.validate(Constants.IS_MONEY, Info.des)
            if (ismoney) {
                holder.item_mycenter_content!!.text = ToolUtils.SetDoubleMoneyType(Info.des)
            } else {
                holder.item_mycenter_content!!.text = Info.des
            }

        } else {
            holder.item_mycenter_content!!.text = "****"
        }
        // An isdefaultshow of "0" collapses the cell to zero size instead of dropping it, so
        // getCount still counts it. Any other value, null included, restores full size, which a
        // recycled collapsed view needs.
        if (Info.isdefaultshow == "0") {
            val param = AbsListView.LayoutParams(0, 0)
            convertView!!.layoutParams = param
        } else {
            val param = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL)
            convertView!!.layoutParams = param
        }

        return convertView
    }


    inner class ViewHolder {
        var item_mycenter_title: TextView? = null
        var item_mycenter_icon: ImageView? = null
        var item_mycenter_content: TextView? = null
        var item_spilt: View? = null
    }
}
