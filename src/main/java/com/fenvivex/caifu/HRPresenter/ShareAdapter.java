/*
 * Shows share targets as an icon and a label, chosen by the numeric share type of each
 * SharetypeInfo. setData keeps the caller's list itself rather than copying it, so it must not be
 * null (getCount calls size on it), and later changes to that list show up here. The caller has to
 * call notifyDataSetChanged after setData.
 */
package com.fenvivex.caifu.HRPresenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvivex.caifu.R;
import com.fenvivex.caifu.bean.SharetypeInfo;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so getCount returns 0 until setData replaces it.
     */
    List<SharetypeInfo> msShareContentInfos = new ArrayList<>();

    public ShareAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<SharetypeInfo> shareContentInfo) {
        msShareContentInfos = shareContentInfo;
    }

    @Override
    public int getCount() {
        return msShareContentInfos.size();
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
        // position indexes the list directly, so it must stay below the size that getCount last
        // reported.
        SharetypeInfo shareContentInfo = msShareContentInfos.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_share_item, null);
            holder.share_item_icon = (ImageView) convertView.findViewById(R.id.share_item_icon);
            holder.share_item_name = (TextView) convertView.findViewById(R.id.share_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Types 4000 to 4006 each set one icon and label. Any other type leaves the holder as it
        // was, showing an earlier row's icon and label on a recycled view, or the layout's
        // defaults on a new one.
        switch (shareContentInfo.getShareType()) {
            case 4000:
                holder.share_item_icon.setImageResource(R.mipmap.fx_qq);
                holder.share_item_name.setText("QQ");
                break;
            case 4001:
                holder.share_item_icon.setImageResource(R.mipmap.fx_weixin);
                holder.share_item_name.setText("微信");
                break;
            case 4002:
                holder.share_item_icon.setImageResource(R.mipmap.pengyouquan);
                holder.share_item_name.setText("朋友圈");
                break;
            case 4003:
                holder.share_item_icon.setImageResource(R.mipmap.fx_duanxin);
                holder.share_item_name.setText("短信");
                break;
            case 4004:
                holder.share_item_icon.setImageResource(R.mipmap.f_share_qzone);
                holder.share_item_name.setText("QQ空间");
                break;
            case 4005:
                holder.share_item_icon.setImageResource(R.mipmap.fx_weibo);
                holder.share_item_name.setText("新浪微博");
                break;
            case 4006:
                holder.share_item_icon.setImageResource(R.mipmap.f_share_erweima);
                holder.share_item_name.setText("二维码");
                break;
        }
        return convertView;
    }

    class ViewHolder {
        ImageView share_item_icon;
        TextView share_item_name;
    }
}
