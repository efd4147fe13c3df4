package com.mimevio.app.tencent;

/**
 * The IM identity of the signed-in user: TLS identifier and ticket.
 */
public class UserInfo {

    private String id;
    private String userSig;

    private static UserInfo ourInstance = new UserInfo();

    public static UserInfo getInstance() {
        return ourInstance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
