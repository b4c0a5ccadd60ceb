/*
 * A two-view TextSwitcher for a notice bar: setText puts the new text into the hidden child and
 * flips to it, and next() installs slide-up animations that every later flip uses. Until next()
 * has been called no animations are set, so a flip simply swaps the text in place.
 */
package com.fenvivex.caifu.myview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 公告栏的竖向滚动文字：调用 next() 后，下一次 setText 的文字从下方滑入、旧文字向上滑出。
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private Context mContext;

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mContext must be set before setFactory, because setFactory immediately asks makeView for
        // the two children and makeView builds them from mContext.
        mContext = context;
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.parseColor("#333333"));
        return textView;
    }

    /**
     * 文字写进当前未显示的那个 TextView，再切换过去。
     */
    @Override
    public void setText(CharSequence text) {
        ((TextView) getChildAt(getDisplayedChild() == 0 ? 1 : 0)).setText(text);
        showNext();
    }

    /**
     * 设置上滑的进出动画，之后的 setText 以动画切换。
     */
    public void next() {
        // Offsets are fractions of the view's own height: the new text starts one height below and
        // ends in place, the old one moves from in place to one height above.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }
}
