/*
 * Wraps one Baidu LocationClient built on the application context. Callers register listeners and
 * may set options, then call start and stop. Both start and stop check isStarted first, so
 * repeated calls do nothing.
 */
package com.mimevio.app.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：包装百度 LocationClient。应用中只建一个实例（MyApplication.locationService），
 * 各页面注册监听、设置参数后 start()/stop()。
 */
public class LocationService {
    private final LocationClient client;

    public LocationService(Context locationContext) {
        client = new LocationClient(locationContext.getApplicationContext());
    }

    /** 注册定位监听；同一个监听只注册一次 */
    public boolean registerListener(BDLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    /** 设置定位参数；正在定位时先停止 */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        // Stopping first keeps a running client from going on with the old option. Afterwards the
        // client stays stopped until start is called again.
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
        return true;
    }

    /** 默认参数：定位结果带地址（城市、详细地址） */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        return option;
    }

    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
