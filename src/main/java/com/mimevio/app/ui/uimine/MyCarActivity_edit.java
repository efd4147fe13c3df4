/*
 * Lets the user enter or edit a vehicle's plate, brand, vehicle class, fuel type, weight, fuel
 * consumption and tank capacity, checks the entries and posts them to the car-save endpoint. The
 * intent extras decide two things: whether the form is pre-filled from an existing vehicle, and
 * whether an extra cargo-weight and remaining-fuel row must also be filled in and handed back. The
 * plate is split in two. Its leading character sits on a button set from a popup keyboard, and the
 * remaining six characters go in a text field. The brand comes from a picker activity fed with a
 * list fetched from the server or read from a local cache. The fuel type comes from a slide-up
 * panel.
 */
package com.mimevio.app.ui.uimine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.mimevio.app.R;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.ui.base.BaseActivity2;
import com.mimevio.app.utils.BaseAppManager;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.MyDialog;
import com.mimevio.app.utils.SharedPreferencesUtils;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.common.sdk.MyVehicle;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One View.OnClickListener, the activity itself, serves the title bar, the fuel panel and every
 * key of the plate popup. Each key is routed by its view id.
 */
public class MyCarActivity_edit extends BaseActivity2 implements View.OnClickListener {

    /**
     * Snapshot of the form that car_oksave fills just before calling HttpSaveData, which reads
     * these fields to build the request. HttpSaveData therefore must only run after car_oksave has
     * refreshed them.
     */
    String str_carno, str_car_num_et, str_car_brand, str_youqihao, str_carweight, str_car_oilWear, str_cargas;
    /**
     * Set only when source is "carinfo". It supplies the pre-filled values, and its id makes the
     * save request target that existing vehicle.
     */
    private MyVehicle carDetail;
    /**
     * Trimmed cargo weight and remaining-fuel percentage, captured only when the save extra is
     * non-empty. They are returned to the caller after a successful save.
     */
    String cargoWeigt, remaining;
    /**
     * "carinfo" means edit an existing vehicle. Any other value, or none, starts a blank form.
     */
    private String source;
    /**
     * Holds the leading plate character chosen from the popup. car_num_et holds the other six.
     */
    Button car_num_btn;
    EditText car_num_et, car_num_weight, car_oilWear, car_gas_L, cargo_weight, remaining_gas;
    LinearLayout title_back_btn, title_rightLayout, gas_num, car_brand, route_dedicated_ll;
    ImageView title_right;
    /**
     * redone to redsix are markers shown next to the input fields while editing is enabled, and
     * hidden otherwise.
     */
    TextView title_text, redone, redtwo, redthree, redfour, redfive, redsix, car_brand_tv, car_oksave, youqihao_tv;
    /**
     * The four fuel choices live in youLayout, a panel that slides in and out. close_youLayout
     * also toggles it.
     */
    LinearLayout lng_tv, cng_tv, chaiyou_tv, qiyou_tv, youLayout;
    View close_youLayout;
    /**
     * A non-empty value shows the cargo/remaining-fuel row, makes those two inputs required, and
     * adds them to the result intent.
     */
    private String save;


    @Override
    protected void getBundleExtras(Bundle extras) {
        // Both extras are read before initViewsAndEvents runs, which uses them to choose
        // visibility and pre-filling.
        source = extras.getString("source");
        save = extras.getString("save");
        // The cast assumes the "data" extra is a MyVehicle whenever source is "carinfo".
        if ("carinfo".equals(source))
            carDetail = (MyVehicle) extras.getSerializable("data");

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_car_edit;
    }

