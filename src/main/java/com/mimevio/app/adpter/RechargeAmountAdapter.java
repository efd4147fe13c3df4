/*
 * Shows an array of amount strings as selectable chips, with the last clicked chip highlighted.
 * The selected index lives in layoutPosition, which starts at 0, so the first chip is highlighted
 * before any click. A click records the holder's current layout position, rebinds every row
 * through notifyDataSetChanged, and then reports the clicked TextView and position to the
 * listener. Each bind restyles its row by comparing its position with the selection.
 */
package com.mimevio.app.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevio.app.R;

/**
 * 充值的自定义金额adpter
 */
public class RechargeAmountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private String mString[];
    private int layoutPosition;
    /**
     * boundString, boundPosition and viewHolder are overwritten on every bind, so they only
     * describe the row being bound at that moment.
     */
    private int boundPosition; //item在界面中可见时View绑定时所对应的的position

    private ItemViewHolder viewHolder;

    private String boundString;

    public RechargeAmountAdapter(Context context, String[] string) {

        this.mContext = context;
        this.mString = string;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_header_common_city_item, parent, false);

        return new ItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        boundString = mString[position];
        boundPosition = position;

        viewHolder = (ItemViewHolder) holder;

        viewHolder.mTextView.setText(boundString);

        viewHolder.itemView.setTag(mString[position]);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is read at click time from the holder rather than from the bound
                // position parameter.
                layoutPosition = holder.getLayoutPosition();

                // Rebinding all rows clears the old highlight and applies the new one in a single
                // pass.
                notifyDataSetChanged();

                // setOnItemClickListener must have been called before any row can be clicked,
                // since the listener is used without a check.
                mOnItemClickListener.onItemClick(((ItemViewHolder) holder).mTextView, layoutPosition);

            }
        });


        // 处理布局跟着选中的改变而改变
        // 设置条目的处理
        if (boundPosition == layoutPosition) {
            // After a click on row 2, layoutPosition is 2. The rebind gives row 2 the city_item_ok
            // background with white text, and every other row the city_item background with gray
            // text.
            viewHolder.mTextView.setBackground(mContext.getResources().getDrawable(R.drawable.city_item_ok));
            viewHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.white));

        } else {
            viewHolder.mTextView.setBackground(mContext.getResources().getDrawable(R.drawable.city_item));
            viewHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.gray_text));

        }

    }


    @Override
    public long getItemId(int position) {
        // The item id is simply the row index.
        return position;
    }

    @Override
    public int getItemCount() {
        return mString.length;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;

        public ItemViewHolder(View view) {
            super(view);

            mTextView = (TextView) view.findViewById(R.id.mTextView);

        }
    }


    //=========================================当RecyclerView中有子项被点击时回调===============================================//
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


}
