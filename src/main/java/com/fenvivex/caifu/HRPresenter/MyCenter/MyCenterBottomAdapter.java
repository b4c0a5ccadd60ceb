/*
 * Feeds a ListView from a private copy of NewFrameInfo items: setData replaces that copy, and
 * getView binds each item's image URL, name and description into a row. Rows are recycled through
 * a ViewHolder stored in the row's tag, so the three findViewById lookups run only when a row is
 * first inflated.
 */
package com.fenvivex.caifu.HRPresenter.MyCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.NewFrameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的界面底部菜单列表：图标、名称、右侧说明。
 */
public class MyCenterBottomAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Owned by the adapter and filled only by setData; it starts empty, so getCount returns 0
     * until data arrives.
     */
    private List<NewFrameInfo> mframeInfos = new ArrayList<>();

    public MyCenterBottomAdapter(Context context) {
        mContext = context;
    }

    /**
     * 复制到自己的列表，调用后需 notifyDataSetChanged
     */
    public void setData(List<NewFrameInfo> frameInfos) {
        // Clearing first makes this a full replacement rather than an append; a null argument
        // fails at addAll after the old items are already gone.
        mframeInfos.clear();
        mframeInfos.addAll(frameInfos);
    }

    @Override
    public int getCount() {
        return mframeInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mframeInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Fetched before the branch because both a freshly inflated row and a recycled row are
        // bound from the same item below.
        NewFrameInfo info = mframeInfos.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with attachToRoot false lets the row's layout parameters resolve
            // against the list while the list itself attaches the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mycenter_bottom, parent, false);
            holder.item_mycenter_bot_icon = (ImageView) convertView.findViewById(R.id.item_mycenter_bot_icon);
            holder.item_mycenter_bot_name = (TextView) convertView.findViewById(R.id.item_mycenter_bot_name);
            holder.item_mycenter_bot_des = (TextView) convertView.findViewById(R.id.item_mycenter_bot_des);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs on every bind, including recycled rows, so Glide replaces whatever image the reused
        // ImageView was showing for its previous item.
        Glide.with(mContext).load(info.getImgurl()).into(holder.item_mycenter_bot_icon);
        holder.item_mycenter_bot_name.setText(info.getName());
        holder.item_mycenter_bot_des.setText(info.getDes());
        return convertView;
    }

    class ViewHolder {
        ImageView item_mycenter_bot_icon;
        TextView item_mycenter_bot_name;
        TextView item_mycenter_bot_des;
    }
}
