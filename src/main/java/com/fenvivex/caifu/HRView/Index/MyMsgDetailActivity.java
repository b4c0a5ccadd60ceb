/*
 * Shows one personal message's title, send time and plain-text content. They are read from the
 * intent extras MyMsgCenterActivity sets under messageTitle, messageSendTime and messageContent.
 * The header's back button closes the screen.
 */
package com.fenvivex.caifu.HRView.Index;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.myview.HeadView;

public class MyMsgDetailActivity extends BaseActivity{
	private Context mContext;
	private HeadView mHeadView;
	private TextView mTitleTextView,mSendTimeTextView,mContentTextView;
	private String mTitle,mSendTime,mContent;
	@Override
	protected int getLayoutId() {
		return R.layout.f_mymsg_details;
	}

	@Override
	protected void initValues() {
		mContext=this;
		mHeadView=(HeadView)findViewById(R.id.mymsg_detail_head);
		// getExtras returns null when the launching intent carries no extras, so this screen must
		// be started with the bundle built in MyMsgCenterActivity. A missing key leaves that field
		// null.
		Bundle bundle=getIntent().getExtras();
		mTitle=bundle.getString("messageTitle");
		mSendTime=bundle.getString("messageSendTime");
		mContent=bundle.getString("messageContent");
		mTitleTextView=(TextView)findViewById(R.id.mymsg_detail_title);
		mSendTimeTextView=(TextView)findViewById(R.id.mymsg_detail_sendtime);
		mContentTextView=(TextView)findViewById(R.id.mymsg_detail_content);
		mTitleTextView.setText(mTitle);
		mSendTimeTextView.setText(mSendTime);
		mContentTextView.setText(mContent);
	}

	@Override
	protected void initListener() {
		mHeadView.setTopviewClickListener(new HeadView.TopviewClickListener() {

			@Override
			public void operatorClickListener() {
				
			}

			@Override
			public void backClickListener() {
				finish();
			}
		});	
	}

	@Override
	protected void initData() {

	}

}
