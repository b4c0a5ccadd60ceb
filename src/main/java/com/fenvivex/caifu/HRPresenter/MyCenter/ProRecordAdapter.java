/*
 * Adapter that renders a list of investment records and, for some rows, a pop-up sale panel whose
 * button opens a transfer screen or explains why a transfer is refused. Records come in through
 * addTop, which replaces the list, and addLast, which appends to it; neither one refreshes the
 * list, so the caller must call notifyDataSetChanged afterwards. getView picks one of two row
 * styles from getChanping: "40" or "60" gives a simple row with no sale panel, and any other value
 * gives a row with transfer details and a sale panel. The panel is open only on the row whose
 * index is in mSelect, which changeSelected sets; tapping the panel or its button closes it and
 * resets mSelect to -1.
 */
package com.fenvivex.caifu.HRPresenter.MyCenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvivex.caifu.HRView.MyCenter.ZRSaleActivity;
import com.fenvivex.caifu.HRView.MyCenter.ZRSaleListActivity;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.bean.ProjectRecordInfo;
import com.fenvivex.caifu.utils.ToolUtils;

import java.util.LinkedList;
import java.util.List;

public class ProRecordAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Backing list for the rows; getView indexes it directly by position, so it must hold
     * getCount() items.
     */
    private LinkedList<ProjectRecordInfo> mproProjectRecordInfos;
    /**
     * Index of the row whose sale panel is open. The value -1 means no row is open, because no
     * position is negative.
     */
    private int mSelect = -1;

    public ProRecordAdapter(Context context) {
        this.mContext = context;
        mproProjectRecordInfos = new LinkedList<ProjectRecordInfo>();
    }

    /**
     * Replaces the whole list, e.g. for a first page or a refresh. The list is not redrawn until
     * the caller calls notifyDataSetChanged.
     */
    public void addTop(List<ProjectRecordInfo> projectRecordInfos) {
        mproProjectRecordInfos.clear();
        mproProjectRecordInfos.addAll(projectRecordInfos);
    }

    /**
     * Appends after the existing rows, e.g. for the next page. As with addTop, the caller must
     * refresh the list.
     */
    public void addLast(List<ProjectRecordInfo> projectRecordInfos) {
        mproProjectRecordInfos.addAll(projectRecordInfos);
    }

    public void setData() {

    }

    /**
     * Redraws only when the index changes. Calling it again with the index already selected does
     * nothing, so it does not toggle the panel shut; changeSelected(-1) closes every panel.
     */
    public void changeSelected(int positon) {

        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mproProjectRecordInfos.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Fetched before the holder step because both row styles and the click listeners below use
        // it.
        final ProjectRecordInfo projectRecordInfo = mproProjectRecordInfos.get(position);
        // A recycled row already carries its ViewHolder as its tag, so inflation and view lookups
        // run only for new rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.f_pro_item_jilu, null);

            holder.project_record_item_name = (TextView) convertView.findViewById(R.id.project_record_item_name);
            holder.project_record_item_state = (TextView) convertView.findViewById(R.id.project_record_item_state);
            holder.project_item_touzi_money = (TextView) convertView.findViewById(R.id.project_item_touzi_money);
            holder.project_record_item_qixian = (TextView) convertView.findViewById(R.id.project_record_item_qixian);
            holder.project_record_item_yizr_money = (TextView) convertView.findViewById(R.id.project_record_item_yizr_money);
            holder.project_record_item_lab = (TextView) convertView.findViewById(R.id.project_record_item_lab);
            holder.project_record_item_allzr_money = (TextView) convertView.findViewById(R.id.project_record_item_allzr_money);
            holder.project_record_item_creattime = (TextView) convertView.findViewById(R.id.project_record_item_creattime);
            holder.project_record_item_rate = (TextView) convertView.findViewById(R.id.project_record_item_rate);
            holder.project_record_item_split = convertView.findViewById(R.id.project_record_item_split);
            holder.project_record_item_zr_rl = (RelativeLayout) convertView.findViewById(R.id.project_record_item_zr_rl);
            holder.project_item_sale_view = (RelativeLayout) convertView.findViewById(R.id.project_item_sale_view);
            holder.project_record_item_zr_sate = (TextView) convertView.findViewById(R.id.project_record_item_zr_sate);
            holder.project_item_sale_btn = (TextView) convertView.findViewById(R.id.project_item_sale_btn);
            holder.item_record_rate_des = (TextView) convertView.findViewById(R.id.item_record_rate_des);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, so a recycled view always shows this label whichever branch ran last.
        holder.item_record_rate_des.setText("借款年化利率");
        // getChanping() must not be null, because equals is called on its result.
        if (projectRecordInfo.getChanping().equals("40") || projectRecordInfo.getChanping().equals("60")) {
            holder.project_record_item_lab.setText("计划");

            // Only the last row hides its divider. Both states are set on every bind because the
            // view may be reused at another position.
            if (position == mproProjectRecordInfos.size() - 1) {
                holder.project_record_item_split.setVisibility(View.GONE);
            } else {
                holder.project_record_item_split.setVisibility(View.VISIBLE);
            }
            holder.project_record_item_name.setText(projectRecordInfo.getTitle());
            // getRepay() must be non-null. When it is empty the status text is shown alone;
            // otherwise it is shown in brackets after the status, e.g. status "A" with repay "B"
            // shows "A(B)".
            if (projectRecordInfo.getRepay().length() == 0) {
                holder.project_record_item_state.setText(projectRecordInfo.getStatusStr());

            } else {
                holder.project_record_item_state.setText(projectRecordInfo.getStatusStr() + "(" + projectRecordInfo.getRepay() + ")");
            }

            // In this style the colour comes from getStatusInt(). The values 0, 1 and 3 each get
            // their own colour, and every other value, 2 included, falls through to f_black.
            if (projectRecordInfo.getStatusInt() == 0) {//招标中
                holder.project_record_item_state.setTextColor(mContext.getResources().getColor(R.color.f_maincolor));
            } else if (projectRecordInfo.getStatusInt() == 1) {//计息中 黄色
                holder.project_record_item_state.setTextColor(Color.parseColor("#FF9B0C"));
            } else if (projectRecordInfo.getStatusInt() == 3) {//已回款
                holder.project_record_item_state.setTextColor(Color.parseColor("#53df63"));
            } else {//其他
                holder.project_record_item_state.setTextColor(mContext.getResources().getColor(R.color.f_black));
            }

            // Here the amount has no "元" suffix, unlike the other style.
            holder.project_item_touzi_money.setText(projectRecordInfo.getAmount() + "");

            holder.project_record_item_qixian.setText(projectRecordInfo.getBorrowPeriod() + "个月");

            holder.project_record_item_creattime.setText("加入时间：" + projectRecordInfo.getCreateTime());

            holder.project_record_item_rate.setText(projectRecordInfo.getBorrowRate());

            // Both transfer views are hidden outright, so a view recycled from a row of the other
            // style never shows them here, and mSelect has no effect on these rows.
            holder.project_record_item_zr_rl.setVisibility(View.GONE);
            holder.project_item_sale_view.setVisibility(View.GONE);
        } else {
            holder.project_record_item_lab.setText("项目");

            if (position == mproProjectRecordInfos.size() - 1) {
                holder.project_record_item_split.setVisibility(View.GONE);
            } else {
                holder.project_record_item_split.setVisibility(View.VISIBLE);
            }
            holder.project_record_item_name.setText(projectRecordInfo.getTitle());
            if (projectRecordInfo.getRepay().length() == 0) {
                holder.project_record_item_state.setText(projectRecordInfo.getStatusStr());
            } else {
                holder.project_record_item_state.setText(projectRecordInfo.getStatusStr() + "(" + projectRecordInfo.getRepay() + ")");
            }

            holder.project_item_touzi_money.setText(projectRecordInfo.getAmount() + "元");

            holder.project_record_item_qixian.setText(projectRecordInfo.getBorrowPeriod() + "个月");

            holder.project_record_item_yizr_money.setText(projectRecordInfo.getTransferTitle());

            holder.project_record_item_allzr_money.setText(projectRecordInfo.getTransferContent());

            holder.project_record_item_creattime.setText("加入时间：" + projectRecordInfo.getCreateTime());

            // The extra rate is shown only when it is non-null and not "0", "0.0" or "0.00". For
            // example, a rate "8" with an extra rate "1.5" gives "8+1.5%".
            if (null != projectRecordInfo.getAdd_rate() && !projectRecordInfo.getAdd_rate().equals("0") && !projectRecordInfo.getAdd_rate().equals("0.0") && !projectRecordInfo.getAdd_rate().equals("0.00")) {
                holder.project_record_item_rate.setText(projectRecordInfo.getBorrowRate() + "+" + projectRecordInfo.getAdd_rate() + "%");
            } else {
                holder.project_record_item_rate.setText(projectRecordInfo.getBorrowRate());
            }

            // In this style the colour is keyed on the status text, not on getStatusInt() as in
            // the other style. A null status falls to f_black, because the constants are on the
            // left of equals.
            if ("投资中".equals(projectRecordInfo.getStatusStr())) {//招标中
                holder.project_record_item_state.setTextColor(mContext.getResources().getColor(R.color.f_maincolor));
            } else if ("回款中".equals(projectRecordInfo.getStatusStr())) {//计息中 黄色
                holder.project_record_item_state.setTextColor(Color.parseColor("#FF9B0C"));
            } else if ("已完成".equals(projectRecordInfo.getStatusStr())) {//已回款
                holder.project_record_item_state.setTextColor(Color.parseColor("#53df63"));
            } else {//其他
                holder.project_record_item_state.setTextColor(mContext.getResources().getColor(R.color.f_black));
            }


            // When the transfer status is non-null and non-empty, the transfer row is shown and
            // the sale panel is 204 dp tall. Otherwise the transfer row is hidden and the panel is
            // 144 dp tall.
            if (projectRecordInfo.getTransferStatus() != null && !projectRecordInfo.getTransferStatus().equals("")) {// 有转让
                holder.project_record_item_zr_rl.setVisibility(View.VISIBLE);
                holder.project_record_item_zr_sate.setText(projectRecordInfo.getTransferStatus());

                RelativeLayout.LayoutParams prams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ToolUtils.dipToPx(mContext,204));
                holder.project_item_sale_view.setLayoutParams(prams);
            } else {//没有转让
                holder.project_record_item_zr_rl.setVisibility(View.GONE);

                RelativeLayout.LayoutParams prams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ToolUtils.dipToPx(mContext,144));
                holder.project_item_sale_view.setLayoutParams(prams);
            }


            // Only the row at mSelect shows its panel. All other rows hide it, which clears any
            // panel left open on a recycled view.
            if (mSelect == position) {
                holder.project_item_sale_view.setVisibility(View.VISIBLE);
            } else {
                holder.project_item_sale_view.setVisibility(View.GONE);
            }

            // The listeners are replaced on every bind so that they capture this row's holder and
            // record, not those of the row the view was first made for.
            holder.project_item_sale_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The panel is hidden directly on this view. Resetting mSelect keeps the next
                    // bind from opening it again, so no full refresh is needed.
                    holder.project_item_sale_view.setVisibility(View.GONE);
                    mSelect = -1;
                }
            });

            holder.project_item_sale_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getCanTransfer() 1 allows a transfer. A redirect of exactly "transfer" opens
                    // the single sale screen, and any other value opens the sale list. Both
                    // receive the record ID as the string extra "BIDID". A missing
                    // getTransferRedirectUrl() counts as any other value.
                    if (projectRecordInfo.getCanTransfer() == 1) {// 可以转让
                        if ("transfer".equals(projectRecordInfo.getTransferRedirectUrl())) {
                            holder.project_item_sale_view.setVisibility(View.GONE);
                            mSelect = -1;
                            Intent intent = new Intent(mContext, ZRSaleActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("BIDID", projectRecordInfo.getID() + "");
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else {
                            holder.project_item_sale_view.setVisibility(View.GONE);
                            mSelect = -1;
                            Intent intent = new Intent(mContext, ZRSaleListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("BIDID", projectRecordInfo.getID() + "");
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }

                    } else {
                        holder.project_item_sale_view.setVisibility(View.GONE);
                        mSelect = -1;
                        // setContentView runs after show() and replaces the dialog's own content
                        // with f_dlg_msg. The two TextViews are then looked up in that layout, so
                        // they exist only after this order of calls.
                        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                        alertDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
                        alertDialog.setCanceledOnTouchOutside(true);// 设置在点击Dialog外是否取消Dialog
                        alertDialog.show();
                        Window window = alertDialog.getWindow();
                        WindowManager.LayoutParams params = window.getAttributes();
                        // The width is converted to pixels and written back through setAttributes,
                        // because changing the copy alone does not resize the window.
                        params.width = ToolUtils.dipToPx(mContext, 280);// 宽度
                        window.setAttributes(params);
                        window.setContentView(R.layout.f_dlg_msg);
                        // A ColorDrawable made with no colour is transparent, so the rounded or
                        // custom background of f_dlg_msg shows without the default dialog frame.
                        window.setBackgroundDrawable(new ColorDrawable());

                        TextView dlg_msg_content = (TextView) window.findViewById(R.id.dlg_msg_content);
                        TextView dlg_msg_btn = (TextView) window.findViewById(R.id.dlg_msg_btn);

                        // The dialog text comes from the record, and its only button just
                        // dismisses the dialog. Back or a tap outside also close it, as set above.
                        dlg_msg_content.setText(projectRecordInfo.getNoTransferReason());

                        dlg_msg_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });
                    }
                }
            });


        }

        return convertView;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void Onclick(ProjectRecordInfo projectRecordInfo);
    }

    /**
     * Caches the row's child views, so they are looked up once per inflated row and not on every
     * bind.
     */
    class ViewHolder {
        TextView project_record_item_name, project_record_item_state, project_item_touzi_money, project_record_item_qixian, project_record_item_yizr_money, project_record_item_allzr_money, project_record_item_creattime, project_record_item_lab,
                project_record_item_rate, project_record_item_zr_sate, project_item_sale_btn,item_record_rate_des;
        View project_record_item_split;

        RelativeLayout project_record_item_zr_rl, project_item_sale_view;//转让
    }
}
