/*
 * Drives the settings screen: it shows the app version and the size of the image disk cache,
 * clears that cache, signs the user out and checks a server for a newer build. A version check
 * posts the current version code, then opens either a blocking or an optional update dialog
 * depending on the reply; accepting it binds DownloadService to fetch the APK while
 * DownloadReceiver moves a progress bar and launches the installer at 100. The shared preference
 * "forced_update" records which dialog was last shown (2 blocking, 1 optional, 0 after a finished
 * download), so a cancelled download or a failed check can reopen the same dialog. The isBound
 * flag is shared by the cancel handler, the progress receiver and onDestroy, so the service
 * connection is released only once.
 */
package com.mimevio.app.ui.uimine;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.mimevio.app.MyApplication;
import com.mimevio.app.R;
import com.mimevio.app.module.DraftBoxBean;
import com.mimevio.app.module.RouteLine;
import com.mimevio.app.ui.base.BaseActivity2;
import com.mimevio.app.utils.AppManagerForcedUpdate;
import com.mimevio.app.utils.BaseAppManager;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.DownloadService;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.MyDialog;
import com.mimevio.app.utils.SharedPreferencesUtils;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Layout comes from mine_setting via getContentViewLayoutID, and initViewsAndEvents wires every
 * control once the layout is set.
 */
public class SettingActivity extends BaseActivity2 implements View.OnClickListener {
    LinearLayout title_back_btn, aboutusLayout, aboutus_cacheRemoveLayout, aboutus_checkinUpdateLayout;
    TextView title_text, aboutus_version, am_goout;
    ImageView info_btn;
    TextView aboutus_cacheSize;
    PackageInfo info = null;
    /**
     * Stays -1 until initVerstion reads the installed versionCode; setHttpCheck_Version treats -1
     * as "version unknown" and sends no request.
     */
    private int version_Code = -1;

    private boolean isShowUpdata = false;
    private String str_setHttpCheck_Version = "homeactivity_setHttpCheck_Version";
    private Context context = this;
    /**
     * Created lazily on the first download and then reused, so the instance passed to bindService
     * is the same one later given to unbindService.
     */
    private ServiceConnection sc = null;
    Intent intent = null;
    ProgressDialog mProgressDialog = null;
    String updateUrl, destinationFilePath;
    private File apkFile;
    private Realm realm;
    /**
     * True between bindService and the first unbind; each unbind site checks and clears it so the
     * connection is never released twice.
     */
    private boolean isBound = false;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    /**
     * 清除所有消息栏消息
     */
    private void clearNotification() {
        // Cancels every notification this app has posted, not only those from this screen; it is
        // called during logout.
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_setting;
    }

