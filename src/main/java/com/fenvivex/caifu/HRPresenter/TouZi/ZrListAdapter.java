/*
 * Feeds a list view with transfer rows kept in a LinkedList. Callers replace the rows with addTop
 * or append a page with addLast, then refresh the list themselves. getView inflates item_zr_list
 * only for a row that has no recycled view, keeps its six child views in a ViewHolder stored as
 * the row's tag, and fills them from the ZRListInfo at that position. The rate caption depends on
 * the type passed to the constructor, and tapping a row hands that row's ZRListInfo to the
 * listener set through setOnItemClickListener.
 */
package com.fenvivex.caifu.HRPresenter.TouZi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvivex.caifu.R;
import com.fenvivex.caifu.bean.ZRListInfo;
import com.fenvivex.caifu.myview.RateView;
import com.fenvivex.caifu.utils.ToolUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 转让列表适配器。type 0 是网贷转让（借款年化利率），其他值是定期转让（预期年化收益率）。
 */
public class ZrListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Fixed at construction and only compared with 0 in getView, so any non-zero type gets the
     * second caption.
     */
    private int mType;
    /**
     * Rows in display order; getCount and getView both read this list by position.
     */
    private LinkedList<ZRListInfo> zrListInfos;
    private OnItemClickListener onItemClickListener;

    public ZrListAdapter(Context context, int type) {
        mContext = context;
        mType = type;
        zrListInfos = new LinkedList<>();
    }

    /**
     * 替换全部数据；和 addLast 一样不刷新列表，由调用方 notifyDataSetChanged。
     */
    public void addTop(List<ZRListInfo> infos) {
        // Clearing before addAll makes a refresh replace the old page rather than stack on top of
        // it.
        zrListInfos.clear();
        zrListInfos.addAll(infos);
    }

    /**
     * 加载下一页时接在后面
     */
    public void addLast(List<ZRListInfo> infos) {
        // Appends without clearing, so two pages of 10 rows give a count of 20.
        zrListInfos.addAll(infos);
    }

    @Override
    public int getCount() {
        // Reads the list size directly, so after addTop or addLast the list view stays stale until
        // the caller notifies it.
        return zrListInfos.size();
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
        ViewHolder holder;
        // Final so the click listener created below captures this position's item, not whatever
        // item a recycled view shows later.
        final ZRListInfo Info = zrListInfos.get(position);
        // A null convertView means there is no recycled row to reuse: inflate and look up the
        // views once and store the holder as the tag. Otherwise reuse the holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zr_list, null);
            holder.item_zr_name = (TextView) convertView.findViewById(R.id.item_zr_name);
            holder.item_zr_rate = (RateView) convertView.findViewById(R.id.item_zr_rate);
            holder.item_zr_rate_des = (TextView) convertView.findViewById(R.id.item_zr_rate_des);
            holder.item_zr_qixian = (TextView) convertView.findViewById(R.id.item_zr_qixian);
            holder.item_zr_amount = (TextView) convertView.findViewById(R.id.item_zr_amount);
            holder.item_zr_commit_btn = (TextView) convertView.findViewById(R.id.item_zr_commit_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mType == 0) {
            holder.item_zr_rate_des.setText("借款年化利率");
        } else {
            holder.item_zr_rate_des.setText("预期年化收益率");
        }
        holder.item_zr_name.setText(Info.getTitle());
        // The rate text is ToolUtils.SetInteger of the borrow rate with "%" appended.
        holder.item_zr_rate.setRate(ToolUtils.SetInteger(Info.getBorrowRate()) + "%");
        // The period is shown with a month suffix, e.g. period 6 shows as "6个月".
        holder.item_zr_qixian.setText(Info.getPeriod() + "个月");
        holder.item_zr_amount.setText(ToolUtils.numToWan(Info.getAmount()));
        // 只有 status 为 "3"（转让中）时按钮可用；两个分支都设置背景和可用状态，复用的行不会留着上一项的样子。
        if ("3".equals(Info.getStatus())) {
            holder.item_zr_commit_btn.setBackgroundResource(R.mipmap.f_mid_btn);
            holder.item_zr_commit_btn.setEnabled(true);
        } else {
            holder.item_zr_commit_btn.setBackgroundResource(R.mipmap.f_mid_gray_btn);
            holder.item_zr_commit_btn.setEnabled(false);
        }
        holder.item_zr_commit_btn.setText(Info.getTransferStatusDes());
        // A new listener is attached on every bind and replaces the one left by the row's previous
        // item.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onItemClickListener.onclick(Info);
            }
        });
        return convertView;
    }

    /**
     * Child views of one inflated row, kept so findViewById runs only when the row is first
     * created.
     */
    class ViewHolder {
        TextView item_zr_name;
        RateView item_zr_rate;
        TextView item_zr_rate_des;
        TextView item_zr_qixian;
        TextView item_zr_amount;
        TextView item_zr_commit_btn;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the ZRListInfo of the tapped row.
     */
    public interface OnItemClickListener {
        void onclick(ZRListInfo info);
    }
}
