package com.mimevio.app.utils;

import android.os.Handler;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

/**
 * Uploads one local file to OSS under bucket/objectKey and reports the outcome to handler as an
 * empty message: 1 uploaded, 2 client-side failure (network, unreadable file), 3 OSS refused or
 * failed the request.
 */
public class OSSUploadImg {
    private static final int UPLOAD_SUCCESS = 1;
    private static final int UPLOAD_CLIENT_ERROR = 2;
    private static final int UPLOAD_SERVICE_ERROR = 3;

    private final Handler handler;
    private final OSSClient oss;
    private final String bucket;
    private final String objectKey;
    private final String uploadFilePath;

    public OSSUploadImg(Handler handler, OSSClient oss, String bucket, String objectKey, String uploadFilePath) {
        this.handler = handler;
        this.oss = oss;
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }

    /**
     * The upload runs on OSS's own thread; this blocks until it has finished and its message has
     * been sent, so callers run it off the main thread.
     */
    public void resumableUpload() {
        ResumableUploadRequest request = new ResumableUploadRequest(bucket, objectKey, uploadFilePath);
        OSSAsyncTask task = oss.asyncResumableUpload(request,
                new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                    @Override
                    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                        handler.sendEmptyMessage(UPLOAD_SUCCESS);
                    }

                    @Override
                    public void onFailure(ResumableUploadRequest request, ClientException clientException,
                                          ServiceException serviceException) {
                        handler.sendEmptyMessage(clientException != null ? UPLOAD_CLIENT_ERROR : UPLOAD_SERVICE_ERROR);
                    }
                });
        task.waitUntilFinished();
    }
}
