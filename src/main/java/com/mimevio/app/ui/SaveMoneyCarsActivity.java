/*
 * Lets the user pick one of their vehicles in a spinner and enter cargo weight and remaining fuel
 * percentage. It returns all three to the calling screen as the activity result. The vehicle list
 * is fetched from HttpConstant.MyCarList on start, and fetched again after a car is added through
 * MyCarActivity_edit with request code 1. vehicles and carsNames are filled together, one entry
 * each per server item, so a spinner position indexes straight into vehicles. The fuel box is
 * checked on every keystroke against whole numbers from 0 to 100.
 */
package com.mimevio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mimevio.app.R;
import com.mimevio.app.ui.base.BaseActivity;
import com.mimevio.app.ui.uimine.MyCarActivity_edit;
import com.mimevio.app.utils.BaseAppManager;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.FastJsonUtils;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.common.sdk.MyVehicle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 车辆省钱
public class SaveMoneyCarsActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title_text;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.brand_name)
    Spinner brand_name;
    @BindView(R.id.cargo_weight)
    EditText cargo_weight;//货重
    @BindView(R.id.remaining_gas)
    EditText remaining_gas;// 余油量  %
    @BindView(R.id.brand_selectionLayout)
    LinearLayout brand_selectionLayout;

    private String cargoWeigt;
    private String remaining;
    /**
     * The vehicle last reported by the spinner; it stays null until a list has loaded and a
     * selection has been made.
     */
    private MyVehicle myCar;

    /**
     * Kept in the same order as carsNames; each server item adds one vehicle here and its number
     * there.
     */
    private ArrayList<MyVehicle> vehicles = new ArrayList<>();
    private int carsId;
    private ArrayList<String> carsNames = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_save_money_cars;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        title_text.setText("我的车辆");
        title_right.setBackgroundResource(R.mipmap.icon_add_car);
        title_right.setVisibility(View.VISIBLE);

        // The list request starts before the fuel watcher is attached.
        getCarList();

        remaining_gas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Accepts 100, two digits without a leading zero, or one digit. For example "7",
                // "42" and "100" pass, while "07" and "101" fail.
                Pattern p = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                Matcher m = p.matcher(s.toString());
                // setText("") fires this callback again with empty text, and the empty check lets
                // that pass, so the box clears without a second toast.
                if (!m.find() && !"".equals(s.toString())) {
                    remaining_gas.setText("");
                    Constants_utils.myToast(SaveMoneyCarsActivity.this, "只能输入100以内的百分比");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.title_back_btn)
    void back() {
        finish();
    }

    /**
     * Attaches a fresh adapter over carsNames only when it holds names, so an empty list leaves
     * the spinner as it was.
     */
    private void initData() {

        if (carsNames != null && carsNames.size() > 0) {
            //数据适配器
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, carsNames);
            //设置数组适配器的布局样式
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            //设置下拉框的数组适配器
            brand_name.setAdapter(adapter);
            //给下拉框设置选择监听器，一旦用户选中某一项，就触发监听器的onItemSelected方法
            brand_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // position maps into vehicles because both lists were appended in the same
                    // loop.
                    myCar = vehicles.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }
    }

    /**
     * Only the two text boxes are checked for emptiness. The extras carry the trimmed strings and
     * myCar as last selected, which may be null if no vehicle was reported.
     */
    @OnClick(R.id.save)
    void save() {
        cargoWeigt = cargo_weight.getText().toString().trim();
        remaining = remaining_gas.getText().toString().trim();
        if (TextUtils.isEmpty(cargoWeigt)) {
            Constants_utils.myToast(this, "请输入货重");
        } else if (TextUtils.isEmpty(remaining)) {
            Constants_utils.myToast(this, "请输入剩余燃油量的百分比");
        } else {
            Intent data = new Intent();
            data.putExtra("cargoWeigt", cargoWeigt);
            data.putExtra("remaining", remaining);
            data.putExtra("myCar", myCar);
            setResult(RESULT_OK, data);
            finish();

        }
    }

    @OnClick(R.id.title_right)
    void addCar() {
        Bundle bundle = new Bundle();
        // Marks the edit screen's caller by its "source" value; RESULT_OK from it under request
        // code 1 reloads the list here.
        bundle.putString("source", "caredito");
        readyGoForResult(MyCarActivity_edit.class, 1, bundle);// 添加车辆 添加成功后，列表跟新车辆信息
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // getCarList appends, so both lists are emptied first; otherwise the old
                    // vehicles would appear twice and positions would still match.
                    carsNames.clear();
                    vehicles.clear();
                    getCarList();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts an empty JSON body to the vehicle-list endpoint. On SUCCESS each item of the "result"
     * array is parsed into MyVehicle, then initData rebuilds the spinner.
     */
    private void getCarList() {
        CustomProgress.getInstance(this).openprogress();
        Map<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject(map);

        RequestJsonManager.getInstance().post("str_setHttpList", true, false, HttpConstant.MyCarList, jsonObject, new RequestJsonListener() {
            @Override
            public void getSubmitToken(String submitToken) {
                CustomProgress.getInstance(SaveMoneyCarsActivity.this).closeprogress();
            }

            @Override
            public void requestSuccess(JSONObject response) {
                CustomProgress.getInstance(SaveMoneyCarsActivity.this).closeprogress();
                try {
                    String resultType = response.getString("resultType");
                    if ("SUCCESS".equals(resultType)) {
                        MyVehicle person;
                        JSONArray list = response.getJSONArray("result");
                        // An empty array shows the server's message; the loop then adds nothing,
                        // and initData leaves the spinner unchanged.
                        if (list.length() == 0) {
                            String resultMessage = response.getString("resultMessage");
                            ToastAlone.showToast(SaveMoneyCarsActivity.this, resultMessage, Constants_utils.times);
                        }
                        for (int i = 0; i < list.length(); i++) {
                            person = FastJsonUtils.toBean(list.getJSONObject(i).toString(), MyVehicle.class);
                            vehicles.add(person);
                            carsNames.add(person.getVehicleNumber());
                        }
                        initData();
                    } else {
                        String resultMessage = response.getString("resultMessage");
                        ToastAlone.showToast(SaveMoneyCarsActivity.this, resultMessage, Constants_utils.times);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFail(String failMsg) {
                CustomProgress.getInstance(SaveMoneyCarsActivity.this).closeprogress();
                ToastAlone.showToast(SaveMoneyCarsActivity.this, failMsg, Constants_utils.times);
                // A failed request here clears the stored user, opens the login screen and clears
                // the activities held by BaseAppManager.
                Constants_utils.clearUserInfo();
                readyGo(Login_Activity.class);
                BaseAppManager.getInstance().clear();
            }

            @Override
            public void requestError(String error) {
                CustomProgress.getInstance(SaveMoneyCarsActivity.this).closeprogress();
                ToastAlone.showToast(SaveMoneyCarsActivity.this, error, Constants_utils.times);

            }
        });
    }


    @Override
    protected void onDestroy() {
        // The lists are cleared after the base teardown so no vehicles are held once the screen is
        // gone.
        super.onDestroy();
        vehicles.clear();
        carsNames.clear();
    }
}
