package com.mimevio.app.tencent;

import com.tencent.imsdk.TIMUserConfig;

/**
 * Hook for the IM group notifications of the signed-in user. The IM service the app runs
 * against sends none (it has one-to-one conversations only), so there is no listener to add and
 * init hands the config back as it is.
 */
public class GroupEvent {

    private static GroupEvent instance = new GroupEvent();

    private GroupEvent() {
    }

    public static GroupEvent getInstance() {
        return instance;
    }

    /**
     * Returns the config to use for the login.
     */
    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }
}
