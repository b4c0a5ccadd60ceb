/*
 * Focusable popup window, full width and wrapping its height, that shows a message set through
 * setToastMsg and plays the anim_view animation style.
 */
package com.fenvivex.caifu.myview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvivex.caifu.R;

public class MyToastView extends PopupWindow {
	
	private TextView mytoast_msg;
	private View mMenuView;

	public MyToastView(Context context) {
		super();
		LayoutInflater Inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = Inflater.inflate(R.layout.f_toast_view, null);
		mytoast_msg = (TextView) mMenuView.findViewById(R.id.mytoast_msg);

		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable lets the popup take focus and key events while it is shown.
		setFocusable(true);
		setAnimationStyle(R.style.anim_view);
	}
	
	public void setToastMsg(String msgString) {
		mytoast_msg.setText(msgString);
	}
}
