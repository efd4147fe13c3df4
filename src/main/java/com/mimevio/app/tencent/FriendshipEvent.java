package com.mimevio.app.tencent;

import com.tencent.imsdk.TIMUserConfig;

/**
 * Hook for the IM friendship (contact) notifications of the signed-in user. The IM service the app runs
 * against sends none (it has one-to-one conversations only), so there is no listener to add and
 * init hands the config back as it is.
 */
public class FriendshipEvent {

    private static FriendshipEvent instance = new FriendshipEvent();

    private FriendshipEvent() {
    }

    public static FriendshipEvent getInstance() {
        return instance;
    }

    /**
     * Returns the config to use for the login.
     */
    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }
}
