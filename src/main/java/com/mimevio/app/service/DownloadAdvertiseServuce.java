/*
 * Runs two independent jobs for each start command: a timer that decides when the start advert may
 * pop up, and a download of the advert picture into the app's external "jpg" folder. The timer is
 * a Handler loop. onStartCommand resets "advertTime" and posts run after the "time" extra. Each
 * tick adds 3000 ms while this process is not in the foreground and sets "isPopupAdvert" once the
 * total reaches 1800000. The download starts only when the target path differs from the one stored
 * under "advertPicUrl1". HttpUpdate copies the static URL and paths when it is built, writes the
 * file, and on success stores the new path and deletes the old file.
 */
package com.mimevio.app.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.mimevio.app.module.AdvertisingBean;
import com.mimevio.app.utils.SharedPreferencesUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the start advert's image (the "beans" AdvertisingBean's picUrl) when the cached path
 * differs. It also counts time spent outside the app to decide when to set "isPopupAdvert".
 */
public class DownloadAdvertiseServuce extends Service {

    /**
     * Alias of the service itself, used to reach getExternalFilesDir in onStartCommand.
     */
    public Context context = this;
    /**
     * Static so the static HttpUpdate task can copy them when it is created. A new start command
     * overwrites them even while a download is running.
     */
    private static String fileDestination, oldfileDestination, picUrl;//保存图片路径,旧保存路径,图片下载地址

    @Override
    public void onCreate() {
        super.onCreate();
        // Each fresh service instance starts with a zero counter, so a time total left over from
        // an earlier process is not carried on.
        SharedPreferencesUtils.putIntShareData("advertTime", 0);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The timer block has its own try, so a failure here (such as a null intent) is swallowed
        // and the download block below still runs.
        try {
            // Cancels any pending tick first, so repeated start commands never leave two counting
            // loops running.
            handler.removeCallbacks(run);
            SharedPreferencesUtils.putIntShareData("advertTime", 0);
            int time = intent.getIntExtra("time", 0);
            // A missing or non-positive "time" extra means no counting for this start; the earlier
            // loop has already been cancelled above.
            if (time > 0) {
                handler.postDelayed(run, time);
            }
        } catch (Exception e) {
        }
        try {
            AdvertisingBean beans = (AdvertisingBean) intent.getSerializableExtra("beans");
            if (beans != null && beans.getResult() != null) {
                picUrl = beans.getResult().getPicUrl();//下载广告图片的路径
                // The name keeps its leading slash: a picUrl ending in "/ad.jpg" gives "/ad.jpg",
                // so dir + filename forms a proper path inside dir.
                String filename = picUrl.substring(picUrl.lastIndexOf("/"), picUrl.length());//图片文件名
                String advertPicUrl = SharedPreferencesUtils.getShareData("advertPicUrl1");
                String dir = context.getExternalFilesDir("jpg").getAbsolutePath();
                fileDestination = dir + filename;
                // The full stored path is compared, so a picture with the same file name is not
                // downloaded again.
                if (!advertPicUrl.equals(fileDestination)) {//如果下载图片的路径和存储图片,不是一个,就重新下载图片
                    // Kept so onPostExecute can delete the previous picture once the new one is
                    // saved.
                    oldfileDestination = advertPicUrl;
                    File folder = new File(dir);
                    // The folder must exist before FileOutputStream opens the target inside it.
                    if (!folder.exists() || !folder.isDirectory()) {
                        folder.mkdirs();
                    }
                    // An AsyncTask runs only once, so each start that needs a download builds a
                    // new task.
                    HttpUpdate httpUpdate = new HttpUpdate();
                    httpUpdate.execute();//下载图片
                }
            }
        } catch (Exception e) {
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending run and message, which stops the tick loop for good.
        handler.removeCallbacksAndMessages(null);
        SharedPreferencesUtils.putIntShareData("advertTime", 0);
    }

    //开启handler 开始计时广告的弹出时间
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            // The message's what value is not checked by handleMessage; any message runs one tick.
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * Created while the service is being constructed, so it uses the main thread's looper, and
     * each tick runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Reads this process's importance to tell whether this app is in the foreground.
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            // In the foreground the loop ends without reposting; only a new start command restarts
            // counting.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {//如果应用在前台,就不弹出广告
                SharedPreferencesUtils.putBooleanShareData("isPopupAdvert", false);
            } else {
                int time = SharedPreferencesUtils.getIntShareData("advertTime");
                time = time + 3000;
                // 1800000 ms is 600 ticks of 3000 ms. From 1797000, the next tick reaches 1800000,
                // resets the counter, sets the flag and stops the loop.
                if (time >= 1800000) {
                    SharedPreferencesUtils.putIntShareData("advertTime", 0);
                    SharedPreferencesUtils.putBooleanShareData("isPopupAdvert", true);
                } else {
                    SharedPreferencesUtils.putIntShareData("advertTime", time);
                    handler.postDelayed(run, 3000);
                }
            }
        }
    };

    /**
     * 下载广告图片的方法
     **/
    private static class HttpUpdate extends AsyncTask<String, Void, String> {
        /**
         * These values are copied when the task is built in onStartCommand, so a later start
         * command that overwrites the statics does not redirect a running download.
         */
        private final String taskPicUrl = picUrl;
        private final String taskDestination = fileDestination;
        private final String taskOldDestination = oldfileDestination;
        @Override
        protected String doInBackground(String... params) {

            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(taskPicUrl);
                URLConnection conn = url.openConnection();
                conn.connect();
                conn.getContentLength();
                // 下载文件
                input = new BufferedInputStream(conn.getInputStream());
                output = new FileOutputStream(taskDestination);

                // The data is copied in 100-byte chunks, and cancellation is checked after each
                // write; a cancelled task leaves the partial file and returns "cancell".
                byte data[] = new byte[100];
                long total = 0;
                int count;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // 写入文件
                    output.write(data, 0, count);
                    if (isCancelled()) {//终止数据下载
                        output.flush();
                        // 关闭流文件
                        output.close();
                        input.close();
                        return "cancell";
                    }
                }
                output.flush();
                // 关闭流文件
                output.close();
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
                // On an IO error "cancell" is returned; the finally block then closes whichever
                // stream was opened. On the normal path they are already closed, and closing them
                // again is harmless.
                return "cancell";
            } finally {
                try {
                    if (output != null) output.close();
                } catch (IOException e) {
                }
                try {
                    if (input != null) input.close();
                } catch (IOException e) {
                }
            }
            return "success";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only a success updates the stored path. Otherwise the stored path still differs from
            // the target, so the next start command tries the download again.
            if ("success".equals(result)) {
                SharedPreferencesUtils.putShareData("advertPicUrl1", taskDestination);
                File delete = new File(taskOldDestination);
                // The old image file is removed immediately.
                delete.delete();//删除旧的图片的文件

            }
        }
    }

}
