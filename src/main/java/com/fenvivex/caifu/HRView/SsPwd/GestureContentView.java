/*
 * Frame that holds one GestureDrawline filling its whole area and forwards clear requests to it.
 * setParentView then adds the frame itself, at full parent size, to a given layout.
 */
package com.fenvivex.caifu.HRView.SsPwd;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 手势密码的容器，装着九宫格GestureDrawline
 */
public class GestureContentView extends FrameLayout {
    private GestureDrawline gestureDrawline;

    public GestureContentView(Context context, boolean isVerify, String passWord, GestureDrawline.GestureCallBack callBack) {
        super(context);
        // The drawline is built once with the verify flag, password and callback, and this class
        // offers no way to change them later.
        gestureDrawline = new GestureDrawline(context, isVerify, passWord, callBack);
        addView(gestureDrawline, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 把手势九宫格放进指定的布局
     */
    public void setParentView(ViewGroup parent) {
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void clearDrawlineState(long delayTime) {
        // Zero or a negative delay clears at once; a positive delay replaces any clear that is
        // still pending.
        gestureDrawline.clearDrawlineState(delayTime);
    }
}
