// Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.ServiceException (object storage): the store refused or failed the request.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    public ServiceException(int statusCode, String errorCode, String message) {
        super(statusCode + " " + errorCode + ": " + message);
    }
}
