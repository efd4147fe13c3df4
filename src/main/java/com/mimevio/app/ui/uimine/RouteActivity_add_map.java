/*
 * Lets the user pick a location by moving a Baidu map. Each time the map stops moving, its centre
 * is reverse-geocoded, and the address is shown and kept in beans. The confirm button returns
 * beans to the caller with RESULT_OK, or shows a toast if no address has been resolved yet. The
 * geocoder is created in initViewsAndEvents and is released together with the map view in
 * onDestroy.
 */
package com.mimevio.app.ui.uimine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.mimevio.app.R;
import com.mimevio.app.ui.base.BaseActivity;
import com.mimevio.app.utils.Constants_utils;

/**
 * 添加常跑路线
 */
public class RouteActivity_add_map extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener {

    @BindView(R.id.title_back_btn)
    LinearLayout                title_back_btn;
    @BindView(R.id.title_text)
    TextView                    title_text;
    @BindView(R.id.addrss_tv)
    TextView addrss_tv;
    /**
     * Found by findViewById in initViewsAndEvents rather than bound, so it is null until that
     * method runs.
     */
    MapView mMapView;
    BaiduMap mBaiduMap;


    private GeoCoder mSearch;
    /**
     * Latest successful reverse-geocode result; null until the first one arrives, and ok refuses
     * to return while it is null or has no address.
     */
    private BeansNearGasStation beans;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_route_add_map;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        title_back_btn.setOnClickListener(this);
        title_text.setText("选择位置");
        mSearch = GeoCoder.newInstance();
        // 注册地里编码查询结果接口的回调函数
        mSearch.setOnGetGeoCodeResultListener(this);

        // 获取地图控件引用
        mMapView = (MapView) findViewById(R.id.mapView);
        // Any failure while hiding the controls or removing child view 1 is ignored, so the rest
        // of the setup still runs.
        try {
            mMapView.showScaleControl(false);//比例尺
            mMapView.showZoomControls(false);//缩放控件
            mMapView.removeViewAt(1);//百度图标
        }catch (Exception e){

        }

        // Keeps an existing BaiduMap if one is already set; otherwise it takes it from the map
        // view.
        if(mBaiduMap == null) {
            mBaiduMap = mMapView.getMap();
        }
        // 关闭交通图
        mBaiduMap.setTrafficEnabled(false);
        // Looks up the starting centre once, so an address shows before the user moves the map.
        LatLng target = mBaiduMap.getMapStatus().target;
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(target));//获取反地理编码结果

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // Only the end of a move triggers a lookup; no requests are sent while the map is
            // still moving.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                LatLng target = mBaiduMap.getMapStatus().target;

                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(target));//获取反地理编码结果
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (!Constants_utils.isFastClick()) {
            switch (view.getId()) {
                case R.id.title_back_btn:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

        // A null or failed result returns early, so beans and the shown address keep the last good
        // lookup.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }

        beans = new BeansNearGasStation();
        beans.setStationAddress(result.getAddress());
        // The first point of interest's city becomes the station name; with no points the name
        // stays unset.
        if (result.getPoiList().size() > 0){
            beans.setStationName(result.getPoiList().get(0).city);
        }
        beans.setLatitude(result.getLocation().latitude);
        beans.setLongitude(result.getLocation().longitude);
        addrss_tv.setText(result.getAddress());
    }

    /**
     * Releases the geocoder and the map view; both must have been set by initViewsAndEvents before
     * this runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSearch.destroy();
        mMapView.onDestroy();
    }

    @OnClick(R.id.textOk)
    void ok(){
        // Called through the view binding's debounced listener on textOk; an unresolved or empty
        // address keeps the screen open.
        if (beans == null || TextUtils.isEmpty(beans.getStationAddress())) {
            Toast.makeText(this,"请正确选择地理位置！",Toast.LENGTH_SHORT).show();
        }else {
            Intent intent = new Intent();
            // 将选择的位置放入intent里
            intent.putExtra("beans",beans);

            // 设置当前添加的结果码
            this.setResult(RESULT_OK,intent);
            finish();
        }
    }
}
