/*
 * Reacts to connectivity broadcasts. When either the mobile or the wifi network reports a
 * connection and the stored "isIMLogin" flag equals 1, it posts empty message 1 to the shared
 * handler in Constants_utils; in every other case it does nothing.
 */
package com.mimevio.app.ui.uimessagecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.SharedPreferencesUtils;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo gprs =cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifinewtwork = cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // devices without a mobile or wifi radio report no info for that type
        if ((gprs != null && gprs.isConnected()) || (wifinewtwork != null && wifinewtwork.isConnected())) {
            int isLogin = SharedPreferencesUtils.getIntShareData("isIMLogin");
            if(isLogin==1) {
                // Only the message code is sent, and it is sent on every qualifying broadcast, so
                // several connectivity changes in a row post several messages.
                Constants_utils.handler.sendEmptyMessage(1);
            }
        }
    }
}
