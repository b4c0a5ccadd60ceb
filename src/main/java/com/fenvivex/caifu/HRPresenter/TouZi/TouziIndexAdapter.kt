/*
 * Supplies list rows for NewFrameInfo entries, each with an icon, title, description and divider.
 * setData replaces the contents of one internal LinkedList, and getView reuses rows through a
 * ViewHolder kept in the view tag. Entries whose isdefaultshow is "0" stay in the list but shrink
 * to a 1x1 row, so getCount and positions still match the data. The context must be an Activity,
 * because getView casts it before loading images.
 */
package com.fenvivex.caifu.HRPresenter.TouZi

import android.app.Activity
import android.content.Context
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
import java.util.LinkedList

class TouziIndexAdapter(private val mContext: Context) : BaseAdapter() {

    private var mframeInfos: LinkedList<NewFrameInfo> = LinkedList()

    /**
     * The list is not told to redraw here; callers need notifyDataSetChanged afterwards.
     */
    fun setData(frameInfos: List<NewFrameInfo>) {
        mframeInfos.clear()
        mframeInfos.addAll(frameInfos)
    }


    override fun getCount(): Int {
        return mframeInfos.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Indexing a LinkedList walks from one end, so each lookup costs time linear in the
        // position.
        val info = mframeInfos[position]
        val holder: ViewHolder
        var view: View? = null
        if (convertView == null) {
            holder = ViewHolder()
            // The row is inflated without a parent, so its layout params are always set explicitly
            // below.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_touzi_index, null)
            holder.item_mycenter_bot_icon = view!!.findViewById(R.id.item_icon)
            holder.item_mycenter_bot_title = view.findViewById(R.id.item_title)
            holder.item_mycenter_bot_content = view.findViewById(R.id.item_des)
            holder.item_bot_split = view.findViewById(R.id.item_spilt)
            view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
            view = convertView
        }
        // Only the last row hides its divider; with 5 entries, position 4 is the one without a
        // line.
        if (position == mframeInfos!!.size - 1) {
            holder.item_bot_split!!.visibility = View.GONE
        } else {
            holder.item_bot_split!!.visibility = View.VISIBLE
        }

        // Rows shrink to 1x1 rather than being removed. The else branch restores full size because
        // a recycled view may have been shrunk earlier.
        if (info.isdefaultshow == "0") {
            val params = AbsListView.LayoutParams(1, 1)
            view!!.layoutParams = params
        } else {
            view!!.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
            holder.item_mycenter_bot_title!!.text = info.name
            holder.item_mycenter_bot_content!!.text = info.des
            // Glide is started only while the Activity is not finishing, and it uses the
            // application context.
            if (!(mContext as Activity).isFinishing) {
                Glide.with((mContext as Activity).applicationContext).load(info.imgurl).into(holder.item_mycenter_bot_icon!!)
            }
        }
        return view!!
    }


    inner class ViewHolder {
        var item_mycenter_bot_icon: ImageView? = null
        var item_mycenter_bot_title: TextView? = null
        var item_mycenter_bot_content: TextView? = null
        var item_bot_split: View? = null
    }
}
