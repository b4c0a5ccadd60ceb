/*
 * Shows the banks the user can use, one row each with a logo, the bank name and its
 * per-transaction and per-day limits. setData swaps in the list, and getView binds a row from it
 * by position.
 */
package com.fenvivex.caifu.HRPresenter.MyCenter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.bean.CanUseBankInfo;
import com.fenvivex.caifu.tools.ConditionsPop;
import com.fenvivex.caifu.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class CanUseAdapter extends BaseAdapter {
    private Context mContext;
    List<CanUseBankInfo> mCanUseBankInfos;
    ConditionsPop pop;

    public CanUseAdapter(Context context) {
        this.mCanUseBankInfos = new ArrayList<>();
        mContext = context;
        pop = new ConditionsPop(mContext);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show on the
     * next redraw; this method does not call notifyDataSetChanged.
     */
    public void setData(List<CanUseBankInfo> canUseBankInfos) {
        mCanUseBankInfos = canUseBankInfos;
    }

    @Override
    public int getCount() {
        return mCanUseBankInfos.size();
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
        final ViewHolder holder;
        final CanUseBankInfo canUseBankInfo = mCanUseBankInfos.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.f_item_bank, null);
            holder.item_bankicon = (ImageView) convertView.findViewById(R.id.item_bankicon);
            holder.item_bankname = (TextView) convertView.findViewById(R.id.item_bankname);
            holder.item_bankmsg = (TextView) convertView.findViewById(R.id.item_bankmsg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The logo loads only while the hosting Activity is not finishing, and the cast means the
        // adapter must be built with an Activity context. Glide is given the application context
        // for the load.
        if(!((Activity)mContext).isFinishing())
            Glide.with(mContext.getApplicationContext())
                    .load(canUseBankInfo.getLogoimg())
                    .into(holder.item_bankicon);
        holder.item_bankname.setText(canUseBankInfo.getBank_name());

        // numToWan formats both limits, and the 元 unit is stripped from its result before the
        // values go into the message text.
        String maxtimes = ToolUtils.numToWan(canUseBankInfo.getMaxtimesMoney()).replace("元","");
        String maxday = ToolUtils.numToWan(canUseBankInfo.getMaxDayMoney()).replace("元","");
        holder.item_bankmsg.setText("单笔限额" + maxtimes + ",单日限额" + maxday);

        // The row was inflated without a parent, so its height is set here to a fixed 79 dp.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToolUtils.dipToPx(mContext,79));
        convertView.setLayoutParams(params);
        return convertView;
    }

    class ViewHolder {
        ImageView item_bankicon;
        TextView item_bankname;
        TextView item_bankmsg;
    }
}
