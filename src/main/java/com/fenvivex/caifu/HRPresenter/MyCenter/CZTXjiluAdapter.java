/*
 * Backs the record list with an in-memory list of CZTXInfo. The list is replaced on refresh and
 * extended on load more. Each row shows the title, a signed formatted amount, the time and the
 * status text, and views are reused through a ViewHolder stored in the view's tag.
 */
package com.fenvivex.caifu.HRPresenter.MyCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvivex.caifu.R;
import com.fenvivex.caifu.bean.CZTXInfo;
import com.fenvivex.caifu.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值/提现记录列表。pagetype 1 为充值（金额前加"+"），其他为提现（金额前加"-"）。
 */
public class CZTXjiluAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Fixed at construction and decides the sign on every row.
     */
    private int mPagetype;
    /**
     * Starts empty and belongs to the adapter; callers' lists are copied in with addAll rather
     * than kept.
     */
    private List<CZTXInfo> mCztxInfos = new ArrayList<>();

    public CZTXjiluAdapter(Context context, int pagetype) {
        mContext = context;
        mPagetype = pagetype;
    }

    /**
     * 刷新：用新数据替换
     */
    public void addItemTop(List<CZTXInfo> cztxInfos) {
        // Neither add method calls notifyDataSetChanged, so the list view only shows the new rows
        // after the caller notifies it.
        mCztxInfos.clear();
        mCztxInfos.addAll(cztxInfos);
    }

    /**
     * 加载更多：追加到末尾
     */
    public void addItemLast(List<CZTXInfo> cztxInfos) {
        mCztxInfos.addAll(cztxInfos);
    }

    @Override
    public int getCount() {
        return mCztxInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mCztxInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across a refresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        CZTXInfo info = mCztxInfos.get(position);
        // A view is inflated only when none is offered for reuse; otherwise the holder cached in
        // the tag saves repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cztx_jilu, parent, false);
            holder.cztx_item_title = (TextView) convertView.findViewById(R.id.cztx_item_title);
            holder.cztx_item_money = (TextView) convertView.findViewById(R.id.cztx_item_money);
            holder.cztx_item_time = (TextView) convertView.findViewById(R.id.cztx_item_time);
            holder.cztx_item_state = (TextView) convertView.findViewById(R.id.cztx_item_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.cztx_item_title.setText(info.getTitle());
        // The sign depends only on the adapter's pagetype and never on the record: a recharge list
        // puts + before ToolUtils.SetMoneyType's text for the amount.
        holder.cztx_item_money.setText((mPagetype == 1 ? "+" : "-") + ToolUtils.SetMoneyType(info.getMoney()));
        holder.cztx_item_time.setText(info.getAddTime());
        holder.cztx_item_state.setText(info.getStatusStr());
        return convertView;
    }

    class ViewHolder {
        TextView cztx_item_title;
        TextView cztx_item_money;
        TextView cztx_item_time;
        TextView cztx_item_state;
    }
}
