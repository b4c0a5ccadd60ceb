/*
 * Extends the refreshing list with a footer view of the caller's choice and end-of-list callbacks.
 * It declares its own listener interface with the same two methods and wraps it into the base one,
 * and it reports only changes between being at the end and leaving it, using mAtEnd as the last
 * known state.
 */
package com.fenvivex.caifu.myview.Refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * XListView 加两样：关闭加载更多时可在表尾挂一个自己的 View（如底部广告栏），
 * 以及滑到列表底部 / 离开底部的回调。
 */
public class XListView_Pro extends XListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface XListViewPostionListener {
        void onLeavedEnd();

        void onEnd();
    }

    private XListViewPostionListener mPostionListener;
    private View mBottomView;
    private boolean mAtEnd;

    public XListView_Pro(Context context) {
        super(context);
    }

    public XListView_Pro(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * listener must not be null: the wrapper calls it directly when a refresh or load fires.
     */
    public void setXListViewListener(final IXListViewListener listener) {
        super.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }

            @Override
            public void onLoadMore() {
                listener.onLoadMore();
            }
        });
    }

    public void setOnXLixtViewScrollListener(XListViewPostionListener listener) {
        mPostionListener = listener;
    }

    /**
     * 开关加载更多；bottomView 不为 null 时把它挂在表尾，为 null 时取下之前挂的。
     */
    public void setPullLoadEnable(boolean enable, View bottomView) {
        setPullLoadEnable(enable);
        // Passing the same view again does nothing; a new view is added after the load-more
        // footer, so it shows below it.
        if (bottomView != mBottomView) {
            if (mBottomView != null) {
                removeFooterView(mBottomView);
            }
            if (bottomView != null) {
                addFooterView(bottomView, null, false);
            }
            mBottomView = bottomView;
        }
    }

    @Override
    protected void onListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount counts the header and footers; for firstVisibleItem 10, 5 visible and 15
        // in all, 10 + 5 reaches 15 and the list is at the end.
        boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (atEnd != mAtEnd) {
            mAtEnd = atEnd;
            if (mPostionListener != null) {
                if (atEnd) {
                    mPostionListener.onEnd();
                } else {
                    mPostionListener.onLeavedEnd();
                }
            }
        }
    }
}
