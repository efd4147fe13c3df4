/*
 * Shows a list of RouteLine records in a RecyclerView, one row per record with its start and end
 * address. A tap on a row reports the record at that row to a registered listener. The adapter
 * keeps the caller's list itself, and reads the row count and each bound record from it at the
 * time of each call.
 */
package com.mimevio.app.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevio.app.R;
import com.mimevio.app.module.RouteLine;

import java.util.List;

/**
 *    路线查询适配器
 */

public class RouteLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Stored from the constructor; the rest of the adapter reads only the parent view's context.
	 */
	private  Context mContext = null;
	private List<RouteLine> arrayList;
	private OnItemClickListener mOnItemClickListener;
	public RouteLineAdapter(Context context,List<RouteLine> arrayList){
		this.mContext = context;
		this.arrayList = arrayList;
		
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View	view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.route_line_itme, parent,false);
		return new ItemViewHolder(view);
	}
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

		// A null element is skipped, so the recycled row keeps whatever addresses it showed
		// before.
		RouteLine reasonBean =arrayList.get(position);
		ItemViewHolder   viewHolder = (ItemViewHolder) holder;
		if(reasonBean != null){
			if(viewHolder != null){
				// If reading either address throws, both fields are cleared. This stops the row
				// from showing a new start address next to an old end address.
				try {
					viewHolder.firstText.setText(reasonBean.realmGet$fromaddress());
					viewHolder.endText.setText(reasonBean.realmGet$toaddress());
				} catch (Exception e) {
					viewHolder.firstText.setText("");
					viewHolder.endText.setText("");
				}

			}
		}
		// A listener is attached only if one was registered before this row was bound. Rows bound
		// earlier get one only when they are bound again.
		if(mOnItemClickListener!=null){
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read at click time, not taken from the bind argument, so the
					// record handed over matches where the row sits after items move.
					int     position     = holder.getLayoutPosition();
					mOnItemClickListener.onItemClick(holder.itemView,arrayList.get(position));
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return arrayList.size();
	}
	public class ItemViewHolder extends RecyclerView.ViewHolder{
		TextView    firstText;//起始点
		TextView    endText;//终点

		public ItemViewHolder(View view) {
			super(view);
			firstText = (TextView)view.findViewById(R.id.first);
			endText = (TextView) view.findViewById(R.id.end);

		}

	}

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public interface OnItemClickListener{
		public void onItemClick(View view, RouteLine data);
	}
}
