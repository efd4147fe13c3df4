/*
 * Activity that edits one account field, chosen by the "source" intent extra: nickname, real name,
 * phone number, driving-licence number or plate number. initView shows only that field's inputs
 * and wires a save action to changInfo (nickname), setHttp (name, licence, plate) or setHttpPhone
 * (phone). The phone mode also has a send-code button with a countdown driven by handler and
 * runnable. When the request manager calls getSubmitToken, or the phone endpoint answers
 * INVALID_TOKEN, GetUserInfo runs. If the shared Constants_utils.isfirstHttp flag is still set, it
 * replays the first request once. A successful save writes SharedPreferences, returns the value
 * through setResult and finishes, and onStop cancels the tagged requests.
 */
package com.mimevio.app.ui.uimine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.mimevio.app.R;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.ui.base.BaseActivity2;
import com.mimevio.app.utils.BaseAppManager;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.SPSave_Current;
import com.mimevio.app.utils.SharedPreferencesUtils;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 个人账户-----设置界面：
* 按 source 修改昵称、姓名、手机号、驾驶证号或车牌号
* */
public class Account_Setting extends BaseActivity2 implements View.OnClickListener {

    /**
     * Input shared by the "nickname" and "username" sources. The phone, licence and plate modes
     * hide it.
     */
    EditText as_username;

    EditText as_userdrive;

    EditText as_userplate;

    /**
     * Holds the new-number, code and send-code views. Every recognized source except "userphone"
     * hides it.
     */
    LinearLayout as_phoneLayout;

    /**
     * Each of the three clear icons is shown while its EditText has text (addTextCang) and empties
     * that EditText when tapped (clearEditText).
     */
    ImageView as_usernameClear;

    ImageView as_userdriveClear;

    ImageView as_userplateClear;

    EditText as_phone_inputCode;

    /**
     * Swaps visibility with as_phone_countdown, so while a countdown runs only the seconds label
     * is visible.
     */
    TextView as_phone_sendCode;

    EditText as_phone_newPhone;

    TextView as_phoneOk;

    TextView as_phone_countdown;

    /**
     * Value from the "data" extra. It prefills the text modes. In phone mode it is the current
     * number: both the send-code and confirm checks compare the new number against it, and the
     * GetUserInfo retry sends it as the old number.
     */
    String data;
    /**
     * Picks the mode in initView. setHttp's success path reads it again to decide which preference
     * and result to store.
     */
    String source;

    /**
     * Each run sends message 1. handleMessage handles each of these as one countdown tick.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    };
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * it posts to the main Looper and handleMessage can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Decrements before testing. From 120, the first tick shows "119s" and the
                    // 120th shows "0s". The 121st tick makes countDown -1, which hides the label
                    // and shows the send button again, so the button comes back about 121 seconds
                    // after the tap.
                    countDown--;
                    if (countDown > -1) {
                        as_phone_countdown.setText(countDown + "s");
                        // Re-posts the runnable for the next one-second tick. The chain stops only
                        // at the else branch, in finish() or in onDestroy().
                        handler.postDelayed(runnable, 1000);
                    } else {
                        as_phone_countdown.setVisibility(View.GONE);
                        as_phone_sendCode.setVisibility(View.VISIBLE);
                        handler.removeCallbacks(runnable);
                    }
                    break;
            }
        }
    };

    /**
     * Length of the send-code countdown in seconds. onClick resets countDown to it for each new
     * send.
     */
    private int countDownTime = 120;
    private int countDown = countDownTime;
    /**
     * The activity itself. Every toast casts it to Activity, and CustomProgress is keyed on it.
     */
    private Context context = this;
    /**
     * Volley tags for the requests of this screen. onStop cancels each of these tags and also
     * TAG_LOG. str_setHttp and str_GetUserInfo are built by appending to TAG_LOG.
     */
    private String str_setHttpPhone = "account_setting_setHttpPhone";
    private String str_setHttpSendCode = "account_setting_setHttpSendCode";
    private String TAG_LOG = "Account_Setting";
    private String str_setHttp = TAG_LOG + "setHttp";
    private String str_GetUserInfo = TAG_LOG + "GetUserInfo";

