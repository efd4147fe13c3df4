/*
 * Checks which of RequestJsonManager's four listener callbacks a reply reaches, by logging each
 * callback into seen as "kind payload". post sends one request and waits for a new entry, so
 * entries appear in call order and the first reply is always seen.get(0).
 */
package com.mimevio.app;

import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.SharedPreferencesUtils;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** RequestJsonManager's reading of the reply envelope, against the backend stand-in. */
public class RequestEnvelopeTest extends AppTest {

    /**
     * Filled by the listener's callbacks and read by the asserts.
     */
    private final List<String> seen = new ArrayList<>();

    private RequestJsonListener listener() {
        return new RequestJsonListener() {
            // Each callback logs its kind and payload, so one string tells both which route a
            // reply took and its message.
            @Override public void requestSuccess(JSONObject result) { seen.add("success " + result.optString("resultType")); }
            @Override public void requestError(String error) { seen.add("error " + error); }
            @Override public void requestFail(String msg) { seen.add("fail " + msg); }
            @Override public void getSubmitToken(String msg) { seen.add("token " + msg); }
        };
    }

    private void post(boolean token, boolean submit, String url) {
        // Remembers the size before the call, so the wait works even when seen already holds
        // earlier replies.
        int n = seen.size();
        RequestJsonManager.getInstance().post("t", token, submit, url, new JSONObject(), listener());
        waitUntil(() -> seen.size() > n);
    }

    @Test
    public void staleSubmitTokenIsRefusedAndTheFreshOneIsKept() {
        // A token the server never issued.
        SharedPreferencesUtils.putShareData("Submit_token", "stale");
        post(false, true, HttpConstant.GetHomePageImgs);
        // The mismatch reaches getSubmitToken with the busy message, not requestFail.
        assertEquals("token 网络繁忙,请稍后再试", seen.get(0));
        // the refused call also re-asks for the member's info; its reply brings the newest token
        try { Thread.sleep(300); } catch (InterruptedException e) { throw new RuntimeException(e); }
        // The stored token has to become the one the server handed out last.
        waitUntil(() -> SharedPreferencesUtils.getShareData("Submit_token").equals(server.lastToken));
        post(false, true, HttpConstant.GetHomePageImgs);
        // The retry with the fresh token reaches requestSuccess.
        assertEquals("success SUCCESS", seen.get(seen.size() - 1));
    }

    @Test
    public void callWithoutMemberIsUnauthenticated() {
        // No login here, so a call that needs the member token ends in requestFail with the login
        // prompt.
        post(true, false, HttpConstant.GetUserInfo);
        assertEquals("fail 请先登录", seen.get(0));
    }
}
