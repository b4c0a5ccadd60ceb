/*
 * A ListView with a pull-to-refresh header row and a load-more footer row, driven by its own touch
 * handling and a built-in scroll listener. Dragging down at the top grows the header's height;
 * letting go past the threshold calls startRefresh, otherwise the header collapses. The refreshing
 * and loading flags gate each other and stay set until the owner calls stopRefresh or
 * stopLoadMore, so the owner must call those when its work is done. Subclasses hook scrolling
 * through onListScroll.
 */
package com.fenvivex.caifu.myview.Refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvivex.caifu.R;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 第 0 行是下拉刷新的表头（不可点），所以条目点击的 position 要减 1；最后一行是“加载更多”的表尾。
 * 下拉超过表头高度松手（或 autoRefresh）进入刷新并回调 onRefresh，直到 stopRefresh；
 * 开启加载更多时，滑到底或点表尾回调 onLoadMore，直到 stopLoadMore 或再次 setPullLoadEnable。
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    // 下拉时表头只跟随手指移动距离的一部分，拉起来有阻力感。
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener mListener;
    /**
     * -1 means no reference point yet; onTouchEvent takes the first event's position when it sees
     * this value, so a move that arrives without a preceding down does not jump.
     */
    private float mLastY = -1;

    private View mHeaderContent;
    private TextView mHeaderHint;
    private View mHeaderProgress;
    private int mHeaderHeight;
    private boolean mRefreshing;

    private View mFooterContent;
    private TextView mFooterHint;
    private View mFooterProgress;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        View header = LayoutInflater.from(context).inflate(R.layout.views_xlist_header, null);
        mHeaderContent = header.findViewById(R.id.views_xlist_header_content);
        mHeaderHint = (TextView) header.findViewById(R.id.views_xlist_header_hint);
        mHeaderProgress = header.findViewById(R.id.views_xlist_header_progress);
        addHeaderView(header, null, false);

        View footer = LayoutInflater.from(context).inflate(R.layout.views_xlist_footer, null);
        mFooterContent = footer.findViewById(R.id.views_xlist_footer_content);
        mFooterHint = (TextView) footer.findViewById(R.id.views_xlist_footer_hint);
        mFooterProgress = footer.findViewById(R.id.views_xlist_footer_progress);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        // The footer row stays in the list; only its content is hidden until
        // setPullLoadEnable(true).
        mFooterContent.setVisibility(GONE);

        // Calling setOnScrollListener on this view later replaces this listener and stops both
        // automatic load-more and onListScroll.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the header and footer, so this fires only when the footer row
                // itself is on screen once a scroll comes to rest.
                if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onListScroll(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    /** 列表滚动时调用，子类可据此判断是否到底。 */
    protected void onListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /**
     * 开关加载更多。开启时显示表尾并结束正在进行的加载，关闭时隐藏表尾。
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Clears any load in progress, so turning the feature back on lets the next scroll to the
        // bottom call onLoadMore again even without stopLoadMore.
        mPullLoading = false;
        mFooterContent.setVisibility(enable ? VISIBLE : GONE);
        setFooterLoading(false);
    }

    /** 进入刷新状态并回调 onRefresh。 */
    public void autoRefresh() {
        setSelection(0);
        startRefresh();
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterLoading(false);
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        setHeaderHeight(mHeaderHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // One load at a time, never while disabled or during a refresh; the footer click and the
        // bottom-of-list check both come through here.
        if (mEnablePullLoad && !mPullLoading && !mRefreshing) {
            mPullLoading = true;
            setFooterLoading(true);
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    private void setFooterLoading(boolean loading) {
        mFooterHint.setText(loading ? "正在加载..." : "查看更多");
        mFooterProgress.setVisibility(loading ? VISIBLE : GONE);
    }

    private int getHeaderHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        // Clamps upward drags to 0; the hint uses the unclamped value and shows the release prompt
        // only past mHeaderHeight, the same threshold the release check uses.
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
                if (!mRefreshing && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // The drag is divided by 1.8, so a 90 pixel move adds 50 pixels; at density 2
                    // the 120 pixel threshold needs roughly 220 pixels of finger travel.
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
                    setSelection(0);
                }
                break;
            // Any other action, including up and cancel, ends the gesture: the reference point is
            // reset and an open header either starts refreshing or collapses.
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
}
