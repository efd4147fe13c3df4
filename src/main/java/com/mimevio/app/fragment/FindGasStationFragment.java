/*
 * Shows gas stations and road-condition reports on a Baidu map around the device position or the
 * map centre, with a swipeable card for each station. A location fix, a finished map move beyond
 * 20000 m, a search result or a fuel-type change each trigger two nearby-search requests: one for
 * stations of the saved fuel type and one for road reports. Stations and their markers are kept in
 * step by list index, and the marker z-index is used to get back to that index. The main-thread
 * handler drives the flow: message 1 handles a location fix, 2 builds the cards and 4 shows the
 * advertisement popup. All popups share one PopupWindow field, so opening one replaces the
 * reference to the last.
 */
package com.mimevio.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.mimevio.app.MyApplication;
import com.mimevio.app.R;
import com.mimevio.app.adpter.FindGasViewPagerAdapter;
import com.mimevio.app.imageLoader.GlideImageLoader;
import com.mimevio.app.module.GasBean;
import com.mimevio.app.module.GasContents;
import com.mimevio.app.module.ReportBean;
import com.mimevio.app.module.ReportContents;
import com.mimevio.app.ui.AdvWebViewActivity;
import com.mimevio.app.ui.FirstActivity;
import com.mimevio.app.ui.GasDetailActivity;
import com.mimevio.app.ui.GasStationSearchActivity;
import com.mimevio.app.ui.HomeActivity;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.ui.SaveMoneyRouteActivity;
import com.mimevio.app.ui.base.BaseFragment;
import com.mimevio.app.ui.uimessagecenter.ConversationFragment;
import com.mimevio.app.ui.uimine.MineActivity;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.FastJsonUtils;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.ImageLoaderHelper;
import com.mimevio.app.utils.SPSave_Current;
import com.mimevio.app.utils.SharedPreferencesUtils;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.utils.MimeVioCommonUtils;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.common.sdk.Advertisement;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens for map clicks and geocoder results. The zIndex of each station marker equals its
 * index in gasBean's contents and in the ViewPager, and steMarker, the marker click listener and
 * the page listener all depend on that match.
 */
public class FindGasStationFragment extends BaseFragment implements View.OnClickListener, OnGetGeoCoderResultListener {
    @BindView(R.id.bmapView)
    MapView mMapView;//  百度地图控件
    @BindView(R.id.no_gas_img)
    ImageView noGasImg;//是否有气替换图片
    @BindView(R.id.title_right_text)
    TextView title_right_text;//标题定位
    @BindView(R.id.filter_bill_re)
    RelativeLayout filter_bill_re;//头部搜索
    @BindView(R.id.home_relative)
    RelativeLayout home_relative;//上层布局
    @BindView(R.id.home_search_rl)//搜索布局
    RelativeLayout home_search_rl;
    @BindView(R.id.home_filter)
    ImageView home_filter; //频道筛选
    @BindView(R.id.gas_station_viewPager)
    ViewPager gas_station_viewPager;// 气站详细信息 viewPager
    @BindView(R.id.home_save_moneyImg)
    ImageView home_save_moneyImg;// 路线规划
    @BindView(R.id.home_reportImg)
    ImageView home_reportImg;// 路况上报
    @BindView(R.id.home_news)
    ImageView home_news;// 消息通讯


    /**
     * Taken from mMapView once in initMapView and reused by every marker, status and location call
     * after that.
     */
    private BaiduMap mBaiduMap;
    private BitmapDescriptor bitmapsml;                        //气站图标
    private BitmapDescriptor bitmapbig;                        //气站图标大
    private BitmapDescriptor myLocIcon;                        //定位图标
    private BitmapDescriptor bitmaplowest;                        //最低气站图标
    private BitmapDescriptor bitmaplowestbig;                        //最低气站图标
    /**
     * Shared scratch icon for road reports; steReportMarker overwrites it once per report before
     * adding that report's marker.
     */
    private BitmapDescriptor bitmap;                        //路况图标
    private LinearLayout congestion_ll;//拥挤
    private LinearLayout check_car_ll;//查车
    private LinearLayout road_closure_ll;//封路
    private LinearLayout accident_ll;//事故
    private LinearLayout construction_ll;//施工
    private LinearLayout limit_heght_ll;//限高
    private LinearLayout limit_weiht_ll;//限重
    private TextView report_cancel;// 取消
    /**
     * The one popup reference shared by the report, filter, report-card and advertisement popups;
     * the toggle handlers check isShowing on whichever popup was opened last.
     */
    private PopupWindow popupWindow;
    private View view;
    private FindGasViewPagerAdapter findGasViewPagerAdapter;
    private WindowManager wm;//屏幕参数
    private ImageView lng_img_pop;       //lng
    private ImageView cng_img_pop;       //cng
    private ImageView diesel_img_pop;    //柴油
    private ImageView gasoline_img_pop;  //汽油
    private TextView lng_tv_pop;       //lng
    private TextView cng_tv_pop;       //cng
    private TextView diesel_tv_pop;    //柴油
    private TextView gasoline_tv_pop;  //汽油
    private RelativeLayout ad_rl;//广告背景
    private ImageView ad_off_img;//广告取消

    /**
     * Image URLs for the advertisement banner. The list lives as long as the fragment and is never
     * cleared, so each message 4 that shows the ad appends another entry.
     */
    private ArrayList<String> images = new ArrayList<>();//   广告图片
    private GasBean gasBean;
    private String gasStationType;
    private int currentapiVersion = Build.VERSION.SDK_INT; //android系统的版本号
    private MyLocationData locData;                     //当前位置
    /**
     * Default nearby-search radius in meters, sent as a string in the query. An empty station
     * result retries once with "50000".
     */
    private String radius = "20000";                                 // 位置范围

