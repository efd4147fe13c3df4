/*
 * Shows a splash screen, starts the shared location service, and after a 2-second delay replaces
 * itself with the next screen chosen from two saved preferences. The delay is scheduled by onStart
 * when the fine-location check passes, or by onRequestPermissionsResult for request code 3. Either
 * way runnable fires and messages handler, which reads "GasStationType" and "isGuide" and opens
 * the guide, the station-type picker or the home screen.
 */
package com.mimevio.app.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.mimevio.app.MyApplication;
import com.mimevio.app.R;
import com.mimevio.app.service.LocationService;
import com.mimevio.app.ui.base.BaseActivity;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.SPSave_Current;

public class WelcomeActivity extends BaseActivity {
    @BindView(R.id.imgWelcome)
    ImageView imgWelcome;
    private LocationService locationService;
    private static final int BAIDU_READ_PHONE_STATE = 100;
    /**
     * Built with no Looper argument while the activity is constructed, so it is bound to the main
     * thread and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Removes any still-queued posts of runnable, so if both onStart and the permission
            // callback scheduled the delay, only the first one navigates.
            handler.removeCallbacks(runnable);
            // 根据是否已选择加油站类型和是否看过引导页决定跳转
            String sp = SPSave_Current.getSPSave_Current(MyApplication.getInstance().getApplicationContext()).getSP("GasStationType");
            // An empty "isGuide" always leads to the guide; otherwise an empty "GasStationType"
            // leads to SelectGasStationTypeActivity and a saved one to HomeActivity.
            if (TextUtils.isEmpty(sp)) {
                String isGuilde = SPSave_Current.getSPSave_Current(MyApplication.getInstance().getApplicationContext()).getSP("isGuide");
                if (!TextUtils.isEmpty(isGuilde) && isGuilde != null) {
                    readyGoThenKill(SelectGasStationTypeActivity.class);
                } else {
                    readyGoThenKill(GuideActivity.class);
                }
            } else {
                String isGuilde = SPSave_Current.getSPSave_Current(MyApplication.getInstance().getApplicationContext()).getSP("isGuide");
                if (!TextUtils.isEmpty(isGuilde) && isGuilde != null) {
                    readyGoThenKill(HomeActivity.class);
                } else {
                    readyGoThenKill(GuideActivity.class);
                }

            }
        }
    };
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handleMessage does not read the what value 1; any message triggers the jump.
            handler.sendEmptyMessage(1);
        }
    };

    private String city_currentId = null;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listener registration and default options are applied on every onStart, before start()
        // is called below.
        locationService = MyApplication.getInstance().locationService;
        locationService.registerListener(Constants_utils.myLocation());
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        //没有定位权限申请权限标识为3
        if (Constants_utils.isPermissionACCESS_FINE_LOCATION(Constants_utils.currentapiVersion, this)) {
            locationService.start();
            handler.postDelayed(runnable, 2000);
        }

    }

    /**
     * 权限集合管理器回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Any result for this code, granted or not, schedules the same 2000 ms jump;
            // locationService.start() is called only from onStart.
            case 3:
                handler.postDelayed(runnable, 2000);
                break;
        }
    }

    @Override
    protected void initViewsAndEvents() {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            // Stored in the static Constants_utils.VERSIONCODE; if the package lookup fails the
            // field keeps its previous value.
            Constants_utils.VERSIONCODE = info.versionCode;//版本号
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (Constants_utils.isPermissionREAD_PHONE_STATE(Constants_utils.currentapiVersion, this)) {

        }


    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }


    /**
     * Omits the super call, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
