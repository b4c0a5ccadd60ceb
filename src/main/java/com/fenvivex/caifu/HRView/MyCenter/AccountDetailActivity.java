/*
 * Shows the avatar and nickname of the BaseUserInfo passed in, and lets the user change the
 * nickname through UpdateNickNameActivity under request 1001. The edited nickname is written back
 * into the same object, and showNickName resets the result each time. Whenever the page closes,
 * the caller therefore receives the latest object.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.BaseUserInfo;
import com.fenvivex.caifu.myview.GlideCircleTransform;
import com.fenvivex.caifu.myview.HeadView;

/**
 * 个人信息修改：头像、昵称
 * 传入参数：DETAIL 用户信息；返回 Details 修改后的用户信息
 */
public class AccountDetailActivity extends BaseActivity {
    private Context mContext;
    private HeadView detail_head;
    private ImageView detail_face_iv;
    private RelativeLayout detail_nickname_rl;
    private TextView detail_nickname_tv;
    /**
     * The only copy of the user data this page edits; nickname edits change it in place.
     */
    private BaseUserInfo baseUserInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.f_account_detail;
    }

    @Override
    protected void initValues() {
        mContext = this;
        // Needs extras that hold DETAIL; getExtras() returning null would throw here.
        baseUserInfo = (BaseUserInfo) getIntent().getExtras().getSerializable("DETAIL");
        detail_head = (HeadView) findViewById(R.id.detail_head);
        detail_face_iv = (ImageView) findViewById(R.id.detail_face_iv);
        detail_nickname_rl = (RelativeLayout) findViewById(R.id.detail_nickname_rl);
        detail_nickname_tv = (TextView) findViewById(R.id.detail_nickname_tv);
    }

    @Override
    protected void initListener() {
        detail_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {
            }
        });
        detail_nickname_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UpdateNickNameActivity.class);
                Bundle b = new Bundle();
                // Sends the current nickname under "nickname", and the edit page's answer returns
                // under the same key.
                b.putString("nickname", baseUserInfo.getNickName());
                intent.putExtras(b);
                startActivityForResult(intent, 1001);
            }
        });
    }

    @Override
    protected void initData() {
        // Skips the image request when the activity is already finishing; the nickname is still
        // shown and the result still set.
        if (!isFinishing()) {
            // Centre-crops the image, shows the default header while loading, applies a circle
            // transform with white colour, and caches the transformed resource on disk.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.f_def_header)
                    .transform(new GlideCircleTransform(mContext, 2, mContext.getResources().getColor(R.color.white)))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // Uses the application context, so the request is tied to the app's lifecycle rather
            // than this activity's. The drawable is set on detail_face_iv by hand through a
            // SimpleTarget.
            Glide.with(mContext.getApplicationContext()).load(baseUserInfo.getFaceUrl()).apply(options).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    detail_face_iv.setImageDrawable(resource);
                }
            });
        }
        showNickName();
    }

    /**
     * 显示昵称，并把当前的用户信息设为返回结果(返回键也带回去)
     */
    private void showNickName() {
        // The nickname must not be null; an empty one shows the prompt text instead.
        if (baseUserInfo.getNickName().equals("")) {
            detail_nickname_tv.setText("点击设置昵称");
        } else {
            detail_nickname_tv.setText(baseUserInfo.getNickName());
        }
        // Runs from initData and after every edit, so the result always carries the latest
        // nickname.
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("Details", baseUserInfo);
        intent.putExtras(b);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned intent updates the nickname. A close with no
        // intent leaves it unchanged.
        if (requestCode == 1001 && data != null) {
            baseUserInfo.setNickName(data.getStringExtra("nickname"));
            showNickName();
        }
    }
}
