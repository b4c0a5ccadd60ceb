/*
 * Fills an AbsListView with NewFrameInfo entries, each shown as a Glide-loaded icon above a name
 * in an optional custom colour. setData replaces the whole list but does not call
 * notifyDataSetChanged, so the caller has to do that. Entries whose isdefaultshow is "0" are
 * collapsed to a 0 by 0 cell, and all others get a row height of 13% of the screen.
 */
package com.fenvivex.caifu.HRPresenter.Index;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.NewFrameInfo;
import com.fenvivex.caifu.utils.ToolUtils;

import java.util.LinkedList;
import java.util.List;

public class IndexMidAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The adapter owns this list: setData copies entries into it, so later changes to the caller's
     * list are not seen.
     */
    private LinkedList<NewFrameInfo> mFrameInfos;


    public IndexMidAdapter(Context mContext) {
        this.mContext = mContext;
        mFrameInfos = new LinkedList<>();
    }

    public void setData(List<NewFrameInfo> frameInfos) {
        mFrameInfos.clear();
        mFrameInfos.addAll(frameInfos);
    }

    @Override
    public int getCount() {
        return mFrameInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NewFrameInfo frameInfo = mFrameInfos.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.f_index_mid_item, null);
            holder.index_item_mid_icon = (ImageView) convertView.findViewById(R.id.index_item_mid_icon);
            holder.index_item_mid_msg = (TextView) convertView.findViewById(R.id.index_item_mid_msg);
            // The layout's original colours are saved once for each inflated view, so a recycled
            // row can be reset to them before any per-item colour is applied.
            holder.index_item_mid_colors = holder.index_item_mid_msg.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.index_item_mid_msg.setText(frameInfo.getName());
        // An empty colour keeps the layout's text colour. A colour that Color.parseColor rejects
        // is caught and only logged, so one bad value cannot break the list.
        holder.index_item_mid_msg.setTextColor(holder.index_item_mid_colors);
        if (!frameInfo.getSelectedColor().equals("")) {
                try {
                    holder.index_item_mid_msg.setTextColor(Color.parseColor(frameInfo.getSelectedColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        final ViewHolder finalHolder = holder;
        // mContext is cast to Activity, so the adapter must be built with an Activity. Loading is
        // skipped while that Activity finishes, and Glide is bound to the application context.
        if (!((Activity) mContext).isFinishing()) {
            Glide.with(mContext.getApplicationContext())
                    .load(frameInfo.getImgurl())
                    .into(finalHolder.index_item_mid_icon);
        }
        if (frameInfo.getIsdefaultshow().equals("0")) {
            // Layout params are set on every call because a recycled view may still carry the
            // collapsed size of a hidden entry.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(0, 0);
            convertView.setLayoutParams(params);
        } else {
            // Example: on a 1920-pixel-tall screen each shown row is 1920 * 13 / 100 = 249 pixels.
            // The multiplication runs first, so integer division loses less.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ToolUtils.getScreenHeight(mContext) * 13 / 100);
            convertView.setLayoutParams(params);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView index_item_mid_icon;
        TextView index_item_mid_msg;
        ColorStateList index_item_mid_colors;

    }
}
