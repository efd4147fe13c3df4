// Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.model.ResumableUploadResult (object storage): the callers read nothing from it.
package com.alibaba.sdk.android.oss.model;

public class ResumableUploadResult {
}
