// Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.internal.OSSAsyncTask (object storage).
package com.alibaba.sdk.android.oss.internal;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** A running request; its outcome goes to the request's callback. */
public class OSSAsyncTask {
    private final Future<?> future;

    public OSSAsyncTask(Future<?> future) {
        this.future = future;
    }

    /** Blocks until the request has finished and its callback has returned. */
    public void waitUntilFinished() {
        try {
            future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            // a callback threw; the task is finished all the same
        }
    }
}
