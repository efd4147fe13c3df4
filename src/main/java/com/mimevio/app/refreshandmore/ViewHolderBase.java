package com.mimevio.app.refreshandmore;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 列表一行的视图持有者：createView 创建一次视图，showData 在每次显示时填充数据。
 */
public abstract class ViewHolderBase<ItemDataType> {

    /**
     * 创建行视图，并保存其中要填充的控件
     */
    public abstract View createView(LayoutInflater layoutInflater);

    /**
     * 把第 position 项的数据显示到 createView 创建的视图上
     */
    public abstract void showData(int position, ItemDataType itemData);
}
