/*
 * Binds a user's investment records to list rows and drives a pop-up transfer panel on one row at
 * a time. The host replaces or appends records through addTop and addLast, then picks the row that
 * shows its transfer panel with changeSelected. getView reads the shared mSelect index on every
 * bind and shows the panel only on that row. In the panel, the sale button either opens one of two
 * transfer screens with the record's ID or, when transfer is not allowed, shows a dialog with the
 * reason. Each of these paths hides the panel and resets mSelect to -1.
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

import com.fenvivex.caifu.HRView.MyCenter.CaifuZRSaleActivity;
import com.fenvivex.caifu.HRView.MyCenter.CaifuZRSaleListActivity;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.bean.ProjectRecordInfo;
import com.fenvivex.caifu.utils.ToolUtils;

import java.util.LinkedList;
import java.util.List;

public class CaifuProRecordAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Backing rows in display order; getCount and getView both read it by position.
     */
    private LinkedList<ProjectRecordInfo> mproProjectRecordInfos;
    private OnItemClickListener onItemClickListener;
    /**
     * Position of the row whose transfer panel is open, or -1 when none is; changeSelected changes
     * it and the panel's own click handlers reset it to -1.
     */
    private int mSelect = -1; //选中项


    public CaifuProRecordAdapter(Context context) {
        mContext = context;
        mproProjectRecordInfos = new LinkedList<>();
    }

    /**
     * Replaces the whole list, as for a first page or a refresh. Neither this method nor addLast
     * notifies the list, so the caller must call notifyDataSetChanged for the rows to update.
     */
    public void addTop(List<ProjectRecordInfo> projectRecordInfos) {
        mproProjectRecordInfos.clear();
        mproProjectRecordInfos.addAll(projectRecordInfos);
    }

    /**
     * Appends records after the existing ones, as when a further page is loaded.
     */
    public void addLast(List<ProjectRecordInfo> projectRecordInfos) {
        mproProjectRecordInfos.addAll(projectRecordInfos);
    }

    public void setData() {
    }

    /**
     * Refreshes only when the position differs, so calling changeSelected(3) twice redraws once.
     * The panel's click handlers set mSelect to -1 without calling this method, so a later
     * changeSelected(3) after the panel was closed still redraws.
     */
    public void changeSelected(int positon){ //刷新方法
        if(positon != mSelect){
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

    /**
     * Recycles convertView through its ViewHolder tag, then rewrites every field of the row,
     * because a reused view still carries the previous record's text, colours, visibility and
     * sizes.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Read first so that the click handlers below capture this position's record.
        final ProjectRecordInfo projectRecordInfo = mproProjectRecordInfos.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the row takes no layout params from the root element of
            // its XML.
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
            holder.project_record_item_split = (View) convertView.findViewById(R.id.project_record_item_split);

            holder.project_record_item_zr_rl = (RelativeLayout) convertView.findViewById(R.id.project_record_item_zr_rl);
            holder.project_item_sale_view = (RelativeLayout) convertView.findViewById(R.id.project_item_sale_view);

            holder.project_record_item_zr_sate = (TextView) convertView.findViewById(R.id.project_record_item_zr_sate);
            holder.project_item_sale_btn = (TextView) convertView.findViewById(R.id.project_item_sale_btn);

            holder.item_record_rate_des = (TextView) convertView.findViewById(R.id.item_record_rate_des);

            // The holder is stored on the view's tag so that later binds skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_record_rate_des.setText("预期年化收益率");
        //标类型
        holder.project_record_item_lab.setText("定期");
        // Only the last row hides the divider; with 5 records, position 4 hides it and positions 0
        // to 3 show it.
        if (position == mproProjectRecordInfos.size() - 1) {
            holder.project_record_item_split.setVisibility(View.GONE);
        } else {
            holder.project_record_item_split.setVisibility(View.VISIBLE);
        }
        //名
        holder.project_record_item_name.setText(projectRecordInfo.getTitle());
        //状态
        if (projectRecordInfo.getRepay().length() == 0) {
            // With empty repay text the state shows the status alone; otherwise the repay text is
            // added in brackets after the status.
            holder.project_record_item_state.setText(projectRecordInfo.getStatusStr());
        } else {
            holder.project_record_item_state.setText(projectRecordInfo.getStatusStr() + "(" + projectRecordInfo.getRepay() + ")");
        }
        //投资金额
        holder.project_item_touzi_money.setText(projectRecordInfo.getAmount() + "元");
        //期限
        holder.project_record_item_qixian.setText(projectRecordInfo.getBorrowPeriod() + "个月");
        //已转让标题
        holder.project_record_item_yizr_money.setText(projectRecordInfo.getTransferTitle());
        //共转让标题
        holder.project_record_item_allzr_money.setText(projectRecordInfo.getTransferContent());
        //创建时间
        holder.project_record_item_creattime.setText("加入时间：" + projectRecordInfo.getCreateTime());
        //利率
        if (projectRecordInfo.getAdd_rate() != null && !projectRecordInfo.getAdd_rate().equals("0") && !projectRecordInfo.getAdd_rate().equals("0.0") && !projectRecordInfo.getAdd_rate().equals("0.00")) {
            // A bonus rate that is null or written as 0, 0.0 or 0.00 is left out; for example,
            // borrow rate 8 and add rate 1.5 give 8+1.5%. Only this branch appends the percent
            // sign; the other branch shows the borrow rate as given.
            holder.project_record_item_rate.setText(projectRecordInfo.getBorrowRate() + "+" + projectRecordInfo.getAdd_rate() + "%");
        } else {
            holder.project_record_item_rate.setText(projectRecordInfo.getBorrowRate());
        }
        //判断状态颜色
        if ("投资中".equals(projectRecordInfo.getStatusStr())) {
            // The colour depends on the exact status text: investing uses the app's main colour,
            // repaying and completed use fixed hex colours, and any other status uses the black
            // resource.
            holder.project_record_item_state.setTextColor(mContext.getResources().getColor(R.color.f_maincolor));
        } else if ("回款中".equals(projectRecordInfo.getStatusStr())) {
            holder.project_record_item_state.setTextColor(Color.parseColor("#FF9B0C"));
        } else if ("已完成".equals(projectRecordInfo.getStatusStr())) {
            holder.project_record_item_state.setTextColor(Color.parseColor("#53df63"));
        } else {
            holder.project_record_item_state.setTextColor(mContext.getResources().getColor(R.color.f_black));
        }
        //判断是否转让展示对应布局
        if (projectRecordInfo.getTransferStatus() != null && !projectRecordInfo.getTransferStatus().equals("")) {
            // A non-empty transfer status shows the transfer block and makes the sale panel 204 dp
            // tall. Otherwise the block is gone and the panel is 144 dp, so the panel's height
            // follows whether the extra block is present.
            holder.project_record_item_zr_rl.setVisibility(View.VISIBLE);
            holder.project_record_item_zr_sate.setText(projectRecordInfo.getTransferStatus());
            RelativeLayout.LayoutParams prams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ToolUtils.dipToPx(mContext, 204)
            );
            holder.project_item_sale_view.setLayoutParams(prams);
        } else {
            holder.project_record_item_zr_rl.setVisibility(View.GONE);
            RelativeLayout.LayoutParams prams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ToolUtils.dipToPx(mContext, 144)
            );
            holder.project_item_sale_view.setLayoutParams(prams);
        }

        //判断这一项是否点出转让布局
        if(mSelect == position) {
            // Only the row that matches mSelect shows its sale panel; when mSelect is -1, every
            // row hides it.
            holder.project_item_sale_view.setVisibility(View.VISIBLE);
        } else {
            holder.project_item_sale_view.setVisibility(View.GONE);
        }
        // Handlers are set again on each bind because the holder's views are recycled, and each
        // handler must refer to the current row's holder and record. Tapping the panel itself
        // closes it.
        holder.project_item_sale_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.project_item_sale_view.setVisibility(View.GONE);
                mSelect = -1;
            }
        });

        // The sale button checks canTransfer, and only the value 1 leads to a transfer screen.
        holder.project_item_sale_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (projectRecordInfo.getCanTransfer() == 1) {
                    //允许转让，按跳转类型打开对应页面
                    if ("transfer".equals(projectRecordInfo.getTransferRedirectUrl())) {
                        // A redirect value of exactly transfer opens the transfer screen; any
                        // other value, including null, opens the transfer list screen. Both paths
                        // hide the panel first and pass the record ID as a string under BIDID.
                        holder.project_item_sale_view.setVisibility(View.GONE);
                        mSelect = -1;
                        //跳转转让页面
                        Intent intent = new Intent(mContext, CaifuZRSaleActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("BIDID", "" + projectRecordInfo.getID());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);

                    } else {
                        holder.project_item_sale_view.setVisibility(View.GONE);
                        mSelect = -1;
                        //跳转转让列表页面
                        Intent intent = new Intent(mContext, CaifuZRSaleListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("BIDID", "" + projectRecordInfo.getID());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                } else {
                    //不允许
                    holder.project_item_sale_view.setVisibility(View.GONE);
                    mSelect = -1;
                    //弹出一个框
                    final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
                    dlg.setCancelable(true);
                    dlg.setCanceledOnTouchOutside(true);
                    // show() comes before the window is customised, so the dialog has built its
                    // own content first and setContentView then replaces it.
                    dlg.show();
                    Window window = dlg.getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    // The width is fixed at 280 dp converted to pixels; the height keeps the
                    // window's existing value.
                    params.width = ToolUtils.dipToPx(mContext, 280);
                    window.setAttributes(params);
                    window.setContentView(R.layout.f_dlg_msg);
                    // A plain ColorDrawable replaces the window's default dialog background.
                    window.setBackgroundDrawable(new ColorDrawable());
                    // These views come from the f_dlg_msg layout set just above, so the lookups
                    // must come after setContentView.
                    TextView dlg_msg_content = (TextView) window.findViewById(R.id.dlg_msg_content);
                    TextView dlg_msg_btn = (TextView) window.findViewById(R.id.dlg_msg_btn);
                    dlg_msg_content.setText(projectRecordInfo.getNoTransferReason());

                    // The layout's button only dismisses the dialog; because of the flags set
                    // above, tapping outside it or pressing back also cancels it.
                    dlg_msg_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dlg.dismiss();
                        }
                    });
                }
            }
        });

        return convertView;
    }

    /**
     * Caches a row's views so that a recycled row is bound without new lookups.
     */
    class ViewHolder {
        TextView project_record_item_name;
        TextView project_record_item_state;
        TextView project_item_touzi_money;
        TextView project_record_item_qixian;
        TextView project_record_item_yizr_money;

        TextView project_record_item_lab;
        TextView project_record_item_allzr_money;

        TextView project_record_item_creattime;
        TextView project_record_item_rate;
        View project_record_item_split;
        TextView item_record_rate_des;

        RelativeLayout project_record_item_zr_rl;
        RelativeLayout project_item_sale_view;

        TextView project_record_item_zr_sate;
        TextView project_item_sale_btn;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void Onclick(ProjectRecordInfo projectRecordInfo);
    }
}
