/*
 * Shows data-plan packages as a single-choice RecyclerView: row i takes its plan text from
 * titles[i] and its price from prices[i], and the row at layoutPosition is drawn selected. A tap
 * stores the tapped row, redraws every row so the old choice loses its highlight, then tells the
 * listener. prices must have at least as many entries as titles, because the row count comes from
 * titles alone.
 */
package com.mimevio.app.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevio.app.R;

/**
 * 流量充值的流量包 adpter：每格两行，上为流量，下为价格；单选，初始选中第一格。
 */
public class FlowRechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private String[] mTitles;
    private String[] mPrices;
    /**
     * Selected index, starting at 0 like the caller's preselected first package.
     */
    private int layoutPosition;

    public FlowRechargeAdapter(Context context, String[] titles, String[] prices) {
        this.mContext = context;
        this.mTitles = titles;
        this.mPrices = prices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.flow_recharge_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.flowText.setText(mTitles[position]);
        viewHolder.priceText.setText(mPrices[position]);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than bind time, since the holder may
                // have moved.
                layoutPosition = holder.getLayoutPosition();
                // A full rebind is needed because the row selected before must be redrawn plain,
                // and no holder for it is kept.
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            }
        });

        // Both states are set on every bind, because a recycled holder may still carry the other
        // state. Example: with layoutPosition 0, row 0 gets the city_item_ok background and white
        // text, and every other row gets city_item and gray text.
        boolean selected = position == layoutPosition;
        viewHolder.itemLayout.setBackground(mContext.getResources().getDrawable(selected ? R.drawable.city_item_ok : R.drawable.city_item));
        int color = mContext.getResources().getColor(selected ? R.color.white : R.color.gray_text);
        viewHolder.flowText.setTextColor(color);
        viewHolder.priceText.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return mTitles.length;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private TextView flowText;
        private TextView priceText;

        public ItemViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.flow_item_layout);
            flowText = (TextView) view.findViewById(R.id.flow_item_flow);
            priceText = (TextView) view.findViewById(R.id.flow_item_price);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
