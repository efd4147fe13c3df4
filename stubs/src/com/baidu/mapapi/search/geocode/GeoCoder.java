// Stand-in for the Baidu map SDK's GeoCoder: geocodes and reverse-geocodes against the shipped places list; answers on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class GeoCoder {
    /** A point farther than this from every known place has no address. */
    private static final double MAX_ADDRESS_DISTANCE_M = 50000;
    /** Radius of the surrounding places listed with a reverse-geocode result. */
    private static final double POI_RADIUS_M = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        LatLng location = Places.geocode(option.city, option.address);
        final GeoCodeResult result = new GeoCodeResult(location == null
                ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR, location);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        LatLng point = option.location;
        PoiInfo nearest = Places.nearest(point, MAX_ADDRESS_DISTANCE_M);
        final ReverseGeoCodeResult result = nearest == null
                ? new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, point, null,
                        Collections.<PoiInfo>emptyList())
                : new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, point, nearest.address,
                        Places.around(point, POI_RADIUS_M));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
