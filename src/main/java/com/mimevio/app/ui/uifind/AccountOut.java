/*
 * Records one expense entry. The user picks one of sixteen expense categories, types an amount,
 * optionally adds a note of at most ten characters, and sets a date, then submits these to the
 * HttpConstant.AccountAdd endpoint. initViewsAndEvents binds the views, seeds the date and
 * installs an amount watcher. onClick keeps the chosen category code in select_who, and timeLayout
 * with onActivityResult replaces the date. textOk validates the fields into str_info, str_time and
 * int_money before HttpSaveData posts them. If the save reports a submit token, GetUserInfo runs
 * and, while Constants_utils.isfirstHttp is set, repeats the save once; a successful save returns
 * RESULT_OK to the caller and closes the screen.
 */
package com.mimevio.app.ui.uifind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.mimevio.app.R;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.ui.base.BaseActivity2;
import com.mimevio.app.utils.BaseAppManager;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.Dialog_activity;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支出
 */
public class AccountOut extends BaseActivity2 implements View.OnClickListener {

    /**
     * Category code sent as accountType. 0 means nothing is picked yet, and textOk refuses to
     * submit in that state; onClick sets it to one of -1 to -16.
     */
    private int select_who = 0;
    /**
     * Parsed amount sent as amount. textOk resets it to 0.0 before each parse, so a failed parse
     * never leaves an earlier amount behind.
     */
    private Double int_money = 0.0;

    /**
     * The activity itself, used for toasts and cast back to Activity where ToastAlone needs one.
     */
    private Context context = this;
    /**
     * Note field; textOk refuses notes longer than 10 chars but accepts an empty one.
     */
    EditText infoText;
    /**
     * Amount field, trimmed as the user types by the watcher installed in initViewsAndEvents.
     */
    EditText inputMoney;
    /**
     * Date text, seeded in yyyy-MM-dd form; its text is sent unchanged as accountDate and handed
     * to the picker as the preselected value.
     */
    TextView timeText;
    TextView title_text;
    /**
     * Second row of categories, shown or hidden by moreType_btn; moreType_btnImg shows the
     * matching up or down arrow.
     */
    LinearLayout moreTypeLayout;
    ImageView moreType_btnImg;
    /**
     * Each category has an icon and label pair from here down. setImgTextGray paints every pair in
     * its normal state, and onClick then paints the chosen pair in its pressed icon and blue text.
     */
    ImageView ETCImg;
    TextView ETCText;
    ImageView gasImg;
    TextView gasText;
    ImageView eatImg;
    TextView eatText;
    ImageView phoneImg;
    TextView phoneText;
    ImageView comeinImg;
    TextView comeinText;
    ImageView stopImg;
    TextView stopText;
    ImageView carImg;

    TextView carText;
    ImageView zeroImg;
    TextView zeroText;
    ImageView carOutImg;
    TextView carOutText;
    ImageView driverImg;
    TextView driverText;
    ImageView inforImg;
    TextView inforText;
    ImageView moneyImg;
    TextView moneyText;
    ImageView insuranceImg;
    TextView insuranceText;
    ImageView VcarImg;
    TextView VcarText;
    ImageView buyImg;
    TextView buyText;
    ImageView otherImg;
    TextView otherText;

