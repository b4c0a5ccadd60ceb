/*
 * Serves a fixed list of prebuilt Views as ViewPager pages: instantiateItem adds the view at a
 * position to the container and returns it as the page key, destroyItem removes it, and
 * isViewFromObject matches by identity.
 */
package com.fenvivex.caifu.HRPresenter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以现成的 View 列表为页面的 ViewPager 适配器，第 i 页就是 views.get(i)。
 */
public class MyPageAdapter extends PagerAdapter {
    private List<View> mViews;

    public MyPageAdapter(List<View> views) {
        // Kept by reference; later changes to the list need notifyDataSetChanged.
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
