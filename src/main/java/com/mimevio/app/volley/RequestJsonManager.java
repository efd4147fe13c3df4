/*
 * Sends JSON GET and POST requests through one lazily created Volley RequestQueue backed by
 * OkHttpStack, and turns each reply's resultType into a RequestJsonListener callback. Headers come
 * from the account preference file through SharedPreferencesUtils: the login token and the submit
 * token when requested, plus a DeviceId that is attached once and then disarmed. Every successful
 * reply is scanned for a token, which is stored as Submit_token for later requests. An
 * INVALID_TOKEN reply triggers a background user-info refetch through the same post path. Requests
 * are tagged so cancelAll can drop them by tag.
 */
package com.mimevio.app.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.mimevio.app.MyApplication;
import com.mimevio.app.tencent.MessageEvent;
import com.mimevio.app.tencent.TlsBusiness;
import com.mimevio.app.tencent.UserInfo;
import com.mimevio.app.tencentconversation.FriendshipInfo;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 静态的RequestQueue类
 * 网络请求方法的封装类
 */
public class RequestJsonManager {
    /**
     * Double-checked locking; volatile ensures that no thread sees a partly constructed instance.
     */
    private static volatile RequestJsonManager instance = null;

    public static RequestJsonManager getInstance() {
        if (null == instance) {
            synchronized (RequestJsonManager.class) {
                if (null == instance) {
                    instance = new RequestJsonManager();
                }
            }
        }
        return instance;
    }

    public static RequestQueue requestQueue = null;

    /**
     * Remembers the listener of the latest user-info refetch. responseListener uses it to tell
     * when an INVALID_TOKEN reply belongs to that refetch and not start another, which would
     * otherwise repeat on every such reply.
     */
    private RequestJsonListener userInfoListener = null;

    /**
     * volley请求队列
     **/
    public static RequestQueue getVolley(Context context) {
        if (null == requestQueue) {
            synchronized (HttpConstant.class) {
                if (null == requestQueue) {
                    // Volley.newRequestQueue starts the queue's dispatcher threads, so the queue
                    // is created once and reused; the Context of the first caller is the one used.
                    requestQueue = Volley.newRequestQueue(context, new OkHttpStack());
                }
            }
        }
        return requestQueue;
    }

    /**
     * GET方法
     * 本接口返回的数据是JSONObject
     **/
    public void get(final Object tag, final boolean isToken, final boolean isSubmitToken,
                    String url, JSONObject json, RequestJsonListener listener) {
        // Headers are read from preferences each time getHeaders is invoked, not captured when the
        // request object is built here.
        JsonRequest<JSONObject> jsonRequest =
                new JsonObjectRequest(Request.Method.GET, url, json, responseListener(listener),
                        responseError(listener)) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<>();

                        if (isToken) {//OPERATOR_TOKEN
                            String OPERATOR_TOKEN = SharedPreferencesUtils.getShareData("userToken");
                            // An absent token is sent as an empty header value, because
                            // getShareData defaults to "".
                            headers.put("OPERATOR_TOKEN", OPERATOR_TOKEN);
                        }

                        if (isSubmitToken) {//SubmitToken,可在请求里获取到并给到这里
                            String Submit_token = SharedPreferencesUtils.getShareData("Submit_token");
                            headers.put("Submit_token", Submit_token);
                        }
                        // 设置DeviceId
                        String isDeviceId = SharedPreferencesUtils.getShareData("isDeviceId");
                        // DeviceId goes out only on the first header build after isDeviceId is set
                        // to "true". The flag is then written back as "false", so later requests
                        // omit it until something sets it again.
                        if ("true".equals(isDeviceId)) {
                            String DeviceId = SharedPreferencesUtils.getShareData("DeviceId");
                            headers.put("DeviceId", DeviceId);
                            SharedPreferencesUtils.putShareData("isDeviceId", "false");
                        }

                        return headers;
                    }

                    @Override
                    public RetryPolicy getRetryPolicy() {
                        return new DefaultRetryPolicy(Constants_utils.overTimes,
                                0,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                    }
                };

