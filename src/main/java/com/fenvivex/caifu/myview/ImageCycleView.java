/*
 * Shows a list of ad images in a ViewPager that pages by itself, with a row of dots marking the
 * current page. setImageResources builds one dot per ad and sets a LoopVPAdapter subclass that
 * inflates each page, loads its image with Glide and opens a screen on click. Paging is driven by
 * one Handler Runnable: each start cancels any pending post and schedules the next page 5 seconds
 * later, and the page listener restarts that countdown whenever scrolling settles. Touching the
 * pager cancels the countdown until the finger lifts.
 */
package com.fenvivex.caifu.myview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvivex.caifu.HRPresenter.LoopVPAdapter;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.NewFrameInfo;
import com.fenvivex.caifu.bean.AdverContentInfo;
import com.fenvivex.caifu.tools.ViewPagerScroller;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ImageCycleView extends LinearLayout {

    /**
     * Written by the adapter constructor and read in getItemView to choose which page layout to
     * inflate.
     */
    private boolean myScale;
    /**
     * Screen density, used to turn the dot size and padding from dp into pixels.
     */
    private float mScale;
    private Context mContext;
    private TextView imageName;

    public interface ImageCycleViewListener {
        void onImageClick(String url);
    }

    private ViewPager mAdvPager = null;
    private ImageCycleAdapter mAdvAdapter;
    private ViewGroup mGroup;
    private ImageView mImageView = null;
    /**
     * One dot per ad, in list order; it stays null until setImageResources runs, and while it is
     * null the timer task does nothing.
     */
    private ImageView[] mImageViews = null;
    private int mImageIndex = 0;
    /**
     * Set to true by every stop, and startImageTimerTask also stops first, so the task schedules
     * its next run only if this flag is false.
     */
    private boolean isStop;

    private ArrayList<String> mImageDescList;
    private Handler mHandler = new Handler();

    public ImageCycleView(Context context) {
        super(context);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mScale = context.getResources().getDisplayMetrics().density;
        // The inflated layout must contain adv_pager, circles and viewGroup2, because the lookups
        // below cast their results without checks.
        LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
        mAdvPager = (ViewPager) findViewById(R.id.adv_pager);
        mAdvPager.addOnPageChangeListener(new GuidePageChangeListener());
        ViewPagerScroller scroller = new ViewPagerScroller(mContext);
        scroller.initViewPagerScroll(mAdvPager);
        // 触摸时暂停轮播，抬起后重新开始
        mAdvPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        startImageTimerTask();
                        break;
                    default:
                        stopImageTimerTask();
                        break;
                }
                return false;
            }
        });
        mGroup = (ViewGroup) findViewById(R.id.circles);
        imageName = (TextView) findViewById(R.id.viewGroup2);
    }


    public void setImageResources(ArrayList<AdverContentInfo> imageUrlList, boolean myscale) {
        // A null or empty list hides the whole view and leaves the previous pager and dots
        // untouched.
        if (imageUrlList != null && imageUrlList.size() > 0) {
            setVisibility(View.VISIBLE);
            // With myscale set the dots are hidden, although they are still built below so that
            // onPageSelected has an array to index.
            if (myscale) {
                mGroup.setVisibility(View.GONE);
            }

            // Dots from an earlier call are removed so repeated calls do not pile them up.
            mGroup.removeAllViews();
            // 图片广告数量
            final int imageCount = imageUrlList.size();
            mImageViews = new ImageView[imageCount];
            for (int i = 0; i < imageCount; i++) {
                mImageView = new ImageView(mContext);
                // The +0.5f rounds to the nearest pixel: at density 3.0 the dot is 3*5+0.5 = 15.5
                // px, truncated to 15 px, and the padding is 3*3+0.5 = 9.5, so 9 px.
                int imageParams = (int) (mScale * 5 + 0.5f);// 根据分辨率转换dp值

                int imagePadding = (int) (mScale * 3 + 0.5f);// 根据分辨率转换dp值


                LayoutParams mImageParams = new LayoutParams(
                        imageParams, imageParams);// 创建布局管理

                // This margin is in raw pixels, not dp, so the gap between dots does not scale
                // with density.
                mImageParams.leftMargin = 10;
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageView.setLayoutParams(mImageParams);
                mImageView.setPadding(imagePadding, imagePadding, imagePadding,
                        imagePadding);

                mImageViews[i] = mImageView;

                if (i == 0) {// 默认选中第一张图片
                    mImageViews[i]
                            .setBackgroundResource(R.drawable.white_circle_bg);
                } else {
                    mImageViews[i]
                            .setBackgroundResource(R.drawable.f_tou_white_rect);
                }


                mGroup.addView(mImageViews[i]);
            }

            // The adapter's constructor stores myscale in the outer myScale field, so the page
            // layout follows the latest call.
            mAdvAdapter = new ImageCycleAdapter(mContext, imageUrlList, mAdvPager, myscale);
            mAdvPager.setAdapter(mAdvAdapter);
            if (myscale) {
                mAdvPager.setCurrentItem(1);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    ;

    /**
     * 开始轮播
     */
    public void startImageCycle() {
        startImageTimerTask();
    }

    ;

    /**
     * 暂停轮播
     */
    public void pushImageCycle() {
        stopImageTimerTask();
    }

    ;

    /**
     * 开始图片滚动任务
     */
    private void startImageTimerTask() {
        // Removing any pending post first keeps at most one scheduled run of the task.
        stopImageTimerTask();
        // 图片每5秒滚动一次
        mHandler.postDelayed(mImageTimerTask, 5000);
    }


    /**
     * ImageCycleView控件的监听事件
     */
    private ImageCycleViewListener mimageCycleViewListener;

    public void setOnImageClick(ImageCycleViewListener imageCycleViewListener) {
        mimageCycleViewListener = imageCycleViewListener;
    }


    /**
     * 停止图片滚动任务
     */
    private void stopImageTimerTask() {
        isStop = true;
        mHandler.removeCallbacks(mImageTimerTask);
    }

    /**
     * Each run moves the pager one page forward; when that scroll settles,
     * onPageScrollStateChanged calls startImageTimerTask, which schedules the next move.
     */
    private Runnable mImageTimerTask = new Runnable() {
        @Override
        public void run() {
            if (mImageViews != null) {
                mAdvPager.setCurrentItem(mAdvPager.getCurrentItem() + 1);
                if (!isStop) {
                    mHandler.postDelayed(mImageTimerTask, 5000);
                }
            }
        }
    };

    /**
     * ViewPager适配器
     *
     */
    private class ImageCycleAdapter extends LoopVPAdapter<AdverContentInfo> {

        public ImageCycleAdapter(Context context, ArrayList<AdverContentInfo> datas, ViewPager viewPager, boolean scale) {
            super(context, datas, viewPager, scale);
            myScale = scale;
        }

        @Override
        protected View getItemView(final AdverContentInfo data) {
            //  加载广告单个的
            ViewHolder holder = null;
            // A new page view is inflated on every call, so the holder is built fresh each time.
            View convertView = null;
            if (convertView == null) {
                holder = new ViewHolder();
                if (myScale) {
                    convertView = View.inflate(mContext, R.layout.caifu_index_bottom, null);
                } else {
                    convertView = View.inflate(mContext, R.layout.f_index_item_top, null);
                }

                holder.myimageview = (ImageView) convertView.findViewById(R.id.index_topbanner_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LogUtils.i("sadasd" + data.getCPic());
            Glide.with(mContext.getApplicationContext()).load(data.getCPic()).into(holder.myimageview);
            // A click copies the ad's jump code and parameter into a NewFrameInfo, hands it to
            // ToolUtils.GoToActivity and records an analytics event through MobclickAgent.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewFrameInfo newFrameInfo = new NewFrameInfo();
                    newFrameInfo.setTz_code(data.getTz_code());
                    newFrameInfo.setParam(data.getParam());
                    ToolUtils.GoToActivity(mContext,newFrameInfo);
                    MobclickAgent.onEvent(mContext, "1001");
                }
            });
            return convertView;
        }

    }

    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Restarting the countdown only when the pager is idle means a swipe or an automatic
            // move gets a full 5 seconds on its new page.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                startImageTimerTask();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            LogUtils.i("LUNBO  mmindex=" + index);
            // The modulo maps the page index onto a dot, for example with 3 ads page 4 gives dot
            // 1; the selected dot gets the circle background and every other dot gets the
            // rectangle.
            int i = index % mImageViews.length;
            mImageIndex = i;

            mImageViews[i].setBackgroundResource(R.drawable.white_circle_bg);

            for (int j = 0; j < mImageViews.length; j++) {
                if (i != j) {
                    mImageViews[j].setBackgroundResource(R.drawable.f_tou_white_rect);
                }
            }
        }

    }

    class ViewHolder {
        ImageView myimageview;
    }
}
