// Stand-in for Tencent's TLS sign-in SDK's tencent.tls.platform.TLSHelper (sign-in service): any non-empty identifier and password sign in.
package tencent.tls.platform;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Password login without a server: it issues a fresh random user signature for the identifier and
 * remembers it as the last user. After init(Context, ...) the state is kept in SharedPreferences so
 * it survives a restart; before init it is kept in memory only.
 */
public class TLSHelper {
    private static final String LAST_USER = "last_user";
    private static final String SIG_PREFIX = "sig_";
    private static final TLSHelper instance = new TLSHelper();

    private final Map<String, String> memory = new HashMap<String, String>();
    private SharedPreferences prefs;

    private TLSHelper() {
    }

    public static TLSHelper getInstance() {
        return instance;
    }

    public synchronized TLSHelper init(Context context, long sdkAppId) {
        prefs = context.getApplicationContext().getSharedPreferences("tls_" + sdkAppId, Context.MODE_PRIVATE);
        return this;
    }

    /**
     * Calls the listener on the caller's thread: OnPwdLoginSuccess with the identifier's user info,
     * or OnPwdLoginFail when identifier or password is empty.
     */
    public void TLSPwdLogin(String identifier, byte[] password, TLSPwdLoginListener listener) {
        if (identifier == null || identifier.isEmpty()) {
            listener.OnPwdLoginFail(new TLSErrInfo("帐号不能为空"));
            return;
        }
        if (password == null || password.length == 0) {
            listener.OnPwdLoginFail(new TLSErrInfo("密码不能为空"));
            return;
        }
        synchronized (this) {
            put(SIG_PREFIX + identifier, UUID.randomUUID().toString().replace("-", ""));
            put(LAST_USER, identifier);
        }
        listener.OnPwdLoginSuccess(new TLSUserInfo(identifier));
    }

    /** The last user to sign in, or null. */
    public synchronized TLSUserInfo getLastUserInfo() {
        String identifier = get(LAST_USER);
        return identifier == null ? null : new TLSUserInfo(identifier);
    }

    /** The signature issued at the identifier's last login, or null when signed out. */
    public synchronized String getUserSig(String identifier) {
        return get(SIG_PREFIX + identifier);
    }

    public synchronized boolean needLogin(String identifier) {
        return identifier == null || get(SIG_PREFIX + identifier) == null;
    }

    /** Signs the identifier out: its signature is dropped. */
    public synchronized void clearUserInfo(String identifier) {
        put(SIG_PREFIX + identifier, null);
    }

    private String get(String key) {
        return prefs != null ? prefs.getString(key, null) : memory.get(key);
    }

    private void put(String key, String value) {
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        } else {
            memory.put(key, value);
        }
    }
}
