/*
 * Scroll view that stretches itself downward when the user drags down while it is already at the
 * top, then animates back to normal size when the finger lifts.
 */
package com.fenvivex.caifu.myview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScaleScrollow extends ScrollView {


    public MyScaleScrollow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    String TAG = "ScaleScrollView";

    boolean isScale = false;
    float mScale = 1;
    float scaleRatio = 0.1f;

    float lastX, lastY;

    /**
     * Every event is still passed to super, so normal scrolling keeps working while the stretch is
     * applied.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_MOVE:

                // Distance is measured from the DOWN point, so a 500 px pull on a 1000 px tall
                // view gives a scale of 1 + 0.1*500/1000 = 1.05.
                if (getScrollY() == 0 && (y - lastY) > 0) {
                    float distance = (y - lastY);

                    int height = getHeight();
                    mScale = 1 + scaleRatio * distance / height;

                    // A pivot at the top edge keeps the top fixed, so only the bottom moves
                    // outward.
                    setPivotY(0);
                    setPivotX(getWidth() / 2);
                    ViewCompat.setScaleY(this, mScale);


                    isScale = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (isScale) {
                    // Animates from the last stretch back to 1 over 300 ms and clears the flag so
                    // a plain tap does not trigger the animation.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleY", mScale, 1);
                    animator.setDuration(300);
                    animator.start();
                    isScale = false;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