    /**
     * Reads no extras, so the screen always starts with no category chosen and today's date.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * Every findViewById in initViewsAndEvents expects its id to exist in this layout.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_accounting_out;
    }

    /**
     * Binds every view and wires the listeners. Seeds the date to today, clamped into the
     * 2016–MAX_YEAR range. Installs the amount watcher.
     */
    @Override
    protected void initViewsAndEvents() {
        // Every view the other methods touch is bound here, so none of them may run before this
        // method; an id absent from the layout makes findViewById return null and the later calls
        // fail.
        infoText = (EditText)findViewById (R.id.infoText);
        inputMoney = (EditText)findViewById (R.id.inputMoney);
        timeText = (TextView)findViewById (R.id.timeText);
        title_text = (TextView)findViewById (R.id.title_text);
        moreTypeLayout = (LinearLayout)findViewById (R.id.moreTypeLayout);
        moreType_btnImg = (ImageView)findViewById (R.id.moreType_btnImg);

        ETCImg = (ImageView)findViewById(R.id.ETCImg);
        gasImg = (ImageView)findViewById(R.id.gasImg);
        eatImg = (ImageView)findViewById(R.id.eatImg);
        phoneImg = (ImageView)findViewById(R.id.phoneImg);
        comeinImg = (ImageView)findViewById(R.id.comeinImg);
        stopImg = (ImageView)findViewById(R.id.stopImg);
        carImg = (ImageView)findViewById(R.id.carImg);
        ETCText = (TextView)findViewById(R.id.ETCText);
        gasText = (TextView)findViewById(R.id.gasText);
        eatText = (TextView)findViewById(R.id.eatText);
        phoneText = (TextView)findViewById(R.id.phoneText);
        comeinText = (TextView)findViewById(R.id.comeinText);
        stopText = (TextView)findViewById(R.id.stopText);
        carText = (TextView)findViewById(R.id.carText);

        zeroImg = (ImageView)findViewById (R.id.zeroImg);
        zeroText = (TextView)findViewById (R.id.zeroText);
        carOutImg = (ImageView)findViewById (R.id.carOutImg);
        carOutText = (TextView)findViewById (R.id.carOutText);
        driverImg = (ImageView)findViewById (R.id.driverImg);
        driverText = (TextView)findViewById (R.id.driverText);
        inforImg = (ImageView)findViewById (R.id.inforImg);
        inforText = (TextView)findViewById (R.id.inforText);
        moneyImg = (ImageView)findViewById (R.id.moneyImg);
        moneyText = (TextView)findViewById (R.id.moneyText);
        insuranceImg = (ImageView)findViewById (R.id.insuranceImg);
        insuranceText = (TextView)findViewById (R.id.insuranceText);
        VcarImg = (ImageView)findViewById (R.id.VcarImg);
        VcarText = (TextView)findViewById (R.id.VcarText);
        buyImg = (ImageView)findViewById (R.id.buyImg);
        buyText = (TextView)findViewById (R.id.buyText);
        otherImg = (ImageView)findViewById (R.id.otherImg);
        otherText = (TextView)findViewById (R.id.otherText);

        // Each of the four action buttons runs its handler only when Constants_utils.isFastClick()
        // returns false, so a rapid second tap is dropped rather than, for example, submitting the
        // same expense twice.
        TextView textOk = (TextView)findViewById (R.id.textOk);
        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constants_utils.isFastClick()) {
                    textOk();
                }
            }
        });
        LinearLayout title_back_btn = (LinearLayout)findViewById (R.id.title_back_btn);
        title_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constants_utils.isFastClick()) {
                    finish();
                }
            }
        });
        LinearLayout timeLayout = (LinearLayout)findViewById (R.id.timeLayout);
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constants_utils.isFastClick()) {
                    timeLayout();
                }
            }
        });
        LinearLayout moreType_btn = (LinearLayout)findViewById (R.id.moreType_btn);
        moreType_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constants_utils.isFastClick()) {
                    moreType_btn();

                }
            }
        });

        // The sixteen category rows share this activity's onClick, whose switch has a case for
        // each of their ids.
        LinearLayout otherLayout = (LinearLayout)findViewById (R.id.otherLayout);
        otherLayout.setOnClickListener(this);
        LinearLayout buyLayout = (LinearLayout)findViewById (R.id.buyLayout);
        buyLayout.setOnClickListener(this);
        LinearLayout VcarLayout = (LinearLayout)findViewById (R.id.VcarLayout);
        VcarLayout.setOnClickListener(this);
        LinearLayout insuranceLayout = (LinearLayout)findViewById (R.id.insuranceLayout);
        insuranceLayout.setOnClickListener(this);
        LinearLayout moneyLayout = (LinearLayout)findViewById (R.id.moneyLayout);
        moneyLayout.setOnClickListener(this);
        LinearLayout inforLayout = (LinearLayout)findViewById (R.id.inforLayout);
        inforLayout.setOnClickListener(this);
        LinearLayout driverLayout = (LinearLayout)findViewById (R.id.driverLayout);
        driverLayout.setOnClickListener(this);
        LinearLayout carOutLayout = (LinearLayout)findViewById (R.id.carOutLayout);
        carOutLayout.setOnClickListener(this);
        LinearLayout zeroLayout = (LinearLayout)findViewById (R.id.zeroLayout);
        zeroLayout.setOnClickListener(this);



        LinearLayout carLayout = (LinearLayout)findViewById (R.id.carLayout);
        carLayout.setOnClickListener(this);
        LinearLayout stopLayout = (LinearLayout)findViewById (R.id.stopLayout);
        stopLayout.setOnClickListener(this);
        LinearLayout comeinLayout = (LinearLayout)findViewById (R.id.comeinLayout);
        comeinLayout.setOnClickListener(this);
        LinearLayout phoneyout = (LinearLayout)findViewById (R.id.phoneyout);
        phoneyout.setOnClickListener(this);
        LinearLayout eatLayout = (LinearLayout)findViewById (R.id.eatLayout);
        eatLayout.setOnClickListener(this);
        LinearLayout gasLayout = (LinearLayout)findViewById (R.id.gasLayout);
        gasLayout.setOnClickListener(this);
        LinearLayout ETCLayout = (LinearLayout)findViewById (R.id.ETCLayout);
        ETCLayout.setOnClickListener(this);


        // Title shown in the shared header.
        title_text.setText("记录支出");
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to get 1 to 12 for the date text.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // The year is clamped to the same bounds timeLayout passes to the picker (2016-01-01 to
        // MAX_YEAR's 31 December). Only the year is replaced; today's month and day are kept.
        // Month and day are zero-padded to two digits, e.g. 5 March 2024 gives "2024-03-05".
        if (year < 2016) {
            if (month < 10 && day < 10) {
                timeText.setText("2016-0" + month + "-0" + day);
            } else if (month < 10 && day >= 10) {
                timeText.setText("2016-0" + month + "-" + day);
            } else if (month >= 10 && day < 10) {
                timeText.setText("2016-" + month + "-0" + day);
            } else {
                timeText.setText("2016-" + month + "-" + day);
            }
        }else if(year>Dialog_activity.MAX_YEAR){
            if (month < 10 && day < 10) {
                timeText.setText(Dialog_activity.MAX_YEAR + "-0" + month + "-0" + day);
            } else if (month < 10 && day >= 10) {
                timeText.setText(Dialog_activity.MAX_YEAR + "-0" + month + "-" + day);
            } else if (month >= 10 && day < 10) {
                timeText.setText(Dialog_activity.MAX_YEAR + "-" + month + "-0" + day);
            } else {
                timeText.setText(Dialog_activity.MAX_YEAR + "-" + month + "-" + day);
            }
        }else {
            if (month < 10 && day < 10) {
                timeText.setText(year + "-0" + month + "-0" + day);
            } else if (month < 10 && day >= 10) {
                timeText.setText(year + "-0" + month + "-" + day);
            } else if (month >= 10 && day < 10) {
                timeText.setText(year + "-" + month + "-0" + day);
            } else {
                timeText.setText(year + "-" + month + "-" + day);
            }
        }
        // Limits the amount to at most 7 digits without a point, or to two decimals with one.
        // Rewriting the text with setText fires afterTextChanged again. isChanged makes that
        // nested call skip all work, so each edit is trimmed only once.
        inputMoney.addTextChangedListener(new TextWatcher() {
            private boolean isChanged = false;

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                if (isChanged == false) {
                    String str = editable.toString();
                    isChanged = true;
                    boolean contains = str.contains(".");
                    if (contains) {
                        // With a point present, later edits are capped at 10 characters in total.
                        inputMoney.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                        String[] split = str.split("\\.");

                        // Extra decimals drop the characters just typed, or the last ones when the
                        // caret is not inside the fraction, e.g. typing 5 after "12.34" keeps
                        // "12.34". Text with more than one point splits into more than two parts
                        // and is not trimmed here.
                        if (split.length == 2 && split[1].length() > 2) {
                            // 删除多余输入的字（不会显示出来）
                            int index = inputMoney.getSelectionStart();
                            // When the caret sits at or before the point, the tail is cut. For
                            // example, "12.345" with the caret at 2 gives excess 1; 2 - 1 is not
                            // past the point at index 2, so cut is 6 - 1 = 5, the text becomes
                            // "12.34", and the caret stays at 2.
                            int excess = split[1].length() - 2;
                            int cut = index - excess > str.indexOf('.') ? index - excess : str.length() - excess;
                            str = str.substring(0, cut) + str.substring(cut + excess);
                            inputMoney.setText(str);
                            // Puts the cursor where the removed characters were.
                            inputMoney.setSelection(Math.min(index, cut));
                        }
                    } else {
                        // Without a point, the filter allows 8 characters, but the check below
                        // cuts anything past 7. A point typed after 7 digits therefore still gets
                        // in and moves the text to the decimal branch, while an 8th digit is
                        // removed: "12345678" with the caret at 8 gives excess 1, cut 7 and
                        // "1234567".
                        inputMoney.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

                        if (str.length() > 7) {
                            // 删除多余输入的字（不会显示出来）
                            int index = inputMoney.getSelectionStart();
                            int excess = str.length() - 7;
                            // If the caret is nearer the start than the overflow count, the tail
                            // is cut instead. For example, "123456789" with the caret at 1 gives
                            // excess 2, so cut is 9 - 2 = 7, the text becomes "1234567", and the
                            // caret goes to 7.
                            int cut = index >= excess ? index - excess : str.length() - excess;
                            str = str.substring(0, cut) + str.substring(cut + excess);
                            inputMoney.setText(str);
                            inputMoney.setSelection(cut);
                        }
                    }

                    // Cleared only after every setText above has run, so the user's next edit is
                    // checked again.
                    isChanged = false;
                }
            }

        });
    }

    /**
     * 更多类型
     */
    void moreType_btn() {
        // Any state other than GONE, including INVISIBLE, counts as shown and is hidden; the arrow
        // icon is swapped to match.
        if (moreTypeLayout.getVisibility() == View.GONE) {
            moreTypeLayout.setVisibility(View.VISIBLE);
            moreType_btnImg.setBackgroundResource(R.mipmap.icon_up_gray);
        } else {
            moreTypeLayout.setVisibility(View.GONE);
            moreType_btnImg.setBackgroundResource(R.mipmap.icon_down_gray);
        }
    }

    //跳转至日期控件
    void timeLayout() {
        // Opens Dialog_activity for a result with request code 1. It passes the current date text
        // as the preselection and a range from 2016-01-01 to 31 December of MAX_YEAR;
        // onActivityResult reads the answer under the same code.
        Bundle b = new Bundle();
        b.putString("select", timeText.getText().toString());
        b.putString("title", "选择时间");
        b.putString("source", "taketheir_time");
        b.putString("starttime", "2016-01-01");
        b.putString("stoptime", Dialog_activity.MAX_YEAR + "-12-31");
        readyGoForResult(Dialog_activity.class, 1, b);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the shown date unchanged. Only RESULT_OK with code 1 copies
        // the "result" extra into timeText, and that text is later sent as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    timeText.setText(data.getStringExtra("result"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Filled by textOk and read by HttpSaveData. This includes the repeat started from
     * GetUserInfo, which therefore sends the values of the last submit.
     */
    private String str_info;
    private String str_time;

    /**
     * Checks run in a fixed order and stop at the first failure: category, empty amount, parse,
     * zero amount, empty date, note length. HttpSaveData is called only when all pass. Any
     * exception inside the try shows the generic amount error, including the NumberFormatException
     * from text such as ".".
     */
    void textOk() {
        str_info = infoText.getText().toString();
        int_money = 0.0;
        String str_money =inputMoney.getText().toString();
        str_time = timeText.getText().toString();
        if (select_who == 0) {
            Constants_utils.myToast(context, "请先选择支出类型");
        }else if(TextUtils.isEmpty(str_money)){
            Constants_utils.myToast(context, "请先输入支出金额");
        }else {
            try {
                int_money = Double.parseDouble(str_money);
                // Compares the numeric value, so "0", "0.0" and "00.00" are all refused as zero.
                if (int_money == 0) {
                    Constants_utils.myToast(context, "支出金额不能是0");
                }else if(TextUtils.isEmpty(str_time)){
                    Constants_utils.myToast(context, "请选择时间");
                }else if (str_info.length()>10) {
                    ToastAlone.showToast((Activity) context, "备注不超过10个字", Constants_utils.times);
                }else {
                    HttpSaveData();
                }
            } catch (Exception e) {
                Constants_utils.myToast(context, "支出金额异常");
            }
        }
    }


    /**
     * Resets all sixteen categories to the normal icon and gray label, so that after onClick
     * exactly one pair is highlighted.
     */
    private void setImgTextGray() {
        ETCImg.setBackgroundResource(R.mipmap.icon_etc_normal);
        ETCText.setTextColor(getResources().getColor(R.color.gray_text));

        gasImg.setBackgroundResource(R.mipmap.icon_gasmoney_normal);
        gasText.setTextColor(getResources().getColor(R.color.gray_text));

        eatImg.setBackgroundResource(R.mipmap.icon_eathotel_normal);
        eatText.setTextColor(getResources().getColor(R.color.gray_text));

        phoneImg.setBackgroundResource(R.mipmap.icon_phonemoney_normal);
        phoneText.setTextColor(getResources().getColor(R.color.gray_text));

        comeinImg.setBackgroundResource(R.mipmap.icon_comeinmoney_normal);
        comeinText.setTextColor(getResources().getColor(R.color.gray_text));

        stopImg.setBackgroundResource(R.mipmap.icon_stopcar_normal);
        stopText.setTextColor(getResources().getColor(R.color.gray_text));

        carImg.setBackgroundResource(R.mipmap.icon_carrepairing_normal);
        carText.setTextColor(getResources().getColor(R.color.gray_text));

        zeroImg.setBackgroundResource(R.mipmap.icon_part_normal);
        zeroText.setTextColor(getResources().getColor(R.color.gray_text));

        carOutImg.setBackgroundResource(R.mipmap.icon_carout_normal);
        carOutText.setTextColor(getResources().getColor(R.color.gray_text));

        driverImg.setBackgroundResource(R.mipmap.icon_wage_normal);
        driverText.setTextColor(getResources().getColor(R.color.gray_text));

        inforImg.setBackgroundResource(R.mipmap.icon_infomoney_normal);
        inforText.setTextColor(getResources().getColor(R.color.gray_text));

        moneyImg.setBackgroundResource(R.mipmap.icon_penalty_normal);
        moneyText.setTextColor(getResources().getColor(R.color.gray_text));

        insuranceImg.setBackgroundResource(R.mipmap.icon_insurance_normal);
        insuranceText.setTextColor(getResources().getColor(R.color.gray_text));

        VcarImg.setBackgroundResource(R.mipmap.icon_shencar_normal);
        VcarText.setTextColor(getResources().getColor(R.color.gray_text));

        buyImg.setBackgroundResource(R.mipmap.icon_buycar_normal);
        buyText.setTextColor(getResources().getColor(R.color.gray_text));

        otherImg.setBackgroundResource(R.mipmap.icon_other_normal);
        otherText.setTextColor(getResources().getColor(R.color.gray_text));
    }

    /**
     * Opens the progress dialog. Every callback below closes it except getSubmitToken, where
     * GetUserInfo's callbacks close it instead. The body carries select_who, str_time, int_money
     * and str_info under the keys accountType, accountDate, amount and remark.
     */
    private void HttpSaveData() {
        CustomProgress.getInstance(context).openprogress();
        final Map<String, Object> map = new HashMap<>();
        map.put("accountType", select_who);
        map.put("accountDate",  str_time);
        map.put("amount", int_money);
        map.put("remark", str_info);
        // JSONObject built from the map keeps value types, so amount goes out as a number and
        // accountType as an integer.
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post("HttpSaveData", true,true, HttpConstant.AccountAdd, jsonObject, new RequestJsonListener() {
            @Override
            public void getSubmitToken(String result) {
               // The tag "HttpSaveData" tells GetUserInfo to repeat this save once the user info
               // call succeeds.
               GetUserInfo("HttpSaveData");
            }

            @Override
            public void requestSuccess(JSONObject response) {
                CustomProgress.getInstance(context).closeprogress();
                try {
                    String resultType = response.getString("resultType");

                    // Only the exact string SUCCESS counts. Any other resultType shows the
                    // server's resultMessage and keeps the screen open for another try.
                    if ("SUCCESS".equals(resultType)) {
                        // setResult is called before finish so the caller sees RESULT_OK when this
                        // screen closes.
                        setResult(RESULT_OK);
                        Constants_utils.myToast(context, "添加成功,请注意查看");
                        finish();
                    } else {
                        ToastAlone.showToast((Activity) context, response.getString("resultMessage"), Constants_utils.times);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //请求失败，重新登陆
            @Override
            public void requestFail(String json) {
                // Treated as a lost session, in this order: the login screen is opened, the
                // message is shown, stored user info is cleared, and BaseAppManager is cleared.
                CustomProgress.getInstance(context).closeprogress();
                readyGo(Login_Activity.class);
                ToastAlone.showToast((Activity) context,json,Constants_utils.times);
                Constants_utils.clearUserInfo();
                BaseAppManager.getInstance().clear();
            }
            @Override
            public void requestError(String e) {
                // Network or parse errors only close the progress and show the message; the
                // entered values stay for a retry.
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, e, Constants_utils.times);
            }
        });
    }
    /*
     * 获取用户信息
     */
    private String str_GetUserInfo = "GetUserInfo";

    /**
     * Posts an empty body to HttpConstant.GetUserInfo under the tag str_GetUserInfo. Cancelling
     * that tag on the shared queue first drops any earlier request with the same tag before the
     * new one is queued.
     */
    private void GetUserInfo(final String httptage) {
        RequestQueue requestQueue = RequestJsonManager.getVolley(getApplicationContext());
        requestQueue.cancelAll(str_GetUserInfo);// 请求标记
        final JSONObject jsonObject = new JSONObject();
        RequestJsonManager.getInstance().post(str_GetUserInfo, true, false, HttpConstant.GetUserInfo, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                try {
                    CustomProgress.getInstance(context).closeprogress();

                // Constants_utils.isfirstHttp is cleared before the retry. A second token callback
                // during the retried save therefore finds it false and shows the server-down
                // message instead of looping; nothing in this class sets it back to true.
                if (Constants_utils.isfirstHttp) {
                    Constants_utils.isfirstHttp = false;
                    if ("HttpSaveData".equals(httptage)) {
                        HttpSaveData();
                    }
                } else {
                    ToastAlone.showToast((Activity) context, AccountOut.this.getResources().getString(R.string.generic_server_down), Constants_utils.times);
                }
                }catch (Exception e){

                }
            }

            @Override
            public void requestFail(String json) {
                // Unlike the failure path in HttpSaveData, this one only closes the progress and
                // shows the message; the stored session is left as it is.
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, json, Constants_utils.times);
            }

            @Override
            public void requestError(String e) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, e, Constants_utils.times);
            }

            @Override
            public void getSubmitToken(String e) {
                // A token callback here ends the chain: the progress closes with no retry and no
                // message.
                CustomProgress.getInstance(context).closeprogress();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Resetting first unhighlights whichever category was chosen before; tapping the chosen
        // row again keeps it selected.
        setImgTextGray();
        switch (v.getId()) {
            case R.id.moneyLayout:
                // Each case sets a distinct code from -1 to -16; the server receives this code,
                // not the row's position.
                select_who = -12;
                moneyImg.setBackgroundResource(R.mipmap.icon_penalty_press);
                moneyText.setTextColor(getResources().getColor(R.color.blue));
                break;
            case R.id.otherLayout:
                select_who = -16;
                otherImg.setBackgroundResource(R.mipmap.icon_other_press);
                otherText.setTextColor(getResources().getColor(R.color.blue));
                break;
            case R.id.ETCLayout:
                select_who = -1;
                ETCImg.setBackgroundResource(R.mipmap.icon_etc_press);
                ETCText.setTextColor(getResources().getColor(R.color.blue));
                break;
            case R.id.gasLayout:
                select_who = -2;
                gasImg.setBackgroundResource(R.mipmap.icon_gasmoney_press);
                gasText.setTextColor(getResources().getColor(R.color.blue));
                break;
            case R.id.eatLayout:
                select_who = -3;
                eatImg.setBackgroundResource(R.mipmap.icon_eathotel_press);
                eatText.setTextColor(getResources().getColor(R.color.blue));

                break;
            case R.id.phoneyout:
                select_who = -4;
                phoneImg.setBackgroundResource(R.mipmap.icon_phonemoney_press);
                phoneText.setTextColor(getResources().getColor(R.color.blue));
                break;
            case R.id.comeinLayout:
                select_who = -5;
                comeinImg.setBackgroundResource(R.mipmap.icon_comeinmoney_press);
                comeinText.setTextColor(getResources().getColor(R.color.blue));

                break;
            case R.id.stopLayout:
                select_who = -6;
                stopImg.setBackgroundResource(R.mipmap.icon_stopcar_press);
                stopText.setTextColor(getResources().getColor(R.color.blue));

                break;
            case R.id.carLayout:
                select_who = -7;
                carImg.setBackgroundResource(R.mipmap.icon_carrepairing_press);
                carText.setTextColor(getResources().getColor(R.color.blue));
                break;

            case R.id.zeroLayout:
                select_who = -8;
                zeroImg.setBackgroundResource(R.mipmap.icon_part_press);
                zeroText.setTextColor(getResources().getColor(R.color.blue));
                break;
            case R.id.carOutLayout:
                select_who = -9;
                carOutImg.setBackgroundResource(R.mipmap.icon_carout_press);
                carOutText.setTextColor(getResources().getColor(R.color.blue));
                break;
            case R.id.driverLayout:
                select_who = -10;
                driverImg.setBackgroundResource(R.mipmap.icon_wage_press);
                driverText.setTextColor(getResources().getColor(R.color.blue));
                break;
            case R.id.inforLayout:
                select_who = -11;
                inforImg.setBackgroundResource(R.mipmap.icon_infomoney_press);
                inforText.setTextColor(getResources().getColor(R.color.blue));
                break;
            case R.id.insuranceLayout:
                select_who = -13;
                insuranceImg.setBackgroundResource(R.mipmap.icon_insurance_press);
                insuranceText.setTextColor(getResources().getColor(R.color.blue));
                break;
            case R.id.VcarLayout:
                select_who = -14;
                VcarImg.setBackgroundResource(R.mipmap.icon_shencar_press);
                VcarText.setTextColor(getResources().getColor(R.color.blue));
                break;
            case R.id.buyLayout:
                select_who = -15;
                buyImg.setBackgroundResource(R.mipmap.icon_buycar_press);
                buyText.setTextColor(getResources().getColor(R.color.blue));
                break;
        }
    }

    /**
     * Drops the cached drawing bitmaps of the bound views each time the screen leaves the
     * foreground. The views stay bound, so the screen can be shown again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        carText.destroyDrawingCache();
        zeroImg.destroyDrawingCache();
        zeroText.destroyDrawingCache();
        carOutImg.destroyDrawingCache();
        carOutText.destroyDrawingCache();
        driverImg.destroyDrawingCache();
        driverText.destroyDrawingCache();
        inforImg.destroyDrawingCache();
        inforText.destroyDrawingCache();
        moneyImg.destroyDrawingCache();
        moneyText.destroyDrawingCache();
        insuranceImg.destroyDrawingCache();
        insuranceText.destroyDrawingCache();
        VcarImg.destroyDrawingCache();
        VcarText.destroyDrawingCache();
        buyImg.destroyDrawingCache();
        buyText.destroyDrawingCache();
        otherImg.destroyDrawingCache();
        otherText.destroyDrawingCache();
        ETCImg.destroyDrawingCache();
        ETCText.destroyDrawingCache();
        gasImg.destroyDrawingCache();
        gasText.destroyDrawingCache();
        eatImg.destroyDrawingCache();
        eatText.destroyDrawingCache();
        phoneImg.destroyDrawingCache();
        phoneText.destroyDrawingCache();
        comeinImg.destroyDrawingCache();
        comeinText.destroyDrawingCache();
        stopImg.destroyDrawingCache();
        stopText.destroyDrawingCache();
        carImg.destroyDrawingCache();
        title_text.destroyDrawingCache();
        moreTypeLayout.destroyDrawingCache();
        moreType_btnImg.destroyDrawingCache();

        infoText.destroyDrawingCache();
        inputMoney.destroyDrawingCache();
        timeText.destroyDrawingCache();



        // System.gc only asks the VM to collect; it does not guarantee that memory is freed.
        System.gc();
    }

    /**
     * Clears the view fields before calling super.onDestroy, so none of the methods above that
     * read them may run after this point.
     */
    @Override
    protected void onDestroy() {
        carText=null;
        zeroImg = null;
        zeroText = null;
        carOutImg = null;
        carOutText = null;
        driverImg = null;
        driverText = null;
        inforImg = null;
        inforText = null;
        moneyImg = null;
        moneyText = null;
        insuranceImg = null;
        insuranceText = null;
        VcarImg = null;
        VcarText = null;
        buyImg = null;
        buyText = null;
        otherImg = null;
        otherText = null;
        ETCImg =null;
        ETCText = null;
        gasImg = null;
        gasText = null;
        eatImg = null;
        eatText = null;
        phoneImg = null;
        phoneText = null;
        comeinImg = null;
        comeinText =null;
        stopImg = null;
        stopText =null;
        carImg = null;
        title_text = null;
        moreTypeLayout = null;
        moreType_btnImg=null;

        infoText = null;
        inputMoney = null;
        timeText = null;

        super.onDestroy();
        System.gc();

    }
}
