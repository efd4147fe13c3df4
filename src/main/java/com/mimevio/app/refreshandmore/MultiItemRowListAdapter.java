/*
 * Groups the items of an inner ListAdapter into ListView rows of itemsPerRow cells. Each row is a
 * horizontal LinearLayout with exactly itemsPerRow children of equal weight, and every child
 * except the first gets a left margin of spacingPx. Slots past the end of the inner data become
 * invisible placeholders. Cells come from the inner adapter's getView, which reuses the cell
 * already in a slot when the inner adapter made it. An observer registered in the constructor
 * passes on inner changes, so callers notify only the inner adapter.
 */
package com.mimevio.app.refreshandmore;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 把内层Adapter的数据每 itemsPerRow 个排成ListView的一行，格子等宽，格子之间相隔 spacingPx。
 * 内层Adapter的 notifyDataSetChanged 会转到本Adapter。
 */
public class MultiItemRowListAdapter extends BaseAdapter {

    private final Context mContext;
    private final ListAdapter mAdapter;
    private final int mItemsPerRow;
    private final int mSpacingPx;

    public MultiItemRowListAdapter(Context context, ListAdapter adapter, int itemsPerRow, int spacingPx) {
        if (itemsPerRow < 1) {
            throw new IllegalArgumentException("itemsPerRow must be at least 1");
        }
        mContext = context;
        mAdapter = adapter;
        mItemsPerRow = itemsPerRow;
        mSpacingPx = spacingPx;
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public int getCount() {
        // Rounds up: 7 items at 3 per row gives (7 + 2) / 3 = 3 rows, and the last row holds one
        // item.
        return (mAdapter.getCount() + mItemsPerRow - 1) / mItemsPerRow;
    }

    /** 第 position 行的内层数据 */
    @Override
    public Object getItem(int position) {
        // Always itemsPerRow long, with slots past the end left null. For example, row 2 of 7
        // items at 3 per row is {item 6, null, null}.
        Object[] items = new Object[mItemsPerRow];
        for (int i = 0; i < mItemsPerRow; i++) {
            int index = position * mItemsPerRow + i;
            if (index < mAdapter.getCount()) {
                items[i] = mAdapter.getItem(index);
            }
        }
        return items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // A convert view is reused only if it has the same cell count. Otherwise a new row of
        // blank child views is built, and the loop below replaces those children.
        if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == mItemsPerRow) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new android.widget.AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            for (int i = 0; i < mItemsPerRow; i++) {
                row.addView(new View(mContext));
            }
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < mItemsPerRow; i++) {
            int index = position * mItemsPerRow + i;
            View old = row.getChildAt(i);
            View cell;
            if (index < count) {
                // a placeholder left by a short last row is not a recycled item view
                View convert = old.getTag(com.mimevio.app.R.id.utils_multi_row_cell) != null ? old : null;
                cell = mAdapter.getView(index, convert, row);
                // This marker lets a later bind recognise the child as a view made by the inner
                // adapter and hand it back for reuse.
                cell.setTag(com.mimevio.app.R.id.utils_multi_row_cell, Boolean.TRUE);
                cell.setVisibility(View.VISIBLE);
            } else {
                // 最后一行不满时用空格子占位，保持格子等宽
                cell = new View(mContext);
                cell.setVisibility(View.INVISIBLE);
            }
            // Zero width with weight 1 shares the row evenly once the margins are taken out. For
            // example, a 320px row with 3 cells and spacing 10 leaves 300px, so each cell is 100px
            // wide.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            lp.leftMargin = i == 0 ? 0 : mSpacingPx;
            // A new cell replaces the child at the same index so the order stays fixed. A reused
            // cell only gets fresh params, because its margin depends on its index.
            if (cell != old) {
                row.removeViewAt(i);
                row.addView(cell, i, lp);
            } else {
                cell.setLayoutParams(lp);
            }
        }
        return row;
    }
}
