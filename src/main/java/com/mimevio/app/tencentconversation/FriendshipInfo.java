package com.mimevio.app.tencentconversation;

/**
 * Per-login holder of the signed-in user's IM friendship state. The IM service the app runs
 * against keeps no friend lists (see FriendshipEvent), so the holder itself is the state: clear()
 * drops it on sign-out and the next getInstance() starts a fresh one.
 */
public class FriendshipInfo {

    private static FriendshipInfo instance;

    private FriendshipInfo() {
    }

    public static synchronized FriendshipInfo getInstance() {
        if (instance == null) {
            instance = new FriendshipInfo();
        }
        return instance;
    }

    public void clear() {
        synchronized (FriendshipInfo.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
