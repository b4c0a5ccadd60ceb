/*
 * Builds the pages of a looping ViewPager from a list of maps, one page per map, each with a
 * rounded image and a button. The image URL comes from the map's "imgurl" key, and the button
 * opens the "linkurl" value through ToolUtils. The paging and page handling are inherited from
 * LoopVPAdapter.
 */
package com.fenvivex.caifu.HRPresenter.TouZi;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenvivex.caifu.HRPresenter.LoopVPAdapter;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.myview.GlideRoundTransform;
import com.fenvivex.caifu.utils.ToolUtils;

import java.util.ArrayList;
import java.util.Map;

public class FiveSafeDlgAdapter extends LoopVPAdapter<Map<String, String>> {
    public FiveSafeDlgAdapter(Context mContext, ArrayList<Map<String, String>> Infos, ViewPager adverVp) {
        super(mContext, Infos, false, adverVp);
    }

    @Override
    protected View getItemView(final Map<String, String> adverInfo) {
        final RelativeLayout view = (RelativeLayout) View.inflate(mContext, R.layout.f_five_safe_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.f_five_safe_iv);
        TextView btn = (TextView) view.findViewById(R.id.f_five_safe_tv);

        // The argument 10 passed to GlideRoundTransform sets how rounded the corners are.
        RequestOptions Options = new RequestOptions().transform(new GlideRoundTransform(mContext, 10));//参数表示圆角程度
        // The cast needs an Activity context. The image load is skipped while that activity is
        // finishing, and Glide is tied to the application context, not the activity.
        if (!((Activity) mContext).isFinishing()) {
            Glide.with(mContext.getApplicationContext()).load(adverInfo.get("imgurl")).apply(Options).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    imageView.setImageDrawable(resource);
                }
            });
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map is read when the button is clicked, so the link is whatever "linkurl"
                // holds at that moment.
                ToolUtils.loadWeb(mContext, adverInfo.get("linkurl"));
            }
        });
        // FIT_XY stretches the image to the view's bounds and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        return view;
    }

}
