/*
 * Popup window that shows the f_bottom_ad_view layout across the full screen width at its own
 * height, and plays the bottom_anim_view animation style when shown and dismissed.
 */
package com.fenvivex.caifu.myview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvivex.caifu.R;

public class MyBottomAdView extends PopupWindow {
	
	private TextView mytoast_msg;
	private View mMenuView;

	public MyBottomAdView(Context context) {
		super();
		LayoutInflater Inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = Inflater.inflate(R.layout.f_bottom_ad_view, null);
		mytoast_msg = (TextView) mMenuView.findViewById(R.id.mytoast_msg);

		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// 在底部显示
		setAnimationStyle(R.style.bottom_anim_view);
	}
}
