/*
 * A ScrollView whose single child is a vertical LinearLayout holding the refresh header, a
 * container for the caller's content and a load-more footer. Touch handling at scroll position 0
 * resizes the header instead of scrolling, and a release past the threshold calls startRefresh
 * until stopRefresh. onScrollChanged tracks whether the bottom is reached and, on each change,
 * calls onLoadMore and the position listener; dispatchTouchEvent reports every down and up first.
 */
package com.fenvivex.caifu.myview.Refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvivex.caifu.R;

/**
 * 下拉刷新的 ScrollView。内容用 setContentView 放入（布局里不要再放子 View），上面是下拉刷新的表头，
 * 下面是“加载更多”的表尾（setPullLoadEnable 开启时显示）。
 * 在顶部下拉超过表头高度松手（或 autoRefresh）进入刷新并回调 onRefresh，直到 stopRefresh；
 * 开启加载更多时，滑到底回调 onLoadMore。
 * IXScrollPostionListener 报告滑到底 / 离开底部，以及手指按下 / 抬起。
 */
public class XScrollView extends ScrollView {

    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface IXScrollPostionListener {
        void onEnd();

        void onleaveend();

        void scrollDidActionDown();

        void scrollDidActionUp();
    }

    private static final float OFFSET_RADIO = 1.8f;

    private IXScrollViewListener mListener;
    private IXScrollPostionListener mPostionListener;
    private float mLastY = -1;
    /**
     * Last known at-the-end state; callbacks fire only when a scroll changes it.
     */
    private boolean mAtEnd;

    /**
     * The ScrollView's one direct child; since a ScrollView takes only one, any child added in XML
     * would make it throw.
     */
    private LinearLayout mLayout;
    private LinearLayout mContentLayout;
    private View mHeaderContent;
    private TextView mHeaderHint;
    private View mHeaderProgress;
    private int mHeaderHeight;
    private boolean mRefreshing;
    private View mFooterContent;
    private boolean mEnablePullLoad;

    public XScrollView(Context context) {
        super(context);
        init(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        View header = LayoutInflater.from(context).inflate(R.layout.views_xlist_header, mLayout, false);
        mHeaderContent = header.findViewById(R.id.views_xlist_header_content);
        mHeaderHint = (TextView) header.findViewById(R.id.views_xlist_header_hint);
        mHeaderProgress = header.findViewById(R.id.views_xlist_header_progress);
        mLayout.addView(header);

        mContentLayout = new LinearLayout(context);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.addView(mContentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View footer = LayoutInflater.from(context).inflate(R.layout.views_xlist_footer, mLayout, false);
        mFooterContent = footer.findViewById(R.id.views_xlist_footer_content);
        // The progress view stays hidden; this view has no loading state, so the footer only ever
        // shows its hint.
        footer.findViewById(R.id.views_xlist_footer_progress).setVisibility(GONE);
        mFooterContent.setVisibility(GONE);
        mLayout.addView(footer);

        addView(mLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** 放入要滚动的内容（替换之前的内容）。 */
    public void setContentView(ViewGroup content) {
        // Removes whatever was set before, so only one content view is held at a time.
        mContentLayout.removeAllViews();
        mContentLayout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Only toggles the footer and the flag; there is no in-progress state, so onLoadMore is
        // called again each time the bottom is reached anew while enabled.
        mFooterContent.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        mListener = listener;
    }

    public void setIXScrollPostionListener(IXScrollPostionListener listener) {
        mPostionListener = listener;
    }

    /** 滚到顶部，进入刷新状态并回调 onRefresh。 */
    public void autoRefresh() {
        // Scrolls to the top first so the opened header is visible.
        scrollTo(0, 0);
        startRefresh();
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            setHeaderHeight(0);
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        setHeaderHeight(mHeaderHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private int getHeaderHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        lp.height = Math.max(height, 0);
        mHeaderContent.setLayoutParams(lp);
        if (mRefreshing) {
            mHeaderHint.setText("正在刷新...");
        } else {
            mHeaderHint.setText(height > mHeaderHeight ? "松开刷新" : "下拉刷新");
        }
        mHeaderProgress.setVisibility(mRefreshing ? VISIBLE : GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPostionListener != null) {
            // Reported before the event is passed on, so the listener hears every down and up even
            // when a child consumes the touch; cancel counts as up.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mPostionListener.scrollDidActionDown();
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                mPostionListener.scrollDidActionUp();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Only at the very top and not while refreshing: a downward move, or any move with
                // the header already open, resizes it.
                if (!mRefreshing && getScrollY() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
                    // Returning true keeps ScrollView from scrolling on this move, so the finger's
                    // travel goes to the header alone; a 90 pixel drag adds 50 pixels.
                    return true;
                }
                break;
            // Any other action, including up and cancel, ends the drag: the reference point resets
            // and a header opened past 60 dp starts refreshing, otherwise it closes.
            default:
                mLastY = -1;
                if (!mRefreshing && getHeaderHeight() > 0) {
                    if (getHeaderHeight() > mHeaderHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // mLayout's height includes header and footer: with 2000 pixels of it and an 800 pixel
        // view, t of 1200 reaches the end.
        boolean atEnd = t + getHeight() >= mLayout.getHeight();
        if (atEnd != mAtEnd) {
            mAtEnd = atEnd;
            // Fires only when entering the end, not on every scroll step while there.
            if (atEnd && mEnablePullLoad && mListener != null) {
                mListener.onLoadMore();
            }
            if (mPostionListener != null) {
                if (atEnd) {
                    mPostionListener.onEnd();
                } else {
                    mPostionListener.onleaveend();
                }
            }
        }
    }
}
