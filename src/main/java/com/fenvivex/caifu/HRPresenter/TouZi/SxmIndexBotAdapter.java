/*
 * Shows a list of name and content text pairs, one row per footer entry, using a ViewHolder stored
 * in each row's tag to reuse inflated views.
 */
package com.fenvivex.caifu.HRPresenter.TouZi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvivex.caifu.R;
import com.fenvivex.caifu.bean.SxmIndexInfo;

import java.util.LinkedList;
import java.util.List;

public class SxmIndexBotAdapter extends BaseAdapter {
    private Context mContext;
    private LinkedList<SxmIndexInfo.FootListBean> mframeInfos;

    public SxmIndexBotAdapter(Context context) {
        this.mContext = context;
        mframeInfos = new LinkedList<SxmIndexInfo.FootListBean>();
    }

    /**
     * Replaces the held entries with a copy of the given list. The list view is not notified here,
     * so notifyDataSetChanged must follow for the change to show.
     */
    public void setData(List<SxmIndexInfo.FootListBean> frameInfos) {
        mframeInfos.clear();
        mframeInfos.addAll(frameInfos);
    }

    @Override
    public int getCount() {
        return mframeInfos.size();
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
        SxmIndexInfo.FootListBean Info = mframeInfos.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the list does not apply the layout parameters set
            // on the item layout's root.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.f_sxmindex_bot_item, null);
            holder.item_sxm_guize_lab = (TextView) convertView.findViewById(R.id.item_sxm_guize_lab);
            holder.item_sxm_guize_content = (TextView) convertView.findViewById(R.id.item_sxm_guize_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, so a recycled row never shows its previous entry.
        holder.item_sxm_guize_lab.setText(Info.getName());
        holder.item_sxm_guize_content.setText(Info.getContent());
        return convertView;
    }

    class ViewHolder {
        TextView item_sxm_guize_lab;
        TextView item_sxm_guize_content;
    }
}
