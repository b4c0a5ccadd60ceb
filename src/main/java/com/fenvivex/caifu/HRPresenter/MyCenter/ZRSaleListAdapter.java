/*
 * Lists the user's transfer listings from a private copy of MyguapaiListInfo items: addItemTop
 * replaces that copy, and getView fills title, status text, principal, price and listing time into
 * a recycled row. For a status of 1 the row's revoke button is shown, and a tap hands the
 * listing's bid, transferBorrowId and title to the registered OnItemCLickListener. Rows reuse
 * their views through a ViewHolder kept in the row's tag.
 */
package com.fenvivex.caifu.HRPresenter.MyCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvivex.caifu.R;
import com.fenvivex.caifu.bean.MyguapaiListInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * 我的挂牌列表。转让中的挂牌显示“撤销”按钮，点击交给 OnItemCLickListener。
 */
public class ZRSaleListAdapter extends BaseAdapter {
    private Context mContext;
    private LinkedList<MyguapaiListInfo> myguapaiListInfos;
    /**
     * May stay null, in which case taps are ignored; it is read at tap time, so a listener set
     * after rows are bound still receives later taps.
     */
    private OnItemCLickListener onItemCLickListener;

    public ZRSaleListAdapter(Context context) {
        this.mContext = context;
        myguapaiListInfos = new LinkedList<MyguapaiListInfo>();
    }

    public void setOnItemClickListener(OnItemCLickListener onItemCLickListener) {
        this.onItemCLickListener = onItemCLickListener;
    }

    /**
     * 替换全部数据，调用方随后调用 notifyDataSetChanged。
     */
    public void addItemTop(List<MyguapaiListInfo> infos) {
        // Clearing first means rows from a previous load never remain after a new one.
        myguapaiListInfos.clear();
        myguapaiListInfos.addAll(infos);
    }

    @Override
    public int getCount() {
        return myguapaiListInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return myguapaiListInfos.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.f_zr_list_item, null);
            holder.zr_item_title = (TextView) convertView.findViewById(R.id.zr_item_title);
            holder.zr_item_state = (TextView) convertView.findViewById(R.id.zr_item_state);
            holder.zr_item_benjin = (TextView) convertView.findViewById(R.id.zr_item_benjin);
            holder.zr_item_price = (TextView) convertView.findViewById(R.id.zr_item_price);
            holder.zr_item_time = (TextView) convertView.findViewById(R.id.zr_item_time);
            holder.zr_item_revoke_btn = (TextView) convertView.findViewById(R.id.zr_item_revoke_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below captures this row's item; since a new listener is set
        // on each bind, a recycled row never reports its former item.
        final MyguapaiListInfo info = myguapaiListInfos.get(position);
        holder.zr_item_title.setText(info.getTitle());
        holder.zr_item_state.setText(info.getStatusStr());
        // Principal and price are concatenated as returned by the bean, inside a fixed label and
        // the 元 suffix.
        holder.zr_item_benjin.setText("转让本金：" + info.getPrincipal() + "元");
        holder.zr_item_price.setText("转让价格：" + info.getPrice() + "元");
        holder.zr_item_time.setText("挂牌时间：" + info.getTime());
        // 只有转让中的挂牌可以撤销
        if (info.getStatus() == 1) {
            holder.zr_item_revoke_btn.setVisibility(View.VISIBLE);
            holder.zr_item_revoke_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemCLickListener != null) {
                        onItemCLickListener.click(info.getBid(), info.getTransferBorrowId(), info.getTitle());
                    }
                }
            });
        } else {
            // Needed for recycled rows: a row that earlier showed a status-1 item would otherwise
            // keep its visible button and its old listener.
            holder.zr_item_revoke_btn.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Receives the identifiers of the listing whose revoke button was tapped, plus its title.
     */
    public interface OnItemCLickListener {
        void click(String bid, String transferBorrowId, String title);
    }

    class ViewHolder {
        TextView zr_item_title, zr_item_state, zr_item_benjin, zr_item_price, zr_item_time, zr_item_revoke_btn;
    }
}
