/*
 * Binds saved drafts to a RecyclerView, one row per DraftBoxBean with its type, title, content and
 * save time. The list is held by reference, so the caller changes it and then notifies the
 * adapter. A long press reports the row's current layout position to the listener set through
 * setOnItemLongClickListener.
 */
package com.mimevio.app.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevio.app.R;
import com.mimevio.app.module.DraftBoxBean;

import java.util.List;

/**
 * 草稿箱列表：每行显示草稿的栏目、标题、正文和保存时间，长按交给 OnItemLongClickListener。
 */
public class DraftsAdapter extends RecyclerView.Adapter<DraftsAdapter.ItemViewHolder> {

    private Context mContext;
    private List<DraftBoxBean> list;
    private OnItemLongClickListener mOnItemLongClickListener;

    public DraftsAdapter(Context context, List<DraftBoxBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.drafts_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        DraftBoxBean draft = list.get(position);
        holder.drafts_type.setText(draft.getType());
        holder.drafts_title.setText(draft.getTitle());
        holder.drafts_content.setText(draft.getContent());
        holder.drafts_time.setText(draft.getCreateTime());
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    // The position is read when the row is pressed rather than when it was bound,
                    // because the holder may have moved since binding.
                    mOnItemLongClickListener.onItemLongClick(v, holder.getLayoutPosition());
                    // Returning true consumes the long press. Without a listener, false lets the
                    // view handle it as usual.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter shows nothing instead of failing.
        return list == null ? 0 : list.size();
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    /**
     * The four text views are looked up once when the row is inflated, so binding does no view
     * searches.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView drafts_type, drafts_title, drafts_content, drafts_time;

        ItemViewHolder(View view) {
            super(view);
            drafts_type = (TextView) view.findViewById(R.id.drafts_type);
            drafts_title = (TextView) view.findViewById(R.id.drafts_title);
            drafts_content = (TextView) view.findViewById(R.id.drafts_content);
            drafts_time = (TextView) view.findViewById(R.id.drafts_time);
        }
    }
}
