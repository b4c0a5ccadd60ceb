/*
 * A base PagerAdapter that makes a ViewPager seem to scroll without end: it reports
 * Integer.MAX_VALUE pages and maps each position onto the data list with a modulo. Subclasses only
 * build the view for one item. The optional scale mode keeps two pages on each side instantiated
 * and shrinks pages as they move off centre.
 */
package com.fenvivex.caifu.HRPresenter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 无限循环的 ViewPager 适配器：页数几乎无限，第 position 页显示 datas.get(position % size)，
 * 每页由子类的 getItemView 生成。scale 为 true 时两侧的页缩小显示（画廊效果）。
 */
public abstract class LoopVPAdapter<T> extends PagerAdapter {
    protected Context mContext;
    protected ArrayList<T> mDatas;
    protected ViewPager mViewPager;

    public LoopVPAdapter(Context context, ArrayList<T> datas, ViewPager viewPager, boolean scale) {
        mContext = context;
        mDatas = datas;
        mViewPager = viewPager;
        if (scale) {
            // Keeps two pages on each side instantiated, so neighbours are already built and
            // transformed before they scroll into view.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // 居中的页为原大小，离开中间一页宽时缩到 0.85。
                    float scale = 1 - 0.15f * Math.min(1, Math.abs(position));
                    // Example: a page half a width off centre (position 0.5) gets 1 - 0.15 * 0.5 =
                    // 0.925, and beyond one width the min holds it at 0.85.
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                }
            });
        }
    }

    /**
     * The same constructor, taking the last two arguments in swapped order.
     */
    public LoopVPAdapter(Context context, ArrayList<T> datas, boolean scale, ViewPager viewPager) {
        this(context, datas, viewPager, scale);
    }

    protected abstract View getItemView(T data);

    @Override
    public int getCount() {
        // An empty list reports zero pages, so instantiateItem never computes position % 0.
        return mDatas.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned from instantiateItem is the view itself, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 items, position 7 shows item 7 % 3 = 1; getItemView is called once for
        // each page that is instantiated.
        View view = getItemView(mDatas.get(position % mDatas.size()));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
