// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing service): every payment ends unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * No Alipay app or service is reachable, so pay never takes money: it answers as if the user left
 * the cashier, in the result form "resultStatus={..};memo={..};result={..}".
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Blocking in the real SDK; callers run it off the main thread. Always status 6001 (cancelled). */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户取消支付};result={}";
    }
}
