/*
 * Runs once per process before any screen opens. It first stores itself as the static instance,
 * then sets up the preferences, the request queue and the Universal Image Loader, which also draws
 * NineGridView cells. After that it starts the Baidu map SDK, a location service, Realm, the
 * WeChat API and an OSS client. Other code reaches these through getInstance() and the public
 * fields, so they are ready only after onCreate has run.
 */
package com.mimevio.app;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.OSSClient;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.mapapi.SDKInitializer;
import com.lzy.ninegrid.NineGridView;
import com.mimevio.app.service.LocationService;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.SharedPreferencesUtils;
import com.mimevio.app.volley.RequestManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.realm.Realm;

/**
 * The application: sets up the preferences, the request queue, the image loaders, Baidu, Realm,
 * WeChat, OSS and the shared location service before any screen opens.
 */
public class MyApplication extends Application {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Null until onCreate runs, so getInstance() returns null before the Application is created.
     */
    private static MyApplication instance;

    /** Fills Constants_utils.lat, lng, addr and MyCity from each fix. */
    public static BDAbstractLocationListener myListener = Constants_utils.myLocation();
    /** Picture uploads. */
    public static OSSClient oss;

    public LocationService locationService;
    /** WeChat sharing. */
    public IWXAPI api;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance() already returns this object to any code that the setup
        // steps below run.
        instance = this;
        SharedPreferencesUtils.config();
        RequestManager.getInstance().init(this);

        // The global ImageLoader must be initialised before the NineGridView loader below calls
        // its displayImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        NineGridView.setImageLoader(new NineGridView.ImageLoader() {
            @Override
            public void onDisplayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url, imageView);
            }
        });

        SDKInitializer.initialize(getApplicationContext());
        locationService = new LocationService(getApplicationContext());
        Realm.init(this);

        // registerApp with the same id must follow createWXAPI before the api object is used for
        // sharing.
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);

        oss = new OSSClient();
    }

    /**
     * Needs Realm.init from onCreate. Each call hands out a Realm for the calling thread that the
     * caller owns and must close.
     */
    public Realm getRealm() {
        return Realm.getDefaultInstance();
    }
}
