/*
 * onBind reads the extras, cancels any earlier download and starts a new worker thread, which it
 * also stores in the static current field. The worker streams the HTTP body into the destination
 * file and sends whole-percent progress to the ResultReceiver. cancelHttp and onDestroy clear
 * current and tell the worker to stop. The worker's finally block closes the streams and
 * disconnects. It then sends 100 or deletes the file, and clears current only if no newer download
 * has replaced it.
 */
package com.mimevio.app.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包的绑定服务。绑定的Intent带 "url"（下载地址）、"dest"（保存的文件路径）和
 * "receiver"（ResultReceiver）；进度以 UPDATE_PROGRESS 和 int "progress"（0-100）报告，
 * 100 表示文件已完整写入。失败或取消时删除未下完的文件，不再报告进度。
 */
public class DownloadService extends Service {

    /**
     * Result code attached to every progress bundle; receivers match on it.
     */
    public static final int UPDATE_PROGRESS = 8344;
    private static final String TAG = "DownloadService";
    /**
     * Used as both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 15 * 1000;

    /** 正在进行的下载，cancelHttp 停止它 */
    private static volatile DownloadThread current;

    @Override
    public IBinder onBind(Intent intent) {
        String url = intent.getStringExtra("url");
        String dest = intent.getStringExtra("dest");
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        // Cancels any earlier download first. A canceled worker never sends 100 and deletes what
        // it wrote.
        cancelHttp();
        DownloadThread thread = new DownloadThread(url, dest, receiver);
        current = thread;
        thread.start();
        // The returned Binder has no methods of its own; binding only starts the download.
        return new Binder();
    }

    @Override
    public void onDestroy() {
        // Destroying the service stops any download still running.
        cancelHttp();
        super.onDestroy();
    }

    /** 停止正在进行的下载 */
    public static void cancelHttp() {
        // The shared field is read and cleared first, so a second call finds nothing to cancel.
        DownloadThread thread = current;
        current = null;
        if (thread != null) {
            thread.cancel();
        }
    }

    private static class DownloadThread extends Thread {
        private final String url;
        private final String dest;
        private final ResultReceiver receiver;
        /**
         * Written by the canceling thread and read by the copy loop, hence volatile.
         */
        private volatile boolean canceled;
        /**
         * Published here so cancel() on another thread can disconnect it.
         */
        private volatile HttpURLConnection connection;

        DownloadThread(String url, String dest, ResultReceiver receiver) {
            super(TAG);
            this.url = url;
            this.dest = dest;
            this.receiver = receiver;
        }

        void cancel() {
            canceled = true;
            HttpURLConnection conn = connection;
            if (conn != null) {
                // 断开连接使阻塞中的读取立即结束
                conn.disconnect();
            }
        }

        @Override
        public void run() {
            File file = new File(dest);
            InputStream in = null;
            OutputStream out = null;
            boolean done = false;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // The connection is stored before the flag is checked. A cancel that came earlier
                // is seen here, and a later one finds the connection and disconnects it.
                connection = conn;
                if (canceled) {
                    return;
                }
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code);
                }
                // This is -1 when the server sends no length; then no progress is reported until
                // 100.
                long total = conn.getContentLength();
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                in = conn.getInputStream();
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                long read = 0;
                int lastProgress = -1;
                int len;
                // The flag is checked before each read, so a cancel stops the copy between chunks.
                while (!canceled && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    read += len;
                    if (total > 0) {
                        // 100 is sent only after the file is closed
                        int progress = (int) Math.min(99, read * 100 / total);
                        // Reports only when the whole percent changes, not on every chunk.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            send(progress);
                        }
                    }
                }
                out.flush();
                // A cancel during the last read still counts as not done.
                done = !canceled;
            } catch (IOException e) {
                // Exceptions caused by cancel's disconnect are not logged.
                if (!canceled) {
                    Log.e(TAG, "download failed: " + e.getMessage());
                }
            } finally {
                close(in);
                close(out);
                HttpURLConnection conn = connection;
                if (conn != null) {
                    conn.disconnect();
                }
                // The streams are already closed here, so a receiver that gets 100 finds the whole
                // file on disk.
                if (done) {
                    send(100);
                } else if (file.exists()) {
                    file.delete();
                }
                // Clears the shared field only if it still points at this worker.
                if (current == this) {
                    current = null;
                }
            }
        }

        private void send(int progress) {
            if (receiver != null) {
                Bundle data = new Bundle();
                data.putInt("progress", progress);
                receiver.send(UPDATE_PROGRESS, data);
            }
        }

        private void close(java.io.Closeable c) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException e) {
                    // 关闭流错误，不做特殊处理
                }
            }
        }
    }
}
