/*
 * Shows a list of any kind of element as plain text rows, one row per element, for a selection
 * pop-up. A tap reports the row's current position to a registered listener, and the caller maps
 * that index back to its own list.
 */
package com.mimevio.app.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevio.app.R;

import java.util.ArrayList;

/**
 *    选择油站弹框适配器
 */

public class SelectionGasBrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context myContext;
	/**
	 * Elements can be of any type; each row shows String.valueOf of its element, so a null element
	 * shows as "null".
	 */
	private ArrayList<?> arrayList;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * Holds only the most recently bound holder, since every bind overwrites it.
	 */
	private  ItemViewHolder viewHolder;

	public SelectionGasBrandAdapter(Context context,ArrayList<?> arrayList){
		this.myContext = context;
		this.arrayList = arrayList;
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View	view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.selection_gas_brand_pop_itme, parent,false);
		return new ItemViewHolder(view);
	}
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

		viewHolder = (ItemViewHolder) holder;
		viewHolder.gas_brand_name.setText(String.valueOf(arrayList.get(position)));
		// Rows bound before a listener is registered get no click handler until they are bound
		// again.
		if(mOnItemClickListener!=null){
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read at click time, so it still matches the caller's list
					// after rows shift.
					int     position     = holder.getLayoutPosition();
					mOnItemClickListener.onItemClick(holder.itemView,position);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return arrayList.size();
	}

	public class ItemViewHolder extends RecyclerView.ViewHolder{
  	  	private TextView gas_brand_name;

		public ItemViewHolder(View itemView) {
			super(itemView);
			gas_brand_name = (TextView) itemView.findViewById(R.id.gas_brand_name);
		}

	}


	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public interface OnItemClickListener{
		public void onItemClick(View view, int data);
	}
}
