/*
 * Fills a list widget with plan rows. setData replaces the backing list, getView binds one
 * FPlanInfo per row through a reused ViewHolder, and a row click is passed to the listener set
 * with setOnItemClickListener. setData doesn't notify the widget, so the caller refreshes it after
 * setting data. Each bind sets the visibility of both icons, the name, the button state and all
 * three labels, so a recycled row doesn't keep the previous item's visible state.
 */
package com.fenvivex.caifu.HRPresenter.TouZi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.bean.FPlanInfo;
import com.fenvivex.caifu.myview.RateView;
import com.fenvivex.caifu.myview.TabHDTextView;
import com.fenvivex.caifu.utils.ToolUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 计划列表适配器
 */
public class PlanListAdapter extends BaseAdapter {

    private Context mContext;
    private LinkedList<FPlanInfo> fPlanInfos;


    public PlanListAdapter(Context context) {
        mContext = context;
        fPlanInfos = new LinkedList<>();
    }

    /**
     * This copies the elements into the adapter's own list, so adding to or removing from the
     * caller's list later doesn't change what the adapter holds; notifyDataSetChanged is not
     * called here.
     */
    public void setData(List<FPlanInfo> frameInfos) {
        fPlanInfos.clear();
        fPlanInfos.addAll(frameInfos);
    }