    /**
     * Checks the form top to bottom and stops at the first problem with one toast. Only if every
     * check passes does it call HttpSaveData. The order is: leading character, plate remainder,
     * brand, fuel type, weight, consumption, capacity, then the six-character length, the optional
     * extra row, and finally the first-letter rule.
     */
    void car_oksave() {
        // The button text is the leading plate character. An empty or "null" value gets the same
        // message as an empty plate remainder.
        str_carno = car_num_btn.getText().toString();
        str_car_num_et = car_num_et.getText().toString();
        // Upper-casing does not change the length, so the six-character check below can read the
        // live field text instead.
        str_car_num_et = str_car_num_et.toUpperCase();
        str_car_brand = car_brand_tv.getText().toString();
        str_youqihao = youqihao_tv.getText().toString();
        str_carweight = car_num_weight.getText().toString();
        str_car_oilWear = car_oilWear.getText().toString();
        str_cargas = car_gas_L.getText().toString();
        // Each field must be neither empty nor the literal text "null", so a value shown as "null"
        // counts as missing.
        if (!TextUtils.isEmpty(str_carno) && !"null".equals(str_carno)) {
            if (!TextUtils.isEmpty(str_car_num_et) && !"null".equals(str_car_num_et)) {
                if (!TextUtils.isEmpty(str_car_brand) && !"null".equals(str_car_brand)) {
                    if (!TextUtils.isEmpty(str_youqihao) && !"null".equals(str_youqihao)) {
                        if (!TextUtils.isEmpty(str_carweight) && !"null".equals(str_carweight)) {
                            if (!TextUtils.isEmpty(str_car_oilWear) && !"null".equals(str_car_oilWear)) {
                                if (!TextUtils.isEmpty(str_cargas) && !"null".equals(str_cargas)) {
                                    // Exactly six characters are required here. The typing watcher
                                    // caps the field at six, so this only rejects plates that are
                                    // too short.
                                    if (car_num_et.getText().toString().length() != 6) {
                                        Constants_utils.myToast(this, "车牌号码不足6位，请重新输入");
                                        return;
                                    } else {
                                        // Cargo weight and remaining fuel are required only when a
                                        // non-empty save extra was passed, which also shows their
                                        // row. They are not sent to the server; they are returned
                                        // to the caller in the result intent after a successful
                                        // save.
                                        if (!TextUtils.isEmpty(save)) {
                                            cargoWeigt = cargo_weight.getText().toString().trim();
                                            remaining = remaining_gas.getText().toString().trim();
                                            if (TextUtils.isEmpty(cargoWeigt)) {
                                                Constants_utils.myToast(context, "请输入货重");
                                                return;
                                            }
                                            if (TextUtils.isEmpty(remaining)) {
                                                Constants_utils.myToast(context, "请输入剩余燃油量的百分比");
                                                return;
                                            }
                                        }
                                        // 65–90 and 97–122 are the ASCII codes for 'A'–'Z' and
                                        // 'a'–'z', so any non-ASCII or digit first character
                                        // blocks the save. The length check guarantees the guard
                                        // holds.
                                        if (str_car_num_et.length() > 0) {
                                            int i = str_car_num_et.charAt(0);
                                            if ((i >= 65 && i <= 90) || (i >= 97 && i <= 122)) {
                                                HttpSaveData();
                                            } else {
                                                Constants_utils.myToast(this, "首字必须为字母");
                                            }
                                        }
                                    }
                                } else {
                                    Constants_utils.myToast(context, "油箱容积不能为空");
                                }
                            } else {
                                Constants_utils.myToast(context, "油耗不能为空");
                            }
                        } else {
                            Constants_utils.myToast(context, "车重不能为空");
                        }
                    } else {
                        Constants_utils.myToast(context, "请选择油气号");
                    }
                } else {
                    Constants_utils.myToast(context, "请选择车辆品牌");
                }
            } else {
                Constants_utils.myToast(context, "车牌号不能为空");
            }
        } else {
            Constants_utils.myToast(context, "车牌号不能为空");
        }
    }

