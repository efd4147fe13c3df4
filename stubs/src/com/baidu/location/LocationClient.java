// Stand-in for the Baidu location SDK's LocationClient: a device stand-in that reports the fix given by the system property
// "mimevio.location" = "lat,lng,city,address" (read on start) to its listeners on the main thread; no property, no fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    static final String LOCATION_PROPERTY = "mimevio.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        final BDLocation fix = readFix();
        if (fix == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    private BDLocation readFix() {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null) {
            return null;
        }
        String[] f = value.split(",", 4);
        if (f.length < 2) {
            return null;
        }
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(f[0].trim());
            lng = Double.parseDouble(f[1].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        String city = option.needAddress && f.length > 2 ? f[2].trim() : null;
        String address = option.needAddress && f.length > 3 ? f[3].trim() : null;
        return new BDLocation(BDLocation.TypeNetWorkLocation, lat, lng, city, address);
    }
}