    /**
     * Empty because initView reads "source" and "data" straight from getIntent().
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    /**
     * One layout holds the inputs for every mode. initView hides the ones the current source does
     * not use.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.myaccount_setting;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
    }

    /**
     * Binds every view, reads the extras, then runs one branch per source. Each text-mode branch
     * installs its own save listener on the title bar's right side. A source that matches no
     * branch leaves every input visible and installs no save action.
     */
    private void initView() {
        as_phone_countdown = (TextView) findViewById(R.id.as_phone_countdown);
        as_phoneOk = (TextView) findViewById(R.id.as_phoneOk);
        as_phone_newPhone = (EditText) findViewById(R.id.as_phone_newPhone);
        as_phone_sendCode = (TextView) findViewById(R.id.as_phone_sendCode);
        as_phone_inputCode = (EditText) findViewById(R.id.as_phone_inputCode);
        as_userplateClear = (ImageView) findViewById(R.id.as_userplateClear);
        as_userdriveClear = (ImageView) findViewById(R.id.as_userdriveClear);
        as_usernameClear = (ImageView) findViewById(R.id.as_usernameClear);
        as_phoneLayout = (LinearLayout) findViewById(R.id.as_phoneLayout);
        as_userplate = (EditText) findViewById(R.id.as_userplate);
        as_userdrive = (EditText) findViewById(R.id.as_userdrive);
        as_username = (EditText) findViewById(R.id.as_username);
        // Back goes through the overridden finish(), which also stops a running countdown.
        LinearLayout goback = (LinearLayout) findViewById(R.id.title_back_btn);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constants_utils.isFastClick()) {
                    finish();
                }
            }
        });
        TextView title = (TextView) findViewById(R.id.title_text);
        LinearLayout title_rightLayout = (LinearLayout) findViewById(R.id.title_rightLayout);
        ImageView title_right = (ImageView) findViewById(R.id.title_right);
        // The right icon is swapped for a text label. The phone branch gives that label no text
        // and the right side no listener, because phone mode confirms through as_phoneOk.
        title_right.setVisibility(View.GONE);
        final TextView title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_right_text.setVisibility(View.VISIBLE);
        // Both extras may be absent, in which case getStringExtra returns null. The text branches
        // check data for null before they use it.
        source = getIntent().getStringExtra("source");
        data = getIntent().getStringExtra("data");
        // The nickname is saved through changInfo with select 1. The other text fields go through
        // setHttp.
        if ("nickname".equals(source)) {
            title_rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Constants_utils.isFastClick()) {
                        final String name = as_username.getText().toString();
                        // An empty nickname is rejected. Length is counted in Java chars, so an
                        // 11-character entry gets the 10-character toast.
                        if (("").equals(name) || name == null) {
                            ToastAlone.showToast((Activity) context
                                    , "昵称不能为空"
                                    , Constants_utils.times);
                        } else if (name.length() > 10) {
                            ToastAlone.showToast((Activity) context
                                    , "昵称不超过10个字"
                                    , Constants_utils.times);
                        } else {
                            // Set before each user-started save. GetUserInfo clears it on its
                            // first success, which allows at most one automatic replay per tap.
                            Constants_utils.isfirstHttp = true;
                            changInfo(1, name);
                        }
                    }
                }
            });
            // Prefilled only when data is non-empty. The clear icon is shown by hand because
            // addTextCang's watcher is attached later, so this setText does not trigger it.
            if (!("").equals(data) && data != null) {
                as_username.setText(data);
                as_usernameClear.setVisibility(View.VISIBLE);
            }
            title.setText("昵称");
            title_right_text.setText("保存");
            as_userdrive.setVisibility(View.GONE);
            as_userplate.setVisibility(View.GONE);
            as_phoneLayout.setVisibility(View.GONE);
            // Focuses the field and opens the keyboard about 800 ms later.
            showSoftKey(as_username);
            clearEditText(as_usernameClear, as_username);
            addTextCang(as_usernameClear, as_username);
            // After each edit, checks the single char just before the cursor and deletes it if
            // Constants_utils.isEmojiCharacter accepts it. For example, with the cursor at 3 it
            // tests char 2. The deletion changes the text again, so the watcher runs once more on
            // the new preceding char.
            as_username.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable e) {
                    int sta = as_username.getSelectionStart() - 1;
                    if (sta >= 0 && Constants_utils.isEmojiCharacter(e.charAt(sta))) {
                        as_username.getText().delete(sta, sta + 1);
                    }
                }
            });
        } else if ("username".equals(source)) {
            title_rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Constants_utils.isFastClick()) {
                        final String name = as_username.getText().toString();
                        if (("").equals(name) || name == null) {
                            ToastAlone.showToast((Activity) context
                                    , "姓名不能为空"
                                    , Constants_utils.times);
                        } else {
                            Constants_utils.isfirstHttp = true;
                            setHttp(1, name);
                        }
                    }
                }
            });
            if (!("").equals(data) && data != null) {
                as_username.setText(data);
                as_usernameClear.setVisibility(View.VISIBLE);
            }
            title.setText("姓名");
            title_right_text.setText("保存");
            as_userdrive.setVisibility(View.GONE);
            as_userplate.setVisibility(View.GONE);
            as_phoneLayout.setVisibility(View.GONE);
            showSoftKey(as_username);
            clearEditText(as_usernameClear, as_username);
            addTextCang(as_usernameClear, as_username);
        } else if ("userphone".equals(source)) {
            title.setText("修改手机号");
            as_username.setVisibility(View.GONE);
            as_userdrive.setVisibility(View.GONE);
            as_userplate.setVisibility(View.GONE);
            as_phone_sendCode.setOnClickListener(this);
            as_phoneOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Constants_utils.isFastClick()) {
                        String phone = as_phone_newPhone.getText().toString();
                        String code = as_phone_inputCode.getText().toString();
                        // Checks run in this order: new number present, at least 11 chars, code
                        // present, code 4 to 7 chars, number differs from data. For example, a
                        // 10-character number stops at the second check, and code "123" stops at
                        // the fourth.
                        if (("").equals(phone) || phone == null) {
                            ToastAlone.showToast((Activity) context
                                    , "新手机号不能为空"
                                    , Constants_utils.times);
                        } else if (phone.length() < 11) {
                            ToastAlone.showToast((Activity) context
                                    , "您输入的手机号有误"
                                    , Constants_utils.times);
                        } else if (("").equals(code) || code == null) {
                            ToastAlone.showToast((Activity) context
                                    , "验证码不能为空"
                                    , Constants_utils.times);
                        } else if (code.length() < 4 || code.length() > 7) {
                            ToastAlone.showToast((Activity) context
                                    , "您输入的验证码位数不对"
                                    , Constants_utils.times);
                        } else if (data.equals(phone)) {
                            ToastAlone.showToast((Activity) context
                                    , "相同手机号不可修改"
                                    , Constants_utils.times);
                        } else {
                            Constants_utils.isfirstHttp = true;
                            // The first attempt sends the logged-in "mobile" as the old number. The
                            // retry in GetUserInfo sends data, the same number.
                            setHttpPhone(SPSave_Current.getSPSave_Current(getApplicationContext()).getSP("mobile"), phone, code);
                        }
                    }
                }
            });
        } else if ("userdrive".equals(source)) {
            title_rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Constants_utils.isFastClick()) {
                        final String name = as_userdrive.getText().toString();
                        if (("").equals(name) || name == null) {
                            ToastAlone.showToast((Activity) context
                                    , "驾驶证号不能为空"
                                    , Constants_utils.times);
                        } else {
                            Constants_utils.isfirstHttp = true;
                            setHttp(3, name);
                        }
                    }
                }
            });
            if (!("").equals(data) && data != null) {
                as_userdrive.setText(data);
                as_userdriveClear.setVisibility(View.VISIBLE);
            }
            title.setText("驾驶证号");
            title_right_text.setText("保存");
            as_username.setVisibility(View.GONE);
            as_userplate.setVisibility(View.GONE);
            as_phoneLayout.setVisibility(View.GONE);
            showSoftKey(as_userdrive);
            clearEditText(as_userdriveClear, as_userdrive);
            addTextCang(as_userdriveClear, as_userdrive);
        } else if ("userplate".equals(source)) {
            title_rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Constants_utils.isFastClick()) {
                        final String name = as_userplate.getText().toString();
                        if (("").equals(name) || name == null) {
                            ToastAlone.showToast((Activity) context
                                    , "车牌号不能为空"
                                    , Constants_utils.times);
                        } else {
                            Constants_utils.isfirstHttp = true;
                            setHttp(4, name);
                        }
                    }
                }
            });
            if (!("").equals(data) && data != null) {
                as_userplate.setText(data);
                as_userplateClear.setVisibility(View.VISIBLE);
            }
            title.setText("车牌号");
            title_right_text.setText("保存");
            as_userdrive.setVisibility(View.GONE);
            as_username.setVisibility(View.GONE);
            as_phoneLayout.setVisibility(View.GONE);
            showSoftKey(as_userplate);
            clearEditText(as_userplateClear, as_userplate);
            addTextCang(as_userplateClear, as_userplate);
        }
    }

    //修改资料
    private void changInfo(final int select, final String info) {
        CustomProgress.getInstance(context).openprogress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("portrait", SharedPreferencesUtils.getShareData("portrait"));
        map.put("nickname", info);
        map.put("sex", SharedPreferencesUtils.getIntShareData("sex"));
        map.put("years", SharedPreferencesUtils.getShareData("years"));
        map.put("hometown", SharedPreferencesUtils.getShareData("hometown"));
        JSONObject jsonObject = new JSONObject(map);
        // The tag "str_changInfo" is also the httptage that GetUserInfo matches to replay this
        // call.
        RequestJsonManager.getInstance().post("str_changInfo", true, true, HttpConstant.SAVEInfo, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                CustomProgress.getInstance(context).closeprogress();
                try {
                    String resultType = jsonObject.getString("resultType");
                    if ("SUCCESS".equals(resultType)) {
                        if (select == 1) {
                            SharedPreferencesUtils.putShareData("nickname", info);
                            // This path returns the value under "result", while setHttp returns
                            // it under "data".
                            setResult(RESULT_OK, new Intent().putExtra("result", info));
                        } else if (select == 2) {
                            SharedPreferencesUtils.putShareData("hometown", info);
                        } else if (select == 3) {
                            SharedPreferencesUtils.putShareData("years", info);
                        } else if (select == 4) {
                        }
                        // Any SUCCESS closes the screen, whatever select is. A non-success result
                        // only shows resultMessage and stays.
                        finish();
                    } else {
                        ToastAlone.showToast((Activity) context
                                , jsonObject.getString("resultMessage")
                                , Constants_utils.times);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFail(String json) {
                CustomProgress.getInstance(context).closeprogress();
                readyGo(Login_Activity.class);
                ToastAlone.showToast((Activity) context
                        , json
                        , Constants_utils.times);
                Constants_utils.clearUserInfo();
                BaseAppManager.getInstance().clear();
            }

            @Override
            public void requestError(String json) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context
                        , json
                        , Constants_utils.times);
            }

            @Override
            public void getSubmitToken(String json) {
                GetUserInfo("str_changInfo", select, info);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!Constants_utils.isFastClick()) {
            switch (v.getId()) {
                case R.id.as_phone_sendCode:
                    String s = as_phone_newPhone.getText().toString();
                    // Only a lower bound is checked here, unlike the 4 to 7 rule applied to codes.
                    if (s.length() < 11) {
                        Toast.makeText(this, "手机号小于11位", Toast.LENGTH_SHORT).show();
                    } else if (data.equals(s)) {
                        ToastAlone.showToast((Activity) context, "相同手机号不可修改", Constants_utils.times);
                    } else {
                        // The countdown starts before setHttpSendCode is called and keeps running
                        // whatever that request returns.
                        countDown = countDownTime;
                        as_phone_countdown.setText(countDown + "s");
                        as_phone_sendCode.setVisibility(View.GONE);
                        as_phone_countdown.setVisibility(View.VISIBLE);
                        handler.postDelayed(runnable, 1000);
                        setHttpSendCode(s);
                    }
                    break;
            }
        }
    }

    /**
     * Shows img while editText has at least one char and hides it at zero. This also fires for the
     * setText("") done by clearEditText.
     */
    private void addTextCang(final ImageView img, EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {
                    img.setVisibility(View.VISIBLE);
                } else {
                    img.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Empties the field and hides the icon at once. The watcher from addTextCang would hide it too
     * when it sees length zero.
     */
    private void clearEditText(final ImageView img, final EditText editText) {
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constants_utils.isFastClick()) {
                    editText.setText("");
                    img.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Focuses the field at once, then calls showSoftInput from a one-shot Timer after 800 ms. The
     * TimerTask runs on the Timer's own background thread and cancels the Timer after its single
     * run, so that thread ends.
     */
    private void showSoftKey(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 800);
    }

    //更改手机号
    private void setHttpPhone(String receiveMobileNo, String receiveMobileNoNew, String codew) {
        CustomProgress.getInstance(context).openprogress();
        final RequestQueue requestQueue = RequestJsonManager.getVolley(getApplicationContext());
        Map<String, String> map = new HashMap<String, String>();
        map.put("receiveMobileNo", receiveMobileNo);
        map.put("receiveMobileNoNew", receiveMobileNoNew);
        map.put("smsCode", codew);
        map.put("codeType", "2");
        JSONObject jsonObject = new JSONObject(map);
        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
                Request.Method.POST, HttpConstant.ChangePhone, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CustomProgress.getInstance(context).closeprogress();
                        try {
                            String resultType = response.getString("resultType");
                            // On success it stores the returned Submit_token, clears user info,
                            // saves the new number as "historyPhone", opens Login_Activity and
                            // calls BaseAppManager.clear().
                            if ("SUCCESS".equals(resultType)) {
                                ToastAlone.showToast((Activity) context
                                        , "请用新手机号登陆"
                                        , Constants_utils.times);
                                SharedPreferencesUtils.putShareData("Submit_token", response.getString("token"));
                                Constants_utils.clearUserInfo();
                                SharedPreferencesUtils.putShareData("historyPhone"
                                        , as_phone_newPhone.getText().toString());
                                readyGo(Login_Activity.class);
                                BaseAppManager.getInstance().clear();
                            } else if ("FAILED".equals(resultType)) {
                                SharedPreferencesUtils.putShareData("Submit_token", response.getString("token"));
                                ToastAlone.showToast((Activity) context
                                        , response.getString("resultMessage")
                                        , Constants_utils.times);
                            } else if ("MULTI_LOGIN".equals(resultType)) {
                                readyGo(Login_Activity.class);
                                ToastAlone.showToast((Activity) context
                                        , response.getString("resultMessage")
                                        , Constants_utils.times);
                                Constants_utils.clearUserInfo();
                                BaseAppManager.getInstance().clear();
                            } else if ("Unauthenticated".equals(resultType)) {
                                readyGo(Login_Activity.class);
                                ToastAlone.showToast((Activity) context
                                        , response.getString("resultMessage")
                                        , Constants_utils.times);
                                Constants_utils.clearUserInfo();
                                BaseAppManager.getInstance().clear();
                            } else if ("INVALID_TOKEN".equals(resultType)) {
                                GetUserInfo("setHttpPhone", 0, "");
                            } else if ("EXCEPTION".equals(resultType)) {
                                ToastAlone.showToast((Activity) context
                                        , "网络繁忙,请稍后再试"
                                        , Constants_utils.times);
                            } else {
                                ToastAlone.showToast((Activity) context
                                        , response.getString("resultMessage")
                                        , Constants_utils.times);
                                SharedPreferencesUtils.putShareData("Submit_token", response.getString("token"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context
                        , getResources().getString(R.string.no_internet)
                        , Constants_utils.times);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                String Submit_token = SharedPreferencesUtils.getShareData("Submit_token");
                String OPERATOR_TOKEN = SharedPreferencesUtils.getShareData("userToken");
                headers.put("Submit_token", Submit_token);
                headers.put("OPERATOR_TOKEN", OPERATOR_TOKEN);
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json;charset=UTF-8");
                return headers;
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                RetryPolicy retryPolicy = new DefaultRetryPolicy(
                        Constants_utils.overTimes, 0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                return retryPolicy;
            }
        };
        // Lets onStop cancel it. Volley delivers no callback for a cancelled request.
        jsonRequest.setTag(str_setHttpPhone);
        requestQueue.add(jsonRequest);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RequestQueue requestQueue = RequestJsonManager.getVolley(getApplicationContext());
        requestQueue.cancelAll(str_setHttpPhone);
        requestQueue.cancelAll(str_setHttpSendCode);
        requestQueue.cancelAll(str_GetUserInfo);
        requestQueue.cancelAll(str_setHttp);
        requestQueue.cancelAll(TAG_LOG);
    }

    /**
     * Asks SendPhoneCode to text a code to the new number, with codeType "2". Unlike the save
     * calls, its getSubmitToken only closes the progress dialog and never replays.
     */
    private void setHttpSendCode(String receiveMobileNo) {
        CustomProgress.getInstance(context).openprogress();
        Map<String, String> map = new HashMap<String, String>();
        map.put("receiveMobileNo", receiveMobileNo);
        map.put("codeType", "2");
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post(str_setHttpSendCode, false, false, HttpConstant.SendPhoneCode, jsonObject, new RequestJsonListener() {

            @Override
            public void requestSuccess(JSONObject jsonObject) {
                CustomProgress.getInstance(context).closeprogress();
                try {
                    String resultType = jsonObject.getString("resultType");
                    if ("SUCCESS".equals(resultType)) {
                        ToastAlone.showToast((Activity) context
                                , "发送成功,请稍候"
                                , Constants_utils.times);
                    } else {
                        ToastAlone.showToast((Activity) context
                                , jsonObject.getString("resultMessage")
                                , Constants_utils.times);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFail(String json) {
                CustomProgress.getInstance(context).closeprogress();
                readyGo(Login_Activity.class);
                ToastAlone.showToast((Activity) context
                        , json
                        , Constants_utils.times);
                Constants_utils.clearUserInfo();
                BaseAppManager.getInstance().clear();
            }

            @Override
            public void requestError(String json) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context
                        , json
                        , Constants_utils.times);
            }

            @Override
            public void getSubmitToken(String json) {
                CustomProgress.getInstance(context).closeprogress();
            }
        });
    }

    //改变资料
    private void setHttp(final int num, final String dat) {
        CustomProgress.getInstance(context).openprogress();
        Map<String, String> map = new HashMap<String, String>();
        if (num == 1) {
            map.put("memberName", as_username.getText().toString());
            map.put("drivingLicense", SharedPreferencesUtils.getShareData("drivingLicense"));
            map.put("carNo", SharedPreferencesUtils.getShareData("carNo"));
        } else if (num == 3) {
            map.put("memberName", SharedPreferencesUtils.getShareData("memberNameBase"));
            map.put("drivingLicense", as_userdrive.getText().toString());
            map.put("carNo", SharedPreferencesUtils.getShareData("carNo"));
        } else if (num == 4) {
            map.put("memberName", SharedPreferencesUtils.getShareData("memberNameBase"));
            map.put("drivingLicense", SharedPreferencesUtils.getShareData("drivingLicense"));
            map.put("carNo", as_userplate.getText().toString());
        }
        map.put("memberPic", SharedPreferencesUtils.getShareData("memberPic"));
        // The map holds Strings, so the int from preferences is joined to "" to make it one.
        map.put("sex", "" + SharedPreferencesUtils.getIntShareData("sex"));
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post(str_setHttp, true, true, null, jsonObject, new RequestJsonListener() {
            @Override
            public void getSubmitToken(String json) {
                // Hands num and dat over so GetUserInfo can call setHttp again after refreshing
                // the token.
                GetUserInfo("setHttp", num, dat);
            }

            @Override
            public void requestSuccess(JSONObject jsonObject) {
                CustomProgress.getInstance(context).closeprogress();
                try {
                    // The token is stored before resultType is read, whatever the result. A reply
                    // without "token" throws here and skips the toast, the result and finish().
                    SharedPreferencesUtils.putShareData("Submit_token", jsonObject.getString("token"));
                    String resultType = jsonObject.getString("resultType");
                    if ("SUCCESS".equals(resultType)) {
                        ToastAlone.showToast((Activity) context
                                , "成功"
                                , Constants_utils.times);
                        // Stores only the first char plus "*" under "memberName" and returns that
                        // masked form under "data". For "Abc" that is "A*". The full text goes to
                        // "memberNameBase", which setHttp reads for the name when licence or plate
                        // is saved.
                        if ("username".equals(source)) {
                            String str_name = as_username.getText().toString().substring(0, 1);
                            str_name = str_name + "*";
                            SharedPreferencesUtils.putShareData("memberName", str_name);
                            SharedPreferencesUtils.putShareData("memberNameBase", as_username.getText().toString());
                            setResult(RESULT_OK, new Intent().putExtra("data", str_name));
                        } else if ("userdrive".equals(source)) {
                            // Licence and plate are stored and returned unmasked.
                            SharedPreferencesUtils.putShareData("drivingLicense", as_userdrive.getText().toString());
                            setResult(RESULT_OK, new Intent().putExtra("data", as_userdrive.getText().toString()));
                        } else if ("userplate".equals(source)) {
                            SharedPreferencesUtils.putShareData("carNo", as_userplate.getText().toString());
                            setResult(RESULT_OK, new Intent().putExtra("data", as_userplate.getText().toString()));
                        }
                        finish();
                    } else {
                        ToastAlone.showToast((Activity) context
                                , jsonObject.getString("resultMessage")
                                , Constants_utils.times);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFail(String json) {
                CustomProgress.getInstance(context).closeprogress();
                readyGo(Login_Activity.class);
                ToastAlone.showToast((Activity) context
                        , json
                        , Constants_utils.times);
                Constants_utils.clearUserInfo();
                BaseAppManager.getInstance().clear();
            }

            @Override
            public void requestError(String json) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context
                        , json
                        , Constants_utils.times);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        handler.removeCallbacks(runnable);
    }

    //获取SubmitToken，在请求request之前，先请求 GetUserInfo 获取SubmitToken
    private void GetUserInfo(final String httptage, final int num, final String dat) {
        RequestQueue requestQueue = RequestJsonManager.getVolley(getApplicationContext());
        requestQueue.cancelAll(str_GetUserInfo);
        JSONObject jsonObject = new JSONObject();
        RequestJsonManager.getInstance().post(str_GetUserInfo, true, false, HttpConstant.GetUserInfo, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                try {
                    CustomProgress.getInstance(context).closeprogress();
                    if (Constants_utils.isfirstHttp) {
                        Constants_utils.isfirstHttp = false;
                        if ("setHttp".equals(httptage)) {
                            setHttp(num, dat);
                        } else if ("setHttpPhone".equals(httptage)) {
                            // The phone fields are read again here, not carried over from the
                            // first attempt, so the same five checks are repeated on their current
                            // text.
                            String phone = as_phone_newPhone.getText().toString();
                            String code = as_phone_inputCode.getText().toString();
                            if (("").equals(phone) || phone == null) {
                                ToastAlone.showToast((Activity) context
                                        , "新手机号不能为空"
                                        , Constants_utils.times);
                            } else if (phone.length() < 11) {
                                ToastAlone.showToast((Activity) context
                                        , "您输入的手机号有误"
                                        , Constants_utils.times);
                            } else if (("").equals(code) || code == null) {
                                ToastAlone.showToast((Activity) context
                                        , "验证码不能为空"
                                        , Constants_utils.times);
                            } else if (code.length() < 4 || code.length() > 7) {
                                ToastAlone.showToast((Activity) context
                                        , "您输入的验证码位数不对"
                                        , Constants_utils.times);
                            } else if (data.equals(phone)) {
                                ToastAlone.showToast((Activity) context
                                        , "相同手机号不可修改"
                                        , Constants_utils.times);
                            } else {
                                setHttpPhone(data, phone, code);
                            }
                        } else if ("str_changInfo".equals(httptage)) {
                            // The flag stays cleared here. If changInfo asks for a token once
                            // more, only the server-busy toast is shown.
                            changInfo(num, dat);
                        }
                    } else {
                        ToastAlone.showToast((Activity) context
                                , getResources().getString(R.string.generic_server_down)
                                , Constants_utils.times);
                    }
                } catch (Exception ee) {
                }
            }

            @Override
            public void requestFail(String json) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context
                        , json
                        , Constants_utils.times);
            }

            @Override
            public void requestError(String json) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context
                        , json
                        , Constants_utils.times);
            }

            @Override
            public void getSubmitToken(String json) {
                CustomProgress.getInstance(context).closeprogress();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // System.gc() only suggests a collection to the VM, on every start.
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // The pending tick and message 1 are removed before the views are nulled, so handleMessage
        // can never run against a null as_phone_countdown.
        handler.removeCallbacks(runnable);
        handler.removeMessages(1);
        as_username = null;
        as_userdrive = null;
        as_userplate = null;
        as_phoneLayout = null;
        as_usernameClear = null;
        as_userdriveClear = null;
        as_userplateClear = null;
        as_phone_inputCode = null;
        as_phone_sendCode = null;
        as_phone_newPhone = null;
        as_phoneOk = null;
        as_phone_countdown = null;
        super.onDestroy();
        System.gc();
    }
}
