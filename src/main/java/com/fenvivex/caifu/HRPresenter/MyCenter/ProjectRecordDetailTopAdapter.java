/*
 * Shows value and title pairs from ProjectRecordDetailInfo.InnerDicBean, one pair per grid cell.
 * setData swaps in a new copy of the list, and getView writes the pair into a cell that is either
 * new or recycled. The ViewHolder kept as the cell's tag holds the two TextViews, so reused cells
 * skip the lookups.
 */
package com.fenvivex.caifu.HRPresenter.MyCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvivex.caifu.R;
import com.fenvivex.caifu.bean.ProjectRecordDetailInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录详情顶部的网格：每格一个值和它的名称。
 */
public class ProjectRecordDetailTopAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * A LinkedList, so each get(position) in getItem and getView walks the list from its nearer
     * end.
     */
    private LinkedList<ProjectRecordDetailInfo.InnerDicBean> mInnerDicBeans;

    public ProjectRecordDetailTopAdapter(Context context) {
        this.mContext = context;
        mInnerDicBeans = new LinkedList<ProjectRecordDetailInfo.InnerDicBean>();
    }

    /**
     * 替换全部数据，调用方随后调用 notifyDataSetChanged。
     */
    public void setData(List<ProjectRecordDetailInfo.InnerDicBean> innerDicBeans) {
        // Clear then addAll: the old pairs are dropped even when the new list is empty, leaving
        // getCount at 0.
        mInnerDicBeans.clear();
        mInnerDicBeans.addAll(innerDicBeans);
    }

    @Override
    public int getCount() {
        return mInnerDicBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mInnerDicBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent; the grid attaches the returned view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.f_pro_detail_top_item, null);
            holder.item_top_value = (TextView) convertView.findViewById(R.id.item_top_value);
            holder.item_top_title = (TextView) convertView.findViewById(R.id.item_top_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both text fields are overwritten on every bind, so a recycled cell never keeps the value
        // or title of the item it showed before.
        ProjectRecordDetailInfo.InnerDicBean innerDicBean = mInnerDicBeans.get(position);
        holder.item_top_value.setText(innerDicBean.getValue());
        holder.item_top_title.setText(innerDicBean.getTitle());
        return convertView;
    }

    class ViewHolder {
        TextView item_top_value, item_top_title;
    }
}
