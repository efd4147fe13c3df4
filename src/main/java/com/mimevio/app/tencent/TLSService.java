package com.mimevio.app.tencent;

import tencent.tls.platform.TLSHelper;
import tencent.tls.platform.TLSPwdLoginListener;
import tencent.tls.platform.TLSUserInfo;

/**
 * The app's access to TLS sign-in: password login, the last signed-in identifier and its ticket
 * (user signature) for the IM login. TlsBusiness.init must have run for the state to survive a
 * restart.
 */
public class TLSService {

    private static TLSService tlsService = null;
    private TLSHelper tlsHelper;
    /** 0 after the last password login succeeded, -1 after it failed. */
    private int lastErrno = -1;

    private TLSService() {
        tlsHelper = TLSHelper.getInstance();
    }

    public static synchronized TLSService getInstance() {
        if (tlsService == null) {
            tlsService = new TLSService();
        }
        return tlsService;
    }

    public void setLastErrno(int errno) {
        lastErrno = errno;
    }

    /**
     * The outcome arrives in listener.
     */
    public void TLSPwdLogin(String identifier, String password, TLSPwdLoginListener listener) {
        tlsHelper.TLSPwdLogin(identifier, password == null ? null : password.getBytes(), listener);
    }

    /**
     * The identifier of the last user who signed in, or null when there is none.
     */
    public String getLastUserIdentifier() {
        TLSUserInfo userInfo = tlsHelper.getLastUserInfo();
        return userInfo == null ? null : userInfo.identifier;
    }

    public String getUserSig(String identifier) {
        return tlsHelper.getUserSig(identifier);
    }

    /**
     * True when identifier holds no valid ticket, so a password login is needed first.
     */
    public boolean needLogin(String identifier) {
        return identifier == null || tlsHelper.needLogin(identifier);
    }

    public void clearUserInfo(String identifier) {
        tlsHelper.clearUserInfo(identifier);
    }
}
