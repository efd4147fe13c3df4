/*
 * Feeds a GridView with the addresses of the pictures picked for a post. In edit mode (mode 0)
 * each picture shows a delete button, and while fewer than nine are listed one add cell follows
 * them. In any other mode only the pictures are shown. A tap on a delete button goes to the
 * OnItemClickListener with that picture's index, and taps on the cells are left to the GridView.
 * After setDate the caller still has to call notifyDataSetChanged.
 */
package com.mimevio.app.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mimevio.app.R;
import com.mimevio.app.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 发帖页的九宫格图片：每张已选图片带一个删除按钮，不足 9 张时最后一格是添加格。
 * 格子的点击由 GridView 的 OnItemClickListener 处理，删除按钮的点击交给本类的 OnItemClickListener。
 */
public class AddGroupGridAdapter extends BaseAdapter {

    /**
     * Upper limit of pictures: once 9 are listed the add cell disappears.
     */
    private static final int MAX_PICTURES = 9;

    private Context mContext;
    /**
     * 0：可编辑（显示删除按钮和添加格）；其他值只显示图片。
     */
    private int mode;
    /**
     * Never null, because setDate swaps a null argument for an empty list.
     */
    private ArrayList<String> list = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public AddGroupGridAdapter(Context context, int mode) {
        this.mContext = context;
        this.mode = mode;
    }

    /**
     * 图片的显示地址（本地图片为 Constants_utils.formatUrl 之后的地址）
     */
    public void setDate(ArrayList<String> list) {
        // The caller's list is kept by reference, so the caller's later edits show up after
        // notifyDataSetChanged.
        this.list = list == null ? new ArrayList<String>() : list;
    }

    private boolean showAddCell() {
        // Example: mode 0 with 3 pictures gives true, so getCount returns 4. With 9 pictures it
        // gives false and getCount returns 9.
        return mode == 0 && list.size() < MAX_PICTURES;
    }

    @Override
    public int getCount() {
        return showAddCell() ? list.size() + 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell sits at position list.size(), so it has no item and gets null.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.add_group_grid_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_grid_image);
            holder.delete = (ImageView) convertView.findViewById(R.id.item_grid_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions below the list size are pictures, and the one position after them is the add
        // cell.
        if (position < list.size()) {
            ImageLoader.getInstance().displayImage(list.get(position), holder.image, ImageLoaderHelper.getInstance(mContext).getDisplayOptions());
            if (mode == 0) {
                holder.delete.setVisibility(View.VISIBLE);
                // The index is stored in the tag and read back when the button is clicked, because
                // a recycled view is bound to a new position each time.
                holder.delete.setTag(position);
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
                        }
                    }
                });
            } else {
                holder.delete.setVisibility(View.GONE);
            }
        } else {
            // 添加格
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            // Cancelling the pending load just above keeps a recycled picture cell's finished
            // download from replacing this icon.
            holder.image.setImageResource(R.mipmap.icon_add_picture);
            holder.delete.setVisibility(View.GONE);
            // Clearing the listener keeps a reused delete button from reporting the picture it
            // showed before.
            holder.delete.setOnClickListener(null);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView image;
        ImageView delete;
    }

    /**
     * 删除按钮的回调，position 为被删除图片的序号
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
