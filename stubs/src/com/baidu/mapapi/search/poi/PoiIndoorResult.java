// Stand-in for the Baidu map SDK's PoiIndoorResult: indoor POI results (the stand-in search never makes them).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
    PoiIndoorResult(ERRORNO error) {
        super(error);
    }
}