    @Override
    protected void initViewsAndEvents() {

        title_back_btn = (LinearLayout) findViewById(R.id.title_back_btn);
        title_text = (TextView) findViewById(R.id.title_text);
        info_btn = (ImageView) findViewById(R.id.info_btn);
        aboutus_cacheSize = (TextView) findViewById(R.id.aboutus_cacheSize);
        am_goout = (TextView) findViewById(R.id.am_goout);
        aboutus_version = (TextView) findViewById(R.id.aboutus_version);
        aboutusLayout = (LinearLayout) findViewById(R.id.aboutusLayout);
        aboutus_checkinUpdateLayout = (LinearLayout) findViewById(R.id.aboutus_checkinUpdateLayout);
        aboutus_cacheRemoveLayout = (LinearLayout) findViewById(R.id.aboutus_cacheRemoveLayout);
        // Each click handler below first asks Constants_utils.isFastClick and ignores the tap when
        // it reports true, so a double tap cannot start two requests or two dialogs.
        aboutus_checkinUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constants_utils.isFastClick()) {
                    setHttpCheck_Version();
                }
            }
        });
        aboutus_cacheRemoveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constants_utils.isFastClick()) {
                    clearMemory();
                }
            }
        });
        // Opens the shared WebViewOne screen with "source" set to "aboutus" so that screen knows
        // which page to load.
        aboutusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constants_utils.isFastClick()) {
                    Bundle b = new Bundle();
                    b.putString("source", "aboutus");
                    readyGo(WebViewOne.class, b);
                }
            }
        });
        am_goout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constants_utils.isFastClick()) {
                    // Only the right button of the confirm dialog signs out; the left button and
                    // dismissing do nothing.
                    MyDialog.getInstance().dialog2Btn(context, "确认退出登录？", "", new MyDialog.Dialog2Listener() {
                        @Override
                        public void leftOnclick() {

                        }

                        @Override
                        public void rightOnclick() {
                            if (!Constants_utils.isFastClick()) {
                                Constants_utils.logout(
                                        SettingActivity.this);
                                // The local Realm data below is removed after
                                // Constants_utils.logout, so route lines and drafts from this
                                // account are not left for the next one.
                                clearNotification();


                                //清除路线数据
                                final RealmResults<RouteLine> results = realm.where(RouteLine.class).findAll();
                                // Deletes every RouteLine record inside one Realm transaction; the
                                // query result captured above is live, so it still matches all
                                // rows when the transaction runs.
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // Delete all matches
                                        results.deleteAllFromRealm();
                                    }
                                });
                                realm.beginTransaction();
                                realm.commitTransaction();

                                //清除草稿箱数据
                                final RealmResults<DraftBoxBean> DraftBoxs = realm.where(DraftBoxBean.class).findAll();
                                // Same pattern for DraftBoxBean: every saved draft is deleted in
                                // its own transaction.
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // Delete all matches
                                        DraftBoxs.deleteAllFromRealm();
                                    }
                                });
                                realm.beginTransaction();
                                realm.commitTransaction();
                            }
                        }

                        @Override
                        public void dismiss() {

                        }
                    });

                }
            }
        });

        title_back_btn.setOnClickListener(this);
        info_btn.setOnClickListener(this);
        title_text.setText("设置");


        initVerstion();
        initMemory();
        //数据库未打开或已关闭时重新获取
        if (realm == null || realm.isClosed()) {
            // realm is fetched here, after the views are wired; the logout handler only reads it
            // later when the user confirms, by which time it is set.
            realm = MyApplication.getInstance().getRealm();
        }
    }

    /**
     * 计算并显示图片缓存大小
     */
    private void initMemory() {
        // Measures the cache on a background thread because the recursive walk touches the disk,
        // then writes the label on the UI thread in onPostExecute.
        new AsyncTask<Void, Integer, String>() {

            @Override
            protected String doInBackground(Void... params) {
                //图片的缓存
                File imgDiskCache = ImageLoader.getInstance().getDiskCache().getDirectory();
                //获取图片大小
                long imgMemorySize = getFileSize(imgDiskCache);

                L.i("ImageLader图片路径: " + imgDiskCache);
                L.i("ImageLader图片大小： " + imgMemorySize);

                long allMemoryByte = imgMemorySize;
                DecimalFormat df = new DecimalFormat("0.#");
                // Bytes are divided by 1024 * 1024 and formatted with at most one decimal: 1572864
                // bytes gives "1.5M", an empty cache gives "0M".
                String catch_memory = df.format((allMemoryByte * 1.0) / (1024 * 1024)) + "M";
                return catch_memory;
            }

            @Override
            protected void onPostExecute(String result) {
                aboutus_cacheSize.setText("已使用" + result);
            }
        }.execute();

    }

    /**
     * Adds up file lengths recursively: a folder holding files of 1000 and 2000 bytes plus a
     * subfolder with a 500-byte file yields 3500; a path that is neither a file nor a directory
     * adds 0.
     */
    public static long getFileSize(File file) {
        long size = 0;
        if (file.isFile()) {
            size += file.length();
        } else if (file.isDirectory()) {
            // Each child is handled by the same method, so nested folders of any depth are
            // counted.
            for (File f : file.listFiles()) {
                size += getFileSize(f);
            }
        }
        return size;
    }

    /**
     * 清除图片缓存目录
     */
    private void clearMemory() {

        // Deletion also runs off the UI thread; the label is reset to "0M" without measuring again
        // afterwards.
        new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                File imgDiskCache = ImageLoader.getInstance().getDiskCache().getDirectory();
                clearFile(imgDiskCache);
                // The returned text is fixed, not computed, whatever clearFile managed to delete.
                String catch_memory = "0M";
                return catch_memory;
            }

            @Override
            protected void onPostExecute(String result) {
                aboutus_cacheSize.setText("已使用" + result);
            }
        }.execute();


    }

    /**
     * Deletes only files, recursing into folders and logging each delete result; the directories
     * themselves are kept so the image loader can keep writing into them.
     */
    public static void clearFile(File file) {
        if (file.isFile()) {
            //删除文件
            boolean delete = file.delete();
            L.i("file.delete(): " + delete);
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                clearFile(f);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button and the info icon use this shared listener; the other rows have
        // their own anonymous listeners set in initViewsAndEvents.
        if (!Constants_utils.isFastClick()) {
            switch (view.getId()) {
                case R.id.title_back_btn:
                    finish();
                    break;
                case R.id.info_btn:
                    // Swaps the icon to its "on" image; nothing switches it back within this
                    // class.
                    info_btn.setBackgroundResource(R.mipmap.icon_setting_btnon);
                    break;
            }
        }

    }

    private void initVerstion() {
        // 获取packagemanager的实例
        PackageManager manager = getPackageManager();
        try {
            // Flags 0 asks only for basic package data, which is enough for versionName (shown)
            // and versionCode (compared with the server); on failure version_Code keeps -1.
            info = manager.getPackageInfo(context.getPackageName(), 0);
            aboutus_version.setText("当前版本V" + info.versionName);
            version_Code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置界面检测更新
     */
    private void setHttpCheck_Version() {
        // With no known version the server cannot decide whether an update exists, so the user
        // just sees a failure toast.
        if (version_Code == -1) {
            ToastAlone.showToast((Activity) context, "获取版本失败", Constants_utils.times);
        } else {
            CustomProgress.getInstance(context).openprogress();
            // Request body is {"internalVersionNo": current code, "platform": "android"}, built
            // from a map so both values are sent as strings.
            Map<String, String> map = new HashMap<>();
            map.put("internalVersionNo", version_Code + "");
            map.put("platform", "android");

            JSONObject jsonObject = new JSONObject(map);
            // The progress spinner opened above is closed at the start of every callback, success
            // or failure.
            RequestJsonManager.getInstance().post(str_setHttpCheck_Version, false, false,
                    HttpConstant.Check_version, jsonObject, new RequestJsonListener() {
                        @Override
                        public void requestSuccess(JSONObject response) {


                            try {
                                CustomProgress.getInstance(context).closeprogress();
                                // Any reply whose resultType is not "SUCCESS" just clears
                                // isShowUpdata without telling the user; a missing field throws
                                // JSONException, which is only printed, and the spinner is already
                                // closed.
                                String resultType = response.getString("resultType");
                                if ("SUCCESS".equals(resultType)) {
                                    JSONObject result = response.getJSONObject("result");
                                    int internalVersionNo = result.getInt("internalVersionNo");
                                    int forceUpdateFlag = result.getInt("forceUpdateFlag");
                                    int lowestEdition = result.getInt("lowestEdition");
                                    updateUrl = result.getString("updateUrl");
                                    // A server number equal to or lower than the installed one
                                    // means nothing newer is available.
                                    if (internalVersionNo <= version_Code) {
                                        Constants_utils.myToast(context, "已是最新版本");
                                    } else {
                                        // A forceUpdateFlag of 0 opens the blocking dialog.
                                        // Example: installed 10, server 12, flag 0 goes here
                                        // regardless of lowestEdition.
                                        if (forceUpdateFlag == 0) {
                                            Force_update(getResources().getString(R.string.version_forcedUpdating));
                                            isShowUpdata = true;
                                        } else if (lowestEdition > version_Code) {
                                            Force_update(getResources().getString(R.string.version_forcedUpdating));
                                            isShowUpdata = true;
                                        } else if (internalVersionNo > version_Code) {
                                            ForceNo_update(getResources().getString(R.string.version_forcedUpdating));
                                            isShowUpdata = true;
                                        } else {
                                            isShowUpdata = false;
                                            ToastAlone.showToast((Activity) context, "已是最新版本", Constants_utils.times);
                                        }
                                    }
                                } else {
                                    isShowUpdata = false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void requestFail(String e) {
                            CustomProgress.getInstance(context).closeprogress();
                            Constants_utils.myToast(context, e);
                        }

                        @Override
                        public void requestError(String e) {
                            CustomProgress.getInstance(context).closeprogress();
                            // If the last dialog stored was the blocking one, a network error
                            // reopens it with the hint text instead of a toast, so the user cannot
                            // get past a required update just because the check failed.
                            if (SharedPreferencesUtils.getIntShareData("forced_update") == 2) {
                                Force_update(getResources().getString(R.string.version_hintUpdating));
                            } else {
                                Constants_utils.myToast(context, e);
                            }

                        }

                        @Override
                        public void getSubmitToken(String e) {
                            CustomProgress.getInstance(context).closeprogress();
                            Constants_utils.myToast(context, e);
                        }
                    });
        }


    }

    private void Force_update(String message) {
        // Stores 2 before showing the dialog so that a cancelled download or a later request error
        // knows to reopen the blocking dialog.
        SharedPreferencesUtils.putIntShareData("forced_update", 2);
        //强制更新
        MyDialog.getInstance().dialog2BtnForcedUpdate(context, message, "", new MyDialog.Dialog2Listener2() {
            @Override
            public void leftOnclick() {
                if (!Constants_utils.isFastClick()) {
                    // Refusing a required update clears the activity stack kept by BaseAppManager
                    // and exits the app through AppManagerForcedUpdate.
                    BaseAppManager.getInstance().clear();
                    AppManagerForcedUpdate.getInstance().exit();
                }


            }

            @Override
            public void rightOnclick() {
                //下载apk
                if (!Constants_utils.isFastClick()) {
                    // Download starts only when the storage permission check passes; otherwise
                    // nothing more happens on this tap.
                    if (Constants_utils.isPermissionWRITE_EXTERNAL_STORAGE(Constants_utils.currentapiVersion, SettingActivity.this)) {
                        downLoadApk(message);
                    }
                }


            }
        });
    }

    /**
     * 下载apk
     */
    public void downLoadApk(String message) {
        // The APK goes into an app-specific folder on external storage; getExternalFilesDir
        // returns null when that storage is unavailable, which leads to the error toast at the
        // end.
        File externalDir = context.getExternalFilesDir("zhiluapp");
        String dir = externalDir == null ? null : externalDir.getAbsolutePath();
        if (!TextUtils.isEmpty(dir) && dir != null) {
            File folder = new File(dir);
            if (!folder.exists() || !folder.isDirectory()) {
                folder.mkdirs();
            }
            // The URL from the last successful version check must be non-null, non-empty and at
            // least six characters long, otherwise the user is told the update path is invalid.
            if (updateUrl != null && !"".equals(updateUrl) && updateUrl.length() >= 6) {
                String filename = "/zhiluapp.apk";
                destinationFilePath = dir + filename;
                apkFile = new File(destinationFilePath);
                // The dialog is created once and reused, so a second download attempt reconfigures
                // the same instance.
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(context);
                }
                mProgressDialog.setMessage("正在下载");
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(true);
                mProgressDialog.setCanceledOnTouchOutside(false);
                // Cancelling (back key, since outside touches are disabled) unbinds the service,
                // calls DownloadService.cancelHttp, and then reopens whichever update dialog
                // "forced_update" says was shown last.
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The check guards against unbinding when the download already finished
                        // and unbound the service.
                        if (isBound) {
                            unbindService(sc);
                            isBound = false;
                        }
                        DownloadService.cancelHttp();
                        // A stored 0 (after a completed download) or any other value reopens no
                        // dialog.
                        int forced_update = SharedPreferencesUtils.getIntShareData("forced_update");
                        if (forced_update == 2) {
                            Force_update(message);
                        } else if (forced_update == 1) {
                            ForceNo_update(message);
                        }

                    }
                });
                // Runs on every dismissal, including the one after a cancel and the one at 100
                // percent.
                mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isShowUpdata = false;
                    }
                });
                mProgressDialog.show();
                if (intent == null) {
                    intent = new Intent(context, DownloadService.class);
                }
                // The connection's callbacks are empty; the binding is used only to start the
                // service, and progress comes back through the ResultReceiver extra instead.
                if (sc == null) {
                    sc = new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                        }
                    };
                }
                // DownloadService receives the source URL, the target path and a DownloadReceiver
                // tied to a Handler on this thread, so progress callbacks are posted back to the
                // UI thread.
                intent.putExtra("url", updateUrl);
                intent.putExtra("dest", destinationFilePath);
                // 更新进度条
                intent.putExtra("receiver", new DownloadReceiver(new Handler()));
                intent.setAction("com.test.SERVICE_TEST");
                // BIND_AUTO_CREATE creates the service if it is not already running; isBound is
                // set right after so every later unbind site knows a binding exists.
                bindService(intent, sc, BIND_AUTO_CREATE);
                isBound = true;
            } else {
                ToastAlone.showToast((Activity) context, "更新路径异常,请稍候再试", Constants_utils.overTimes);
            }
        } else {
            Constants_utils.myToast(context, "创建存储路径失败，请从应用宝等平台下载安装！");
        }
    }

    /**
     * Turns progress reports from DownloadService into progress bar updates and, at 100 percent,
     * tears down the download and hands the APK to the system installer.
     */
    private class DownloadReceiver extends ResultReceiver {

        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // 下载进度更新
            if (resultCode == DownloadService.UPDATE_PROGRESS) {
                // Only results coded DownloadService.UPDATE_PROGRESS are handled; the "progress"
                // value is fed to the bar as is.
                int progress = resultData.getInt("progress");
                mProgressDialog.setProgress(progress);
                // At 100 the flag is reset to 0 first, so a later cancel or request error no
                // longer reopens an update dialog.
                if (progress == 100) {
                    //重置更新标记
                    SharedPreferencesUtils.putIntShareData("forced_update", 0);
                    mProgressDialog.dismiss();
                    // Unbinding here means the cancel handler and onDestroy will skip it, because
                    // isBound is now false.
                    if (isBound) {
                        unbindService(sc);
                        isBound = false;
                    }
                    //下载完，安装
                    String[] command = {"chmod", "644", apkFile.toString()};
                    // Runs chmod 644 on the downloaded file to make it readable to other users
                    // before the installer is started; the process is not waited on.
                    try {
                        ProcessBuilder builder = new ProcessBuilder(command);
                        builder.start();
                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        if (Constants_utils.currentapiVersion >= 24) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // content://包名.fileprovider/下载目录/下载名称.apk
                            Uri bmpUri = FileProvider.getUriForFile(context, "com.mimevio.app.fileprovider", apkFile);
                            intent.setDataAndType(bmpUri, "application/vnd.android.package-archive");
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(intent);
                        } else {
                            // Older versions accept the plain file URI directly.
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

    private void ForceNo_update(String message) {
        // Stores 1 so that cancelling the download later reopens this optional dialog rather than
        // the blocking one.
        SharedPreferencesUtils.putIntShareData("forced_update", 1);
        //不强制更新
        MyDialog.getInstance().dialog2Btn(context, message, "", new MyDialog.Dialog2Listener() {
            @Override
            public void leftOnclick() {
                if (!Constants_utils.isFastClick()) {
                    isShowUpdata = false;
                    // Declining stores "hint_update" as 1; the left button does not start any
                    // download.
                    SharedPreferencesUtils.putIntShareData("hint_update", 1);
                }


            }

            @Override
            public void rightOnclick() {
                if (!Constants_utils.isFastClick()) {
                    //下载apk
                    if (Constants_utils.isPermissionWRITE_EXTERNAL_STORAGE(Constants_utils.currentapiVersion, SettingActivity.this)) {
                        downLoadApk(message);
                    }
                }
            }

            // Closing the dialog by any means clears isShowUpdata.
            @Override
            public void dismiss() {
                //消失之后的回调
                isShowUpdata = false;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 5:
                // Only request code 5 is acted on: when the result is empty or denied, a dialog
                // explains that storage access is needed; codes 1, 2 and 3 are accepted and
                // ignored.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    //用户不同意，向用户展示该权限作用
                    Constants_utils.dialog(this, "存储权限被禁止", "请打存储权限,才能正常使用该功能");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onStop() {
        // Each view's drawing cache is dropped when the screen stops, before super.onStop and an
        // explicit gc request.
        title_back_btn.destroyDrawingCache();
        aboutusLayout.destroyDrawingCache();
        aboutus_cacheRemoveLayout.destroyDrawingCache();
        aboutus_checkinUpdateLayout.destroyDrawingCache();
        title_text.destroyDrawingCache();
        info_btn.destroyDrawingCache();
        aboutus_cacheSize.destroyDrawingCache();
        am_goout.destroyDrawingCache();
        aboutus_version.destroyDrawingCache();
        super.onStop();
        System.gc();

    }

    @Override
    protected void onDestroy() {

        // The view fields are cleared so this activity no longer holds the view tree after
        // destruction.
        title_back_btn = null;
        aboutusLayout = null;
        aboutus_cacheRemoveLayout = null;
        aboutus_checkinUpdateLayout = null;
        title_text = null;
        info_btn = null;
        aboutus_cacheSize = null;
        am_goout = null;
        aboutus_version = null;

        // Releases the service binding if a download is still running when the screen closes,
        // since a bound connection must not outlive its activity.
        if (isBound) {
            unbindService(sc);
            isBound = false;
        }
        super.onDestroy();
        System.gc();
    }


}
