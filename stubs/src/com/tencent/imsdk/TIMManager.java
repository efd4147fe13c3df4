// Stand-in for the Tencent IM SDK's com.tencent.imsdk.TIMManager (IM sign-in/messaging service): no server, messages are handed in with deliver.
package com.tencent.imsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Login always succeeds for a non-empty identifier and signature. There is no server: incoming
 * messages are handed in through {@link #deliver(String, String, TIMMessage)}, which files them
 * under their conversation and passes them to the message listeners, as the SDK does on arrival.
 */
public class TIMManager {
    private static final String TAG = "TIMManager";
    private static final TIMManager instance = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<TIMMessageListener>();
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<String, TIMConversation>();
    private TIMSdkConfig sdkConfig;
    private Context context;
    private TIMUserConfig userConfig;
    private String loginUser;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return instance;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        sdkConfig = config;
        this.context = context.getApplicationContext();
        log(TIMLogLevel.INFO, "init sdkAppId " + config.getSdkAppId());
        return true;
    }

    /** Listeners of the next login. */
    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    /**
     * Signs in on the main thread after the call returns, as the SDK answers: onSuccess, then the
     * connection listener's onConnected and the refresh listener's onRefresh. An empty identifier
     * or signature fails; without a network connection the login times out (6200).
     */
    public void login(final String identifier, final String userSig, final TIMCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loginNow(identifier, userSig, callback);
            }
        });
    }

    private void loginNow(String identifier, String userSig, TIMCallBack callback) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            log(TIMLogLevel.ERROR, "login failed: identifier or userSig empty");
            callback.onError(-1, "identifier or userSig is empty");
            return;
        }
        if (!online()) {
            log(TIMLogLevel.ERROR, "login timed out: no network");
            callback.onError(6200, "network unavailable");
            return;
        }
        synchronized (this) {
            if (!identifier.equals(loginUser)) {
                conversations.clear();
            }
            loginUser = identifier;
        }
        log(TIMLogLevel.INFO, "login " + identifier);
        callback.onSuccess();
        TIMUserConfig config = userConfig;
        if (config != null && config.connectionListener != null) {
            config.connectionListener.onConnected();
        }
        if (config != null && config.refreshListener != null) {
            config.refreshListener.onRefresh();
        }
    }

    /** Signs out and forgets the conversations. */
    public void logout(TIMCallBack callback) {
        synchronized (this) {
            loginUser = null;
            conversations.clear();
        }
        callback.onSuccess();
    }

    /** The logged-in identifier, or "" when nobody is logged in. */
    public synchronized String getLoginUser() {
        return loginUser == null ? "" : loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** The conversation with peer, created and kept in the list if it is new. */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** The kept conversations, oldest first. */
    public synchronized List<TIMConversation> getConversationList() {
        return new ArrayList<TIMConversation>(conversations.values());
    }

    public synchronized long getConversationCount() {
        return conversations.size();
    }

    /**
     * Test and tool hook standing in for the server: the message arrives in the one-to-one
     * conversation with peer, sent by sender (isSelf when sender is the logged-in user). The
     * listeners are called on the caller's thread (the SDK calls them on the main thread), in
     * the order added, until one returns true; then the refresh listener hears of the changed
     * conversation. Requires a login.
     */
    public void deliver(String peer, String sender, TIMMessage message) {
        TIMConversation conversation;
        synchronized (this) {
            if (loginUser == null) {
                throw new IllegalStateException("not logged in");
            }
            conversation = getConversation(TIMConversationType.C2C, peer);
            message.conversation = conversation;
            message.sender = sender;
            message.self = loginUser.equals(sender);
            conversation.messages.add(message);
        }
        log(TIMLogLevel.DEBUG, "new message from " + sender + " in " + peer);
        List<TIMMessage> msgs = Collections.singletonList(message);
        for (TIMMessageListener listener : messageListeners) {
            if (listener.onNewMessages(msgs)) {
                break;
            }
        }
        TIMUserConfig config = userConfig;
        if (config != null && config.refreshListener != null) {
            config.refreshListener.onRefreshConversation(Collections.singletonList(conversation));
        }
    }

    private boolean online() {
        if (context == null) {
            return true;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void log(TIMLogLevel level, String text) {
        if (sdkConfig != null && sdkConfig.logs(level)) {
            Log.i(TAG, text);
        }
    }
}
