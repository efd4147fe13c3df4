package com.mimevio.app.utils;

import android.os.Handler;

import com.alibaba.sdk.android.oss.OSSClient;

/**
 * The picture upload of the topic and question screens; it reports to handler exactly as
 * OSSUploadImg does (1 uploaded, 2 and 3 failed).
 */
public class SendUpAndHelpUploadImg extends OSSUploadImg {

    public SendUpAndHelpUploadImg(Handler handler, OSSClient oss, String bucket, String objectKey, String uploadFilePath) {
        super(handler, oss, bucket, objectKey, uploadFilePath);
    }
}
