/*
 * Shows a list of Contact entries grouped under index headers, with each row showing a name. A row
 * shows its header only when its index differs from the entry before it. A tap on the name reports
 * the row position and the entry's full name to the listener. Headers appear once per group only
 * if the list is sorted by index.
 */
package com.mimevio.app.adpter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.mimevio.app.R;
import com.mimevio.app.module.Contact;

import java.util.ArrayList;

public class RouteSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Activity mContext;
	private ArrayList<Contact> list;
	private OnItemClickListener mOnItemClickListener;
	GeoCoder mSearch = null; // 搜索模块
	/**
	 * Holds the name of the most recently tapped entry; it is overwritten on each tap.
	 */
	private String Cityname;

	public   RouteSearchAdapter(Activity context, ArrayList<Contact> list){
		this.mContext = context;
		this.list = list;


	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View    view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.gas_station_search_itme, parent,false);
		return new ItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		final Contact contact = list.get(position);
		ItemViewHolder      viewHolder = (ItemViewHolder) holder;
		// Example: indexes A, A, B show headers on rows 0 and 2 and hide the header on row 1. The
		// previous entry's index must not be null, or equals is called on null.
		if (position != 0 && list.get(position - 1).getIndex().equals(contact.getIndex()))
		{
			viewHolder.tvIndex.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.tvIndex.setVisibility(View.VISIBLE);
			viewHolder.tvIndex.setText(contact.getIndex());
		}
		// The position is stored as a tag so the click handler can find the entry again. The
		// handler turns the tag back into a string and parses it to an int.
		viewHolder.tvName.setTag(position);
		String str = contact.getName();
		String s = "C";
		// Only the shown text loses a leading "C", so "Cabc" shows "abc". The tap still reports
		// the full name from the list, and a name that is just "C" shows as empty.
		if(str.startsWith(s)){// 判断字符串是否以C开头
			// 去掉开头的C
			String newName = str.substring(1,str.length());
			viewHolder.tvName.setText(newName);
		}else{
			viewHolder.tvName.setText(contact.getName());
		}

		viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int vid = Integer.parseInt((String.valueOf((v.getTag()))));

				Cityname = list.get(vid).getName().toString();
				// The listener is called without a null check, so setOnItemClickListener must be
				// called before the first tap.
				mOnItemClickListener.onItemClick(holder.itemView, position, Cityname);


			}
		});

	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public class ItemViewHolder extends RecyclerView.ViewHolder {


		public TextView tvIndex;
		public TextView tvName;

		public ItemViewHolder(View itemView) {
			super(itemView);

			tvIndex = (TextView) itemView.findViewById(R.id.tv_index);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
		}
	}

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public interface OnItemClickListener{
		public void onItemClick(View view, int data,String Cityname);
	}
}
