/*
 * Swaps a ViewPager's internal scroller for this one. Both startScroll overloads ignore the
 * requested duration and use a fixed 800 ms, so page changes animate at one steady speed.
 */
package com.fenvivex.caifu.tools;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 让 ViewPager 翻页慢一些（轮播图用）：替换 ViewPager 内部的 Scroller，每次翻页固定用 mScrollDuration 毫秒。
 */
public class ViewPagerScroller extends Scroller {
    private int mScrollDuration = 800;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            // Uses reflection to write this scroller into the pager's private field. If the field
            // is not found, the exception is printed and the pager keeps its own scroller; call
            // this once per pager.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
