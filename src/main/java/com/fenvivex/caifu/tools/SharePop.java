/*
 * Builds a bottom share popup from a JSON string. The constructor parses the shared content and
 * the channel names, keeps only recognised channels in mTypes and hands that same list to the grid
 * adapter. A grid tap looks up mTypes by position and passes the channel name and parsed content
 * to ShareClient.share, then the popup closes. The cancel view only dismisses.
 */
package com.fenvivex.caifu.tools;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvivex.caifu.HRPresenter.ShareAdapter;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.bean.ShareContentInfo;
import com.fenvivex.caifu.bean.SharetypeInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sharestub.ShareClient;

/**
 * 底部分享弹窗。shareJson 形如
 * {"sharecontents":{"Title","Dscription","ImgUrl","ClickUrl"},"sharparams":["WeChatFriends",...],"shareTitle":"..."}：
 * 列出 sharparams 里的分享方式（ShareAdapter），点一项把内容交给分享 SDK，提示结果后关闭。
 */
public class SharePop extends PopupWindow {

    private Activity mActivity;
    /**
     * Filled once in the constructor and read by share. It stays as newly constructed if parsing
     * fails before the contents object is read.
     */
    private ShareContentInfo mContent = new ShareContentInfo();
    /**
     * Grid positions index straight into this list, so it must hold exactly what the adapter was
     * given, in the same order.
     */
    private List<SharetypeInfo> mTypes = new ArrayList<>();

    /** 第三个参数各处都传 null，不用。 */
    public SharePop(Activity activity, String shareJson, Object unused) {
        super(LayoutInflater.from(activity).inflate(R.layout.views_share_pop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.bottom_anim_view);

        View view = getContentView();
        TextView title = (TextView) view.findViewById(R.id.views_share_title);
        // Any parse error is only printed, and entries added before the failure are kept. For
        // example, a missing sharparams array leaves an empty grid although the content fields are
        // already set.
        try {
            JSONObject json = new JSONObject(shareJson);
            JSONObject contents = json.getJSONObject("sharecontents");
            mContent.setTitle(contents.optString("Title"));
            mContent.setDscription(contents.optString("Dscription"));
            mContent.setImgUrl(contents.optString("ImgUrl"));
            mContent.setClickUrl(contents.optString("ClickUrl"));
            // A missing shareTitle falls back to the default heading.
            title.setText(json.optString("shareTitle", "分享到"));
            JSONArray params = json.getJSONArray("sharparams");
            for (int i = 0; i < params.length(); i++) {
                // Names that map to 0 are dropped, so ["SMS","Mail"] yields one entry and the grid
                // lists only known channels.
                int type = getShareType(params.getString(i));
                if (type != 0) {
                    SharetypeInfo info = new SharetypeInfo();
                    info.setShareType(type);
                    info.setShareName(params.getString(i));
                    mTypes.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ShareAdapter adapter = new ShareAdapter(activity);
        adapter.setData(mTypes);
        GridView grid = (GridView) view.findViewById(R.id.views_share_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                share(mTypes.get(position).getShareName());
            }
        });
        view.findViewById(R.id.views_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Maps a channel name to its share type; any name not in the switch returns 0, which the
     * constructor treats as unsupported.
     */
    private int getShareType(String name) {
        switch (name) {
            case "QQFriends":
                return 4000;
            case "WeChatFriends":
                return 4001;
            case "WeChatMoments":
                return 4002;
            case "SMS":
                return 4003;
            default:
                return 0;
        }
    }

    private void share(String shareName) {
        // Only the not-installed result produces a toast; the popup is dismissed whatever the
        // result.
        String result = ShareClient.share(mActivity, shareName, mContent.getTitle(), mContent.getDscription(),
                mContent.getImgUrl(), mContent.getClickUrl());
        if (ShareClient.NOT_INSTALLED.equals(result)) {
            Toast.makeText(mActivity, "未安装该应用，无法分享", Toast.LENGTH_SHORT).show();
        }
        dismiss();
    }
}
