/*
 * Keeps its own final list of items and hands each row's view to a holder made by the
 * ViewHolderCreator. A holder builds its row view once and then gets the position and item through
 * showData on every getView. The list object is never replaced, so a reference from getDataList()
 * stays valid. Callers add or remove items through it and then call notifyDataSetChanged.
 */
package com.mimevio.app.refreshandmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据列表的Adapter：行视图由 ViewHolderCreator 创建的 ViewHolderBase 负责。
 * 调用者直接修改 getDataList() 后调用 notifyDataSetChanged()。
 */
public class ListViewDataAdapter<ItemDataType> extends BaseAdapter {

    private final ViewHolderCreator<ItemDataType> mViewHolderCreator;
    private final ArrayList<ItemDataType> mItemDataList = new ArrayList<ItemDataType>();

    public ListViewDataAdapter(ViewHolderCreator<ItemDataType> viewHolderCreator) {
        mViewHolderCreator = viewHolderCreator;
    }

    public ArrayList<ItemDataType> getDataList() {
        return mItemDataList;
    }

    @Override
    public int getCount() {
        return mItemDataList.size();
    }

    @Override
    public ItemDataType getItem(int position) {
        return mItemDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderBase<ItemDataType> holder;
        // A recycled view is reused only when its tag is a ViewHolderBase. A convert view tagged
        // with anything else gets a fresh holder and view.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolderBase)) {
            // getItemViewType is not overridden, so BaseAdapter's default passes 0 to the creator
            // for every row.
            holder = mViewHolderCreator.createViewHolder(getItemViewType(position));
            convertView = holder.createView(LayoutInflater.from(parent.getContext()));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderBase<ItemDataType>) convertView.getTag();
        }
        holder.showData(position, getItem(position));
        return convertView;
    }
}