    @Override
    public int getCount() {
        return fPlanInfos.size();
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
        // The item is captured as final so the click listener made below reports this row's plan.
        final FPlanInfo Info = fPlanInfos.get(position);
        // Views are inflated and looked up only when no recycled view is given; otherwise the
        // holder kept in the view's tag is reused, and findViewById is skipped.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.f_planelist_item, null);
            holder.item_protype_icon = (ImageView) convertView.findViewById(R.id.item_protype_icon);
            holder.item_left_huodong_icon = (ImageView) convertView.findViewById(R.id.item_left_huodong_icon);
            holder.item_rate = (RateView) convertView.findViewById(R.id.item_rate);
            holder.item_qixian = (TextView) convertView.findViewById(R.id.item_qixian);
            holder.item_needamount = (TextView) convertView.findViewById(R.id.item_needamount);
            holder.item_news = (TextView) convertView.findViewById(R.id.item_news);
            holder.item_commit_btn = (TextView) convertView.findViewById(R.id.item_commit_btn);
            holder.item_pro_name = (TextView) convertView.findViewById(R.id.item_pro_name);

            holder.item_huodong_lab3 = (TabHDTextView) convertView.findViewById(R.id.item_huodong_lab3);
            holder.item_huodong_lab2 = (TabHDTextView) convertView.findViewById(R.id.item_huodong_lab2);
            holder.item_huodong_lab1 = (TabHDTextView) convertView.findViewById(R.id.item_huodong_lab1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();  //将再前一个加过来，设置缓冲，
        }
        // Product type 61 or 62 with a non-empty activity image shows that image in place of the
        // type icon and name; every other row shows the title icon and name. For example, type 61
        // with an empty image string goes to the else branch.
        if ((Info.getProductType() == 61 || Info.getProductType() == 62) && !Info.getActivityImage().equals("")) {
            holder.item_left_huodong_icon.setVisibility(View.VISIBLE);
            holder.item_protype_icon.setVisibility(View.GONE);
            holder.item_pro_name.setVisibility(View.GONE);
            // The cast needs an Activity context, and the load is skipped while that activity is
            // finishing.
            if (!((Activity) mContext).isFinishing()) {
                Glide.with(mContext.getApplicationContext()).load(Info.getActivityImage()).into(holder.item_left_huodong_icon);
            }
        } else {
            holder.item_left_huodong_icon.setVisibility(View.GONE);
            holder.item_protype_icon.setVisibility(View.VISIBLE);
            holder.item_pro_name.setVisibility(View.VISIBLE);
            Glide.with(mContext.getApplicationContext()).load(Info.getTitleImg()).into(holder.item_protype_icon);
        }

        holder.item_pro_name.setText(Info.getProductName());
        holder.item_rate.setRate(Info.getAnnualRate());
        holder.item_qixian.setText(Info.getProductPreiod());
        holder.item_needamount.setText(Info.getNeedAmount());
        holder.item_news.setText(Info.getNews());
        // Only status 1 enables the button, with the active background and 4dp of bottom padding;
        // any other status greys it out, disables it and sets the padding to zero.
        if (Info.getStatus() == 1) {
            holder.item_commit_btn.setBackgroundResource(R.mipmap.f_mid_btn);
            holder.item_commit_btn.setEnabled(true);
            holder.item_commit_btn.setPadding(0, 0, 0, ToolUtils.dipToPx(mContext, 4));
        } else {
            holder.item_commit_btn.setBackgroundResource(R.mipmap.f_mid_gray_btn);
            holder.item_commit_btn.setEnabled(false);
            holder.item_commit_btn.setPadding(0, 0, 0, 0);
        }
        holder.item_commit_btn.setText(Info.getStatusName());

        List<FPlanInfo.HeadListBean> headListBeens = Info.getHeadList();
        if (headListBeens != null) {
            // Labels 1 to 3 match list positions 0 to 2; a size above 3 shows all three labels, and
            // only the first three entries are filled in.
            switch (headListBeens.size()) {
                case 0:
                    holder.item_huodong_lab1.setVisibility(View.GONE);
                    holder.item_huodong_lab2.setVisibility(View.GONE);
                    holder.item_huodong_lab3.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.item_huodong_lab1.setVisibility(View.VISIBLE);
                    holder.item_huodong_lab2.setVisibility(View.GONE);
                    holder.item_huodong_lab3.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.item_huodong_lab1.setVisibility(View.VISIBLE);
                    holder.item_huodong_lab2.setVisibility(View.VISIBLE);
                    holder.item_huodong_lab3.setVisibility(View.GONE);
                    break;
                case 3:
                default:
                    holder.item_huodong_lab1.setVisibility(View.VISIBLE);
                    holder.item_huodong_lab2.setVisibility(View.VISIBLE);
                    holder.item_huodong_lab3.setVisibility(View.VISIBLE);
                    break;
            }
            // Each entry's text, text colour and background colour go to its matching label;
            // colours are parsed from strings by Color.parseColor, so "#FF0000" gives opaque red.
            for (int i = 0; i < headListBeens.size(); i++) {
                if (i == 0) {
                    holder.item_huodong_lab1.setText("" + headListBeens.get(i).getText());
                    holder.item_huodong_lab1.setTextColor(Color.parseColor("" + headListBeens.get(i).getTextColor()));
                    holder.item_huodong_lab1.setBackColor(Color.parseColor("" + headListBeens.get(i).getBackColor()));
                } else if (i == 1) {
                    holder.item_huodong_lab2.setText("" + headListBeens.get(i).getText());
                    holder.item_huodong_lab2.setTextColor(Color.parseColor("" + headListBeens.get(i).getTextColor()));
                    holder.item_huodong_lab2.setBackColor(Color.parseColor("" + headListBeens.get(i).getBackColor()));
                } else if (i == 2) {
                    holder.item_huodong_lab3.setText("" + headListBeens.get(i).getText());
                    holder.item_huodong_lab3.setTextColor(Color.parseColor("" + headListBeens.get(i).getTextColor()));
                    holder.item_huodong_lab3.setBackColor(Color.parseColor("" + headListBeens.get(i).getBackColor()));
                }
            }
        } else {
            holder.item_huodong_lab1.setVisibility(View.GONE);
            holder.item_huodong_lab2.setVisibility(View.GONE);
            holder.item_huodong_lab3.setVisibility(View.GONE);
        }
        // Every bind attaches a new listener, which replaces the one a recycled view carried from
        // its earlier row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onclick(Info);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views in the convertView tag, so binding a recycled row needs no
     * lookups.
     */
    class ViewHolder {
        ImageView item_protype_icon, item_left_huodong_icon;//项目类型图标     左边显示的活动图片
        TextView item_needamount;//可投金额
        TextView item_commit_btn;//提交按钮
        TextView item_qixian;  //项目期限
        TabHDTextView item_huodong_lab3;//项目标签
        TabHDTextView item_huodong_lab2;//项目标签
        TabHDTextView item_huodong_lab1;//项目标签
        TextView item_news, item_pro_name;//项目新闻
        RateView item_rate;
    }

    /**
     * The listener field is read when a row is clicked, so setting it later still applies to rows
     * already on screen.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Called with the FPlanInfo of the row that was clicked.
     */
    public interface OnItemClickListener {
        void onclick(FPlanInfo planInfo);
    }


}
