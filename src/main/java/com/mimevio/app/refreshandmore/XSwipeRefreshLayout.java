/*
 * Lets the pull-to-refresh gesture start only when a visible list view inside this layout, at any
 * depth, is already scrolled to its top. When no visible list is found, the stock
 * SwipeRefreshLayout check decides.
 */
package com.mimevio.app.refreshandmore;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * 下拉刷新。列表放在其他布局里面时也能判断列表是否已在顶部：
 * 只有列表到顶后下拉才刷新。
 */
public class XSwipeRefreshLayout extends SwipeRefreshLayout {

    public XSwipeRefreshLayout(Context context) {
        super(context);
    }

    public XSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        // The search runs on every call, so a list added or swapped in later is still found.
        AbsListView list = findList(this);
        if (list != null && list.isShown()) {
            // This is true while content remains above the first row, so refresh is held back
            // until the list reaches its top.
            return list.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }

    /**
     * This is a pre-order, depth-first search in child order. It returns the first AbsListView it
     * meets, or null when there is none.
     */
    private static AbsListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AbsListView) {
                return (AbsListView) child;
            }
            if (child instanceof ViewGroup) {
                AbsListView found = findList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
