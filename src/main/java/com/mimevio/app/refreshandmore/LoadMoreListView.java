/*
 * Calls OnLoadMoreListener.onLoadMore once when the user scrolls the last row into view, or when
 * scrolling stops with it in view. mIsLoadingMore blocks further calls until the caller reports
 * onLoadMoreComplete. setCanLoadMore(false) stops them until it is set back to true. Every
 * constructor registers the view as its own scroll listener.
 */
package com.mimevio.app.refreshandmore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到最后一行时自动加载更多的ListView。加载结束后调用 onLoadMoreComplete()，
 * 没有更多数据时 setCanLoadMore(false)。
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mCanLoadMore = true;
    private boolean mIsLoadingMore = false;
    private int mScrollState = SCROLL_STATE_IDLE;

    public LoadMoreListView(Context context) {
        super(context);
        // The view listens to its own scrolling. A later outside call to setOnScrollListener would
        // replace this listener, and loading would stop.
        super.setOnScrollListener(this);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    /** 本次加载结束（成功或失败），之后可再次触发加载 */
    public void onLoadMoreComplete() {
        mIsLoadingMore = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE) {
            // When a fling or drag ends, the final position is checked here with the view's own
            // values, because onScroll ignores calls made while idle.
            checkLoadMore(getFirstVisiblePosition(), getChildCount(), getCount());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll by the user loads more; layout passes also call onScroll.
        if (mScrollState != SCROLL_STATE_IDLE) {
            checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void checkLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Header and footer rows are left out, so a list with only headers or footers never asks
        // for more. Example: 1 header and no data gives dataRows 0, so no load starts.
        int dataRows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        // Example: first visible row 12 with 8 rows visible and 20 in total gives 20 >= 20, so the
        // last row is on screen and a load starts.
        if (mOnLoadMoreListener != null && mCanLoadMore && !mIsLoadingMore && dataRows > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Set before the callback, so a scroll event raised inside onLoadMore cannot start a
            // second load.
            mIsLoadingMore = true;
            mOnLoadMoreListener.onLoadMore();
        }
    }
}
