/*
 * Shows a list of contacts grouped under index headers and turns a tapped name into map
 * coordinates for the calling screen. A tap stores the name in Cityname and sends it to a Baidu
 * GeoCoder whose listener is this adapter. onGetGeoCodeResult then reads the location and returns
 * latitude, longitude and the stored name in the result Intent, and finishes the hosting Activity.
 * mSearch and Cityname are shared between the click handler and the callback, so the callback
 * always reports the name from the most recent tap.
 */
package com.mimevio.app.adpter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.mimevio.app.R;
import com.mimevio.app.module.Contact;

import java.util.ArrayList;

/**
 * 油站搜索
 */

public class GasStationSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnGetGeoCoderResultListener {

    /**
     * Must be the Activity to close, because a successful geocode sets its result and finishes it.
     */
    private Activity mContext;
    private ArrayList<Contact> list;
    GeoCoder mSearch = null;
    private String Cityname;

    public GasStationSearchAdapter(Activity mContext, ArrayList<Contact> list) {

        this.mContext = mContext;
        this.list = list;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gas_station_search_itme, parent, false);

        return new ItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Contact contact = list.get(position);

        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        // The header is shown only on the first row of each run of equal indexes. For indexes A,
        // A, B, the header shows at rows 0 and 2 and is hidden at row 1. The else branch must set
        // VISIBLE again because a recycled holder may still be GONE.
        if (position != 0 && list.get(position - 1).getIndex().equals(contact.getIndex())) {

            viewHolder.tvIndex.setVisibility(View.GONE);

        } else {

            viewHolder.tvIndex.setVisibility(View.VISIBLE);

            viewHolder.tvIndex.setText(contact.getIndex());

        }

        // The position is stored on the view so that the listener reads the row's index at click
        // time.
        viewHolder.tvName.setTag(position);
        viewHolder.tvName.setText(contact.getName());
        viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int vid = Integer.parseInt(String.valueOf(v.getTag()));

                // Each click makes a new GeoCoder, destroying the previous one so that an earlier
                // click's pending answer is dropped. The answer comes back to onGetGeoCodeResult of
                // this adapter.
                if (mSearch != null) {
                    mSearch.destroy();
                }
                mSearch = GeoCoder.newInstance();
                mSearch.setOnGetGeoCodeResultListener(GasStationSearchAdapter.this);

                // Kept in a field so that the asynchronous callback can put the same name into the
                // result Intent.
                Cityname = list.get(vid).getName().toString();

                // The contact name is passed as both the city and the address of the lookup.
                mSearch.geocode(new GeoCodeOption().city(Cityname)
                        .address(Cityname));

            }
        });


    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // The coder is released as soon as any answer arrives, whether it succeeded or failed, so
        // the next tap starts from null.
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
        // A missing or failed result leaves the screen open with no message.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }

        double latitude = result.getLocation().latitude;
        double longitude = result.getLocation().longitude;

        Intent data = new Intent();
        data.putExtra("latitude", latitude);
        data.putExtra("longitude", longitude);
        data.putExtra("city", Cityname);
        // -1 is the value of Activity.RESULT_OK.
        mContext.setResult(-1, data);
        mContext.finish();

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Reverse geocoding is never requested here, and this callback does nothing beyond the
        // check.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }


    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView tvIndex;
        public TextView tvName;

        public ItemViewHolder(View view) {
            super(view);
            tvIndex = (TextView) view.findViewById(R.id.tv_index);
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }


}