        // The tag set here is what cancelAll(tag) matches.
        if (getVolley(MyApplication.getInstance()) != null) {
            jsonRequest.setTag(tag);
            jsonRequest
                    .setRetryPolicy(
                            new DefaultRetryPolicy(Constants_utils.overTimes, 1, 1.0f));
            getVolley(MyApplication.getInstance()).add(jsonRequest);
        } else {
            jsonRequest.setTag(tag);
            requestQueue = getVolley(MyApplication.getInstance());
            jsonRequest
                    .setRetryPolicy(
                            new DefaultRetryPolicy(Constants_utils.overTimes, 1, 1.0f));
            requestQueue.add(jsonRequest);
        }
    }

    /**
     * POST方法
     * 本接口返回的数据是JSONObject
     **/
    public void post(Object tag, final boolean isToken, final boolean isSubmitToken,
                     String url, JSONObject json, RequestJsonListener listener) {
        JsonRequest<JSONObject> strRequest =
                new JsonObjectRequest(Request.Method.POST, url, json, responseListener(listener),
                        responseError(listener)) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<>();
                        if (isToken) {//OPERATOR_TOKEN，可在请求里获取到并给到这里

                            String OPERATOR_TOKEN = SharedPreferencesUtils.getShareData("userToken");
                            headers.put("OPERATOR_TOKEN", OPERATOR_TOKEN);
                        }

                        if (isSubmitToken) {//SubmitToken,可在请求里获取到并给到这里
                            String Submit_token = SharedPreferencesUtils.getShareData("Submit_token");
                            headers.put("Submit_token", Submit_token);
                        }

                        // POST adds JSON Accept and Content-type headers that the GET variant does
                        // not set.
                        headers.put("Accept", "application/json");
                        headers.put("Content-type", "application/json;charset=UTF-8");

                        // 设置DeviceId
                        String isDeviceId = SharedPreferencesUtils.getShareData("isDeviceId");
                        // Same one-shot DeviceId handling as in get.
                        if ("true".equals(isDeviceId)) {
                            String DeviceId = SharedPreferencesUtils.getShareData("DeviceId");
                            headers.put("DeviceId", DeviceId);

                            // 设置DeviceId成功标志，请求头里已经有了DeviceId
                            SharedPreferencesUtils.putShareData("isDeviceId", "false");
                        }

                        return headers;
                    }

                    @Override
                    public RetryPolicy getRetryPolicy() {
                        return new DefaultRetryPolicy(Constants_utils.overTimes,
                                0,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                    }
                };
        if (getVolley(MyApplication.getInstance()) != null) {
            strRequest.setTag(tag);
            strRequest
                    .setRetryPolicy(
                            new DefaultRetryPolicy(Constants_utils.overTimes, 1, 1.0f));
            getVolley(MyApplication.getInstance()).add(strRequest);
        } else {
            strRequest.setTag(tag);
            requestQueue = getVolley(MyApplication.getInstance());
            strRequest
                    .setRetryPolicy(
                            new DefaultRetryPolicy(Constants_utils.overTimes, 1, 1.0f));
            requestQueue.add(strRequest);
        }
    }

    /**
     * Each parsed reply goes through two independent passes: first harvest a submit token, then
     * dispatch on resultType.
     */
    protected Response.Listener<JSONObject> responseListener(final RequestJsonListener listener) {

        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The raw-text check finds a "token" key at any depth, but getString reads
                    // only the top level, so a nested-only key throws, is logged, and dispatch
                    // still continues. An empty token is not stored, which keeps the previous
                    // Submit_token.
                    if (response.toString().contains("\"token\"")) {
                        String SubmitToken = response.getString("token");
                        if (!TextUtils.isEmpty(SubmitToken)) {
                            SharedPreferencesUtils.putShareData("Submit_token", SubmitToken);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // A missing resultType throws, and the catch below then reports the reply as
                    // success; an exception thrown by a listener is only logged.
                    String resultType = response.getString("resultType");
                    // Logs out through TlsBusiness with the current user id, then clears
                    // UserInfo's id, MessageEvent, Constants_utils' user info and FriendshipInfo
                    // before the caller gets requestFail. optString supplies "" if resultMessage
                    // is missing.
                    if ("MULTI_LOGIN".equals(resultType)) {// 后台校验唯一登录未通过
                        TlsBusiness.logout(UserInfo.getInstance().getId());
                        UserInfo.getInstance().setId(null);
                        MessageEvent.getInstance().clear();
                        Constants_utils.clearUserInfo();
                        FriendshipInfo.getInstance().clear();
                        listener.requestFail(response.optString("resultMessage"));
                        return;
                    }
                    if ("Unauthenticated".equals(resultType)) {//resultType为Unauthenticated时，也提示信息
                        listener.requestFail(response.optString("resultMessage"));
                        return;
                    }
                    // Starts a user-info refetch whose result is ignored, unless this reply answers
                    // that refetch itself, and reports through getSubmitToken rather than
                    // requestFail or requestError.
                    if ("INVALID_TOKEN".equals(resultType)) {//token 过期，重新请求用户信息
                        if (listener != userInfoListener) {
                            GetUserInfo();
                        }
                        listener.getSubmitToken("网络繁忙,请稍后再试");
                        return;
                    }
                    if ("EXCEPTION".equals(resultType)) {
                        listener.requestError("网络繁忙,请稍后再试");
                        return;
                    }
                    // Any other resultType, including an unknown one, reaches requestSuccess, so
                    // the caller sees such replies as success.
                    listener.requestSuccess(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!response.has("resultType")) {
                        listener.requestSuccess(response);
                    }
                }

            }
        };
    }

    /**
     * Transport failures, timeouts and error HTTP statuses end up here; VolleyErrorHelper turns
     * the error into a display message for requestError.
     */
    protected <T> Response.ErrorListener responseError(final RequestJsonListener<T> listener) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMsg = VolleyErrorHelper.getMessage(error, MyApplication.getInstance());
                listener.requestError(errorMsg);
            }
        };
    }

    /**
     * 取消tag为Object的请求
     **/
    public void cancelAll(Object tag) {
        // Cancels queued or in-flight requests carrying this tag; Volley then delivers no callback
        // for them.
        getVolley(MyApplication.getInstance()).cancelAll(tag);
    }


    /**
     * 重新请求用户信息，结果不做处理
     */
    private void GetUserInfo() {

        // Cancels any earlier refetch still pending first, so a burst of INVALID_TOKEN replies
        // leaves only the newest refetch to deliver.
        getVolley(MyApplication.getInstance().getApplicationContext())
                .cancelAll("str_GetUserInfo");
        JSONObject jsonObject = new JSONObject();
        // Assigning userInfoListener inside the argument list records this listener before the
        // request is queued, so its own INVALID_TOKEN reply is recognised in responseListener. The
        // callbacks are empty, and the refetch counts only through responseListener's side
        // effects: a returned token is still stored, and a MULTI_LOGIN reply still clears the
        // session.
        RequestJsonManager.getInstance().post("str_GetUserInfo", true, false,
                HttpConstant.GetUserInfo, jsonObject, userInfoListener = new RequestJsonListener() {

                    @Override
                    public void requestSuccess(JSONObject json) {
                    }

                    @Override
                    public void requestFail(String json) {
                    }

                    @Override
                    public void requestError(String e) {
                    }

                    @Override
                    public void getSubmitToken(String e) {
                    }
                });
    }

}
