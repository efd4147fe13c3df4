/*
 * Main tab screen that hosts three fragments behind a bottom bar and starts the app's background
 * work. initViewsAndEvents resets the static tab state, builds the tab arrays and fragments,
 * fetches ad data, asks for permissions and starts the IM SDK, then checks the app version. Tab
 * clicks go through clickEvent, changeTab and changeText, which share index and currentTabIndex. A
 * version check can lead to the update dialogs, then downLoadApk, then DownloadService and
 * DownloadReceiver, which checks the APK's signature before it opens the installer. The handler,
 * published in onResume, lets other code trigger an IM re-login (what 1) or a location upload
 * (what 3).
 */
package com.mimevio.app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.GoogleApiAvailability;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.umeng.analytics.MobclickAgent;
import com.mimevio.app.MyApplication;
import com.mimevio.app.R;
import com.mimevio.app.fragment.FindFragment;
import com.mimevio.app.fragment.FindGasStationFragment;
import com.mimevio.app.fragment.InteractiveFragment;
import com.mimevio.app.module.AdvertisingBean;
import com.mimevio.app.module.HomeAdvertisingBean;
import com.mimevio.app.service.DownloadAdvertiseServuce;
import com.mimevio.app.service.LocationService;
import com.mimevio.app.tencent.FriendshipEvent;
import com.mimevio.app.tencent.GroupEvent;
import com.mimevio.app.tencent.MessageEvent;
import com.mimevio.app.tencent.RefreshEvent;
import com.mimevio.app.tencent.TLSService;
import com.mimevio.app.tencent.TlsBusiness;
import com.mimevio.app.tencent.UserInfo;
import com.mimevio.app.tencentconversation.NotifyDialog;
import com.mimevio.app.ui.base.BaseActivity;
import com.mimevio.app.ui.uimessagecenter.ConnectionChangeReceiver;
import com.mimevio.app.ui.uimessagecenter.PushUtil;
import com.mimevio.app.utils.AppManagerForcedUpdate;
import com.mimevio.app.utils.BaseAppManager;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.DownloadService;
import com.mimevio.app.utils.FastJsonUtils;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.MyDialog;
import com.mimevio.app.utils.SharedPreferencesUtils;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity{

	/**
	 * 0 means the next back press only shows the hint; 1 means a press within the next two seconds
	 * leaves the screen.
	 */
	private int mBackKeyPressedTimes=0;
	private FindFragment findFragment;
	private FindGasStationFragment findGasStationFragment;
	private InteractiveFragment interactiveFragment;
	@BindView(R.id.home_findImg)
	ImageView home_findImg;
	@BindView(R.id.home_find_gasImg)
	ImageView home_find_gasImg;
	@BindView(R.id.home_interactiveImg)
	ImageView home_interactiveImg;
	@BindView(R.id.home_findText)
	TextView home_findText;
	@BindView(R.id.home_find_gasText)
	TextView home_find_gasText;
	@BindView(R.id.home_interactiveText)
	TextView home_interactiveText;
	/**
	 * These tab fields are static, so they outlive any one HomeActivity; initViewsAndEvents nulls
	 * them so a new instance does not keep views from an old one.
	 */
	private static ImageView imagebuttons[];//用来切换的ImageView数组
	private static TextView textViews[];//用来切换的textView数组
	private static Fragment[] fragments;//显示的fragment集合
	/**
	 * Tab the user just asked for; changeTab compares it with currentTabIndex, and changeText
	 * copies it across once the switch is done.
	 */
	private static int index = 0;//点击判断
	private static int currentTabIndex =0;//当前显示的fragment
	private AdvertisingBean advBean;
	/**
	 * Set by GetHomePageImgs and read from outside this class through the static field.
	 */
	public static HomeAdvertisingBean advertisingBean;
	/**
	 * Set to the newest instance in initViewsAndEvents; setupFragment takes its fragment manager
	 * from this field.
	 */
	public static HomeActivity homeActivity;
	public static LocationService locationService;
	private File apkFile;
	/**
	 * True when the first home ad's createTime differs from the value saved last time, so the ad
	 * is new to this device.
	 */
	public static boolean isHoemAdv;
	//底部隐藏的tab回来
	public static RelativeLayout home_tab_buttom;
	/**
	 * Request code for the phone-state and storage request in initIM; onRequestPermissionsResult
	 * calls init() again under this code.
	 */
	private final int REQUEST_PHONE_PERMISSIONS = 0;
	/**
	 * Both stay null until init() runs; they are only registered after IM login fails with 6200,
	 * so the connection receiver can retry.
	 */
	IntentFilter filter = null;
	ConnectionChangeReceiver myReceiver = null;
	/**
	 * what 1 reloads the last user id and signature from TLSService and logs in to IM again; what
	 * 3 uploads the current location.
	 */
	public Handler handler=new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what){
				case 1:
					String id = TLSService.getInstance().getLastUserIdentifier();
					UserInfo.getInstance().setId(id);
					UserInfo.getInstance().setUserSig(TLSService.getInstance().getUserSig(id));
					navToHome();
					break;
				case 3://定位
					upLoadLocation();
					break;

			}
		}
	};
	TIMUserConfig userConfig = null;
	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_home;
	}

	@Override
	protected void initViewsAndEvents() {
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		AppManagerForcedUpdate.getInstance().addActivity(this);
		homeActivity = this;
		// Without this reset the null checks in setupImageButtons, setupTextViews and
		// setupFragment would skip the rebuild and keep views from a destroyed activity.
		fragments = null; imagebuttons = null; textViews = null; index = currentTabIndex = 0;// 新的HomeActivity重建tab
		BaseAppManager.getInstance().removeActivity(HomeActivity.this);
		String advertPicUrl1 = SharedPreferencesUtils.getShareData("advertPicUrl1");
		// Any cached splash ad URL opens AdvertActivity over this screen; an empty or missing
		// value skips it.
		if(!"".equals(advertPicUrl1)&&advertPicUrl1!=null){
			readyGo(AdvertActivity.class);//广告页
		}
		setupImageButtons();
		setupTextViews();
		setupFragment();
		GetHomePageImgs();
		GetFetchStartImgs();
		// Stored in the static field so homeTabShow can change the bar's visibility from
		// elsewhere; calling homeTabShow before this line runs would hit a null view.
		home_tab_buttom = (RelativeLayout)findViewById(R.id.home_tab_buttom);
		clearNotification();
		initIM();
		// The listener must be registered and options set here, before onResume may call start()
		// on this service.
		locationService = MyApplication.getInstance().locationService;
		//注册监听
		locationService.registerListener(MyApplication.myListener);
		locationService.setLocationOption(locationService.getDefaultLocationClientOption());
		PackageManager manager = getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			// Stays -1 if the lookup fails, which makes setHttpCheck_Version show a failure toast
			// and stop.
			version_Code = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		setHttpCheck_Version();
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
	}

	/**
	 * Array order is the tab index: 0 gas station, 1 find, 2 interactive. It must match clickEvent
	 * and the view arrays.
	 */
	private void setupFragment() {
		if(fragments ==null){
			findGasStationFragment =new FindGasStationFragment();
			findFragment = new FindFragment();
			interactiveFragment = new InteractiveFragment();
			fragments=new Fragment[]{findGasStationFragment,findFragment,interactiveFragment};
		}
		//显示运行的fragment，隐藏其他的fragment
		FragmentTransaction ft = homeActivity.getSupportFragmentManager().beginTransaction();
		// All three fragments are added at once and two are hidden, so switching tabs only hides
		// and shows them and each keeps its state.
		ft.add(R.id.fragment_container, findGasStationFragment).add(R.id.fragment_container, findFragment).add(R.id.fragment_container, interactiveFragment).hide(findFragment).hide(interactiveFragment);
		ft.show(findGasStationFragment);
		ft.commit();
	}

	/**
	 * Image组件集合
	 */

	private void setupImageButtons() {
		// Slot i is the icon for fragments[i]; tab 0 starts selected to match the fragment shown
		// in setupFragment.
		if(imagebuttons ==null){
			imagebuttons=new ImageView[3];
			imagebuttons[0]= home_find_gasImg;
			imagebuttons[1]= home_findImg;
			imagebuttons[2]= home_interactiveImg;
			//选择第一个ImageButton为被选中状态
			imagebuttons[0].setSelected(true);
		}
	}

	/**
	 * TextView组件集合
	 */
	private void setupTextViews() {
		if(textViews ==null){
			textViews=new TextView[3];
			textViews[0]= home_find_gasText;
			textViews[1]= home_findText;
			textViews[2]= home_interactiveText;
			textViews[0].setTextColor(getResources().getColor(R.color.home_but_tv_color));
		}
	}

	/**
	 * Maps each bottom-bar layout to a tab index, for example find_ll gives 1, then changeTab does
	 * the switch.
	 */
	@OnClick({R.id.interactive_ll,R.id.find_gas_ll,R.id.find_ll})
	public void clickEvent(View view) {
		//选项卡切换
		switch (view.getId()){
			case R.id.find_gas_ll:
				index = 0;
				break;
			case R.id.interactive_ll:
				index = 2;
				break;
			case R.id.find_ll:
				index = 1;
				break;
		}
		changeTab();
	}

	/**
	 * A click on the tab already shown does nothing. Otherwise the current fragment is hidden and
	 * the target is shown, all in one transaction.
	 */
	private void changeTab() {
		//和当前的fragment不一致才进行更换
		if(currentTabIndex != index){
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			//隐藏当前的fragment
			ft.hide(fragments[currentTabIndex]);
			//添加下一个要显示的fragment到Activity中
			if(!fragments[index].isAdded()){
				// Only runs for a fragment that is not attached; it is added and the one being
				// left is removed, not just hidden.
				ft.add(R.id.fragment_container,fragments[index]);
				ft.remove(fragments[currentTabIndex]);
			}
			//显示当前的fragment
			ft.show(fragments[index]).commit();
			//修改选项卡选中的状态(ImageButton和TextView和相应模块状态)
			changeText();
		}
	}

	/**
	 * Must run before currentTabIndex is overwritten, since it uses the old value to grey out the
	 * previous tab. Example: going from 0 to 2 unselects icon 0 and selects icon 2.
	 */
	private void changeText() {
		imagebuttons[currentTabIndex].setSelected(false);
		imagebuttons[index]. setSelected(true);
		textViews[index].setTextColor(getResources().getColor(R.color.home_but_tv_color));
		textViews[currentTabIndex].setTextColor(getResources().getColor(R.color.gray_text));
		currentTabIndex = index;
	}
	//设置底部隐藏的tab回来
	public static void homeTabShow(int viewint){
		// viewint takes a View visibility constant such as View.VISIBLE or View.GONE.
		home_tab_buttom.setVisibility(viewint);
	}
	/**
	 * 获取首页广告
	 */
	private void  GetHomePageImgs(){
		// Empty body; the endpoint takes no parameters. Failures and errors are ignored, so
		// isHoemAdv keeps its previous value.
		JSONObject jsonObject = new JSONObject();
		RequestJsonManager.getInstance().post("GetHomePageImgs", false, false, HttpConstant.GetHomePageImgs, jsonObject, new RequestJsonListener() {
			@Override
			public void requestSuccess(JSONObject response) {
				try {
					advertisingBean = FastJsonUtils.toBean(response.toString(), HomeAdvertisingBean.class);
					if(advertisingBean.getResult().getAdvertisementList().size()>0){
						Date createTime = advertisingBean.getResult().getAdvertisementList().get(0).getCreateTime();
						if(createTime!=null){
							// Example: saved "createtime" equals String.valueOf of the first ad's
							// Date, so isHoemAdv is false; any other value, or none saved yet,
							// makes it true. The new value is then saved for the next launch.
							if(String.valueOf(createTime).equals(SharedPreferencesUtils.getShareData("createtime")))
								isHoemAdv=false;
							else isHoemAdv=true;
							SharedPreferencesUtils.putShareData("createtime",String.valueOf(advertisingBean.getResult().getAdvertisementList().get(0).getCreateTime()));
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFail(String message) {

			}

			@Override
			public void requestError(String error) {

			}

			@Override
			public void getSubmitToken(String token) {

			}
		});
	}
	/**
	 * Fetches the start-screen ad. Its name and URL are saved to preferences, and the whole bean
	 * is handed to DownloadAdvertiseServuce to fetch its files.
	 */
	private void GetFetchStartImgs(){
		JSONObject jsonObject = new JSONObject();
		RequestJsonManager.getInstance().post("GetFetchStartImgs", false, false, HttpConstant.GetFetchStartImgs, jsonObject, new RequestJsonListener() {
			@Override
			public void requestSuccess(JSONObject response) {
				try {
					advBean = FastJsonUtils.toBean(response.toString(), AdvertisingBean.class);
					if(advBean!=null){
						SharedPreferencesUtils.putShareData("advertName",advBean.getResult().getName());
						SharedPreferencesUtils.putShareData("advertUrl",advBean.getResult().getAdvUrl());
						// Only runs when parsing gave a non-null bean; a null result inside the
						// bean throws on the line above and is caught below.
						Intent inte = new Intent(HomeActivity.this,DownloadAdvertiseServuce.class);
						inte.putExtra("beans",advBean);
						startService(inte);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFail(String message) {

			}

			@Override
			public void requestError(String error) {

			}

			@Override
			public void getSubmitToken(String token) {

			}
		});
	}
	/**
	 *  双击退出函数
	 */
	@Override
	public void onBackPressed() {
		// First press shows the hint and sets the flag; a second press while the flag is 1 clears
		// the managed activities and finishes normally.
		if(mBackKeyPressedTimes == 0){
			ToastAlone.showToast(this, getString(R.string.double_click_exit), Constants_utils.times.intValue());
			mBackKeyPressedTimes = 1;
			// A plain background thread clears the flag after 2000 ms; it writes the field with no
			// synchronisation.
			new Thread() {
				public void run() {
					try {
						Thread.sleep(2000);// 两秒钟后按钮可单击
						mBackKeyPressedTimes = 0;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();// 启动新线程
		} else {
			// BaseAppManager is cleared before the screen closes, so other tracked activities go
			// with it.
			BaseAppManager.getInstance().clear();
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// myReceiver may be null or not registered, since it is only registered after a 6200 login
		// error, so the unregister failure is swallowed.
		super.onDestroy();
		BaseAppManager.getInstance().clear();
		AppManagerForcedUpdate.getInstance().removeActivity(this);
		try{
		this.unregisterReceiver(myReceiver);
		}catch (Exception e){

		}
		try{
		// sc may be null or already unbound by the cancel listener, and unbindService throws then.
		if (sc != null) unbindService(sc);
		}catch (Exception e){

		}
	}
	/**
	 * 申请所需权限后初始化IM
	 */
	private void initIM() {
		// Collects only the permissions not yet granted; an empty list means IM setup can start at
		// once.
		List<String> permissionsList = new ArrayList<>();
		if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) != 0){

		}

		// Runtime permissions only exist from API 23; below that they are granted at install time,
		// so init runs directly.
		if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				permissionsList.add(Manifest.permission.READ_PHONE_STATE);
			}
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			if (permissionsList.size() == 0) { //权限均已授予
				init();
			} else { //申请缺少的权限
				// Init is deferred to onRequestPermissionsResult with REQUEST_PHONE_PERMISSIONS.
				requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_PHONE_PERMISSIONS);
			}
		} else {
			init();
		}
	}
	/**
	 * 初始化IMSDK和TLS
	 */
	private void init() {
		//从SharedPreferences中读取日志配置
		SharedPreferences pref = getSharedPreferences("data", Context.MODE_PRIVATE);
		// Log level is stored as an enum ordinal under "loglvl" in the "data" preferences,
		// defaulting to DEBUG; a stored value outside the enum's range would throw in
		// values()[loglvl].
		int loglvl = pref.getInt("loglvl", TIMLogLevel.DEBUG.ordinal());
		//初始化IMSDK
		TIMSdkConfig config = new TIMSdkConfig(1400034828);
		config.enableLogPrint(true)
				.setLogLevel(TIMLogLevel.values()[loglvl]);
		// IM SDK and TLS must be initialised before the saved user id and signature are read and
		// before navToHome logs in.
		TIMManager.getInstance().init(
				getApplicationContext(),
				config);

		//初始化TLS登录框
		TlsBusiness.init(getApplicationContext());
		String id = TLSService.getInstance().getLastUserIdentifier();
		UserInfo.getInstance().setId(id);
		UserInfo.getInstance().setUserSig(TLSService.getInstance().getUserSig(id));
		// Without a valid session, the stored user info is cleared and no IM login happens.
		boolean isLogin=isUserLogin();//判断是否登陆
		if (isLogin) {
			navToHome();
		} else {
			Constants_utils.clearUserInfo();
		}
		//注册网络监听器
		filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// Created without registering; it is registered only in navToHome's 6200 error path.
		myReceiver =  new ConnectionChangeReceiver();
	}

	/**
	 * True only when the app reports a login, a saved IM id exists, and TLSService says that id
	 * does not need a fresh login, i.e. its ticket is still valid.
	 */
	public boolean isUserLogin(){
		if (Constants_utils.isLogin() && UserInfo.getInstance().getId() != null){
			//老用户登陆
			// 这里需要判断一下票据，若果过期就登出
			if (!TLSService.getInstance().needLogin(UserInfo.getInstance().getId())){
				return true;
			}
		}
		return false;
	}
	/**
	 * 跳转到主页面
	 */
	public void navToHome() {
		// A fresh config is built on each call, so listeners from an earlier login are not reused.
		userConfig = null;
		userConfig = new TIMUserConfig();
		userConfig.setUserStatusListener(new TIMUserStatusListener() {
			@Override
			public void onForceOffline() {
				// Another device logging in with this account triggers this: local logout plus
				// clearing the shown notifications.
				Constants_utils.myToast(HomeActivity.this,"已在其他终端登陆,重新登陆");
				Constants_utils.logout(HomeActivity.this);
				clearNotification();
			}

			@Override
			public void onUserSigExpired() {
				//票据过期，需要重新登录
				new NotifyDialog().show(getString(R.string.tls_expire), getSupportFragmentManager(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Constants_utils.myToast(HomeActivity.this,"登陆过期,重新登陆");
						Constants_utils.logout(HomeActivity.this);
						clearNotification();
					}
				});
			}
		})
				.setConnectionListener(new TIMConnListener() {
					@Override
					public void onConnected() {
						Log.i("-","onConnected");
					}

					@Override
					public void onDisconnected(int code, String desc) {
						Log.i("-","onDisconnected");
					}

					@Override
					public void onWifiNeedAuth(String name) {
						Log.i("-","onWifiNeedAuth");
					}
				});
		// RefreshEvent's return value is not used, while the friend and group event helpers return
		// the config that gets passed on, so the order of these calls decides what is in the final
		// config.
		RefreshEvent.getInstance().init(userConfig);
		userConfig = FriendshipEvent.getInstance().init(userConfig);
		userConfig = GroupEvent.getInstance().init(userConfig);
		TIMManager.getInstance().setUserConfig(userConfig);
		// Logs in with the id and signature already loaded into UserInfo by init() or the
		// handler's what 1.
		TIMManager.getInstance().login(UserInfo.getInstance().getId(),UserInfo.getInstance().getUserSig(), new TIMCallBack() {
			@Override
			public void onError(int errorCode, String errorDesc) {
				// Every failure first resets isIMLogin and drops any earlier connectivity
				// receiver; only 6200 then sets the flag back to 1 and registers it again.
				SharedPreferencesUtils.putIntShareData("isIMLogin", 0);
				try{
					HomeActivity.this.unregisterReceiver(myReceiver);
				}catch (Exception e){

				}
				switch (errorCode){
					case 6200://登陆超时，网络恢复后重试
						SharedPreferencesUtils.putIntShareData("isIMLogin", 1);
						Toast.makeText(HomeActivity.this,getString(R.string.login_error_timeout),Toast.LENGTH_SHORT).show();
						// Listens for CONNECTIVITY_ACTION so ConnectionChangeReceiver can react
						// once the network returns.
						HomeActivity.this.registerReceiver(myReceiver, filter);
						break;
					// Shows the kick-out dialog and logs out only when the user taps it.
					case 6208:
						final NotifyDialog dialog = new NotifyDialog();
						dialog.show(getString(R.string.kick_logout), getSupportFragmentManager(), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Constants_utils.logout(HomeActivity.this);
							}
						});
						break;
					// Any other error code shows a generic toast and logs out at once.
					default:
						Toast.makeText(HomeActivity.this,getString(R.string.login_error),Toast.LENGTH_SHORT).show();
						Constants_utils.logout(HomeActivity.this);
						break;
				}
			}

			@Override
			public void onSuccess() {
				try{
					// Success means no retry is pending, so the receiver is dropped and the flag
					// cleared.
					HomeActivity.this.unregisterReceiver(myReceiver);
				}catch (Exception e){}
				SharedPreferencesUtils.putIntShareData("isIMLogin", 0);
				// Calls getInstance on both singletons so they exist once the session is live;
				// their returned objects are not kept.
				PushUtil.getInstance();
				MessageEvent.getInstance();
				String manufacturer = Build.MANUFACTURER;
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Publishes this activity's handler so other code can send what 1 or 3; the newest resumed
		// HomeActivity wins.
		Constants_utils.handler = handler;
		if (Constants_utils.isLogin()) {
			boolean isHome = SharedPreferencesUtils.getBooleanShareData("isHome",false);
			// Location restarts only for a logged-in user who has the "isHome" flag and fine
			// location permission; the upload is queued through the handler right after start().
			if (isHome&&Constants_utils.isPermissionACCESS_FINE_LOCATION(Constants_utils.currentapiVersion,this)) {
				locationService.stop();
				locationService.start();
				handler.sendEmptyMessage(3);
			}
		}
	}
	private void clearNotification(){
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Clears every notification this app posted, not only IM ones.
		notificationManager.cancelAll();
	}
	/**
	 *上传经纬度 主页面
	 */
	private void upLoadLocation(){
		JSONObject jsonObject  = new JSONObject();
		try {
			// City is always sent; coordinates are added only when lng is non-empty, and lat is
			// parsed on the assumption that it is set whenever lng is.
			jsonObject.put("cityName",Constants_utils.MyCity);
			if(!TextUtils.isEmpty(Constants_utils.lng)){
				jsonObject.put("longitude",Double.valueOf(Constants_utils.lng).doubleValue());
				jsonObject.put("latitude",Double.valueOf(Constants_utils.lat).doubleValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The second argument is true here, while the other calls in this class pass false. The
		// response and any failure are ignored.
		RequestJsonManager.getInstance().post("uploadDeviceIdu", true, false, HttpConstant.UpLoadLocation, jsonObject,new RequestJsonListener() {

			@Override
			public void requestSuccess(JSONObject response) {
			}

			@Override
			public void requestFail(String message) {

			}

			@Override
			public void requestError(String error) {

			}

			@Override
			public void getSubmitToken(String token) {

			}
		});
	}
	/**
	 * Leaves out the superclass call, so nothing is written to the bundle; after a restore the
	 * tabs are rebuilt from scratch by initViewsAndEvents.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
		switch (requestCode) {
			case REQUEST_PHONE_PERMISSIONS:
				// Only the first result is checked, so init runs when the first requested
				// permission was granted, whatever happened to the others.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					init();
				} else {
					Toast.makeText(this, getString(R.string.need_permission), Toast.LENGTH_SHORT).show();
				}
				break;
			// Results for codes 1 to 3 need no follow-up here.
			case 1:
			case 2:
			case 3:
				break;
			// Code 5 handles storage access: grant does nothing more, denial shows a dialog asking
			// the user to enable it.
			case 5:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					break;
				}
				Constants_utils.dialog(HomeActivity.this, "存储权限被禁止","请打存储权限,才能正常使用该功能");
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}


	/**
	 * Request tag passed to RequestJsonManager for the version check.
	 */
	private String str_setHttpCheck_Version="homeactivity_setHttpCheck_Version";
	// 版本相关属性
	private int version_Code = -1;//版本号
	/**
	 * True while an update dialog or download is in progress; dismissing the dialogs clears it.
	 */
	private boolean isShowUpdata=false;
	private Activity context=this;
	/**
	 * Created once in downLoadApk and reused; onDestroy and the progress dialog's cancel listener
	 * unbind it.
	 */
	private ServiceConnection sc=null;
	Intent intent = null;
	ProgressDialog mProgressDialog=null;
	/**
	 * 检查版本更新
	 */
	private void setHttpCheck_Version() {
		// Without a local version code nothing can be compared, so the check is skipped.
		if (version_Code == -1) {
			ToastAlone.showToast(context, "获取版本失败", Constants_utils.times.intValue());
			return;
		}
		Map<String, String> map = new HashMap<>();
		map.put("internalVersionNo",version_Code+"");
		map.put("platform","android");
		// Sends the numeric version code as a string plus the platform name.
		JSONObject jsonObject = new JSONObject(map);
		RequestJsonManager.getInstance().post(str_setHttpCheck_Version,
				false,false,HttpConstant.Check_version,
				jsonObject, new RequestJsonListener() {

			@Override
			public void requestSuccess(JSONObject response) {
				try {
					String resultType = response.getString("resultType");
					if("SUCCESS".equals(resultType)){
						JSONObject result = response.getJSONObject("result");
						int serverCode =result.getInt("internalVersionNo");//最新版本
						int serverForced =result.getInt("forceUpdateFlag");//强制性标志
						int lowestEdition =result.getInt("lowestEdition");//小于该版本,重新升级
						updateUrl = result.getString("updateUrl");
						// Example with local code 10 and server code 12: forced flag 0 forces the
						// update; otherwise a lowestEdition of 11 also forces it, because 11 > 10;
						// with lowestEdition 9 the optional dialog is shown. If the server code is
						// not higher, nothing happens.
						if(serverCode>version_Code){//有更新
							if(serverForced==0){//有标志,强制更新
								Force_update(getResources().getString(R.string.version_forcedUpdating));
								isShowUpdata = true;
							}else if(lowestEdition>version_Code){//小于最小版本,重新更新
								Force_update(getResources().getString(R.string.version_forcedUpdating));
								isShowUpdata = true;
							}else if(serverCode>version_Code){
								ForceNo_update(getResources().getString(R.string.version_forcedUpdating));
								isShowUpdata = true;
							}else{
								isShowUpdata=false;
								ToastAlone.showToast(context, "已是最新版本", Constants_utils.times.intValue());
							}
						}
					}else{
						isShowUpdata=false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFail(String message) {

			}

			@Override
			public void requestError(String error) {
				// A network error repeats the forced dialog only if the last check saved
				// forced_update as 2, so a forced update cannot be skipped by going offline.
				int type  =SharedPreferencesUtils.getIntShareData("forced_update");
				if(type==2){//之前是强制的,网络错误,仍然强制更新
					Force_update(getResources().getString(R.string.version_hintUpdating));
				}
			}

			@Override
			public void getSubmitToken(String token) {
			}
		});
	}
	/**
	 * Set from the version response and read by downLoadApk; it stays null if no check has
	 * succeeded.
	 */
	String updateUrl;//更新的URL
	/**
	 * 强制更新
	 */
	private void Force_update(final String message) {
		// Records that the pending update is forced, so a cancelled download or a later network
		// error shows this dialog again.
		SharedPreferencesUtils.putIntShareData("forced_update", 2);//1为非强制更新,2为强制更新
		MyDialog.getInstance().dialog2BtnForcedUpdate(context,
				message,"", new MyDialog.Dialog2Listener2() {
					@Override
					public void leftOnclick() {
						// Left button closes the app: managed activities are cleared and
						// AppManagerForcedUpdate exits.
						if(!Constants_utils.isFastClick()){
							BaseAppManager.getInstance().clear();
							AppManagerForcedUpdate.getInstance().exit();//退出
						}
					}
					@Override
					public void rightOnclick() {
						if(!Constants_utils.isFastClick()){//防止快速点击
							if(Constants_utils.isPermissionWRITE_EXTERNAL_STORAGE(Constants_utils.currentapiVersion,HomeActivity.this))	downLoadApk(message);
						}
					}
				});
	}
	/**
	 * Full path of the APK being downloaded; it is also sent to DownloadService as "dest".
	 */
	String destinationFilePath;
	/**
	 * Downloads into the app's external files folder "zhiluapp" through a bound DownloadService,
	 * with progress sent back to DownloadReceiver. message is kept so a cancel can reopen the
	 * right update dialog.
	 */
	public  void downLoadApk(final String message){
		File externalDir = context.getExternalFilesDir("zhiluapp");
		String dir = externalDir == null ? null : externalDir.getAbsolutePath();
		// getExternalFilesDir returns null when external storage is not available, which ends here
		// with a toast.
		if(TextUtils.isEmpty(dir)||dir==null){
			Constants_utils.myToast(context,"创建存储路径失败，请从应用宝等平台下载安装！");
		}else{
			File folder = new File(dir);
			if (!folder.exists() || !folder.isDirectory()) {
				folder.mkdirs();
			}
			// Rejects a missing URL or one shorter than 6 characters before any dialog or service
			// work starts.
			if(updateUrl==null||"".equals(updateUrl)||updateUrl.length()<6){
				ToastAlone.showToast(context, "更新路径异常,请稍候再试",Constants_utils.overTimes.intValue());
				return;
			}
			String filename="/zhiluapp.apk";
			destinationFilePath=dir+filename;
			apkFile = new File(destinationFilePath);
			//进度圈
			if(mProgressDialog==null)
				mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setMessage("正在下载");
			mProgressDialog.setIndeterminate(false);
			//指定显示进度条形式，属于ProgressDialog的属性
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false); // 监听取消按钮事件
			// Cancelling unbinds and stops the HTTP download, then reopens the dialog that matches
			// forced_update: 2 forced, 1 optional, 0 none.
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					unbindService(sc);
					DownloadService.cancelHttp();
					int forced_update = SharedPreferencesUtils.getIntShareData("forced_update");
					if (forced_update == 2) Force_update(message);
						else if(forced_update==1) ForceNo_update(message);
				}
			});
			// Also runs after a finished download, since DownloadReceiver dismisses the dialog at
			// 100 percent.
			mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					isShowUpdata=false;
				}
			});

			mProgressDialog.show();
			// The intent and connection are created once and reused, so repeated downloads update
			// the same intent's extras.
			if (intent == null) {
				intent = new Intent(context, DownloadService.class);
			}
			if(sc == null) {
				sc = new ServiceConnection() {
					public void onServiceConnected(ComponentName name, IBinder service) {
					}

					public void onServiceDisconnected(ComponentName name) {
					}
				};
			}
			intent.putExtra("url", updateUrl);
			intent.putExtra("dest", destinationFilePath);
			// The receiver's Handler is created on this thread, so progress callbacks arrive on
			// the UI thread.
			intent.putExtra("receiver", new DownloadReceiver(new Handler()));
			intent.setAction("com.test.SERVICE_TEST");
			// BIND_AUTO_CREATE creates the service when it is bound. The cancel listener and
			// onDestroy unbind it.
			bindService(intent, sc, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * 选择更新，保存获取不提示
	 */
	private void ForceNo_update(final String message) {
		// Saved as 1 so that cancelling a download reopens this optional dialog rather than the
		// forced one.
		SharedPreferencesUtils.putIntShareData("forced_update", 1);//1为非强制更新,2为强制更新
		MyDialog.getInstance().dialog2Btn(context, message,
				"", new MyDialog.Dialog2Listener() {
					@Override
					public void leftOnclick() {
						// Declining sets "hint_update" to 1 and clears the in-progress flag.
						if(!Constants_utils.isFastClick()) {
							isShowUpdata = false;
							SharedPreferencesUtils.putIntShareData("hint_update", 1);//不在提醒更新
						}
					}

					@Override
					public void rightOnclick() {
						if(!Constants_utils.isFastClick()){//防止快速点击
							if(Constants_utils.isPermissionWRITE_EXTERNAL_STORAGE(Constants_utils.currentapiVersion,HomeActivity.this)) downLoadApk(message);
						}
					}

					@Override
					public void dismiss() {
						isShowUpdata=false;
					}
				});
	}

	/**
	 * Accepts the file only if its package name equals this app's and its signature array equals
	 * the installed app's, in the same order. A file that cannot be parsed, or that has no
	 * signatures, is rejected.
	 */
	private boolean isSignedLikeThisApp(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Receives progress from DownloadService; at 100 it verifies the APK and starts the system
	 * installer.
	 */
	private class DownloadReceiver extends ResultReceiver{

		public DownloadReceiver(Handler handler) {
			super(handler);
		}

		protected void onReceiveResult(int resultCode, Bundle resultData) {
			super.onReceiveResult(resultCode, resultData);
			if (resultCode == DownloadService.UPDATE_PROGRESS) {
				int progress = resultData.getInt("progress");
				mProgressDialog.setProgress(progress);
				// The download is treated as finished only when progress reaches exactly 100;
				// forced_update is reset to 0 so later errors do not force the dialog again.
				if (progress == 100) {
					SharedPreferencesUtils.putIntShareData("forced_update", 0);
					mProgressDialog.dismiss();
					// Runs chmod 644 as a separate process and does not wait for it, so the file
					// becomes readable by others some time after this call.
					String command[] = {"chmod", "644", apkFile.toString()};
					try {
						ProcessBuilder builder = new ProcessBuilder(command);
						builder.start();
						// A package whose name or signatures differ from the installed app is
						// deleted before any install intent is built.
						if (!isSignedLikeThisApp(apkFile)) {
							apkFile.delete();
							Constants_utils.myToast(context,"安装包校验失败,请稍候再试");
							return;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW);
						if (Constants_utils.currentapiVersion >= 24) {
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							Uri apkUri = FileProvider.getUriForFile(context, "com.mimevio.app.fileprovider", apkFile);
							intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							context.startActivity(intent);
						}else{
							// Older versions pass the plain file URI, which the installer reads
							// after the chmod above.
							intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
							context.startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
