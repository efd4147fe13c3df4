// Stand-in for the Baidu map SDK's PoiSearch: searches the shipped places list by city and keyword; answers on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers come from the local Places list with no network request, unlike the SDK's online search;
 * only the first page is returned, capped at pageCapacity but never below one entry.
 */
public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** First page of the places in the city matching the keyword; AMBIGUOUS_KEYWORD when only other cities match. */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null || option.city == null || option.keyword == null) {
            return false;
        }
        List<PoiInfo> found = Places.search(option.city, option.keyword);
        final PoiResult result;
        if (!found.isEmpty()) {
            int count = Math.max(1, Math.min(option.pageCapacity, found.size()));
            result = new PoiResult(SearchResult.ERRORNO.NO_ERROR, new ArrayList<>(found.subList(0, count)));
        } else if (!Places.search(null, option.keyword).isEmpty()) {
            result = new PoiResult(SearchResult.ERRORNO.AMBIGUOUS_KEYWORD, null);
        } else {
            result = new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(result);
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
