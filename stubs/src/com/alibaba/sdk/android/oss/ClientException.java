// Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.ClientException (object storage): a failure on the client side, e.g. an unreadable local file.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
