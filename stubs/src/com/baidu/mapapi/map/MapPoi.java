// Stand-in for the Baidu map SDK's MapPoi (a tapped base-map POI); the stand-in map draws no POIs, so none is ever made.
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
