// Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.OSSClient (object storage): stores objects in a local folder.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Object storage in a folder: object key K of bucket B is the file B/K under the folder named by
 * the system property mimevio.oss.dir (default: java.io.tmpdir/mimevio-oss), read when each
 * upload runs. The backend stand-in serves the folder at /oss/B/K.
 */
public class OSSClient {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "oss-upload");
            t.setDaemon(true);
            return t;
        }
    });

    /** The folder holding the buckets. */
    public static File storeDir() {
        return new File(System.getProperty("mimevio.oss.dir",
                new File(System.getProperty("java.io.tmpdir"), "mimevio-oss").getPath()));
    }

    /** Uploads on a background thread; the outcome goes to callback from that thread. */
    public OSSAsyncTask asyncResumableUpload(final ResumableUploadRequest request,
            final OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> callback) {
        // Unlike the SDK's OSSClient, which sends the file over the network to the OSS service in
        // parts and can resume an interrupted upload, this stub reads the whole file and writes it
        // to a local folder in one pass, so nothing is resumable and no network is used.
        return new OSSAsyncTask(EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    upload(request);
                } catch (ClientException e) {
                    callback.onFailure(request, e, null);
                    return;
                } catch (ServiceException e) {
                    callback.onFailure(request, null, e);
                    return;
                }
                callback.onSuccess(request, new ResumableUploadResult());
            }
        }));
    }

    private void upload(ResumableUploadRequest request) throws ClientException, ServiceException {
        String bucket = request.getBucketName();
        String key = request.getObjectKey();
        if (bucket == null || !bucket.matches("[a-z0-9][a-z0-9-]{1,61}[a-z0-9]")) {
            throw new ServiceException(400, "InvalidBucketName", "bucket name is invalid: " + bucket);
        }
        if (key == null || key.isEmpty() || key.startsWith("/") || key.startsWith("\\")
                || ("/" + key.replace('\\', '/') + "/").contains("/../")) {
            throw new ServiceException(400, "InvalidObjectName", "object key is invalid: " + key);
        }
        byte[] data;
        try {
            data = read(new File(request.getUploadFilePath()));
        } catch (IOException | RuntimeException e) {
            throw new ClientException("cannot read " + request.getUploadFilePath(), e);
        }
        File target = new File(new File(storeDir(), bucket), key);
        File part = new File(target.getPath() + ".part");
        try {
            File dir = target.getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            OutputStream out = new FileOutputStream(part);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            if ((target.exists() && !target.delete()) || !part.renameTo(target)) {
                throw new IOException("cannot store " + target);
            }
        } catch (IOException e) {
            part.delete();
            throw new ServiceException(500, "InternalError", e.getMessage());
        }
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
