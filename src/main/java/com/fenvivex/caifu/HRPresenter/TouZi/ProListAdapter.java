/*
 * Binds a growing list of FProListInfo product records to list rows for an Android adapter.
 * Callers fill the backing LinkedList with addTop, which replaces its contents, or addLast, which
 * appends another page. getCount reports the list size. getView inflates or recycles a row, keeps
 * the row's child views in a ViewHolder stored as its tag, and writes into it the record's icon,
 * rate, period, amount, remark, button state and up to three tags. A tap on a row passes that
 * row's record to the listener set through setOnItemClickListener.
 */
package com.fenvivex.caifu.HRPresenter.TouZi;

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
import com.fenvivex.caifu.bean.FProListInfo;
import com.fenvivex.caifu.myview.RateView;
import com.fenvivex.caifu.myview.TabHDTextView;
import com.fenvivex.caifu.utils.ToolUtils;

import java.util.LinkedList;
import java.util.List;

public class ProListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * getCount and getView read this list by position. The adapter never calls
     * notifyDataSetChanged itself, so after addTop or addLast the caller must trigger the refresh.
     */
    private LinkedList<FProListInfo> fProListInfos;

    public ProListAdapter(Context mContext) {
        this.mContext = mContext;
        this.fProListInfos = new LinkedList<>();
    }

    /**
     * Clearing first means that afterwards the list holds exactly the given items, as when the
     * first page is reloaded.
     */
    public void addTop(List<FProListInfo> frameInfos) {
        this.fProListInfos.clear();
        this.fProListInfos.addAll(frameInfos);
    }

    /**
     * Appends after the existing items, so a second page of 10 following a first page of 10 makes
     * getCount() return 20.
     */
    public void addLast(List<FProListInfo> frameInfos) {
        this.fProListInfos.addAll(frameInfos);
    }

    @Override
    public int getCount() {
        return fProListInfos.size();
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
        final FProListInfo Info = fProListInfos.get(position);

        // Only a new row pays for inflation and the findViewById lookups. A recycled row gets its
        // cached holder back from the tag set below.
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

            // The else branch reads this tag back, so every recycled row depends on it.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set all three visibilities because a recycled row may still carry the
        // other branch's state. The activity image replaces the type icon and the name only when
        // the flag is "1" and the image URL is not empty; otherwise the type image is loaded.
        if (Info.getIs_Activity().equals("1") && !Info.getActivityImg().equals("")) {//有活动
            holder.item_left_huodong_icon.setVisibility(View.VISIBLE);
            holder.item_protype_icon.setVisibility(View.GONE);
            holder.item_pro_name.setVisibility(View.GONE);

            // Glide is given the application context, so the image request follows the
            // application's lifecycle rather than that of the context held by this adapter.
            Glide.with(mContext.getApplicationContext()).load(Info.getActivityImg()).into(holder.item_left_huodong_icon);
        } else {
            holder.item_left_huodong_icon.setVisibility(View.GONE);
            holder.item_protype_icon.setVisibility(View.VISIBLE);
            holder.item_pro_name.setVisibility(View.VISIBLE);

            Glide.with(mContext.getApplicationContext()).load(Info.getBorrowTypeImg()).into(holder.item_protype_icon);
        }

        holder.item_pro_name.setText(Info.getTitle());
        // Values are shown as received with a suffix, e.g. a rate of 8.5 becomes "8.5%" and a
        // period of 6 becomes "6个月".
        holder.item_rate.setRate(Info.getBorrowRate() + "%");
        holder.item_qixian.setText(Info.getBorrowPeriod() + "个月");
        holder.item_needamount.setText(ToolUtils.numToWan(Info.getNeedAmount()));
        holder.item_news.setText(Info.getDiyaRemark());

        // Only status "1" gives the enabled button with a 10-pixel bottom padding. Every other
        // status gets the gray background, a disabled button and zero padding. Both branches reset
        // all three so recycled rows don't keep the old look.
        if (Info.getStatus().equals("1")) {
            holder.item_commit_btn.setBackgroundResource(R.mipmap.f_mid_btn);
            holder.item_commit_btn.setEnabled(true);
            holder.item_commit_btn.setPadding(0, 0, 0, 10);
        } else {
            holder.item_commit_btn.setBackgroundResource(R.mipmap.f_mid_gray_btn);
            holder.item_commit_btn.setEnabled(false);
            holder.item_commit_btn.setPadding(0, 0, 0, 0);
        }

        holder.item_commit_btn.setText(Info.getProductStatusDes());

        //标签
        List<FProListInfo.TagListBean> headListBeens = Info.getTagList();

        if (headListBeens != null) {

            // Any count above three falls through to default and shows all three labels. The loop
            // below fills only indices 0 to 2, so with five tags the fourth and fifth never
            // appear.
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


            // Each tag's color strings go straight to Color.parseColor, which throws
            // IllegalArgumentException for text it does not recognize, so the colors must be in a
            // form such as #RRGGBB.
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
            // A null tag list hides all three labels, the same result as an empty list.
            holder.item_huodong_lab1.setVisibility(View.GONE);
            holder.item_huodong_lab2.setVisibility(View.GONE);
            holder.item_huodong_lab3.setVisibility(View.GONE);
        }

        // The listener is set on every call, not only when the row is created, so a recycled row
        // reports its current record instead of the first one it showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onItemClickListener.onclick(Info);
            }
        });

        return convertView;
    }

    /**
     * Per-row cache of child views, stored as the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView item_left_huodong_icon;
        ImageView item_protype_icon;
        TextView item_pro_name;
        RateView item_rate;
        TextView item_qixian;
        TextView item_needamount;
        TextView item_news;
        TextView item_commit_btn;
        //标签
        TabHDTextView item_huodong_lab1;
        TabHDTextView item_huodong_lab2;
        TabHDTextView item_huodong_lab3;

    }


    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the FProListInfo of the row that was tapped.
     */
    public interface OnItemClickListener {
        public void onclick(FProListInfo mFinfo);
    }

}
