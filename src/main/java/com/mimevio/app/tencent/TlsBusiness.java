package com.mimevio.app.tencent;

import android.content.Context;

import tencent.tls.platform.TLSHelper;

/**
 * Start-up and sign-out of the TLS account that the IM login uses.
 */
public class TlsBusiness {

    /** The IM app id, the same one HomeActivity gives TIMSdkConfig. */
    private static final long SDK_APPID = 1400034828;

    private TlsBusiness() {
    }

    /**
     * Makes the TLS state (last user, tickets) persistent for this app.
     */
    public static void init(Context context) {
        TLSHelper.getInstance().init(context, SDK_APPID);
    }

    /**
     * Drops the identifier's ticket, so TLSService.needLogin reports true for it afterwards.
     */
    public static void logout(String identifier) {
        if (identifier == null) {
            return;
        }
        TLSService.getInstance().clearUserInfo(identifier);
    }
}
