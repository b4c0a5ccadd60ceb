/*
 * Renders rate rows as bars whose width shows where each value sits between a given minimum and
 * maximum. setData replaces the rows and the scale. getView formats each row by the type flag and
 * sizes its bar through getItemWidth. Row views are reused through a ViewHolder kept in each
 * view's tag.
 */
package com.fenvivex.caifu.HRPresenter.TouZi;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvivex.caifu.R;
import com.fenvivex.caifu.bean.RateInfo;
import com.fenvivex.caifu.utils.ToolUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

public class SxmChangeAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * mMax and mMin are parsed with Double.valueOf on every getView, so they must hold numeric
     * text and must differ, or the width ratio is not finite.
     */
    private String mMax;
    private String mMin;
    private int mType;
    private LinkedList<RateInfo.RateListBean> mrateListBeens;

    public SxmChangeAdapter(Context context) {
        this.mContext = context;
        mrateListBeens = new LinkedList<RateInfo.RateListBean>();
    }

    /**
     * Copies the rows into the adapter's own list and does not notify the list view, so the caller
     * calls notifyDataSetChanged afterward to redraw.
     */
    public void setData(String max, String min, List<RateInfo.RateListBean> rateListBeen, int type) {
        mMax = max;
        mMin = min;
        mType = type;
        mrateListBeens.clear();
        mrateListBeens.addAll(rateListBeen);
    }

    @Override
    public int getCount() {
        return mrateListBeens.size();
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
        RateInfo.RateListBean rateListBean = mrateListBeens.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.f_qrnh_h_item, null);
            holder.qrnh_hor_date = (TextView) convertView.findViewById(R.id.qrnh_hor_date);
            holder.qrnh_hor_rate = (TextView) convertView.findViewById(R.id.qrnh_hor_rate);
            holder.qrnh_hor_rl = (RelativeLayout) convertView.findViewById(R.id.qrnh_hor_rl);
            holder.sxm_change_split = convertView.findViewById(R.id.sxm_change_split);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.qrnh_hor_date.setText(rateListBean.getPeriod());
        int mylenth;
        // Type 1 shows the rate with a percent sign; any other type shows the getTenThousandProfit
        // value with four decimals, e.g. 1.2 becomes 1.2000. The bar is sized from the same value
        // that is displayed.
        if (mType == 1) {
            holder.qrnh_hor_rate.setText(rateListBean.getSDayRate() + "%");
            mylenth = getItemWidth(Double.valueOf(rateListBean.getSDayRate()), Double.valueOf(mMin), Double.valueOf(mMax));
        } else {
            DecimalFormat df = new DecimalFormat("#0.0000");
            BigDecimal bigDecimal = new BigDecimal(rateListBean.getTenThousandProfit());
            String mynum = df.format(bigDecimal);
            holder.qrnh_hor_rate.setText("" + mynum);
            mylenth = getItemWidth(Double.valueOf(rateListBean.getTenThousandProfit()), Double.valueOf(mMin), Double.valueOf(mMax));
        }
        // Layout params are rebuilt on every call so a recycled row never keeps the width of the
        // row it last showed; height is 33dp with 15dp side margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mylenth, ToolUtils.dipToPx(mContext, 33));
        params.topMargin = ToolUtils.dipToPx(mContext, 10);
        params.leftMargin = ToolUtils.dipToPx(mContext, 15);
        params.rightMargin = ToolUtils.dipToPx(mContext, 15);
        holder.qrnh_hor_rl.setLayoutParams(params);
        // Both branches set the background, and the split view's visibility is also set in both
        // cases, because a recycled view would otherwise keep the first row's drawable or the last
        // row's divider.
        if (position == 0) {
            holder.qrnh_hor_rl.setBackgroundResource(R.drawable.f_pro_top_bg);
        } else
            holder.qrnh_hor_rl.setBackgroundColor(Color.parseColor("#cccccc"));

        if (position == mrateListBeens.size() - 1) {
            holder.sxm_change_split.setVisibility(View.VISIBLE);
        } else
            holder.sxm_change_split.setVisibility(View.GONE);

        return convertView;
    }

    // Maps the rate linearly between min and max onto half to full of the available width
    private int getItemWidth(double nowRate, double minRate, double maxRate) {
        int lenth = ToolUtils.getScreenWidthPixels(mContext) - ToolUtils.dipToPx(mContext, 30);
        return (int) ((((nowRate - minRate) / (maxRate - minRate)) + 1) * lenth / 2);
    }

    class ViewHolder {
        TextView qrnh_hor_date;
        TextView qrnh_hor_rate;
        RelativeLayout qrnh_hor_rl;
        View sxm_change_split;
    }
}