    /**
     * Binds every view and sets the starting state. When pre-filling, the text must be set before
     * visibRed splits the plate and before the plate watcher is attached, so a seven-character
     * stored number is split rather than trimmed to six.
     */
    @Override
    protected void initViewsAndEvents() {
        title_back_btn = (LinearLayout) findViewById(R.id.title_back_btn);
        title_text = (TextView) findViewById(R.id.title_text);
        route_dedicated_ll = (LinearLayout) findViewById(R.id.route_dedicated_ll);
        remaining_gas = (EditText) findViewById(R.id.remaining_gas);
        cargo_weight = (EditText) findViewById(R.id.cargo_weight);
        car_oksave = (TextView) findViewById(R.id.car_oksave);
        redsix = (TextView) findViewById(R.id.redsix);
        redfive = (TextView) findViewById(R.id.redfive);
        redfour = (TextView) findViewById(R.id.redfour);
        redthree = (TextView) findViewById(R.id.redthree);
        redone = (TextView) findViewById(R.id.redone);
        redtwo = (TextView) findViewById(R.id.redtwo);
        car_gas_L = (EditText) findViewById(R.id.car_gas_L);
        car_oilWear = (EditText) findViewById(R.id.car_oilWear);
        car_num_weight = (EditText) findViewById(R.id.car_num_weight);
        car_num_et = (EditText) findViewById(R.id.car_num_et);
        gas_num = (LinearLayout) findViewById(R.id.gas_num);
        car_num_btn = (Button) findViewById(R.id.car_num_btn);
        title_right = (ImageView) findViewById(R.id.title_right);
        title_rightLayout = (LinearLayout) findViewById(R.id.title_rightLayout);
        car_brand = (LinearLayout) findViewById(R.id.car_brand);
        car_brand_tv = (TextView) findViewById(R.id.car_brand_tv);
        lng_tv = (LinearLayout) findViewById(R.id.lng_tv);
        cng_tv = (LinearLayout) findViewById(R.id.cng_tv);
        chaiyou_tv = (LinearLayout) findViewById(R.id.chaiyou_tv);
        qiyou_tv = (LinearLayout) findViewById(R.id.qiyou_tv);
        youLayout = (LinearLayout) findViewById(R.id.youLayout);
        close_youLayout = findViewById(R.id.close_youLayout);
        youqihao_tv = (TextView) findViewById(R.id.youqihao_tv);
        title_text.setText("车辆信息编辑");
        // The cargo/remaining-fuel row appears only when the save extra was supplied.
        if (TextUtils.isEmpty(save)) {
            route_dedicated_ll.setVisibility(View.GONE);
        } else {
            route_dedicated_ll.setVisibility(View.VISIBLE);
        }
        // The save button has its own listener, so it bypasses the shared onClick switch. It still
        // applies the same isFastClick guard.
        car_oksave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants_utils.isFastClick()) {
                    return;
                } else
                    car_oksave();
            }
        });
        // Pre-fills the form from carDetail. The class and brand ids are copied into ProvinceId
        // and cityId because HttpSaveData sends those fields, not the labels.
        if ("carinfo".equals(source)) {
            title_right.setVisibility(View.VISIBLE);
            title_right.setBackgroundResource(R.mipmap.icon_mine_edite);
            title_rightLayout.setOnClickListener(this);
            car_num_et.setText(carDetail.getVehicleNumber());
            car_brand_tv.setText(carDetail.getBrandName());
            Integer fuelType = carDetail.getFuelType();
            ProvinceId = carDetail.getVehicleType();
            cityId = carDetail.getBrandId();
            // Maps vehicle class 1–5 to its label for the brand picker. Any other value leaves
            // Provinces as it was, "" at start.
            if (ProvinceId == 1) {
                Provinces = "一类车";
            } else if (ProvinceId == 2) {
                Provinces = "二类车";
            } else if (ProvinceId == 3) {
                Provinces = "三类车";
            } else if (ProvinceId == 4) {
                Provinces = "四类车";
            } else if (ProvinceId == 5) {
                Provinces = "五类车";
            }
            // Numeric fuel type to label: 1 CNG, 2 LNG, 3 and 4 the two liquid fuels. HttpSaveData
            // maps these same four labels back. Anything else, including a null type, which
            // concatenates to "null", leaves the label empty, so car_oksave then asks for a fuel
            // choice.
            if ("1".equals("" + fuelType)) {
                youqihao_tv.setText("CNG");
            } else if ("2".equals("" + fuelType)) {
                youqihao_tv.setText("LNG");
            } else if ("3".equals("" + fuelType)) {
                youqihao_tv.setText("柴油");
            } else if ("4".equals("" + fuelType)) {
                youqihao_tv.setText("汽油");
            } else {
                youqihao_tv.setText("");
            }
            // Numbers are shown by string concatenation, so weight, consumption and capacity
            // travel back to the server as the text in these fields.
            car_num_weight.setText("" + carDetail.getVehicleWeight());
            car_gas_L.setText("" + carDetail.getFuelCapacity());
            car_oilWear.setText("" + carDetail.getOilWear());
            // Called here while car_num_et still holds the full stored number, so visibRed moves
            // its first character onto car_num_btn. The right-hand edit button is then hidden,
            // because editing is already enabled.
            visibRed(true);
            title_rightLayout.setVisibility(View.INVISIBLE);
        } else {
            visibRed(true);
        }
        title_back_btn.setOnClickListener(this);
        lng_tv.setOnClickListener(this);
        cng_tv.setOnClickListener(this);
        chaiyou_tv.setOnClickListener(this);
        qiyou_tv.setOnClickListener(this);
        close_youLayout.setOnClickListener(this);


        // Caps vehicle weight at three integer digits, or two digits after a decimal point. It
        // re-sets the text itself when input goes over either limit.
        car_num_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Set while this watcher calls setText. The nested afterTextChanged caused by that
            // call sees true and does nothing, which prevents recursion.
            private boolean isChanged = false;

            @Override
            public void afterTextChanged(Editable editable) {
                if (!isChanged) {
                    String str = editable.toString();//当前编辑框内的字符串
                    isChanged = true;
                    boolean contains = str.contains(".");
                    // With a point, a length filter of 6 applies and any third decimal is cut. For
                    // example, "12.345" splits into "12" and "345", three digits, so it becomes
                    // "12.34". The final character is removed wherever the cursor is, and the
                    // cursor moves back by one.
                    if (contains) {
                        car_num_weight.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                        String[] split = str.split("\\.");
                        if (split.length == 2 && split[1].length() > 2) {
                            str = str.substring(0, str.length() - 1);
                            int index = car_num_weight.getSelectionStart();//编辑框内光标所在的位置
                            car_num_weight.setText(str);
                            car_num_weight.setSelection(index - 1);
                        }
                    } else {
                        // Without a point, a length filter of 4 applies and a fourth digit is cut.
                        // For example, "1234" becomes "123", so whole weights stop at 999. A point
                        // can still be typed after three digits, because the filter allows four
                        // characters.
                        car_num_weight.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                        if (str.length() > 3) {
                            str = str.substring(0, str.length() - 1);
                            int index = car_num_weight.getSelectionStart();//编辑框内光标所在的位置
                            car_num_weight.setText(str);
                            car_num_weight.setSelection(index - 1);
                        }
                    }
                    isChanged = false;
                }
            }
        });


        // Limits the plate remainder to six characters and warns whenever its first character is
        // not an ASCII letter. The warning is only advisory; car_oksave enforces the rule again.
        car_num_et.addTextChangedListener(new TextWatcher() {
            private boolean isChanged = false;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isChanged) {
                    String str = s.toString();//当前编辑框内的字符串
                    isChanged = true;
                    // The length filter of 7 lets a seventh character arrive so this code can see
                    // it and remove it, leaving six.
                    car_num_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
                    // For example, typing into "A12345" yields "A123456", which is cut back to
                    // "A12345" by dropping its last character. The setText call re-enters this
                    // method with isChanged true and is skipped.
                    if (str.length() > 6) {
                        str = str.substring(0, str.length() - 1);
                        int index = car_num_et.getSelectionStart();//编辑框内光标所在的位置
                        car_num_et.setText(str);
                        car_num_et.setSelection(index - 1);
                        String s1 = car_num_et.getText().toString();
                        if (s1.length() > 0) {
                            int i = s1.charAt(0);
                            // Same ASCII letter ranges as in car_oksave. Lower-case letters pass
                            // here and are upper-cased at save time.
                            if (!((i >= 65 && i <= 90) || (i >= 97 && i <= 122))) {
                                Constants_utils.myToast(MyCarActivity_edit.this, "首字必须为字母");
                            }
                        }
                    } else {
                        String s1 = car_num_et.getText().toString();
                        if (s1.length() > 0) {
                            int i = s1.charAt(0);
                            if (!((i >= 65 && i <= 90) || (i >= 97 && i <= 122))) {
                                Constants_utils.myToast(MyCarActivity_edit.this, "首字必须为字母");
                            }
                        }
                    }
                    isChanged = false;
                }
            }

            public void afterTextChanged(Editable s) {

            }
        });

        // Accepts only whole percentages from 0 to 100. Anything else clears the field entirely
        // instead of trimming it.
        remaining_gas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // Matches "0" to "9", "10" to "99" and exactly "100". Leading zeros such as "05",
                // decimals, and values like "101" fail.
                Pattern p = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                Matcher m = p.matcher(content);
                boolean result = m.find();
                // Clearing the field calls this method again with "", which the empty check lets
                // through without a second toast.
                if (!result && !"".equals(s.toString())) {
                    remaining_gas.setText("");
                    Toast.makeText(context, "只能输入100以内的百分比", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Switches the form between editable and read-only. The true branch turns on the inputs,
     * markers, pickers and save button. The false branch turns them off and detaches the picker
     * listeners. Both branches force black text on the four numeric and plate fields.
     */
    private void visibRed(boolean isvisib) {
        car_num_et.setEnabled(isvisib);
        car_num_weight.setEnabled(isvisib);
        car_oilWear.setEnabled(isvisib);
        car_gas_L.setEnabled(isvisib);
        if (isvisib) {
            redone.setVisibility(View.VISIBLE);
            redtwo.setVisibility(View.VISIBLE);
            redthree.setVisibility(View.VISIBLE);
            redsix.setVisibility(View.VISIBLE);
            redfour.setVisibility(View.VISIBLE);
            redfive.setVisibility(View.VISIBLE);
            car_brand.setOnClickListener(this);
            gas_num.setOnClickListener(this);
            car_num_btn.setVisibility(View.VISIBLE);
            car_num_btn.setOnClickListener(this);
            // Moves the first character of any pre-filled plate onto the button. For example, a
            // stored seven-character number becomes one character on car_num_btn plus six in
            // car_num_et. A blank field is left alone, and the button keeps its previous text.
            String s = car_num_et.getText().toString();
            if (s.length() > 0) {
                car_num_btn.setText(s.substring(0, 1));
                car_num_et.setText("" + s.substring(1, s.length()));
            }
            car_oksave.setVisibility(View.VISIBLE);
            // Opens the soft keyboard for the plate field after 500 ms. The task runs once on the
            // Timer's own thread, then cancels the timer so that thread ends.
            final EditText plateInput = car_num_et;
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    InputMethodManager inputManager =
                            (InputMethodManager) plateInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(plateInput, 0);
                    timer.cancel();
                }
            }, 500);
        } else {
            // Removing the brand, fuel and plate-button listeners makes those rows inert, not just
            // visually locked.
            redone.setVisibility(View.GONE);
            redtwo.setVisibility(View.GONE);
            redthree.setVisibility(View.GONE);
            redsix.setVisibility(View.GONE);
            redfour.setVisibility(View.GONE);
            redfive.setVisibility(View.GONE);
            car_brand.setOnClickListener(null);
            gas_num.setOnClickListener(null);
            car_num_btn.setOnClickListener(null);
            car_num_btn.setVisibility(View.GONE);
            car_oksave.setVisibility(View.GONE);
        }
        car_num_et.setTextColor(getResources().getColor(R.color.black));
        car_num_weight.setTextColor(getResources().getColor(R.color.black));
        car_oilWear.setTextColor(getResources().getColor(R.color.black));
        car_gas_L.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Only request code 2, the brand picker, is handled. Its result carries the brand label and id
     * plus the class label and id, and the ids default to 0 when absent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The "city" values become the brand shown and sent as brandId. The "province"
                // values become the class sent as vehicleType.
                case 2:
                    car_brand_tv.setText(data.getStringExtra("city"));
                    Provinces = data.getStringExtra("province");
                    ProvinceId = data.getIntExtra("provinceId", 0);
                    cityId = data.getIntExtra("cityId", 0);
                    break;
            }
        }
    }

    /**
     * Handles every click except the save button. The fast-click guard runs first, so a rapid
     * second tap on any view, including a popup key, is ignored.
     */
    @Override
    public void onClick(View view) {
        if (Constants_utils.isFastClick()) {
            return;
        } else
            switch (view.getId()) {
                // Enables editing in place and hides the button that triggered it.
                case R.id.title_rightLayout:
                    visibRed(true);
                    title_rightLayout.setVisibility(View.INVISIBLE);
                    break;
                // Leaving asks for confirmation first. Only the dialog's right button closes the
                // screen, and the other callbacks do nothing.
                case R.id.title_back_btn:
                    MyDialog.getInstance().dialog2Btn(context, "提示", "您确定要放弃编辑吗？", new MyDialog.Dialog2Listener() {
                        @Override
                        public void leftOnclick() {
                        }

                        @Override
                        public void rightOnclick() {
                            finish();
                        }

                        @Override
                        public void dismiss() {
                        }
                    });
                    break;
                // Each fuel option sets the label that car_oksave requires and HttpSaveData
                // converts to a number, then slides the panel out.
                case R.id.lng_tv:
                    youLayout.setVisibility(View.GONE);
                    youLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_out));
                    youqihao_tv.setText("LNG");
                    break;
                case R.id.cng_tv:
                    youLayout.setVisibility(View.GONE);
                    youLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_out));
                    youqihao_tv.setText("CNG");
                    break;
                // Acts as a toggle: a showing popup is closed. Otherwise the keyboard is hidden
                // first, so it does not cover the full-screen plate popup, and a new popup is
                // built.
                case R.id.car_num_btn:
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        carLicensePlatePopupWindow();
                    }
                    break;
                // Fetches the brand list before opening the picker. See GetCarBrand for the cache
                // fallback.
                case R.id.car_brand:
                    GetCarBrand();
                    break;
                // Both ids toggle the fuel panel, choosing the slide-in or slide-out animation
                // from the current visibility, after the keyboard is put away.
                case R.id.gas_num:
                case R.id.close_youLayout:
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    if (youLayout.getVisibility() == View.VISIBLE) {
                        youLayout.setVisibility(View.GONE);
                        youLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_out));
                    } else {
                        youLayout.setVisibility(View.VISIBLE);
                        youLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_in));
                    }
                    if (car_num_et.isFocusable()) {
                        Constants_utils.hideKey(this, car_num_et);
                    }
                    if (car_num_weight.isFocusable()) {
                        Constants_utils.hideKey(this, car_num_weight);
                    }
                    if (car_oilWear.isFocusable()) {
                        Constants_utils.hideKey(this, car_oilWear);
                    }
                    if (car_gas_L.isFocusable()) {
                        Constants_utils.hideKey(this, car_gas_L);
                    }
                    break;
                case R.id.chaiyou_tv:
                    youLayout.setVisibility(View.GONE);
                    youLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_out));
                    youqihao_tv.setText("柴油");
                    break;
                case R.id.qiyou_tv:
                    youLayout.setVisibility(View.GONE);
                    youLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_out));
                    youqihao_tv.setText("汽油");
                    break;
                // Each key in the plate popup copies its own label onto car_num_btn and closes the
                // popup. These fields are bound in carLicensePlatePopupWindow, the only place
                // these ids are made clickable.
                case R.id.a:
                    car_num_btn.setText(plateLetterA.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.b:
                    car_num_btn.setText(plateLetterB.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.c:
                    car_num_btn.setText(plateLetterC.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.d:
                    car_num_btn.setText(plateLetterD.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.e:
                    car_num_btn.setText(plateLetterE.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.f:
                    car_num_btn.setText(plateLetterF.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.g:
                    car_num_btn.setText(plateLetterG.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.h:
                    car_num_btn.setText(plateLetterH.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.o:
                    car_num_btn.setText(plateLetterO.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.p:
                    car_num_btn.setText(plateLetterP.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.q:
                    car_num_btn.setText(plateLetterQ.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.r:
                    car_num_btn.setText(plateLetterR.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.s:
                    car_num_btn.setText(plateLetterS.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.t:
                    car_num_btn.setText(plateLetterT.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.u:
                    car_num_btn.setText(plateLetterU.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.v:
                    car_num_btn.setText(plateLetterV.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.x:
                    car_num_btn.setText(plateLetterX.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.y:
                    car_num_btn.setText(plateLetterY.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.z:
                    car_num_btn.setText(plateLetterZ.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.n:
                    car_num_btn.setText(plateLetterN.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.m:
                    car_num_btn.setText(plateLetterM.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.k:
                    car_num_btn.setText(plateLetterK.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.i:
                    car_num_btn.setText(plateLetterI.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.j:
                    car_num_btn.setText(plateLetterJ.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.gan:
                    car_num_btn.setText(gan.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.qing:
                    car_num_btn.setText(qing.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.ning:
                    car_num_btn.setText(ning.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.xing:
                    car_num_btn.setText(xing.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.shan:
                    car_num_btn.setText(shan.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.w:
                    car_num_btn.setText(plateLetterW.getText().toString());
                    popupWindow.dismiss();
                    break;
                case R.id.l:
                    car_num_btn.setText(plateLetterL.getText().toString());
                    popupWindow.dismiss();
                    break;
            }
    }

    /**
     * Keys of the plate popup: the 26 Latin letters plus five further labels. They are reassigned
     * every time the popup is rebuilt.
     */
    private TextView plateLetterQ, plateLetterW, plateLetterE, plateLetterR,
            plateLetterT, plateLetterY, plateLetterU, plateLetterI, plateLetterO,
            plateLetterP, plateLetterA, plateLetterS, plateLetterD, plateLetterF,
            plateLetterG, plateLetterH, plateLetterJ, plateLetterK, plateLetterL,
            plateLetterZ, plateLetterX, plateLetterC, plateLetterV, plateLetterB,
            plateLetterN, plateLetterM, shan, gan, qing, ning, xing;

    /**
     * Builds and shows a full-screen popup of 31 keys, each routed back to onClick, and replaces
     * any earlier PopupWindow held in popupWindow.
     */
    private void carLicensePlatePopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.mine_car_license_plate_pop, null);
        popupWindow = new PopupWindow(contentview, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Anchored to the view with id mine, at the bottom and centred horizontally. Because the
        // popup fills the screen, the gravity only affects placement.
        popupWindow.showAtLocation((View) findViewById(R.id.mine), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        plateLetterQ = (TextView) contentview.findViewById(R.id.q);
        plateLetterQ.setOnClickListener(this);
        plateLetterW = (TextView) contentview.findViewById(R.id.w);
        plateLetterW.setOnClickListener(this);
        plateLetterE = (TextView) contentview.findViewById(R.id.e);
        plateLetterE.setOnClickListener(this);
        plateLetterR = (TextView) contentview.findViewById(R.id.r);
        plateLetterR.setOnClickListener(this);
        plateLetterT = (TextView) contentview.findViewById(R.id.t);
        plateLetterT.setOnClickListener(this);
        plateLetterY = (TextView) contentview.findViewById(R.id.y);
        plateLetterY.setOnClickListener(this);
        plateLetterU = (TextView) contentview.findViewById(R.id.u);
        plateLetterU.setOnClickListener(this);
        plateLetterI = (TextView) contentview.findViewById(R.id.i);
        plateLetterI.setOnClickListener(this);
        plateLetterO = (TextView) contentview.findViewById(R.id.o);
        plateLetterO.setOnClickListener(this);
        plateLetterP = (TextView) contentview.findViewById(R.id.p);
        plateLetterP.setOnClickListener(this);
        plateLetterA = (TextView) contentview.findViewById(R.id.a);
        plateLetterA.setOnClickListener(this);
        plateLetterS = (TextView) contentview.findViewById(R.id.s);
        plateLetterS.setOnClickListener(this);
        plateLetterD = (TextView) contentview.findViewById(R.id.d);
        plateLetterD.setOnClickListener(this);
        plateLetterF = (TextView) contentview.findViewById(R.id.f);
        plateLetterF.setOnClickListener(this);
        plateLetterG = (TextView) contentview.findViewById(R.id.g);
        plateLetterG.setOnClickListener(this);
        plateLetterH = (TextView) contentview.findViewById(R.id.h);
        plateLetterH.setOnClickListener(this);
        plateLetterJ = (TextView) contentview.findViewById(R.id.j);
        plateLetterJ.setOnClickListener(this);
        plateLetterK = (TextView) contentview.findViewById(R.id.k);
        plateLetterK.setOnClickListener(this);
        plateLetterL = (TextView) contentview.findViewById(R.id.l);
        plateLetterL.setOnClickListener(this);
        plateLetterZ = (TextView) contentview.findViewById(R.id.z);
        plateLetterZ.setOnClickListener(this);
        plateLetterX = (TextView) contentview.findViewById(R.id.x);
        plateLetterX.setOnClickListener(this);
        plateLetterC = (TextView) contentview.findViewById(R.id.c);
        plateLetterC.setOnClickListener(this);
        plateLetterV = (TextView) contentview.findViewById(R.id.v);
        plateLetterV.setOnClickListener(this);
        plateLetterB = (TextView) contentview.findViewById(R.id.b);
        plateLetterB.setOnClickListener(this);
        plateLetterN = (TextView) contentview.findViewById(R.id.n);
        plateLetterN.setOnClickListener(this);
        plateLetterM = (TextView) contentview.findViewById(R.id.m);
        plateLetterM.setOnClickListener(this);
        shan = (TextView) contentview.findViewById(R.id.shan);
        shan.setOnClickListener(this);
        gan = (TextView) contentview.findViewById(R.id.gan);
        gan.setOnClickListener(this);
        qing = (TextView) contentview.findViewById(R.id.qing);
        qing.setOnClickListener(this);
        ning = (TextView) contentview.findViewById(R.id.ning);
        ning.setOnClickListener(this);
        xing = (TextView) contentview.findViewById(R.id.xing);
        xing.setOnClickListener(this);

        // Tapping anywhere on the popup's background, outside the keys, closes it without changing
        // the plate character.
        contentview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Class label with its id, and brand id. They are seeded from carDetail or from the picker
     * result, and 0 means none chosen yet.
     */
    private String Provinces = "";
    private int ProvinceId = 0, cityId = 0;
    /**
     * The activity itself is used for toasts, progress dialogs and animations throughout.
     */
    private Context context = MyCarActivity_edit.this;
    private PopupWindow popupWindow;

    /**
     * Request tag for the user-info call, so GetUserInfo can cancel an earlier one still queued.
     */
    private String str_GetUserInfo = "GetUserInfo";

    /**
     * Posts the form snapshot from car_oksave and shows a progress dialog that every callback
     * closes. It closes the screen with RESULT_OK on a SUCCESS reply. It can be re-run from
     * GetUserInfo when the server asks for a token.
     */
    private void HttpSaveData() {
        CustomProgress.getInstance(context).openprogress();
        Map<String, Object> map = new HashMap<String, Object>();
        // Sending the existing id only in edit mode lets the same endpoint serve both new and
        // existing vehicles.
        if ("carinfo".equals(source))
            map.put("id", carDetail.getId());
        map.put("brandId", cityId);
        map.put("brandName", str_car_brand);
        map.put("vehicleType", ProvinceId);
        // The full plate is the button character plus the six-character remainder, seven
        // characters in all.
        map.put("vehicleNumber", str_carno + str_car_num_et);
        // Reverse of the mapping used when pre-filling. A label outside these four would send no
        // fuelType key.
        if ("CNG".equals(str_youqihao)) {
            map.put("fuelType", 1);
        } else if ("LNG".equals(str_youqihao)) {
            map.put("fuelType", 2);
        } else if ("柴油".equals(str_youqihao)) {
            map.put("fuelType", 3);
        } else if ("汽油".equals(str_youqihao)) {
            map.put("fuelType", 4);
        }
        map.put("vehicleWeight", str_carweight);
        map.put("oilWear", str_car_oilWear);
        map.put("fuelCapacity", str_cargas);
        JSONObject jsonObject = new JSONObject(map);
        // The tag "HttpSaveData" names this request and is the same string GetUserInfo checks to
        // know what to retry.
        RequestJsonManager.getInstance().post("HttpSaveData", true, true, HttpConstant.MyCarSave, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                CustomProgress.getInstance(context).closeprogress();
                try {
                    String resultType = response.getString("resultType");
                    // Any other resultType leaves the form open and shows the server's
                    // resultMessage. A reply without these keys lands in the catch block and only
                    // logs.
                    if ("SUCCESS".equals(resultType)) {
                        // Without the save extra, the caller gets a bare RESULT_OK. With it, the
                        // trimmed cargo weight and remaining percentage are attached.
                        if (TextUtils.isEmpty(save)) {
                            setResult(RESULT_OK);
                        } else {
                            Intent data = new Intent();
                            data.putExtra("cargoWeigt", cargoWeigt);
                            data.putExtra("remaining", remaining);
                            setResult(RESULT_OK, data);
                        }
                        finish();
                    } else {
                        ToastAlone.showToast((Activity) context, response.getString("resultMessage"), Constants_utils.times.intValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request sends the user to the login screen and then clears stored user info
            // and the tracked activities through BaseAppManager.
            @Override
            public void requestFail(String json) {
                CustomProgress.getInstance(context).closeprogress();
                readyGo(Login_Activity.class);
                ToastAlone.showToast((Activity) context, json, Constants_utils.times.intValue());
                Constants_utils.clearUserInfo();
                BaseAppManager.getInstance().clear();
            }

            // Errors only close the progress dialog and show the message, leaving the form as
            // entered.
            @Override
            public void requestError(String e) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, e, Constants_utils.times.intValue());
            }

            // The progress dialog stays open here. GetUserInfo closes it and decides whether to
            // retry the save.
            @Override
            public void getSubmitToken(String e) {
                GetUserInfo("HttpSaveData");
            }
        });
    }

    /**
     * Requests user info and, on success, re-runs the request named by httptage. Only
     * "HttpSaveData" is recognised.
     */
    private void GetUserInfo(final String httptage) {
        RequestQueue requestQueue = RequestJsonManager.getVolley(getApplicationContext());
        // Cancelling by tag before posting means at most one user-info request from this tag is
        // pending at a time.
        requestQueue.cancelAll(str_GetUserInfo);
        JSONObject jsonObject = new JSONObject();
        RequestJsonManager.getInstance().post(str_GetUserInfo, true, false, HttpConstant.GetUserInfo, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                try {
                    CustomProgress.getInstance(context).closeprogress();
                    // The retry only happens while the shared isfirstHttp flag is true. Clearing
                    // it before the retry means a second token demand in a row shows the
                    // server-down message instead of looping.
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
            public void requestFail(String json) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, json, Constants_utils.times.intValue());
            }

            @Override
            public void requestError(String e) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, e, Constants_utils.times.intValue());
            }

            @Override
            public void getSubmitToken(String e) {
                CustomProgress.getInstance(context).closeprogress();
            }
        });
    }

    /**
     * Fetches the brand list and opens the brand picker with it, passing 2 as the request code
     * handled in onActivityResult. On any failure, a non-"10000" retcode or a bad reply, it falls
     * back to getDataShare.
     */
    private void GetCarBrand() {
        CustomProgress.getInstance(context).openprogress();
        Map<String, Object> map = new HashMap<String, Object>();
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().get("GetCarBrand", false, false, HttpConstant.GetCarBrand, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                CustomProgress.getInstance(context).closeprogress();
                try {
                    String resultType = response.getString("retcode");
                    if ("10000".equals(resultType)) {
                        // Stores the raw list under "GetCarBrand" so getDataShare can still open
                        // the picker when a later fetch fails.
                        SharedPreferencesUtils.putShareData("GetCarBrand", response.getString("data"));
                        Bundle bund = new Bundle();
                        bund.putString("title", "选择车辆品牌");
                        bund.putString("province", Provinces);
                        bund.putString("data", response.getString("data"));
                        // Passes the current class label and brand label so the picker can show
                        // the present selection. A blank brand is sent as "".
                        bund.putString("city", TextUtils.isEmpty(car_brand_tv.getText().toString().trim()) ? "" : car_brand_tv.getText().toString());
                        readyGoForResult(MyCarActivity_CarBrand.class, 2, bund);
                    } else {
                        getDataShare();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getDataShare();
                }
            }

            @Override
            public void requestFail(String json) {
                CustomProgress.getInstance(context).closeprogress();
                getDataShare();
            }

            @Override
            public void requestError(String e) {
                CustomProgress.getInstance(context).closeprogress();
                getDataShare();
            }

            @Override
            public void getSubmitToken(String e) {
                CustomProgress.getInstance(context).closeprogress();
                getDataShare();
            }
        });
    }

    /**
     * Opens the brand picker from the cached list. It shows a generic error when nothing is
     * cached, the cache is the text "null", it does not parse as a JSON array, or the array is
     * empty.
     */
    private void getDataShare() {
        String getCarBrand = SharedPreferencesUtils.getShareData("GetCarBrand");
        if (TextUtils.isEmpty(getCarBrand) || "null".equals(getCarBrand)) {
            Constants_utils.myToast(context, getResources().getString(R.string.generic_error));
        } else {
            try {
                // The cached text must be a JSON array. Parsing here only checks that it is
                // non-empty, and the original string is what gets passed on.
                JSONArray array = new JSONArray(getCarBrand);
                if (array.length() > 0) {
                    Bundle bund = new Bundle();
                    bund.putString("title", "选择车辆品牌");
                    bund.putString("province", Provinces);
                    bund.putString("data", getCarBrand);
                    bund.putString("city", TextUtils.isEmpty(car_brand_tv.getText().toString().trim()) ? "" : car_brand_tv.getText().toString());
                    readyGoForResult(MyCarActivity_CarBrand.class, 2, bund);
                } else {
                    Constants_utils.myToast(context, getResources().getString(R.string.generic_error));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Constants_utils.myToast(context, getResources().getString(R.string.generic_error));
            }
        }
    }

    /**
     * On stop, drops the drawing cache of each bound view and then requests a garbage collection.
     */
    @Override
    protected void onStop() {
        super.onStop();
        title_back_btn.destroyDrawingCache();
        title_text.destroyDrawingCache();
        title_rightLayout.destroyDrawingCache();
        title_right.destroyDrawingCache();
        car_num_btn.destroyDrawingCache();
        gas_num.destroyDrawingCache();
        car_num_et.destroyDrawingCache();
        car_num_weight.destroyDrawingCache();
        car_oilWear.destroyDrawingCache();
        car_gas_L.destroyDrawingCache();
        redtwo.destroyDrawingCache();
        redone.destroyDrawingCache();
        redthree.destroyDrawingCache();
        redfour.destroyDrawingCache();
        redfive.destroyDrawingCache();
        redsix.destroyDrawingCache();
        car_oksave.destroyDrawingCache();
        cargo_weight.destroyDrawingCache();
        remaining_gas.destroyDrawingCache();
        route_dedicated_ll.destroyDrawingCache();
        car_brand.destroyDrawingCache();
        car_brand_tv.destroyDrawingCache();
        lng_tv.destroyDrawingCache();
        cng_tv.destroyDrawingCache();
        chaiyou_tv.destroyDrawingCache();
        qiyou_tv.destroyDrawingCache();
        youLayout.destroyDrawingCache();
        close_youLayout.destroyDrawingCache();
        youqihao_tv.destroyDrawingCache();
        System.gc();
    }

    /**
     * Dismissing a showing PopupWindow before the activity is destroyed avoids a leaked-window
     * error. The view fields are then released before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        carDetail = null;
        title_back_btn = null;
        title_text = null;
        title_rightLayout = null;
        title_right = null;
        car_num_btn = null;
        gas_num = null;
        car_num_et = null;
        car_num_weight = null;
        car_oilWear = null;
        car_gas_L = null;
        redtwo = null;
        redone = null;
        redthree = null;
        redfour = null;
        redfive = null;
        redsix = null;
        car_oksave = null;
        cargo_weight = null;
        remaining_gas = null;
        route_dedicated_ll = null;
        car_brand = null;
        car_brand_tv = null;
        lng_tv = null;
        cng_tv = null;
        chaiyou_tv = null;
        qiyou_tv = null;
        youLayout = null;
        close_youLayout = null;
        youqihao_tv = null;
        super.onDestroy();
        System.gc();
    }
}
