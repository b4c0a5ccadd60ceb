/*
 * Adapter that draws a timeline of repayment events for one record. setData replaces the list but
 * does not redraw it, so the caller must call notifyDataSetChanged. For each row, getView sets the
 * connector lines by position: the first row has no line above it, and the last row has none below
 * it. It splits the event date at its first "-" and shows the year part only when it differs from
 * the current year. Rows whose getEventStatus() is "1" are drawn in gray; every other status gets
 * the highlighted colours and a yellow status background.
 */
package com.fenvivex.caifu.HRPresenter.MyCenter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvivex.caifu.R;
import com.fenvivex.caifu.bean.ProjectRecordDetailInfo;
import com.fenvivex.caifu.myview.MoneyTextView;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * repayBean 展示
 */

public class ProjectRecordDetailRepayAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Backing list; getView indexes it by position, so it must hold getCount() items.
     */
    private LinkedList<ProjectRecordDetailInfo.InnerlistBean> mrepayBeens;

    public ProjectRecordDetailRepayAdapter(Context context) {
        this.mContext = context;
        mrepayBeens = new LinkedList<ProjectRecordDetailInfo.InnerlistBean>();
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not affect the rows.
     */
    public void setData(List<ProjectRecordDetailInfo.InnerlistBean> repayBeens) {
        mrepayBeens.clear();
        mrepayBeens.addAll(repayBeens);
    }

    @Override
    public int getCount() {
        return mrepayBeens.size();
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
        ProjectRecordDetailInfo.InnerlistBean repayBean = mrepayBeens.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.f_pro_details_sjz_item, null);
            holder.item_year = (TextView) convertView.findViewById(R.id.item_year);

            holder.item_date = (TextView) convertView.findViewById(R.id.item_date);
            holder.item_money = (MoneyTextView) convertView.findViewById(R.id.item_money);
            holder.item_des = (TextView) convertView.findViewById(R.id.item_des);

            holder.item_state = (TextView) convertView.findViewById(R.id.item_state);
            holder.item_top_spilt = convertView.findViewById(R.id.item_top_spilt);

            holder.item_split_bot2 = convertView.findViewById(R.id.item_split_bot2);

            holder.item_split_bot1 = convertView.findViewById(R.id.item_split_bot1);

            holder.item_spilt_top2 = convertView.findViewById(R.id.item_spilt_top2);

            holder.item_spilt_top3 = convertView.findViewById(R.id.item_spilt_top3);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        String reptime = repayBean.getEventDate();

        Calendar now = Calendar.getInstance();
        // The current year as a string, to compare with the text before the first "-" of the event
        // date. It is read on every bind.
        String nowyear = now.get(Calendar.YEAR) + "";

        // The first row has no connector above it.
        if (position == 0) {
            holder.item_top_spilt.setVisibility(View.GONE);
        } else {
            holder.item_top_spilt.setVisibility(View.VISIBLE);
        }

        // INVISIBLE, not GONE, keeps the lines' space in the layout, so the last row stays aligned
        // while its lower connectors are hidden.
        if (position == mrepayBeens.size() - 1) {
            holder.item_split_bot2.setVisibility(View.INVISIBLE);
            holder.item_split_bot1.setVisibility(View.INVISIBLE);

            holder.item_spilt_top2.setVisibility(View.INVISIBLE);
            holder.item_spilt_top3.setVisibility(View.INVISIBLE);

        } else {
            holder.item_split_bot2.setVisibility(View.VISIBLE);
            holder.item_split_bot1.setVisibility(View.VISIBLE);

            holder.item_spilt_top2.setVisibility(View.VISIBLE);
            holder.item_spilt_top3.setVisibility(View.VISIBLE);
        }

        // With no "-", indexOf gives -1 and substring throws. The catch then hides the year and
        // shows the whole string as the date.
        try {
            // For an event date "A-B-C" the year text is "A" and the date text is "B-C", because
            // only the first "-" splits the string.
            holder.item_year.setText(reptime.substring(0, reptime.indexOf("-")));
            // The year is hidden when it matches the current year, so only events from other years
            // show it.
            if (!nowyear.equals(reptime.substring(0, reptime.indexOf("-")))) {
                holder.item_year.setVisibility(View.VISIBLE);
            } else {
                holder.item_year.setVisibility(View.GONE);
            }
            holder.item_date.setText(reptime.substring(reptime.indexOf("-") + 1));
        } catch (Exception e) {
            holder.item_year.setVisibility(View.GONE);
            holder.item_date.setText(reptime);
        }

        holder.item_money.setText(repayBean.getEventAmount());
        holder.item_des.setText(repayBean.getEventName());

        holder.item_state.setText(repayBean.getEventDes());
        // getEventStatus() must be non-null. Only "1" gets the gray styling; any other value,
        // empty included, gets the pending styling. Every colour is set on each bind, so a
        // recycled view keeps no colours from its last row.
        if (repayBean.getEventStatus().equals("1")) { // 已还款
            holder.item_year.setTextColor(mContext.getResources().getColor(R.color.f_gray));
            holder.item_date.setTextColor(mContext.getResources().getColor(R.color.f_gray));

            holder.item_state.setTextColor(mContext.getResources().getColor(R.color.f_gray));
            holder.item_state.setBackgroundResource(R.drawable.f_yish_gray_btn);
            holder.item_money.setTextColor(mContext.getResources().getColor(R.color.f_gray));
            holder.item_des.setTextColor(mContext.getResources().getColor(R.color.f_gray));
        } else { // 待还款
            holder.item_year.setTextColor(mContext.getResources().getColor(R.color.f_black));
            holder.item_date.setTextColor(mContext.getResources().getColor(R.color.f_black));

            holder.item_state.setTextColor(Color.parseColor("#ff9b0c"));
            holder.item_state.setBackgroundResource(R.drawable.f_yishi_yellow_btn);

            holder.item_money.setTextColor(mContext.getResources().getColor(R.color.f_maincolor));
            holder.item_des.setTextColor(mContext.getResources().getColor(R.color.f_black));
        }

        return convertView;
    }

    class ViewHolder {
        TextView item_year, item_date, item_des, item_state;
        MoneyTextView item_money;
        View item_top_spilt, item_split_bot2, item_split_bot1, item_spilt_top2, item_spilt_top3;
    }
}