    /**
     * Cleared after the first successful fix, so only that fix animates the map to zoom level 12.
     */
    private boolean isFirstLoc = true;                  // 是否首次定位
    /**
     * True only between an empty first search and its widened retry. It decides whether an empty
     * result retries at 50000 m or shows the no-station image.
     */
    private boolean isRadius = false;                  // 是否已扩大搜索范围
    /**
     * Card views built by initViewPager, in the same order as gasBean's contents; getGasInfo
     * empties it before each reload.
     */
    private final ArrayList<View> views = new ArrayList<>();
    private Marker Mimarker;                                 //百度地图图标
    /**
     * Station markers indexed like gasBean.getContents(). steMarker reads both lists with one
     * index, so they must be rebuilt together.
     */
    private ArrayList<Marker> markerList = new ArrayList<>();//气站图标
    /**
     * Road-report markers indexed like reportBean.getContents(); showReportCard finds the clicked
     * report by looking up the marker's position here.
     */
    private ArrayList<Marker> remarkerList = new ArrayList<>();//路况图标
    /**
     * Set to the map centre after each finished move. The report handlers post this centre, not
     * the device fix, as the report position.
     */
    private double latitude;//gps纬度
    private double longitude;//gps经度
    /**
     * Address sent with a road report. Message 1 sets it from Constants_utils.addr, and each
     * successful reverse geocode of the map centre overwrites it.
     */
    private static String upLoadRoaadcondiTionAddr;//上报的位置信息
    private boolean isLowest;
    /**
     * Self reference used inside anonymous listeners to reach getContext() and getActivity().
     */
    private FindGasStationFragment mContext;
    private boolean isMoveHand = true;//用户手动移动
    /**
     * Local copy of the ad counter; message 4 writes 1 into the shared preference "homeadvNun"
     * when the home-ad flag is set.
     */
    private int homeadvNun = 1;
    private ReportBean reportBean;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in the field view; ButterKnife binds against it below.
        view = inflater.inflate(R.layout.find_gas_station_fragment, null);// 承载页面的view
        // Fuel type picked last in the filter popup; it becomes the tags filter of the station
        // search and selects which price the cards show.
        gasStationType = SPSave_Current.getSPSave_Current(MyApplication.getInstance().getApplicationContext()).getSP("GasStationType");
        wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        bitmapsml = BitmapDescriptorFactory.fromResource(R.mipmap.icon_gas);             //气站图标
        bitmapbig = BitmapDescriptorFactory.fromResource(R.mipmap.icon_gas_ok);          //气站图标--大
        myLocIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_my_location);     //当前位置图标
        bitmaplowest = BitmapDescriptorFactory.fromResource(R.mipmap.icon_lowest);       //最低气站图标
        bitmaplowestbig = BitmapDescriptorFactory.fromResource(R.mipmap.icon_bitmaplowest_big);       //最低气站图标
        // One GeoCoder for the fragment's lifetime. Its reverse results arrive in
        // onGetReverseGeoCodeResult and are used as the report address.
        mSearch = GeoCoder.newInstance();//地址编码
        mSearch.setOnGetGeoCodeResultListener(this);
        // Binding has to happen before initMapView, which uses mMapView and the ViewPager fields
        // injected here.
        ButterKnife.bind(this, view);
        mContext = this;
        initMapView();
        // Runs after the map is set up, because message 1 writes location data and map status into
        // mBaiduMap.
        setPosition();//设置定位

        return view;
    }


    //定位设置
    private void setPosition() {

        //判断系统版本，如果是6.0以上，需要动态获取定位权限

        if (Constants_utils.isPermissionACCESS_FINE_LOCATION(currentapiVersion, getActivity())) {
            // Message 1 reads the coordinates already stored in Constants_utils; no request is
            // made here, and the permission helper decides whether to send it.
            mHandler.sendEmptyMessage(1);//定位
        }
        // The first visit, marked by an empty "isHomeFirst" value, stores "1" and opens
        // FirstActivity instead of scheduling the ad. Every later visit posts the runnable, which
        // sends message 4 three seconds later.
        if (SPSave_Current.getSPSave_Current(MyApplication.getInstance().getApplicationContext()).getSP("isHomeFirst").equals("")) {
            SPSave_Current.getSPSave_Current(MyApplication.getInstance().getApplicationContext()).setSP("isHomeFirst", "1");
            Bundle bundle = new Bundle();
            bundle.putString("save", "");
            readyGo(getActivity(), FirstActivity.class, bundle);
        } else {
            mHandler.postDelayed(runnable, 3000);
        }


    }


    //地图设置
    private void initMapView() {
        // 地图初始化
        try {
            mMapView.showScaleControl(true);                            //比例尺开启
            mMapView.showZoomControls(false);                           //缩放控件关闭
            // Any exception from these view calls, for example if the view has no child at index
            // 1, is swallowed so that map setup below still runs.
            mMapView.removeViewAt(1);                                 //隐藏百度log图
        } catch (Exception e) {
        }

        if (mBaiduMap == null) {         //实例化地图控件
            mBaiduMap = mMapView.getMap();
            // Sets 21 as the highest zoom level and 5 as the lowest; the zoom buttons check one
            // step inside these bounds.
            mBaiduMap.setMaxAndMinZoomLevel(21, 5);        //设置缩放级别
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);     //普通地图
            mBaiduMap.setOnMapClickListener(onMapClickListener);
        }
        // Places the scale control 40 px from the left and one sixth of the screen height above
        // the bottom. For a 1920 px screen, he is 320 and the control sits at y = 1600.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                int height = wm.getDefaultDisplay().getHeight();//屏幕高度
                int he = height / 6;
                mMapView.setScaleControlPosition(new Point(40, height - he));

            }
        });
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {

                // Road-report markers carry the title "r" (set in steReportMarker); every other
                // marker is treated as a station whose zIndex is its card index.
                if (marker.getTitle() != null && marker.getTitle().equals("r")) {
                    showReportCard(marker);
                } else {
                    HomeActivity.homeTabShow(8);
                    gas_station_viewPager.setVisibility(View.VISIBLE);
                    isMoveHand = false;
                    // Selects the card with the same index as the marker, then enlarges that
                    // marker. Returning false leaves the click to the map's default handling.
                    gas_station_viewPager.setCurrentItem(marker.getZIndex());
                    steMarker(marker.getZIndex());
                }
                return false;
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Any finished move closes an open card and shrinks every station marker; -2
                // matches no list index.
                if (gas_station_viewPager.getVisibility() == View.VISIBLE) {
                    gas_station_viewPager.setVisibility(View.GONE);
                    HomeActivity.homeTabShow(0);
                    steMarker(-2);
                }


                //移动后中心点经纬度
                LatLng target = mBaiduMap.getMapStatus().target;
                // The reverse geocode runs asynchronously, and its address replaces the report
                // address once it arrives.
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(target));//地址反编译
                latitude = target.latitude;
                longitude = target.longitude;
                // Compares the new centre with the last search centre. Only moves of more than
                // 20000 m, measured by DistanceUtil in meters, trigger a reload, so small pans
                // keep the current stations.
                LatLng pt1 = new LatLng(oldLatitude, oldLongitude);
                LatLng pt2 = new LatLng(latitude, longitude);
                if (DistanceUtil.getDistance(pt1, pt2) > 20000) {
                    // Both the station and the road requests use this tag, so any pending request
                    // of either kind is dropped before the two new ones are sent.
                    RequestJsonManager.getInstance().cancelAll("getGasTrafficConditionsInfo");
                    CustomProgress.getInstance(mContext.getContext()).openprogress();
                    getGasInfo(latitude, longitude, radius);//获取气站信息
                    getRoadConditionsInfo(latitude, longitude, "30000");
                }


            }
        });

    }

    /**
     * Centre of the last search. Field initializers run in order while latitude is still 0.0, so
     * both start at 0.0. They are updated when a station search returns results and when a
     * location fix arrives.
     */
    private double oldLatitude = latitude;
    private double oldLongitude = longitude;

    // 获取气站信息
    private void getGasInfo(final Double lat, final Double lon, final String searchRadius) {
        // Query value asking the service to sort results by distance; it goes out unencoded as the
        // sortby parameter.
        String keyname = "distance:1";
        gasStationType = SPSave_Current.getSPSave_Current(MyApplication.getInstance().getApplicationContext()).getSP("GasStationType");

        isLowest = false;
        //  清除图层上的气泡
        mBaiduMap.clear();
        markerList.clear();
        views.clear();
        gas_station_viewPager.setAdapter(null);
        findGasViewPagerAdapter = null;
        gasBean = null;
        // The device-position marker is added again after the clear, whenever a fix exists.
        if (locData != null) {
            LatLng point = new LatLng(locData.latitude, locData.longitude);//目标经纬度
            OverlayOptions option = new MarkerOptions().position(point)
                    .icon(myLocIcon);
            Mimarker = (Marker) mBaiduMap.addOverlay(option);
        }

        JSONObject jsonObject = new JSONObject();
        // The host comes from the system property "mimevio.server" or a built-in default. The
        // location parameter is longitude first, then latitude. The filter is the saved fuel type,
        // and at most 50 results come back.
        HttpConstant.getGasTrafficConditionsInfo = System.getProperty("mimevio.server", "https://api.map.baidu.com") + "/geosearch/v3/nearby?ak="
                + Constants_utils.AK + "&geotable_id=" + Constants_utils.GASID
                + "&location=" + lon + "," + lat + "&radius=" + searchRadius + "&tags=" + gasStationType + "&sortby=" + keyname + "&page_size=50";

        RequestJsonManager.getInstance().get("getGasTrafficConditionsInfo", false, false, HttpConstant.getGasTrafficConditionsInfo, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                CustomProgress.getInstance(mContext.getContext()).closeprogress();
                gasBean = FastJsonUtils.toBean(response.toString(), GasBean.class);
                // A null bean or status 1 ends the callback with no change beyond closing the
                // progress dialog.
                if (gasBean != null && gasBean.getStatus() != 1) {
                    if (gasBean.getContents() != null && gasBean.getContents().size() > 0) {//有返回值
                        noGasImg.setVisibility(View.GONE);
                        oldLatitude = lat;
                        oldLongitude = lon;
                        // Finding the cheapest station needs at least two prices. They are copied
                        // into a sorted array, and a station is flagged only if the lowest price
                        // is strictly below the second lowest. For example, prices 3.2, 2.9, 3.5
                        // sort to 2.9, 3.2, 3.5 and flag the second station; prices 2.9, 2.9, 3.5
                        // flag nobody.
                        if (gasBean.getContents() != null && gasBean.getContents().size() > 1) {
                            // Sized to the result count, so index 1 exists because of the size
                            // check above.
                            double[] lowestdouble = new double[gasBean.getContents().size()];//最低气站

                            switch (gasStationType) {
                                case "LNG":
                                    for (int i = 0; i < gasBean.getContents().size(); i++) {
                                        lowestdouble[i] = gasBean.getContents().get(i).getLng_price();//获取气站价格
                                    }
                                    Arrays.sort(lowestdouble);
                                    if (lowestdouble[0] < lowestdouble[1]) {
                                        for (int i = 0; i < gasBean.getContents().size(); i++) {
                                            if (lowestdouble[0] == gasBean.getContents().get(i).getLng_price()) {
                                                gasBean.getContents().get(i).setLowest(true);
                                                break;
                                            }
                                        }
                                    } else {
                                        isLowest = false;
                                    }

                                    break;
                                case "CNG":
                                    for (int i = 0; i < gasBean.getContents().size(); i++) {
                                        lowestdouble[i] = gasBean.getContents().get(i).getCng_price();//获取气站价格
                                    }
                                    Arrays.sort(lowestdouble);
                                    if (lowestdouble[0] < lowestdouble[1]) {
                                        for (int i = 0; i < gasBean.getContents().size(); i++) {
                                            if (lowestdouble[0] == gasBean.getContents().get(i).getCng_price()) {
                                                gasBean.getContents().get(i).setLowest(true);
                                            }
                                        }
                                    } else {
                                        isLowest = false;
                                    }
                                    break;
                                case "柴油":
                                    for (int i = 0; i < gasBean.getContents().size(); i++) {
                                        lowestdouble[i] = gasBean.getContents().get(i).getDiesel_price();//获取气站价格
                                    }
                                    Arrays.sort(lowestdouble);
                                    if (lowestdouble[0] < lowestdouble[1]) {
                                        for (int i = 0; i < gasBean.getContents().size(); i++) {
                                            if (lowestdouble[0] == gasBean.getContents().get(i).getDiesel_price()) {
                                                gasBean.getContents().get(i).setLowest(true);
                                            }
                                        }
                                    } else {
                                        isLowest = false;
                                    }
                                    break;
                                case "汽油":
                                    for (int i = 0; i < gasBean.getContents().size(); i++) {
                                        lowestdouble[i] = gasBean.getContents().get(i).getGas_oline_price();//获取气站价格
                                    }
                                    Arrays.sort(lowestdouble);
                                    if (lowestdouble[0] < lowestdouble[1]) {
                                        for (int i = 0; i < gasBean.getContents().size(); i++) {
                                            if (lowestdouble[0] == gasBean.getContents().get(i).getGas_oline_price()) {
                                                gasBean.getContents().get(i).setLowest(true);
                                            }
                                        }
                                    } else {
                                        isLowest = false;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            if (isLowest) {
                            }
                        }

                        // If Constants_utils.getMem() reports less than 1, a toast is shown and no
                        // station markers or cards are built for this result.
                        if (Constants_utils.getMem() < 1) {
                            Constants_utils.myToast(getActivity(), "请清理手机内存，内存小于1M,气站显示不全，");
                        } else {

                            for (int i = 0; i < gasBean.getContents().size(); i++) {
                                if(gasBean.getContents().get(i).isLowest()){
                                    LatLng point = new LatLng(gasBean.getContents().get(i).getLocation().get(1), gasBean.getContents().get(i).getLocation().get(0));//目标经纬度
                                    OverlayOptions option = new MarkerOptions().position(point)
                                            .icon(bitmaplowest);
                                    Mimarker = (Marker) mBaiduMap.addOverlay(option);

                                }else{
                                    LatLng point = new LatLng(gasBean.getContents().get(i).getLocation().get(1), gasBean.getContents().get(i).getLocation().get(0));//目标经纬度
                                    OverlayOptions option = new MarkerOptions().position(point)
                                            .icon(bitmapsml);
                                    Mimarker = (Marker) mBaiduMap.addOverlay(option);
                                }
                                // Position i in markerList matches position i in gasBean's
                                // contents, which steMarker depends on.
                                markerList.add(i, Mimarker);
                                // The marker click listener reads this z-index back to find the
                                // card and station.
                                Mimarker.setZIndex(i);
                            }
                            // The pager is built through the handler, which runs initViewPager on
                            // the main looper after the markers exist.
                            mHandler.sendEmptyMessage(2);
                        }


                    } else {
                        // An empty result at the normal radius retries once at 50000 m around the
                        // same point. An empty retry shows the no-station image and resets the
                        // flag for the next search.
                        if (isRadius == true) {
                            isRadius = false;
                            noGasImg.setVisibility(View.VISIBLE);
                        } else {

                            isRadius = true;
                            getGasInfo(lat, lon, "50000");
                            // The retry's getGasInfo has already cleared the map synchronously, so
                            // the road reports from the last road search are drawn again straight
                            // away.
                            redrawReportMarkers();
                        }
                    }

                }

            }

            @Override
            public void requestFail(String message) {
                // Every failure path closes the progress dialog and shows the message in a toast,
                // leaving the map and cards as they were.
                CustomProgress.getInstance(getActivity()).closeprogress();
                ToastAlone.showToast(mContext.getActivity(), message, Constants_utils.times);
            }

            @Override
            public void requestError(String message) {
                CustomProgress.getInstance(getActivity()).closeprogress();
                ToastAlone.showToast(mContext.getActivity(), message, Constants_utils.times);
            }

            @Override
            public void getSubmitToken(String message) {
                CustomProgress.getInstance(getActivity()).closeprogress();
                ToastAlone.showToast(mContext.getActivity(), message, Constants_utils.times);
            }
        });


    }


    // 获取路况上报信息
    private void getRoadConditionsInfo(final Double lat, final Double lon, final String searchRadius) {
        JSONObject jsonObject = new JSONObject();
        // Old report data is dropped before the request, so a report click before the response
        // arrives finds no list to match against.
        reportBean = null;
        remarkerList.clear();
        // Same service and 50-result limit as the station search, but on the report table with no
        // tag filter. It writes the same shared URL field as the station search.
        HttpConstant.getGasTrafficConditionsInfo = System.getProperty("mimevio.server", "https://api.map.baidu.com") + "/geosearch/v3/nearby?ak="
                + Constants_utils.AK + "&geotable_id=" + Constants_utils.REPORTID
                + "&location=" + lon + "," + lat + "&radius=" + searchRadius + "&page_size=50";
        RequestJsonManager.getInstance().get("getGasTrafficConditionsInfo", false, false, HttpConstant.getGasTrafficConditionsInfo, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                CustomProgress.getInstance(mContext.getContext()).closeprogress();
                // Any parse error, or a bean whose contents are null, is caught and logged, and no
                // markers are added.
                try {
                    reportBean = FastJsonUtils.toBean(response.toString(), ReportBean.class);
                    if (reportBean != null && reportBean.getContents().size() > 0) {//有返回值
                        // The contents list is cast to ArrayList, which steReportMarker requires.
                        steReportMarker((ArrayList<ReportContents>) reportBean.getContents());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFail(String message) {
                CustomProgress.getInstance(getActivity()).closeprogress();
                ToastAlone.showToast(mContext.getActivity(), message, Constants_utils.times);
            }

            @Override
            public void requestError(String message) {
                CustomProgress.getInstance(getActivity()).closeprogress();
                ToastAlone.showToast(mContext.getActivity(), message, Constants_utils.times);
            }

            @Override
            public void getSubmitToken(String message) {
                CustomProgress.getInstance(getActivity()).closeprogress();
                ToastAlone.showToast(mContext.getActivity(), message, Constants_utils.times);
            }
        });


    }


    /**
     * Builds one card per station in gasBean. Each card and its buttons carry the station index as
     * their tag, so the click handlers look up the station from the tag.
     */
    private void initViewPager() {//遍历视图数据
        LayoutInflater from = LayoutInflater.from(mContext.getContext());
        // Keeps up to five pages on each side of the current one alive, so nearby cards are not
        // inflated again while swiping.
        gas_station_viewPager.setOffscreenPageLimit(5);//设置最小缓存
        gasStationType = SPSave_Current.getSPSave_Current(MyApplication.getInstance().getApplicationContext()).getSP("GasStationType");
        for (int i = 0; i < gasBean.getContents().size(); i++) {
            View view = from.inflate(R.layout.gas_station_card_itme, null);

            ImageView gas_icon_img = (ImageView) view.findViewById(R.id.gas_icon_img);//气站图标
            final String URL = gasBean.getContents().get(i).getStation_logo().getMid();
            ImageLoader.getInstance().displayImage(URL, gas_icon_img, ImageLoaderHelper.getInstance(getActivity()).getDisplayOptions(90, mContext.getResources().getDrawable(R.mipmap.icon_detaile)));

            TextView gasAddress = (TextView) view.findViewById(R.id.gas_address);//气站地址
            gasAddress.setText(gasBean.getContents().get(i).getAddress());

            TextView gasTitle = (TextView) view.findViewById(R.id.gas_title);//气站名称
            gasTitle.setText(gasBean.getContents().get(i).getTitle());

            TextView gasDistance = (TextView) view.findViewById(R.id.gas_distance);//气站距离
            // Divides the distance by 100, rounds, then divides by 10 to get kilometres with one
            // decimal, treating the value as meters. For example, 12345 becomes 123.45, rounds to
            // 123 and shows as 12.3km.
            double dis = (double) Math.round(gasBean.getContents().get(i).getDistance() / 100.0) / 10;
            gasDistance.setText(dis + "km");

            TextView fuelType = (TextView) view.findViewById(R.id.fuel_type);//燃料类型
            TextView fuelPrice = (TextView) view.findViewById(R.id.fuel_price_tv);//燃料价格
            LinearLayout see_details = (LinearLayout) view.findViewById(R.id.see_details);//查看详情
            TextView fuelPriceReduction = (TextView) view.findViewById(R.id.fuel_price_reduction);//减价信息
            // Only the price matching the saved fuel type is shown, formatted "#0.00", so 3.5
            // shows as "3.50元". A type outside the four cases leaves the card's type and price
            // views as inflated.
            switch (gasStationType) {
                case "LNG":
                    fuelType.setText("LNG(kg)");
                    fuelPrice.setText(new DecimalFormat("#0.00").format(gasBean.getContents().get(i).getLng_price()) + "元");
                    // A zero price adjustment hides the adjustment view.
                    if (gasBean.getContents().get(i).getLng_price_resize() != 0) {
                        fuelPriceReduction.setText(new DecimalFormat("#0.00").format(gasBean.getContents().get(i).getLng_price_resize()) + "元");
                    } else {
                        fuelPriceReduction.setVisibility(View.GONE);
                    }


                    break;
                case "CNG":
                    fuelType.setText("CNG(m³)");
                    fuelPrice.setText(new DecimalFormat("#0.00").format(gasBean.getContents().get(i).getCng_price()) + "元");
                    if (gasBean.getContents().get(i).getCng_price_resize() != 0) {
                        fuelPriceReduction.setText(new DecimalFormat("#0.00").format(gasBean.getContents().get(i).getCng_price_resize()) + "元");
                    } else {
                        fuelPriceReduction.setVisibility(View.GONE);
                    }
                    break;
                case "柴油":
                    fuelType.setText("柴油(L)");
                    fuelPrice.setText(new DecimalFormat("#0.00").format(gasBean.getContents().get(i).getDiesel_price()) + "元");
                    // Diesel has no adjustment field here, so its adjustment view is always
                    // hidden.
                    fuelPriceReduction.setVisibility(View.GONE);
                    break;
                case "汽油":
                    fuelType.setText("汽油(L)");
                    fuelPrice.setText(new DecimalFormat("#0.00").format(gasBean.getContents().get(i).getGas_oline_price()) + "元");
                    if (gasBean.getContents().get(i).getGas_oline_price_resize() != 0) {
                        fuelPriceReduction.setText(new DecimalFormat("#0.00").format(gasBean.getContents().get(i).getGas_oline_price_resize()) + "元");
                    } else {
                        fuelPriceReduction.setVisibility(View.GONE);
                    }
                    break;
            }

            ImageView closeImg = (ImageView) view.findViewById(R.id.close_Igm);//关闭按钮
            // The index tag is read back by the card's click handler; the close button's tag is
            // set but its handler does not read it.
            view.setTag(i);
            closeImg.setTag(i);
            see_details.setTag(i);
            LinearLayout gohere = (LinearLayout) view.findViewById(R.id.gohere);//到这里去
            gohere.setTag(i);
            gohere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int vid = Integer.parseInt(String.valueOf(v.getTag()));
                    // The station location is stored longitude first, so index 1 is passed as
                    // latitude and index 0 as longitude.
                    Constants_utils.openNavigation(mContext.getContext(), gasBean.getContents().get(vid).getLocation().get(1), gasBean.getContents().get(vid).getLocation().get(0));
                }
            });
            LinearLayout phone_consultation = (LinearLayout) view.findViewById(R.id.phone_consultation);//电话咨询
            phone_consultation.setTag(i);
            phone_consultation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int vid = Integer.parseInt(String.valueOf(v.getTag()));
                    // Stations without a phone number get a toast instead of the dialer.
                    if (TextUtils.isEmpty(gasBean.getContents().get(vid).getStation_tel())) {
                        ToastAlone.showToast(getActivity(), "暂无联系方式", Constants_utils.times);
                    } else {
                        readyGoTophone(gasBean.getContents().get(vid).getStation_tel());
                    }

                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int vid = Integer.parseInt(String.valueOf(v.getTag()));
                    // Opening station details requires login; without it the user is sent to the
                    // login screen instead.
                    if (!Constants_utils.isLogin()) {
                        readyGo(getActivity(),Login_Activity.class);
                    }else{
                        gasBean.getContents().get(vid);
                        Bundle bundle = new Bundle();
                        GasContents contents = gasBean.getContents().get(vid);
                        bundle.putSerializable("gasBean", contents);
                        readyGo(getActivity(), GasDetailActivity.class, bundle);
                    }

                }
            });

            // Closing a card hides the whole pager and shrinks every marker, the same as a map
            // click.
            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gas_station_viewPager.setVisibility(View.GONE);
                    HomeActivity.homeTabShow(0);
                    steMarker(-2);
                }
            });
            see_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int vid = Integer.parseInt(String.valueOf(v.getTag()));
                    if (!Constants_utils.isLogin()) {
                        readyGo(getActivity(),Login_Activity.class);
                    }else{
                        gasBean.getContents().get(vid);
                        Bundle bundle = new Bundle();
                        GasContents contents = gasBean.getContents().get(vid);
                        bundle.putSerializable("gasBean", contents);
                        readyGo(getActivity(), GasDetailActivity.class, bundle);
                    }
                }
            });
            views.add(view);
        }
        findGasViewPagerAdapter = new FindGasViewPagerAdapter(views);
        gas_station_viewPager.setAdapter(findGasViewPagerAdapter);
        // Removes listeners added by earlier builds, so a reload does not leave several listeners
        // reacting to each page change.
        gas_station_viewPager.clearOnPageChangeListeners();
        // 滑动到新气站时回调
        gas_station_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While scrolling, every attached page, including the current one, is scaled to 95
                // percent.
                int childCount = gas_station_viewPager.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View v = gas_station_viewPager.getChildAt(j);
                    v.setScaleY((float) 0.95);
                    v.setScaleX((float) 0.95);
                }
            }

            @Override
            public void onPageSelected(int position) {

                // Swiping to a card enlarges the marker with the same index.
                steMarker(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // 增大或还原气站图标
    private void steMarker(int position) {
        // Enlarges the marker at position and gives every other marker the small icon; the
        // cheapest station uses its own icon pair in both sizes. Any position outside the list,
        // such as -2, shrinks them all. gasBean must hold at least as many stations as markerList.
        for (int j = 0; j < markerList.size(); j++) {
            if (j == position) {
                if (gasBean.getContents().get(j).isLowest()) {
                    markerList.get(position).setIcon(bitmaplowestbig);
                } else {
                    markerList.get(j).setIcon(bitmapbig);
                }
            } else {
                if (gasBean.getContents().get(j).isLowest()) {
                    markerList.get(j).setIcon(bitmaplowest);
                } else {
                    markerList.get(j).setIcon(bitmapsml);
                }


            }
        }
    }

    // 添加路况图标
    private void steReportMarker(ArrayList<ReportContents> reportContents) {

        // Adds one marker per report, chosen by its title: 施工, 事故, 封路, 查车 or 拥堵.
        for (int r = 0; r < reportContents.size(); r++) {
            //切换路况图标
            switch (reportContents.get(r).getTitle()) {
                case "施工":
                    bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_construction);
                    break;
                case "事故":
                    bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_accident);
                    break;
                case "封路":
                    bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_road_closurex);
                    break;
                case "查车":
                    bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_check);
                    break;
                case "拥堵":
                    bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_congestion);
                    break;
            }

            // Location lists hold longitude at index 0 and latitude at index 1.
            LatLng point = new LatLng(reportContents.get(r).getLocation().get(1), reportContents.get(r).getLocation().get(0));//目标经纬度
            OverlayOptions option = new MarkerOptions().position(point)
                    .icon(bitmap);
            Mimarker = (Marker) mBaiduMap.addOverlay(option);
            // The title "r" is what the marker click listener uses to tell a report from a
            // station.
            Mimarker.setTitle("r");
            // Inserting at r keeps remarkerList aligned with reportBean's contents for
            // showReportCard.
            remarkerList.add(r, Mimarker);
            // Called once per report; it resets every station marker to its small or cheapest
            // icon.
            steMarker(-2);
        }
    }

    // 重绘已加载的路况图标
    private void redrawReportMarkers() {
        // Clears the list before steReportMarker inserts at indexes 0 and up, so positions match
        // reportBean again.
        remarkerList.clear();
        if (reportBean != null && reportBean.getContents() != null) {
            steReportMarker((ArrayList<ReportContents>) reportBean.getContents());
        }
    }

    private void showReportCard(Marker marker) {
        // Matches the clicked marker by identity; its index selects the report. If nothing
        // matches, reportContent keeps the report shown last.
        for (int r = 0; r < remarkerList.size(); r++) {
            if (marker == remarkerList.get(r)) {
                reportContent = reportBean.getContents().get(r);
            }
        }

        // The popup is opened at full width and height (-1) against the top of home_relative;
        // tapping its root view closes it through onClick.
        View contentview = ((LayoutInflater) mContext.getActivity().getSystemService("layout_inflater")).inflate(R.layout.repor_card_pop, null);
        popupWindow = new PopupWindow(contentview, -1, -1);
        //showAtLocation 重新定向 使其全屏
        popupWindow.showAtLocation(home_relative, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setAnimationStyle(R.style.pop_top_style);
        ImageView repr_card_img = (ImageView) contentview.findViewById(R.id.repr_card_img);//上报路况图片
        TextView report_tetle = (TextView) contentview.findViewById(R.id.report_tetle);//上报路况标题
        TextView repor_accident = (TextView) contentview.findViewById(R.id.repor_accident);//上报路况详细
        LinearLayout report_card_pop = (LinearLayout) contentview.findViewById(R.id.report_card_pop);//上报路况popWindows
        ImageView usericon = (ImageView) contentview.findViewById(R.id.mine_userIcon);//用户头像
        TextView report_time = (TextView) contentview.findViewById(R.id.report_time);//上报时间
        report_card_pop.setOnClickListener(this);
        switch (reportContent.getTitle()) {
            case "施工":
                repr_card_img.setImageResource(R.mipmap.icon_construction);
                break;
            case "事故":
                repr_card_img.setImageResource(R.mipmap.icon_accident);
                break;
            case "封路":
                repr_card_img.setImageResource(R.mipmap.icon_road_closure);
                break;
            case "查车":
                repr_card_img.setImageResource(R.mipmap.icon_check_car);
                break;
            case "拥堵":
                repr_card_img.setImageResource(R.mipmap.icon_congestion);
                break;
        }
        report_tetle.setText(reportContent.getTags());
        repor_accident.setText(reportContent.getAddress());
        String sml = reportContent.getPortrait().getSml();
        ImageLoader.getInstance().displayImage(sml, usericon, ImageLoaderHelper.getInstance(getActivity()).getDisplayOptions(90, mContext.getResources().getDrawable(R.mipmap.icon_detaile)));
        // The creation time is in seconds and is multiplied by 1000L to get milliseconds. The long
        // literal keeps the product in long arithmetic, so 1,600,000,000 seconds becomes
        // 1,600,000,000,000 ms without wrapping.
        Date dt = new Date(reportContent.getCreate_time() * 1000L);
        report_time.setText(MimeVioCommonUtils.getTimeFormatText(dt));


    }

    //搜索
    @OnClick(R.id.home_search_rl)
    void clickSearch() {
        // Hides the card pager without restoring the marker sizes.
        if (gas_station_viewPager.getVisibility() == View.VISIBLE) {
            gas_station_viewPager.setVisibility(View.GONE);
        }
        // The title shows "定位中..." after a failed fix, so tapping search then restarts location
        // and repeats message 1 instead of opening search.
        if (title_right_text.getText().toString().trim().equals("定位中...")) {
            if (Constants_utils.isPermissionACCESS_FINE_LOCATION(currentapiVersion, getActivity())) {
                CustomProgress.getInstance(getActivity()).openprogress();
                HomeActivity.locationService.stop();
                HomeActivity.locationService.start();
                mHandler.sendEmptyMessage(1);
            }
        } else {
            // Request code 1 comes back in onActivityResult with the chosen coordinates and city
            // name.
            readyGoForResult(getActivity(), GasStationSearchActivity.class, 1);
        }

    }

    // 消息中心
    @OnClick(R.id.home_news)
    void home_news() {
        // Resets the "IMitemIsRead" flag to false before opening ConversationFragment; logged-out
        // users go to login.
        if (Constants_utils.isLogin()) {
            SharedPreferencesUtils.putBooleanShareData("IMitemIsRead", false);
            readyGo(getActivity(), ConversationFragment.class);//消息
        } else {
            readyGo(getActivity(),Login_Activity.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hands the message icon to Constants_utils on every resume, so its unread-badge logic
        // updates this fragment's view.
        Constants_utils.unreadMessageImg =home_news;
        Constants_utils.setUnreadMsgImg();
    }

    // 个人中心
    @OnClick(R.id.home_filter)
    void toMyACtivity() {
        if (Constants_utils.isLogin()) {
            // Either target replaces this screen through pageJumpAndFinish rather than stacking on
            // top of it.
            pageJumpAndFinish(getActivity(), MineActivity.class);
        } else {
            pageJumpAndFinish(getActivity(), Login_Activity.class);
        }
    }

    // 筛选气站
    @OnClick(R.id.filter_bill_re)
    void filterGasStation() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Tapping the filter again while a popup shows closes it. Otherwise an open card is
            // hidden before the filter popup opens.
            if (gas_station_viewPager.isShown()) {
                gas_station_viewPager.setVisibility(View.GONE);
                HomeActivity.homeTabShow(0);
            }
            filterGasStationshow();
        }

    }

    @OnClick(2131690045)
    void clickZoomMax() {
        isMoveHand = false;
        // Zoom-in is allowed only while the level is 20 or less, and zoom-out only while it is 6
        // or more, one step inside the 21 and 5 limits set on the map; at a limit a toast says so.
        if (mBaiduMap.getMapStatus().zoom <= 20) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
        } else {
            ToastAlone.showToast(getActivity(), "已经至最大", Constants_utils.times);
        }

    }

    @OnClick(2131690046)
    void clickZoomMin() {
        // Zoom-out stops at level 6, one above the minimum of 5 set in initMapView.
        float zoom = mBaiduMap.getMapStatus().zoom;
        isMoveHand = false;
        if (zoom >= 6) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
        } else {
            ToastAlone.showToast(getActivity(), "已经至最小", Constants_utils.times);
        }
    }

    @OnClick(2131690048)
    void clickPositioning() {
        // Fast repeated taps only get a toast; otherwise the location service is stopped and
        // started again.
        if (Constants_utils.isFastClick()) {
            Toast.makeText(getContext(), "不可连续点击。请稍后", Toast.LENGTH_SHORT).show();
        } else {
            if (Constants_utils.isPermissionACCESS_FINE_LOCATION(currentapiVersion, getActivity())) {
                CustomProgress.getInstance(getActivity()).openprogress();
                HomeActivity.locationService.stop();
                HomeActivity.locationService.start();
                // Message 1 runs straight away on the coordinates already in Constants_utils and
                // does not wait for the restarted service.
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    @OnClick(2131690049)
    void clickReportImg() {
        // Reporting requires login. A second tap while any popup is showing closes that popup
        // instead of opening the report choices.
        if (!Constants_utils.isLogin()) {
            readyGo(getActivity(),Login_Activity.class);
        } else {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                reportConditionPop();
            }
        }
    }

    @OnClick(2131690047)
    void clickSaveMoney() {
        // Route planning also requires login and replaces this screen either way.
        if(Constants_utils.isLogin()){
            pageJumpAndFinish(getActivity(), SaveMoneyRouteActivity.class);
        }else{
            pageJumpAndFinish(getActivity(), Login_Activity.class);
        }
    }


    /**
     * 上报路况 SHOW
     */
    private int reportType;

    /**
     * Opens a full-screen popup of report categories. Each option goes through onClick, which
     * closes the popup and maps the choice to a report type.
     */
    private void reportConditionPop() {
        View contentview = ((LayoutInflater) mContext.getActivity().getSystemService("layout_inflater")).inflate(R.layout.report_condition_pop, null);
        popupWindow = new PopupWindow(contentview, -1, -1);
        //showAtLocation 重新定向 使其全屏
        popupWindow.showAtLocation(home_relative, Gravity.CENTER, 0, 0);
        popupWindow.setAnimationStyle(R.style.pop_bottom_style);

        congestion_ll = (LinearLayout) contentview.findViewById(R.id.congestion_ll);//拥挤
        congestion_ll.setOnClickListener(this);
        check_car_ll = (LinearLayout) contentview.findViewById(R.id.check_car_ll);//查车
        check_car_ll.setOnClickListener(this);
        road_closure_ll = (LinearLayout) contentview.findViewById(R.id.road_closure_ll);//封路
        road_closure_ll.setOnClickListener(this);
        accident_ll = (LinearLayout) contentview.findViewById(R.id.accident_ll);//事故
        accident_ll.setOnClickListener(this);
        construction_ll = (LinearLayout) contentview.findViewById(R.id.construction_ll);//施工
        construction_ll.setOnClickListener(this);
        limit_heght_ll = (LinearLayout) contentview.findViewById(R.id.limit_heght_ll);//限高
        limit_heght_ll.setOnClickListener(this);
        limit_weiht_ll = (LinearLayout) contentview.findViewById(R.id.limit_weiht_ll);//限重
        limit_weiht_ll.setOnClickListener(this);
        report_cancel = (TextView) contentview.findViewById(R.id.report_cancel);//取消
        report_cancel.setOnClickListener(this);
    }


    /**
     * 筛选气站 SHOW
     */
    private void filterGasStationshow() {
        // Reads the saved fuel type again so the option that matches it is highlighted.
        gasStationType = SPSave_Current.getSPSave_Current(MyApplication.getInstance().getApplicationContext()).getSP("GasStationType");
        View contentview = ((LayoutInflater) mContext.getActivity().getSystemService("layout_inflater")).inflate(R.layout.filter_gas_station_pop, null);
        popupWindow = new PopupWindow(contentview, -1, -1);
        //showAtLocation 重新定向 使其全屏
        popupWindow.showAtLocation(home_relative, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setAnimationStyle(R.style.pop_top_style);
        contentview.findViewById(R.id.filter_pop_ll).setOnClickListener(this);
        contentview.findViewById(R.id.lng_ll_pop).setOnClickListener(this);
        contentview.findViewById(R.id.cng_ll_pop).setOnClickListener(this);
        contentview.findViewById(R.id.diesel_ll_pop).setOnClickListener(this);
        contentview.findViewById(R.id.gasoline_ll_pop).setOnClickListener(this);

        lng_img_pop = (ImageView) contentview.findViewById(R.id.lng_img_pop);
        cng_img_pop = (ImageView) contentview.findViewById(R.id.cng_img_pop);
        diesel_img_pop = (ImageView) contentview.findViewById(R.id.diesel_img_pop);
        gasoline_img_pop = (ImageView) contentview.findViewById(R.id.gasoline_img_pop);

        lng_tv_pop = (TextView) contentview.findViewById(R.id.lng_tv_pop);
        cng_tv_pop = (TextView) contentview.findViewById(R.id.cng_tv_pop);
        diesel_tv_pop = (TextView) contentview.findViewById(R.id.diesel_tv_pop);
        gasoline_tv_pop = (TextView) contentview.findViewById(R.id.gasoline_tv_pop);
        // A type outside the four cases leaves every option in its default look.
        switch (gasStationType) {
            case "LNG":
                lng_img_pop.setImageResource(R.mipmap.icon_lng_open);
                lng_tv_pop.setTextColor(getResources().getColor(R.color.home_but_tv_color));
                break;
            case "CNG":
                cng_img_pop.setImageResource(R.mipmap.icon_cng_open);
                cng_tv_pop.setTextColor(getResources().getColor(R.color.home_but_tv_color));
                break;
            case "柴油":
                diesel_img_pop.setImageResource(R.mipmap.icon_diesel_opmen);
                diesel_tv_pop.setTextColor(getResources().getColor(R.color.home_but_tv_color));
                break;
            case "汽油":
                gasoline_img_pop.setImageResource(R.mipmap.icon_gasoline_open);
                gasoline_tv_pop.setTextColor(getResources().getColor(R.color.home_but_tv_color));
                break;
        }
    }

    //  广告
    public void advertisongRotationPop() {    // 广告
        // Closes whatever popup is open, because the shared field is about to point at the ad
        // popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View contentview = ((LayoutInflater) mContext.getActivity().getSystemService("layout_inflater")).inflate(R.layout.advertising_rotation_layout, null);
        popupWindow = new PopupWindow(contentview, -1, -1);
        //showAtLocation 重新定向 使其全屏
        popupWindow.showAtLocation(home_relative, Gravity.CENTER, 0, 0);

        ad_off_img = (ImageView) contentview.findViewById(R.id.ad_off_img);
        ad_off_img.setOnClickListener(this);
        ad_rl = (RelativeLayout) contentview.findViewById(R.id.ad_rl);
        // Sets the ad background to 40 percent opacity, while the banner itself is reset to full
        // opacity below.
        ad_rl.setAlpha((float) 0.4);
        Banner banner = (Banner) contentview.findViewById(R.id.home_viewpager);
        banner.setImageLoader(new GlideImageLoader());
        // Gets the whole images list, which may hold entries added by earlier showings.
        banner.setImages(images);//图片资源
        banner.isAutoPlay(false);
        banner.setBannerAnimation(Transformer.RotateUp);
        banner.setAlpha(1.0f);
        banner.start();

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click ignores the banner position and checks only the first advertisement's
                // URL. If it is empty the popup closes; otherwise the whole ad bean is passed to
                // AdvWebViewActivity.
                if (TextUtils.isEmpty(HomeActivity.advertisingBean.getResult().getAdvertisementList().get(0).getAdvUrl())) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("advertisingBean", HomeActivity.advertisingBean);
                    readyGo(getActivity(), AdvWebViewActivity.class, bundle);
                }
            }
        });

    }

    // 监听
    @Override
    public void onClick(View v) {
        // Shared handler for the views in every popup built above, selected by view id.
        switch (v.getId()) {
            case R.id.ad_rl:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.ad_off_img:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.filter_pop_ll:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.lng_ll_pop:

                // Only the LNG option also writes the type through SharedPreferencesUtils; every
                // type option saves to SPSave_Current, which getGasInfo reads.
                SPSave_Current.getSPSave_Current(MyApplication.getInstance().getApplicationContext()).setSP("GasStationType", "LNG");
                SharedPreferencesUtils.putShareData("GasStationType", "LNG");
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                CustomProgress.getInstance(mContext.getContext()).openprogress();
                // Reloads stations around the last search centre, not the current map centre. The
                // synchronous map clear inside getGasInfo is why road reports are redrawn next.
                getGasInfo(oldLatitude, oldLongitude, radius);
                redrawReportMarkers();
                break;
            case R.id.cng_ll_pop:
                SPSave_Current.getSPSave_Current(MyApplication.getInstance().getApplicationContext()).setSP("GasStationType", "CNG");
                CustomProgress.getInstance(mContext.getContext()).openprogress();
                getGasInfo(oldLatitude, oldLongitude, radius);
                redrawReportMarkers();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.diesel_ll_pop:
                SPSave_Current.getSPSave_Current(MyApplication.getInstance().getApplicationContext()).setSP("GasStationType", "柴油");
                CustomProgress.getInstance(mContext.getContext()).openprogress();
                getGasInfo(oldLatitude, oldLongitude, radius);
                redrawReportMarkers();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.gasoline_ll_pop:
                SPSave_Current.getSPSave_Current(MyApplication.getInstance().getApplicationContext()).setSP("GasStationType", "汽油");
                CustomProgress.getInstance(mContext.getContext()).openprogress();
                getGasInfo(oldLatitude, oldLongitude, radius);
                redrawReportMarkers();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;

            case R.id.report_card_pop:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            //上报路况
            case R.id.congestion_ll:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Report codes sent to the server: 1 congestion, 2 vehicle checks, 3 road closure,
                // 4 accident, 5 construction. The height and weight limit options only close the
                // popup.
                reportType = 1;
                // The device fix in Constants_utils must exist before a report is sent, but the
                // report carries the map centre and the geocoded centre address.
                if (!TextUtils.isEmpty(Constants_utils.lat) && !TextUtils.isEmpty(Constants_utils.lng)) {
                    upLoadRoaadcondiTion(reportType, latitude, longitude, upLoadRoaadcondiTionAddr);
                } else {
                    ToastAlone.showToast(getActivity(), "定位失败  稍后再试", Constants_utils.times);
                }
                break;
            case R.id.check_car_ll:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                reportType = 2;
                if (!TextUtils.isEmpty(Constants_utils.lat) && !TextUtils.isEmpty(Constants_utils.lng)) {
                    upLoadRoaadcondiTion(reportType, latitude, longitude, upLoadRoaadcondiTionAddr);
                } else {
                    ToastAlone.showToast(getActivity(), "定位失败  稍后再试", Constants_utils.times);
                }
                break;
            case R.id.road_closure_ll:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                reportType = 3;
                if (!TextUtils.isEmpty(Constants_utils.lat) && !TextUtils.isEmpty(Constants_utils.lng)) {
                    upLoadRoaadcondiTion(reportType, latitude, longitude, upLoadRoaadcondiTionAddr);
                } else {
                    ToastAlone.showToast(getActivity(), "定位失败  稍后再试", Constants_utils.times);
                }
                break;
            case R.id.accident_ll:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                reportType = 4;
                if (!TextUtils.isEmpty(Constants_utils.lat) && !TextUtils.isEmpty(Constants_utils.lng)) {
                    upLoadRoaadcondiTion(reportType, latitude, longitude, upLoadRoaadcondiTionAddr);
                } else {
                    ToastAlone.showToast(getActivity(), "定位失败  稍后再试", Constants_utils.times);
                }
                break;
            case R.id.construction_ll:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                reportType = 5;
                if (!TextUtils.isEmpty(Constants_utils.lat) && !TextUtils.isEmpty(Constants_utils.lng)) {
                    upLoadRoaadcondiTion(reportType, latitude, longitude, upLoadRoaadcondiTionAddr);
                } else {
                    ToastAlone.showToast(getActivity(), "定位失败  稍后再试", Constants_utils.times);
                }
                break;
            // These two options only close the popup and send no report.
            case R.id.limit_heght_ll:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.limit_weiht_ll:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.report_cancel:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
        }
    }


    //消息处理
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so results posted from network or location callbacks can update
        // views here.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Handles a location fix: it updates the title, the location layer and the map
                // centre, then loads stations and reports around the device.
                case 1:
                    CustomProgress.getInstance(getActivity()).closeprogress();
                    String lng = Constants_utils.lng;
                    String lat = Constants_utils.lat;
                    upLoadRoaadcondiTionAddr = Constants_utils.addr;
                    // Without a stored fix, the title shows "定位中...", which makes the next search
                    // tap retry location.
                    if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
                        ToastAlone.showToast(getActivity(), "定位失败  稍后再试", Constants_utils.times);
                        title_right_text.setText("定位中...");
                    } else {
                        title_right_text.setText(Constants_utils.MyCity);

                        // The direction is fixed at 100 and only the coordinates come from the
                        // fix.
                        locData = new MyLocationData.Builder().direction(100).latitude(Double.parseDouble(lat)).longitude(Double.parseDouble(lng)).build();
                        mBaiduMap.setMyLocationData(locData);
                        LatLng target = mBaiduMap.getMapStatus().target;
                        // Records the map centre before the map moves to the fix, so a later move
                        // back to the old centre can still pass the 20000 m check.
                        oldLatitude = target.latitude;
                        oldLongitude = target.longitude;
                        // Only the first fix animates to zoom 12; later fixes keep the zoom and
                        // just re-centre the map below.
                        if (isFirstLoc) {
                            isFirstLoc = false;
                            LatLng ll = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));//目标经纬度
                            MapStatus.Builder builder = new MapStatus.Builder();
                            builder.target(ll).zoom(12.0f);
                            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                        }
                        LatLng point1 = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));//目标经纬度
                        MapStatus mMapStatus = new MapStatus.Builder().target(point1).build();
                        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                        mBaiduMap.setMapStatus(mMapStatusUpdate);
                        // Both searches use the default radius for stations and 30000 m for road
                        // reports.
                        CustomProgress.getInstance(getActivity()).openprogress();
                        getGasInfo(Double.parseDouble(lat), Double.parseDouble(lng), radius);
                        getRoadConditionsInfo(Double.parseDouble(lat), Double.parseDouble(lng), "30000");
                    }
                    break;
                // Builds the cards only when the last station search returned stations.
                case 2:
                    if (gasBean != null && gasBean.getContents() != null && gasBean.getContents().size() > 0) {//有返回值
                        initViewPager();
                    }
                    break;
                // Shows the home advertisement. When HomeActivity.isHoemAdv is set, the counter
                // resets to 1 and the ad shows. Otherwise it shows only while the stored counter
                // is below 4 and is then incremented, so values 1, 2 and 3 each allow one more
                // showing and 4 stops them.
                case 4: // 发送广告
                    if (HomeActivity.isHoemAdv) {
                        if (null != HomeActivity.advertisingBean
                                && HomeActivity.advertisingBean.getResult().getAdvertisementList().size() > 0) {
                            homeadvNun = 1;
                            SharedPreferencesUtils.putIntShareData("homeadvNun", homeadvNun);
                            // Appends the first advertisement's picture to images before the popup
                            // reads the list.
                            images.add(HomeActivity.advertisingBean.getResult().getAdvertisementList().get(0).getUrl1());
                            advertisongRotationPop();
                        }
                    } else {
                        if (SharedPreferencesUtils.getIntShareData("homeadvNun") < 4) {
                            if (null != HomeActivity.advertisingBean
                                    && HomeActivity.advertisingBean.getResult().getAdvertisementList().size() > 0) {
                                images.add(HomeActivity.advertisingBean.getResult().getAdvertisementList().get(0).getUrl1());
                                advertisongRotationPop();
                                SharedPreferencesUtils.putIntShareData("homeadvNun", SharedPreferencesUtils.getIntShareData("homeadvNun") + 1);
                            }
                        }
                    }
                    break;

            }
        }
    };

    @Override
    public void onDestroy() {
        // Releases the map view; any exception is only logged, so the process call below still
        // runs.
        super.onDestroy();
        try {
            // activity 销毁时同时销毁地图控件
            if (mMapView != null) {
                mMapView.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ends the app's whole process whenever this fragment is destroyed.
        android.os.Process.killProcess(android.os.Process.myPid());


    }


    /**
     * Posts one road report with the type code, coordinates and address. On success it reloads
     * road reports and then stations around the device fix held in Constants_utils.
     */
    private void upLoadRoaadcondiTion(final int reportType, double latitude, double longitude, String address) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reportType", reportType);
            jsonObject.put("longitude", longitude);
            jsonObject.put("latitude", latitude);
            jsonObject.put("location", address);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posted under its own tag, so the map-move cancel of "getGasTrafficConditionsInfo" does
        // not drop it.
        RequestJsonManager.getInstance().post("UpLoadRoaadcondiTion", true, true, HttpConstant.UpLoadRoaadcondiTion, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                try {
                    String resultMessage = response.getString("resultMessage");
                    String resultType = response.getString("resultType");
                    // Any resultType other than "SUCCESS" shows the server's resultMessage. A
                    // missing key throws JSONException, which is logged.
                    if ("SUCCESS".equals(resultType)) {
                        ToastAlone.showToast(mContext.getActivity(), "路况审核中，请耐心等待！", Constants_utils.times);
                        // getGasInfo clears the map again when called, so road markers drawn from
                        // a response that arrives first stay, since the station response itself
                        // does not clear.
                        mBaiduMap.clear();
                        getRoadConditionsInfo(Double.parseDouble(Constants_utils.lat), Double.parseDouble(Constants_utils.lng), "30000");
                        getGasInfo(Double.parseDouble(Constants_utils.lat), Double.parseDouble(Constants_utils.lng), radius);
                    } else {
                        ToastAlone.showToast(mContext.getActivity(), resultMessage, Constants_utils.times);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void requestFail(String message) {
                ToastAlone.showToast(mContext.getActivity(), message, Constants_utils.times);
            }

            @Override
            public void requestError(String message) {
                ToastAlone.showToast(mContext.getActivity(), message, Constants_utils.times);
            }

            @Override
            public void getSubmitToken(String message) {
                ToastAlone.showToast(mContext.getActivity(), message, Constants_utils.times);
            }
        });


    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. Any
     * failure to start it shows a toast.
     */
    protected void readyGoTophone(String mine_oil_phone) {
        try {
            Uri uri = Uri.parse("tel:" + mine_oil_phone);
            Intent it = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(it);

        } catch (Exception e) {
            Toast.makeText(getContext(), "不能拨打电话", Toast.LENGTH_SHORT).show();
        }
    }

    //获取监听事件
    BaiduMap.OnMapClickListener onMapClickListener = new BaiduMap.OnMapClickListener() {
        /**
         * 地图单击事件回调函数
         *
         * @param point 点击的地图上的经纬度坐标
         */
        @Override
        public void onMapClick(LatLng point) {
            // Ignores clicks that isFastClick flags. Otherwise it closes an open card and shrinks
            // all station markers.
            if (!Constants_utils.isFastClick()) {
                if (gas_station_viewPager.getVisibility() == View.VISIBLE) {
                    gas_station_viewPager.setVisibility(View.GONE);
                    HomeActivity.homeTabShow(0);
                    steMarker(-2);
                }
            }

        }

        /**
         * 地图内 Poi 单击事件回调函数
         *
         * @param poi 点击的 poi 信息
         */
        @Override
        public boolean onMapPoiClick(MapPoi poi) {
            // Returning false leaves POI clicks to the map's default handling.
            return false;
        }
    };


    /**
     * Posted three seconds after setPosition on any visit but the first; it turns into message 4
     * on the handler.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //要做的事情
            mHandler.sendEmptyMessage(4);
        }
    };

    /**
     * Created in onCreateView; the field declaration is placed here, after the map code.
     */
    private GeoCoder mSearch;

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null or failed result keeps the previous report address.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        upLoadRoaadcondiTionAddr = result.getAddress();
    }


    /**
     * Report shown by the last report-card popup, chosen in showReportCard.
     */
    private ReportContents reportContent;

    // 搜索返回
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 from the search screen is handled, and only on RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Double citylat = data.getDoubleExtra("latitude", 0);
                    Double citylon = data.getDoubleExtra("longitude", 0);
                    title_right_text.setText(data.getStringExtra("city"));
                    // The city name is shown even when the coordinates are missing. A 0 latitude
                    // or longitude, the extras' default, skips the move and the reload.
                    if (citylat != 0 && citylon != 0) {
                        LatLng point1 = new LatLng(citylat, citylon);//目标经纬度
                        MapStatus mMapStatus = new MapStatus.Builder().target(point1).build();
                        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                        mBaiduMap.setMapStatus(mMapStatusUpdate);
                        // Loads right away around the chosen point, without waiting for the 20000
                        // m check in the map-move listener.
                        getGasInfo(citylat, citylon, radius);
                        getRoadConditionsInfo(citylat, citylon, "30000");
                    }
                    break;
            }
        }
    }
}
