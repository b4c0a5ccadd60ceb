/*
 * A RelativeLayout that forwards every size change to one optional listener after the normal
 * handling, so a screen can react when the keyboard shrinks or restores its height.
 */
package com.fenvivex.caifu.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根布局：尺寸变化（如软键盘弹出、收起）时通知 OnResizeListener。
 */
public class CheckSoftInputLayout extends RelativeLayout {

    public interface OnResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }

    private OnResizeListener mListener;

    public CheckSoftInputLayout(Context context) {
        super(context);
    }

    public CheckSoftInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            // The first call after layout comes with oldw and oldh of 0, so a listener comparing
            // heights should ignore it.
            mListener.onResize(w, h, oldw, oldh);
        }
    }
}
