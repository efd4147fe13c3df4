// Stand-in for the Baidu map SDK's BaiduMap: keeps status, overlays and listeners, reports status changes and taps; draws nothing.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    /** The SDK's starting view: central Beijing. */
    private static final LatLng DEFAULT_TARGET = new LatLng(39.915, 116.404);
    private static final float DEFAULT_ZOOM = 12;
    private static final double TILE_SIZE_DP = 256;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(DEFAULT_TARGET, DEFAULT_ZOOM);
    private float maxZoom = 21;
    private float minZoom = 3;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private MyLocationData locationData;
    private boolean loaded;
    private boolean destroyed;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        if (min > max) {
            return;
        }
        maxZoom = max;
        minZoom = min;
        status = new MapStatus(status.target, clampZoom(status.zoom));
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
    }

    public void setMyLocationData(MyLocationData data) {
        this.locationData = data;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        this.mapLoadedCallback = callback;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    private float clampZoom(float zoom) {
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    /** Applies the update; when the status changed, the listener hears start/change/finish, posted as the SDK does. */
    private void changeStatus(MapStatusUpdate update) {
        if (destroyed) {
            return;
        }
        MapStatus next = update.applyTo(status);
        next = new MapStatus(next.target, clampZoom(next.zoom));
        if (sameStatus(next, status)) {
            return;
        }
        status = next;
        final MapStatus reported = next;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || statusChangeListener == null) {
                    return;
                }
                OnMapStatusChangeListener listener = statusChangeListener;
                listener.onMapStatusChangeStart(reported);
                listener.onMapStatusChange(reported);
                listener.onMapStatusChangeFinish(reported);
            }
        });
    }

    private static boolean sameStatus(MapStatus a, MapStatus b) {
        return a.zoom == b.zoom && a.target.latitude == b.target.latitude
                && a.target.longitude == b.target.longitude;
    }

    // ---- called by MapView ----

    void notifyLoaded() {
        if (!loaded && !destroyed) {
            loaded = true;
            if (mapLoadedCallback != null) {
                mapLoadedCallback.onMapLoaded();
            }
        }
    }

    void destroy() {
        destroyed = true;
        overlays.clear();
        handler.removeCallbacksAndMessages(null);
        mapClickListener = null;
        mapLoadedCallback = null;
        markerClickListener = null;
        statusChangeListener = null;
    }

    /** A drag started: the status-change listener hears the start. */
    void panStart() {
        if (!destroyed && statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
        }
    }

    /** The finger moved by (dx, dy) px: the centre moves the opposite way. */
    void panBy(float dx, float dy) {
        if (destroyed) {
            return;
        }
        double[] c = toWorld(status.target);
        status = new MapStatus(fromWorld(c[0] - dx, c[1] - dy), status.zoom);
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status);
        }
    }

    void panFinish() {
        if (!destroyed && statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    /** A tap at view pixel (x, y): the topmost marker under it is clicked, else the map. */
    void tap(float x, float y) {
        if (destroyed) {
            return;
        }
        double[] c = toWorld(status.target);
        double worldX = c[0] + x - view.getWidth() / 2.0;
        double worldY = c[1] + y - view.getHeight() / 2.0;
        Marker hit = null;
        float minSide = 24 * density();
        for (Overlay overlay : overlays) {
            if (!(overlay instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlay;
            int[] size = marker.icon.size(view.getResources());
            double w = Math.max(size[0], minSide);
            double h = Math.max(size[1], minSide);
            double[] p = toWorld(marker.position);
            // The icon is anchored at its bottom centre.
            boolean inside = Math.abs(worldX - p[0]) <= w / 2 && worldY <= p[1] && worldY >= p[1] - h;
            if (inside && (hit == null || marker.zIndex >= hit.zIndex)) {
                hit = marker;
            }
        }
        if (hit != null) {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(hit);
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(fromWorld(worldX, worldY));
        }
    }

    // ---- Web Mercator projection at the current zoom, in view pixels ----

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    private double worldSize() {
        return TILE_SIZE_DP * density() * Math.pow(2, status.zoom);
    }

    private double[] toWorld(LatLng p) {
        double size = worldSize();
        double sinLat = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(p.latitude))));
        double x = (p.longitude + 180) / 360 * size;
        double y = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    private LatLng fromWorld(double x, double y) {
        double size = worldSize();
        double wrapped = ((x % size) + size) % size;
        double lng = wrapped / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * Math.max(0, Math.min(size, y)) / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }
}
