/*
 * Records one income entry: the user picks one of four categories, types an amount, picks a date
 * and may add a short remark, and the entry is posted to the server. Category taps set select_who
 * and recolour the four icon and label pairs, and the date comes back from Dialog_activity through
 * onActivityResult. textOk validates the inputs and stores them in fields that HttpSaveData reads
 * to build the JSON body. When the save asks for a token, GetUserInfo runs and, while
 * Constants_utils.isfirstHttp is true, repeats the save once.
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

/*
   记账收入
  */
public class AccountIn extends BaseActivity2 {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_accounting_in;
    }

    /**
     * Binds every view by id before any listener can run, since setImgTextGray, textOk and onStop
     * use these fields directly.
     */
    @Override
    protected void initViewsAndEvents() {
        title_text = (TextView) findViewById(R.id.title_text);
        infoText = (EditText) findViewById(R.id.infoText);//备注
        timeText = (TextView) findViewById(R.id.timeText);//时间
        inputMoney = (EditText) findViewById(R.id.inputMoney);//金额
        otherText = (TextView) findViewById(R.id.otherText);//其他
        otherImg = (ImageView) findViewById(R.id.otherImg);
        salaryText = (TextView) findViewById(R.id.salaryText);
        salaryImg = (ImageView) findViewById(R.id.salaryImg);
        extraAginsText = (TextView) findViewById(R.id.extraAginsText);
        extraAginsImg = (ImageView) findViewById(R.id.extraAginsImg);
        freightText = (TextView) findViewById(R.id.freightText);
        freightImg = (ImageView) findViewById(R.id.freightImg);
        TextView textOk = (TextView) findViewById(R.id.textOk);//完成
        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler here runs its action only when Constants_utils.isFastClick()
                // returns false.
                if (!Constants_utils.isFastClick()) {
                    textOk();
                }
            }
        });
        LinearLayout title_back_btn = (LinearLayout) findViewById(R.id.title_back_btn);
        LinearLayout timeLayout = (LinearLayout) findViewById(R.id.timeLayout);//选择时间
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constants_utils.isFastClick()) {
                    timeLayout();
                }
            }
        });
        LinearLayout otherLayout = (LinearLayout) findViewById(R.id.otherLayout);//其他
        otherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constants_utils.isFastClick()) {
                    otherLayout();
                }
            }
        });
        LinearLayout extraAginsLayout = (LinearLayout) findViewById(R.id.extraAginsLayout);//外快
        extraAginsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constants_utils.isFastClick()) {
                    extraAginsLayout();
                }
            }
        });
        LinearLayout salaryLayout = (LinearLayout) findViewById(R.id.salaryLayout);//工资
        salaryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constants_utils.isFastClick()) {
                    salaryLayout();
                }
            }
        });
        LinearLayout freightLayout = (LinearLayout) findViewById(R.id.freightLayout);//运费
        freightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constants_utils.isFastClick()) {
                    freightLayout();
                }
            }
        });
        title_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constants_utils.isFastClick()) {
                    on_finish();
                }
            }
        });

        /**
         * 标题
         */
        title_text.setText("记录收入");
        Calendar cal = Calendar.getInstance();// 当前日期
        int year = cal.get(Calendar.YEAR);// 获取年份
        // Calendar.MONTH is zero-based, hence the +1; in March it returns 2 and month becomes 3.
        int month = cal.get(Calendar.MONTH) + 1;// 获取月份
        int day = cal.get(Calendar.DATE);// 获取日
        // Years are clamped to 2016..MAX_YEAR, the same bounds timeLayout gives the picker. Only the
        // year is replaced, so the month and day stay today's. Month and day are zero-padded; for
        // example, 2024, month 3, day 5 gives "2024-03-05".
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
        } else if (year > Dialog_activity.MAX_YEAR) {
            if (month < 10 && day < 10) {
                timeText.setText(Dialog_activity.MAX_YEAR + "-0" + month + "-0" + day);
            } else if (month < 10 && day >= 10) {
                timeText.setText(Dialog_activity.MAX_YEAR + "-0" + month + "-" + day);
            } else if (month >= 10 && day < 10) {
                timeText.setText(Dialog_activity.MAX_YEAR + "-" + month + "-0" + day);
            } else {
                timeText.setText(Dialog_activity.MAX_YEAR + "-" + month + "-" + day);
            }
        } else {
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
        // Trims the amount as it is typed: to two fraction digits when it has a decimal point, to
        // six digits when it has none.
        inputMoney.addTextChangedListener(new TextWatcher() { // 小数字
            // Set while this watcher edits the text itself; setText below calls afterTextChanged
            // again, and the flag makes that nested call return at once instead of recursing.
            private boolean isChanged = false;

            public void beforeTextChanged(CharSequence charSequence, int i,
                                          int i1, int i2) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1,
                                      int i2) {
            }

            public void afterTextChanged(Editable editable) {
                if (!isChanged) {
                    String str = editable.toString();
                    isChanged = true;
                    boolean isint_float = str.contains(".");
                    if (isint_float) { //浮点型
                        // Each call replaces the whole filter array, so typing or deleting the
                        // point switches the limit between 9 and 7 characters.
                        inputMoney.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)}); // 保留9个，小数点后保留两位
                        // The extra fraction digits just before the caret are dropped, or the last
                        // ones when the caret is not inside the fraction. For example, "12.345"
                        // typed at the end has a 3-digit fraction and becomes "12.34".
                        // "12." splits into one part and is left as it is.
                        String[] strint_float = str.split("\\.");
                        if (strint_float.length == 2) {// 小数点
                            if (strint_float[1].length() > 2) {// 小数点后大于两位数的删除小数点后多余位数
                                int start = inputMoney.getSelectionStart();
                                int excess = strint_float[1].length() - 2;
                                // With the caret inside the fraction: typing 9 after the 3 in
                                // "12.34" gives "12.394", start 5 and excess 1; 5 - 1 = 4 is past
                                // the point at index 2, so cut is 4 and the 9 is removed, back to
                                // "12.34".
                                int cut = start - excess > str.indexOf('.') ? start - excess : str.length() - excess;
                                str = str.substring(0, cut) + str.substring(cut + excess);
                                inputMoney.setText(str);
                                // Keeps the caret where the removed characters were.
                                inputMoney.setSelection(Math.min(start, cut));
                            }
                        }
                    } else { //整型
                        inputMoney.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)}); // 最多7个字符，整数不超过6位
                        // The length filter allows 7 characters, but this trims the integer part
                        // to 6, dropping the digits just before the caret, or the last ones when
                        // the caret is nearer the start. For example, "1234567" becomes "123456".
                        if (str.length() > 6) {
                            int start = inputMoney.getSelectionStart();
                            int excess = str.length() - 6;
                            // With the caret in the middle: typing 9 after "123" in "123456" gives
                            // "1239456", start 4 and excess 1, so cut is 3 and the 9 is removed,
                            // back to "123456".
                            int cut = start >= excess ? start - excess : str.length() - excess;
                            str = str.substring(0, cut) + str.substring(cut + excess);
                            inputMoney.setText(str);
                            // Puts the caret at cut, right after the digits kept in front of the
                            // removed ones.
                            inputMoney.setSelection(cut);
                        }
                    }
                    // Cleared only after the nested call has returned, so the next keystroke is
                    // processed normally.
                    isChanged = false;
                }
            }
        });
    }


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * 关闭
     */
    void on_finish() {
        // Finishes without calling setResult, so the launching screen gets RESULT_CANCELED.
        finish();
    }


    TextView title_text;//标题

    EditText infoText;//备注
    EditText inputMoney;//金额输入框

    /**
     * Opens the date picker preselected with the shown date and limited to 2016-01-01 through
     * December 31 of Dialog_activity.MAX_YEAR, the same range used when initViewsAndEvents sets
     * the start date; request code 1 is matched in onActivityResult.
     */
    void timeLayout() {//选择时间

        Bundle b = new Bundle();
        b.putString("select", timeText.getText().toString());
        b.putString("title", "选择时间");
        b.putString("source", "taketheir_time");
        b.putString("starttime", "2016-01-01");
        b.putString("stoptime", Dialog_activity.MAX_YEAR + "-12-31");
        readyGoForResult(Dialog_activity.class, 1, b);
    }

    TextView timeText;//时间

    /**
     * 写月日
     */
    private String str_time;

    void freightLayout() { //运费

        // Tapping the category already selected does nothing; otherwise all four are grayed first
        // and then this one is highlighted, so exactly one stays blue.
        if (select_who != 1) {
            select_who = 1;
            setImgTextGray();
            freightImg.setBackgroundResource(R.mipmap.icon_freight_press);
            freightText.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    /**
     * 完成按钮
     */
    void textOk() {
        // Checks run in a fixed order and stop at the first failure with a toast: category chosen,
        // amount present, amount parses, amount not zero, date present, remark at most 10
        // characters; only when all pass does the save start.
        str_info = infoText.getText().toString();
        int_money = 0.0;
        String str_money = inputMoney.getText().toString();
        str_time = timeText.getText().toString();
        if (select_who == 0) { // 没有选择收入类型
            Constants_utils.myToast(context, "请先选择收入类型");
        } else {
            if (TextUtils.isEmpty(str_money)) {
                Constants_utils.myToast(context, "请先输入收入金额");
            } else {
                try {
                    // For example "0.00" parses to 0.0 and is refused as zero, while "abc" throws
                    // NumberFormatException, which the catch below turns into the amount-error
                    // toast.
                    int_money = Double.parseDouble(str_money);
                    if (int_money == 0.0) {
                        Constants_utils.myToast(context, "收入金额不能是0");
                    } else {
                        if (TextUtils.isEmpty(str_time)) {
                            Constants_utils.myToast(context, "请选择时间");
                        } else {
                            // length() counts characters, so an 11-character remark is refused and
                            // a 10-character one is accepted.
                            if (str_info.length() > 10) {//备注
                                ToastAlone.showToast((Activity) context, "备注不超过10个字", Constants_utils.times.intValue());
                            } else {
                                HttpSaveData();
                            }
                        }
                    }
                } catch (Exception e) {
                    // The catch covers the whole branch, including the HttpSaveData call, so an
                    // exception thrown there synchronously also shows this amount toast.
                    Constants_utils.myToast(context, "收入金额异常");
                }
            }

        }
    }

    void extraAginsLayout() {//外快
        if (select_who != 3) {
            select_who = 3;
            setImgTextGray();
            extraAginsImg.setBackgroundResource(R.mipmap.icon_extragains_press);
            extraAginsText.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    ImageView salaryImg;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the date unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 1 is the date request from timeLayout; the "result" extra replaces the
                // shown date string, which textOk later sends as accountDate.
                case 1:
                    timeText.setText(data.getStringExtra("result"));
                    break;
            }
        }
    }

    /**
     * Returns all four categories to their normal icon and gray text; each category handler calls
     * this before highlighting its own pair.
     */
    private void setImgTextGray() {
        freightImg.setBackgroundResource(R.mipmap.icon_freight_normal);
        freightText.setTextColor(getResources().getColor(R.color.gray_text));
        salaryImg.setBackgroundResource(R.mipmap.icon_wage_normal);
        salaryText.setTextColor(getResources().getColor(R.color.gray_text));
        extraAginsImg.setBackgroundResource(R.mipmap.icon_extragains_normal);
        extraAginsText.setTextColor(getResources().getColor(R.color.gray_text));
        otherImg.setBackgroundResource(R.mipmap.icon_other_normal);
        otherText.setTextColor(getResources().getColor(R.color.gray_text));
    }


    /**
     * Stays 0 until a category is tapped, and textOk refuses to save while it is 0; freightLayout
     * sets 1, salaryLayout 2, extraAginsLayout 3 and otherLayout 4, and the number is sent as is
     * as accountType.
     */
    private int select_who = 0;
    ImageView otherImg, extraAginsImg, freightImg;
    TextView otherText, extraAginsText, freightText,salaryText;

    void otherLayout() {//其他
        if (select_who != 4) {
            select_who = 4;
            setImgTextGray();
            otherImg.setBackgroundResource(R.mipmap.icon_other_press);
            otherText.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    void salaryLayout() {//工资

        if (select_who != 2) {
            select_who = 2;
            setImgTextGray();
            salaryImg.setBackgroundResource(R.mipmap.icon_wage_press);
            salaryText.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    /**
     * Set to the activity itself during construction; used for toasts and the progress dialog, and
     * cast to Activity for ToastAlone.
     */
    private Context context = this;
    /**
     * Filled by textOk with the parsed amount and sent by HttpSaveData as amount.
     */
    private Double int_money = 0.0;//输入框数字

    /**
     * 备注
     */
    private String str_info;

    /**
     * Reads select_who, str_time, int_money and str_info, so it must run after textOk has filled
     * them; the retry from GetUserInfo reuses the same values. The progress dialog opened here is
     * closed in each callback of this request, or by GetUserInfo when a token is requested.
     */
    private void HttpSaveData() {
        CustomProgress.getInstance(context).openprogress();
        Map<String, Object> map = new HashMap<>();
        map.put("accountType", select_who);//账目类型  1：运费，2：工资，3：外快，4：其他
        map.put("accountDate", str_time);//账目日期
        map.put("amount", int_money);   //数额
        map.put("remark", str_info);     //备注
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post("HttpSaveData", true, true, HttpConstant.AccountAdd, jsonObject, new RequestJsonListener() {
            @Override
            public void getSubmitToken(String string) {
                // The progress dialog stays open here; GetUserInfo closes it in each of its
                // callbacks.
                GetUserInfo("HttpSaveData");
            }

            @Override
            public void requestSuccess(JSONObject jsonObject) {
                CustomProgress.getInstance(context).closeprogress();
                try {
                    String resultType = jsonObject.getString("resultType");

                    if ("SUCCESS".equals(resultType)) {
                        // RESULT_OK tells the launching screen that an entry was added before this
                        // one finishes.
                        setResult(RESULT_OK);
                        Constants_utils.myToast(context, "添加成功,请注意查看");
                        finish();
                    } else {
                        // Any other resultType keeps the screen open and shows the server's
                        // resultMessage; a missing key throws JSONException, which is only
                        // printed.
                        ToastAlone.showToast((Activity) context, jsonObject.getString("resultMessage"), Constants_utils.times.intValue());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFail(String string) {
                CustomProgress.getInstance(context).closeprogress();
                // Opens login first, then clears the stored user info and calls BaseAppManager's
                // clear(); requestError, by contrast, only shows the message.
                readyGo(Login_Activity.class);
                ToastAlone.showToast((Activity) context, string, Constants_utils.times.intValue());
                Constants_utils.clearUserInfo();
                BaseAppManager.getInstance().clear();
            }

            @Override
            public void requestError(String string) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, string, Constants_utils.times.intValue());
            }
        });
    }


    /**
     * Used both as the request tag and as the cancelAll tag, so each new call cancels an earlier
     * GetUserInfo request still queued.
     */
    private String str_GetUserInfo = "GetUserInfo";

    private void GetUserInfo(final String httptage) {
        RequestQueue requestQueue = RequestJsonManager.getVolley(getApplicationContext());
        requestQueue.cancelAll(str_GetUserInfo);
        JSONObject jsonObject = new JSONObject();
        RequestJsonManager.getInstance().post(str_GetUserInfo, true, false, HttpConstant.GetUserInfo, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                try {
                    CustomProgress.getInstance(context).closeprogress();
                    // The static flag allows one automatic retry: it is cleared before
                    // HttpSaveData runs again, so if the retried save asks for a token a second
                    // time this branch sees false and shows the server-down message instead of
                    // looping.
                    if (Constants_utils.isfirstHttp) {
                        Constants_utils.isfirstHttp = false;
                        if ("HttpSaveData".equals(httptage)) {
                            HttpSaveData();
                        }
                    } else {
                        ToastAlone.showToast((Activity) context, getResources().getString(R.string.generic_server_down), Constants_utils.times.intValue());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void requestFail(String string) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, string, Constants_utils.times.intValue());
            }

            @Override
            public void requestError(String string) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, string, Constants_utils.times.intValue());
            }

            @Override
            public void getSubmitToken(String string) {
                // Unlike the save's token callback, this one starts no further request and only
                // closes the progress dialog.
                CustomProgress.getInstance(context).closeprogress();
            }
        });
    }

    /**
     * Runs on every stop, not only on exit; the views stay bound, so the screen still works when
     * it comes back to the foreground.
     */
    @Override
    protected void onStop() {
        super.onStop();
        freightImg.destroyDrawingCache();
        extraAginsImg.destroyDrawingCache();
        salaryImg.destroyDrawingCache();
        freightText.destroyDrawingCache();
        extraAginsText.destroyDrawingCache();
        salaryText.destroyDrawingCache();
        otherImg.destroyDrawingCache();
        otherText.destroyDrawingCache();
        inputMoney.destroyDrawingCache();
        timeText.destroyDrawingCache();
        infoText.destroyDrawingCache();
        title_text.destroyDrawingCache();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Drops the activity's references to its views before super.onDestroy() and the
        // System.gc() request.
        freightImg = null;
        extraAginsImg = null;
        salaryImg = null;
        freightText = null;
        extraAginsText = null;
        salaryText = null;
        otherImg = null;
        otherText = null;
        inputMoney = null;
        timeText = null;
        infoText = null;
        title_text = null;
        super.onDestroy();
        System.gc();
    }
}
