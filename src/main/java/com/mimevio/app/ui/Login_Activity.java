/*
 * Logs a user in with a phone number and an SMS code, in two stages. getCode checks the number,
 * starts the countdown on the send-code view and asks the server to text a code. loginoK then
 * posts the number, the code, and device and location details to the login endpoint. On a SUCCESS
 * reply the response is kept in respo, and the member's uniqueId and password go to the TLS
 * password login. Its PwdLoginListener saves the profile from respo and finishes with RESULT_OK.
 * Each request opens the shared progress dialog, and its success, fail and error callbacks close
 * it.
 */
package com.mimevio.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mimevio.app.R;
import com.mimevio.app.tencent.Constants;
import com.mimevio.app.tencent.TLSService;
import com.mimevio.app.ui.base.BaseActivity;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.MyCountUtil;
import com.mimevio.app.utils.SPSave_Current;
import com.mimevio.app.utils.SharedPreferencesUtils;
import com.mimevio.app.utils.StringUtils;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSPwdLoginListener;
import tencent.tls.platform.TLSUserInfo;

public class Login_Activity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title_text;
    @BindView(R.id.login_sendCode)
    TextView login_sendCode;
    @BindView(R.id.login_inputMobile)
    EditText inputMobile;
    @BindView(R.id.login_inputCode)
    EditText inputCode;
    /**
     * Alias of this activity, used by the TLS listener callbacks as the toast context.
     */
    private Activity context = this;

    public static final int TIME = 60000;// 总共60s
    public static final int INTERVAL = 1000;// 倒计时的间隔为1s

    /**
     * Made on each initViewsAndEvents; it belongs to this login screen and goes with it.
     */
    private PwdLoginListener pwdLoginListener;
    private TLSService tlsService;

    /**
     * Built on the first valid send-code tap with the send-code view, and cancelled in onDestroy.
     */
    private MyCountUtil myCountUtil;

    /**
     * Set on every send-code and login tap; SaveUserInfo stores this typed value, not the one the
     * server returns.
     */
    private String phoneNum;
    private String code;

    /**
     * The login reply, kept from the HTTP success callback until the TLS success callback, where
     * SaveUserInfo reads it.
     */
    private JSONObject respo;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initViewsAndEvents() {
        title_text.setText("登录");
        // Shared singleton; the same instance also records the last TLS error number in the
        // listener callbacks.
        tlsService=TLSService.getInstance();
        pwdLoginListener=new PwdLoginListener();
        // The number a phone change left for this screen.
        inputMobile.setText(SharedPreferencesUtils.getShareData("historyPhone"));
    }

    @OnClick(R.id.title_back_btn)
    void clickBtn() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Null when no code was ever requested on this screen, so the timer is cancelled only if
        // getCode created it.
        if (myCountUtil != null) {
            myCountUtil.cancel();
        }
        super.onDestroy();
    }

    // 获取验证码
    @OnClick(R.id.login_sendCode)
    void getCode() {
        // Checks in order: an empty box gives one message, then a number failing
        // StringUtils.isMobileNO gives another; only a number passing both starts the timer and
        // the request.
        phoneNum = inputMobile.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastAlone.showToast(this, "请输入手机号", Constants_utils.times);
        } else if (!StringUtils.isMobileNO(phoneNum)) {
            ToastAlone.showToast(this, "请正确输入手机号", Constants_utils.times);
        } else {
            // Created once and reused, so a second valid tap calls start() on the same timer.
            if (myCountUtil == null) {
                myCountUtil = new MyCountUtil(TIME, INTERVAL, login_sendCode);
            }
            // The countdown starts before the request is sent, so it runs whatever the server
            // answers.
            myCountUtil.start();
            getSendCode(phoneNum);
        }
    }

    // 登录
    @OnClick(R.id.login_Ok)
    void loginoK() {
        // Both boxes are read again at tap time, so the login sends what they hold now, not what
        // getCode saw.
        phoneNum = inputMobile.getText().toString().trim();

        code = inputCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastAlone.showToast(this, "请输入验证码", Constants_utils.times);
        } else {
            httpLoging();
        }
    }

    /**
     * Posts the number to HttpConstant.SendCode. A SUCCESS resultType gives a fixed message; any
     * other type shows the server's resultMessage.
     */
    private void getSendCode(String phoneNumber) {
        CustomProgress.getInstance(this).openprogress();//打开
        Map<String, Object> map = new HashMap<>();
        map.put("phoneNo", phoneNumber);
        map.put("smsType", 1);
        JSONObject jsonObject = new JSONObject(map);

        RequestJsonManager.getInstance().post("str_setHttpSendCode", false, false, HttpConstant.SendCode, jsonObject, new RequestJsonListener() {
            @Override
            public void getSubmitToken(String submitToken) {

            }

            @Override
            public void requestSuccess(JSONObject response) {
                CustomProgress.getInstance(Login_Activity.this).closeprogress();//关闭
                try {
                    String resultType = response.getString("resultType");
                    if ("SUCCESS".equals(resultType)) {
                        ToastAlone.showToast(Login_Activity.this, "发送成功,请稍候", Constants_utils.times);
                    } else {
                        String resultMessage = response.getString("resultMessage");
                        ToastAlone.showToast(Login_Activity.this, resultMessage, Constants_utils.times);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFail(String failMsg) {
                CustomProgress.getInstance(Login_Activity.this).closeprogress();//关闭
                ToastAlone.showToast(Login_Activity.this, failMsg, Constants_utils.times);
                Constants_utils.clearUserInfo();
            }

            @Override
            public void requestError(String error) {
                CustomProgress.getInstance(Login_Activity.this).closeprogress();//关闭
                ToastAlone.showToast(Login_Activity.this, error, Constants_utils.times);

            }
        });
    }

    /**
     * Builds the login body from phoneNum and code, which loginoK sets just before, plus app and
     * device values from Constants_utils. A JSONException is only printed, and the request is sent
     * with whatever fields were already put.
     */
    private void httpLoging() {
        CustomProgress.getInstance(this).openprogress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phoneNo", phoneNum);
            jsonObject.put("smsCode", code);
            jsonObject.put("appVersion", Constants_utils.VERSIONCODE);
            jsonObject.put("phoneType", 1);
            jsonObject.put("phoneBrand", Constants_utils.getDeviceModel());
            jsonObject.put("osVersion", Constants_utils.currentapiVersion);
            jsonObject.put("city", Constants_utils.MyCity);

            // Coordinates are sent only when lng is non-empty, and lat is parsed under the same
            // check.
            if (!TextUtils.isEmpty(Constants_utils.lng)) {
                jsonObject.put("longitude", Double.valueOf(Constants_utils.lng).doubleValue());
                jsonObject.put("latitude", Double.valueOf(Constants_utils.lat).doubleValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestJsonManager.getInstance().post("httpLoging", false, false, HttpConstant.Login, jsonObject, new RequestJsonListener() {
            @Override
            public void getSubmitToken(String submitToken) {
                // Here the submit-token callback closes the dialog and shows the token text as a
                // toast.
                CustomProgress.getInstance(Login_Activity.this).closeprogress();
                ToastAlone.showToast(Login_Activity.this, submitToken, Constants_utils.times);
            }

            @Override
            public void requestSuccess(JSONObject response) {
                CustomProgress.getInstance(Login_Activity.this).closeprogress();
                try {
                    // Stored before resultType is checked, so respo holds the latest reply even
                    // when it is not SUCCESS.
                    respo = response;
                    String resultType = response.getString("resultType");
                    if ("SUCCESS".equals(resultType)) {
                        JSONObject result = response.getJSONObject("result");
                        JSONObject member = result.getJSONObject("member");
                        String username=member.getString("uniqueId");
                        String password=member.getString("password");
                        // Second stage: the member's uniqueId and password become the TLS user
                        // name and password. The outcome arrives in pwdLoginListener, not here.
                        tlsService.TLSPwdLogin(username,password,pwdLoginListener);
                    } else {
                        CustomProgress.getInstance(Login_Activity.this).closeprogress();
                        String resultMessage = response.getString("resultMessage");
                        ToastAlone.showToast(Login_Activity.this, resultMessage, Constants_utils.times);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFail(String failMsg) {
                CustomProgress.getInstance(Login_Activity.this).closeprogress();
                ToastAlone.showToast(Login_Activity.this, failMsg, Constants_utils.times);
            }

            @Override
            public void requestError(String error) {
                CustomProgress.getInstance(Login_Activity.this).closeprogress();
                ToastAlone.showToast(Login_Activity.this, error, Constants_utils.times);
            }
        });
    }

    /**
     * Copies the login reply in respo into preferences: the typed number goes under "mobile" and
     * "phoneNo", and the server's number under "phoneNo_xing". One catch covers the whole block,
     * so a missing key stops the writes there, and the keys written before it stay.
     */
    private void SaveUserInfo() {
        try {
            JSONObject result = respo.getJSONObject("result");
            JSONObject member = result.getJSONObject("member");
            SPSave_Current spSave_current = SPSave_Current.getSPSave_Current(getApplicationContext());
            spSave_current.setSP("mobile",phoneNum);
            SharedPreferencesUtils.putIntShareData("sex", member.getInt("sex"));
            SharedPreferencesUtils.putShareData("years", member.getString("years"));
            SharedPreferencesUtils.putShareData("phoneNo",phoneNum);
            SharedPreferencesUtils.putShareData("phoneNo_xing", member.getString("phoneNo"));
            SharedPreferencesUtils.putShareData("nickname", member.getString("nickname"));
            SharedPreferencesUtils.putShareData("balance", member.getString("balance"));
            SharedPreferencesUtils.putShareData("points", member.getString("points"));
            SharedPreferencesUtils.putShareData("prestige", member.getString("prestige"));
            SharedPreferencesUtils.putShareData("portrait", member.getString("portrait"));
            SharedPreferencesUtils.putShareData("userId", result.getString("userId"));
            SharedPreferencesUtils.putShareData("inviteCode", member.getString("inviteCode"));
            SharedPreferencesUtils.putShareData("Submit_token", result.getString("submitToken"));
            SharedPreferencesUtils.putShareData("userToken", result.getString("userToken"));

            JSONObject level = member.getJSONObject("level");
            SharedPreferencesUtils.putShareData("level",level.getString("level"));
            SharedPreferencesUtils.putShareData("levelsmallIcon",level.getString("bigIcon"));
            SharedPreferencesUtils.putShareData("levelname",level.getString("name"));
        } catch (Exception e) {

        }
    }


    /**
     * Reports RESULT_OK to the caller with no data Intent, then closes the login screen.
     */
    void jumpToSuccActivity() {

        String thirdappPackageNameSucc = Constants.thirdappPackageNameSucc;
        String thirdappClassNameSucc = Constants.thirdappClassNameSucc;

        Intent intent = new Intent();
        intent.putExtra("com.tencent.tls.LOGIN_WAY", 8);
        intent.putExtra("com.tencent.tls.USRPWD_LOGIN", 1);
        setResult(RESULT_OK);
        finish();
    }



    /**
     * Handles the TLS password-login outcome. Only success leaves the screen; the other callbacks
     * show errInfo.Msg or a fixed text, and the user stays here to try again.
     */
    class PwdLoginListener implements TLSPwdLoginListener {

        @Override
        public void OnPwdLoginSuccess(TLSUserInfo userInfo) {
            // 0 marks success in the shared TLSService; the fail and timeout callbacks set -1.
            TLSService.getInstance().setLastErrno(0);
            // Message 1 goes to the shared handler when one is set; otherwise a toast asks the
            // user to reopen login. Saving and finishing happen in both cases.
            if (Constants_utils.handler != null) {
                Constants_utils.handler.sendEmptyMessage(1);
            } else {
                Constants_utils.myToast(Login_Activity.this, "请重新打开登录界面");
            }
            // Saving comes before finishing, and it reads respo, which was set in httpLoging's
            // success callback.
            SaveUserInfo();
            jumpToSuccActivity();
        }

        @Override
        public void OnPwdLoginReaskImgcodeSuccess(byte[] picData) {
            Constants_utils.myToast(context, "IM登陆失败");
        }

        @Override
        public void OnPwdLoginNeedImgcode(byte[] picData, TLSErrInfo errInfo) {
            // The picture data is not shown; only the error message is toasted.
            Constants_utils.myToast(context, errInfo.Msg + "");
        }

        @Override
        public void OnPwdLoginFail(TLSErrInfo errInfo) {
            TLSService.getInstance().setLastErrno(-1);
            // Appending "" turns a null Msg into the text "null" instead of passing null to the
            // toast.
            Constants_utils.myToast(context, errInfo.Msg + "");
        }

        @Override
        public void OnPwdLoginTimeout(TLSErrInfo errInfo) {
            TLSService.getInstance().setLastErrno(-1);
            Constants_utils.myToast(context, errInfo.Msg + "");
        }
    }
}
