// Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.model.ResumableUploadRequest (object storage).
package com.alibaba.sdk.android.oss.model;

/** Upload of the local file uploadFilePath to objectKey in bucketName. */
public class ResumableUploadRequest {
    private final String bucketName;
    private final String objectKey;
    private final String uploadFilePath;

    public ResumableUploadRequest(String bucketName, String objectKey, String uploadFilePath) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }
}
