/*
 * Floats short text bubbles up the layout. Each addHeart call adds its own TextView at the bottom
 * centre and starts its own animator, which moves the view along a random curve, fades it and
 * removes it at the end, so several bubbles can be in flight at once.
 */
package com.fenvivex.caifu.myview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * 冒泡动画：addHeart(text) 在底部中间加一个写着 text 的气泡，沿一条随机的三阶贝塞尔曲线
 * （BezierEvaluator）飘到顶部并渐隐，结束后移除。
 */
public class PeriscopeLayout extends RelativeLayout {
    private Random mRandom = new Random();

    public PeriscopeLayout(Context context) {
        super(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart(String text) {
        final TextView bubble = new TextView(getContext());
        bubble.setText(text);
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bubble.setTextColor(Color.WHITE);
        bubble.setBackgroundColor(Color.parseColor("#F25A29"));
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        bubble.setPadding(pad * 2, pad, pad * 2, pad);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(bubble, params);

        // Width and height are read at call time; before the layout has been measured both are 0,
        // nextInt(1) returns 0 and every point collapses to the start, so the bubble only fades in
        // place.
        int w = getWidth();
        int h = getHeight();
        // 起点在底部中间（相对气泡的初始位置为 0,0），终点在顶部，两个控制点在中间高度附近随机左右摆动。
        PointF start = new PointF(0, 0);
        // Offsets are relative to the bubble's resting place: for a width of 400, nextInt(201) -
        // 100 gives an x between -100 and 100, and a y of -h lifts it by the full layout height.
        PointF end = new PointF(mRandom.nextInt(w / 2 + 1) - w / 4f, -h);
        PointF p1 = new PointF(mRandom.nextInt(w / 2 + 1) - w / 4f, -h / 3f);
        PointF p2 = new PointF(mRandom.nextInt(w / 2 + 1) - w / 4f, -h * 2 / 3f);
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(p1, p2), start, end);
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                bubble.setTranslationX(point.x);
                bubble.setTranslationY(point.y);
                // Alpha falls from 1 to 0 with the animator's fraction, reaching 0 as the 3 second
                // run ends.
                bubble.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(bubble);
            }
        });
        animator.start();
    }
}
