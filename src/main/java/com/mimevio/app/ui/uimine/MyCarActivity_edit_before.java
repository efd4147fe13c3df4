/*
 * Shows one vehicle record for viewing or editing and saves it to the server. The "source", "save"
 * and "data" extras set the mode before the views are set up: "carinfo" fills the form from the
 * passed MyVehicle and locks it, and any other source leaves it editable. The brand comes from a
 * picker screen through onActivityResult, and the plate prefix comes from a popup key panel. On
 * save, car_oksave copies the field texts into string fields, checks them and calls HttpSaveData,
 * which posts them. ProvinceId and cityId carry the vehicle type and brand id from the record or
 * picker into the request.
 */
package com.mimevio.app.ui.uimine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.mimevio.app.R;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.ui.base.BaseActivity2;
import com.mimevio.app.utils.BaseAppManager;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.SharedPreferencesUtils;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.common.sdk.MyVehicle;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCarActivity_edit_before extends BaseActivity2 implements View.OnClickListener {
    /**
     * View references bound in initViewsAndEvents. onDestroy sets most of them back to null, so
     * code that runs after that point finds them null.
     */
    TextView youqihao_tv;
    View close_youLayout;
    LinearLayout youLayout;
    LinearLayout car_brand;
    TextView car_brand_tv;
    LinearLayout lng_tv;
    LinearLayout cng_tv;
    LinearLayout chaiyou_tv;
    LinearLayout qiyou_tv;
    EditText remaining_gas;
    EditText cargo_weight;
    LinearLayout route_dedicated_ll;
    TextView car_oksave;
    /**
     * Six marker views, shown only while the form is editable and hidden when visibRed locks it.
     */
    TextView redsix;
    TextView redfive;
    TextView redfour;
    TextView redthree;
    TextView redone;
    TextView redtwo;
    EditText car_gas_L;
    EditText car_oilWear;
    EditText car_num_weight;
    EditText car_num_et;
    LinearLayout gas_num;
    Button car_num_btn;
    ImageView title_right;
    LinearLayout title_rightLayout;
    TextView title_text;
    LinearLayout title_back_btn;
    /**
     * Key views of the plate popup. They are bound again each time carLicensePlatePopupWindow
     * builds a panel, so they stay null until the popup has been opened once, and onClick reads
     * them only for clicks that come from those keys.
     */
    private TextView plateKeyA;
    private TextView plateKeyS;
    private TextView plateKeyD;
    private TextView plateKeyF;
    private TextView plateKeyG;
    private TextView plateKeyH;
    private TextView plateKeyO;
    private TextView plateKeyP;
    private TextView plateKeyQ;
    private TextView plateKeyR;
    private TextView plateKeyT;
    private TextView plateKeyU;
    private TextView plateKeyV;
    private TextView plateKeyX;
    private TextView plateKeyY;
    private TextView plateKeyZ;
    private TextView plateKeyC;
    private TextView plateKeyB;
    private TextView plateKeyN;
    private TextView plateKeyM;
    private TextView plateKeyK;
    private TextView plateKeyI;
    private TextView plateKeyJ;
    private TextView plateKeyW;
    private TextView plateKeyE;
    private TextView plateKeyL;
    /**
     * Five more popup keys, bound and handled the same way as the lettered keys above.
     */
    private TextView shan, gan, qing, ning, xing;
    /**
     * Null until the first plate popup is opened. Each open replaces it with a new window, and
     * onDestroy dismisses it if it is still showing.
     */
    private PopupWindow popupWindow;
    /**
     * Label of the vehicle class. It is derived from a vehicle type of 1 to 5 in carinfo mode, or
     * taken from the brand picker's "province" result, and it is sent back to the picker as
     * "province". It stays empty for any type outside 1 to 5.
     */
    private String Provinces = "";

    /**
     * ProvinceId is sent as vehicleType and cityId as brandId. Both stay 0 until a loaded record
     * or a picker result sets them, and a picker result without these extras also resets them to
     * 0.
     */
    private int ProvinceId = 0;
    private int cityId = 0;

    /**
     * Plate prefix read from car_num_btn. HttpSaveData puts it in front of the typed remainder to
     * build vehicleNumber.
     */
    String str_carno;
    /**
     * Captured when the instance is created. It serves as both the toast context and the Activity
     * cast in the callbacks.
     */
    private Context context = this;
    private String source;
    /**
     * A non-empty value shows the cargo and remaining-fuel section, makes both values required,
     * and makes the result intent carry them back.
     */
    private String save;
    private MyVehicle carDetail;
    /**
     * One tag used both to cancel pending user-info requests and to tag each new one.
     */
    private String str_GetUserInfo = "GetUserInfo";
    String str_car_num_et;
    String str_car_brand;
    /**
     * Snapshot filled by car_oksave and read by HttpSaveData. A save that GetUserInfo replays
     * sends these stored strings, not whatever the fields hold at that moment.
     */
    String str_youqihao, str_carweight, str_car_oilWear, str_cargas;

    /**
     * Set only when save is non-empty. They are returned through the result intent after a
     * successful save.
     */
    String cargoWeigt, remaining;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // carDetail is read only when source is "carinfo". In other modes it stays null, and every
        // later use of it sits behind the same source test or behind a listener set only in that
        // mode.
        source = extras.getString("source");
        save = extras.getString("save");
        if ("carinfo".equals(source)) {
            carDetail = (MyVehicle) extras.getSerializable("data");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_car_edit;
    }

    /**
     * Copies every field into the snapshot strings, then checks them in a fixed order and stops at
     * the first failure with a toast. The order is the save-only values, then plate, brand, fuel,
     * weight, oil wear and capacity. The literal "null" counts as empty, because prefilled numeric
     * fields can hold that text.
     */
    void car_oksave() {
        str_carno = car_num_btn.getText().toString();
        str_car_num_et = car_num_et.getText().toString();
        str_car_brand = car_brand_tv.getText().toString();
        str_youqihao = youqihao_tv.getText().toString();
        str_carweight = car_num_weight.getText().toString();
        str_car_oilWear = car_oilWear.getText().toString();
        str_cargas = car_gas_L.getText().toString();

        // Cargo weight and remaining fuel are required only when a non-empty save extra was passed,
        // the same test that shows them. Only these two values are trimmed. The others are checked
        // and sent exactly as typed.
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

        // The plate needs both parts: a prefix chosen on the popup (car_num_btn text) and a typed
        // remainder. An empty prefix fails here even when the remainder is filled.
        if (TextUtils.isEmpty(str_carno) || "null".equals(str_carno) || TextUtils.isEmpty(str_car_num_et) || "null".equals(str_car_num_et)) {
            Constants_utils.myToast(context, "车牌号不能为空");
            return;
        }
        if (TextUtils.isEmpty(str_car_brand) || "null".equals(str_car_brand)) {
            Constants_utils.myToast(context, "请选择车辆品牌");
            return;
        }
        if (TextUtils.isEmpty(str_youqihao) || "null".equals(str_youqihao)) {
            Constants_utils.myToast(context, "请选择油气号");
            return;
        }
        if (TextUtils.isEmpty(str_carweight) || "null".equals(str_carweight)) {
            Constants_utils.myToast(context, "车重不能为空");
            return;
        }
        if (TextUtils.isEmpty(str_car_oilWear) || "null".equals(str_car_oilWear)) {
            Constants_utils.myToast(context, "油耗不能为空");
            return;
        }
        if (TextUtils.isEmpty(str_cargas) || "null".equals(str_cargas)) {
            Constants_utils.myToast(context, "邮箱容积不能为空");
            return;
        }
        // Reached only when every check above has passed, so HttpSaveData can rely on a non-empty
        // fuel label and non-empty numeric strings.
        HttpSaveData();
    }

    @Override
    protected void initViewsAndEvents() {
        youqihao_tv = (TextView) findViewById(R.id.youqihao_tv);
        close_youLayout = findViewById(R.id.close_youLayout);
        youLayout = (LinearLayout) findViewById(R.id.youLayout);
        car_brand = (LinearLayout) findViewById(R.id.car_brand);
        car_brand_tv = (TextView) findViewById(R.id.car_brand_tv);
        lng_tv = (LinearLayout) findViewById(R.id.lng_tv);
        cng_tv = (LinearLayout) findViewById(R.id.cng_tv);
        chaiyou_tv = (LinearLayout) findViewById(R.id.chaiyou_tv);
        qiyou_tv = (LinearLayout) findViewById(R.id.qiyou_tv);
        remaining_gas = (EditText) findViewById(R.id.remaining_gas);
        cargo_weight = (EditText) findViewById(R.id.cargo_weight);
        route_dedicated_ll = (LinearLayout) findViewById(R.id.route_dedicated_ll);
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
        title_text = (TextView) findViewById(R.id.title_text);
        title_back_btn = (LinearLayout) findViewById(R.id.title_back_btn);

        // Read-only mode: the title-right edit icon becomes active, the fields are filled from the
        // record, and the form is then locked by visibRed(false).
        if ("carinfo".equals(source)) {
            title_text.setText("车辆信息");
            title_right.setVisibility(View.VISIBLE);
            title_right.setBackgroundResource(R.mipmap.icon_mine_edite);
            title_rightLayout.setOnClickListener(this);
            car_num_et.setText(carDetail.getVehicleNumber());
            car_brand_tv.setText(carDetail.getBrandName());
            Integer fuelType = carDetail.getFuelType();
            // Storing the record's type and brand id here means a save sends them back unchanged
            // unless the brand picker replaces them.
            ProvinceId = carDetail.getVehicleType();
            cityId = carDetail.getBrandId();
            // Only types 1 to 5 get a class label. For example, type 7 leaves Provinces empty, and
            // that empty value is what the picker receives.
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
            // fuelType is a boxed Integer, so concatenating it with "" turns null into "null",
            // which matches no branch and shows a blank label instead of throwing. For example, 3
            // becomes "3" and shows the diesel label. HttpSaveData maps these four labels back to
            // the same numbers, so both tables must change together.
            if ("1".equals(fuelType + "")) {
                youqihao_tv.setText("CNG");
            } else if ("2".equals(fuelType + "")) {
                youqihao_tv.setText("LNG");
            } else if ("3".equals(fuelType + "")) {
                youqihao_tv.setText("柴油");
            } else if ("4".equals(fuelType + "")) {
                youqihao_tv.setText("汽油");
            } else {
                youqihao_tv.setText("");
            }
            // Concatenating with "" gives "null" when a getter returns null. car_oksave treats
            // that text as empty, so such a field cannot be saved until it is retyped.
            car_num_weight.setText("" + carDetail.getVehicleWeight());
            car_gas_L.setText("" + carDetail.getFuelCapacity());
            car_oilWear.setText("" + carDetail.getOilWear());
            visibRed(false);
        } else {
            visibRed(true);
            title_text.setText("车辆信息编辑");
        }
        // The cargo and remaining-fuel section is visible exactly when car_oksave also requires
        // those two values, because both use the same save test.
        if (TextUtils.isEmpty(save)) {
            route_dedicated_ll.setVisibility(View.GONE);
        } else {
            route_dedicated_ll.setVisibility(View.VISIBLE);
        }


        // The save button has its own listener with the fast-click guard, so a quick double tap
        // does not start two saves.
        car_oksave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants_utils.isFastClick())
                    return;
                car_oksave();
            }
        });

        // These views always go to onClick. car_brand, gas_num and car_num_btn are connected only
        // by visibRed(true), so in locked mode they do nothing.
        title_back_btn.setOnClickListener(this);
        lng_tv.setOnClickListener(this);
        cng_tv.setOnClickListener(this);
        chaiyou_tv.setOnClickListener(this);
        qiyou_tv.setOnClickListener(this);
        close_youLayout.setOnClickListener(this);
    }

    /**
     * Turns editing on or off for the four text fields, the brand row, the fuel row and the plate
     * prefix button. In both modes it also schedules the soft keyboard for the plate field and
     * sets black text on those four fields.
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
        } else {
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
            // The save button is hidden only in the locked branch. The editable branch does not
            // touch it, so there its visibility comes from the layout.
            car_oksave.setVisibility(View.GONE);
        }

        // Final copies so the anonymous TimerTask can capture them.
        final EditText plateInput = car_num_et;
        final Timer timer = new Timer();
        // Runs once on the Timer's background thread after 500 ms, asks the input method to show
        // the keyboard for the plate field, and then cancels the timer so its thread ends.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) plateInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(plateInput, 0);
                timer.cancel();
            }
        }, 500);

        // Applied in both modes, so locked fields show the same black text as editable ones.
        car_num_et.setTextColor(getResources().getColor(R.color.black));
        car_num_weight.setTextColor(getResources().getColor(R.color.black));
        car_oilWear.setTextColor(getResources().getColor(R.color.black));
        car_gas_L.setTextColor(getResources().getColor(R.color.black));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The full edit screen (request 1) reported success, so this screen passes
                // RESULT_OK on to its own caller and closes.
                case 1://编辑完成
                    setResult(RESULT_OK);
                    finish();
                    break;
                // Brand picker result (request 2). "city" holds the brand name shown in the form,
                // "province" the class label, and the two ids feed brandId and vehicleType. A
                // missing id extra defaults to 0.
                case 2://车辆品牌
                    car_brand_tv.setText(data.getStringExtra("city"));
                    Provinces = data.getStringExtra("province");
                    ProvinceId = data.getIntExtra("provinceId", 0);
                    cityId = data.getIntExtra("cityId", 0);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (Constants_utils.isFastClick())
            return;
        switch (view.getId()) {
            // Opens the full edit screen with this same record under request code 1. Its OK result
            // closes this screen in onActivityResult.
            case R.id.title_rightLayout:
                Bundle bundle = new Bundle();
                bundle.putString("source", "carinfo");
                bundle.putSerializable("data", carDetail);
                readyGoForResult(MyCarActivity_edit.class, 1, bundle);
                break;
            case R.id.title_back_btn:
                finish();
                break;
            // Each fuel option hides the sheet with the bottom_out animation and writes its label.
            // HttpSaveData maps that label text back to a fuelType number, so the text must match
            // those comparisons exactly.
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
            // Tapping the prefix button a second time closes an open panel instead of stacking a
            // new one.
            case R.id.car_num_btn:
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
                else
                    carLicensePlatePopupWindow();
                break;

            case R.id.car_brand:
                GetCarBrand();
                break;
            case R.id.gas_num:
            // The fuel row and the sheet's close area share one toggle that slides the sheet in or
            // out, depending on whether it is visible.
            case R.id.close_youLayout:
                if (youLayout.getVisibility() == View.VISIBLE) {
                    youLayout.setVisibility(View.GONE);
                    youLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_out));
                } else {
                    youLayout.setVisibility(View.VISIBLE);
                    youLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_in));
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
            // Each popup key copies its own text into the prefix button and closes the panel.
            // These clicks come only from a built panel, so popupWindow is not null here.
            case R.id.a:
                car_num_btn.setText(plateKeyA.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.b:
                car_num_btn.setText(plateKeyB.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.c:
                car_num_btn.setText(plateKeyC.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.d:
                car_num_btn.setText(plateKeyD.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.e:
                car_num_btn.setText(plateKeyE.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.f:
                car_num_btn.setText(plateKeyF.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.g:
                car_num_btn.setText(plateKeyG.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.h:
                car_num_btn.setText(plateKeyH.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.o:
                car_num_btn.setText(plateKeyO.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.p:
                car_num_btn.setText(plateKeyP.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.q:
                car_num_btn.setText(plateKeyQ.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.r:
                car_num_btn.setText(plateKeyR.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.s:
                car_num_btn.setText(plateKeyS.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.t:
                car_num_btn.setText(plateKeyT.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.u:
                car_num_btn.setText(plateKeyU.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.v:
                car_num_btn.setText(plateKeyV.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.x:
                car_num_btn.setText(plateKeyX.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.y:
                car_num_btn.setText(plateKeyY.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.z:
                car_num_btn.setText(plateKeyZ.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.n:
                car_num_btn.setText(plateKeyN.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.m:
                car_num_btn.setText(plateKeyM.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.k:
                car_num_btn.setText(plateKeyK.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.i:
                car_num_btn.setText(plateKeyI.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.j:
                car_num_btn.setText(plateKeyJ.getText().toString());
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
                car_num_btn.setText(plateKeyW.getText().toString());
                popupWindow.dismiss();
                break;
            case R.id.l:
                car_num_btn.setText(plateKeyL.getText().toString());
                popupWindow.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * 车牌号码按键
     */
    private void carLicensePlatePopupWindow() {
        // Builds a new panel on every call, shows it at the bottom of the root view R.id.mine, and
        // connects each key to onClick. The -1 sizes are MATCH_PARENT, so the panel covers the
        // whole screen.
        View contentview = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mine_car_license_plate_pop, null);
        popupWindow = new PopupWindow(contentview, -1, -1);
        popupWindow.showAtLocation((View) findViewById(R.id.mine), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // The key fields are reassigned to the views of the new panel, so onClick always reads the
        // text of the panel currently shown.
        plateKeyQ = (TextView) contentview.findViewById(R.id.q);
        plateKeyQ.setOnClickListener(this);
        plateKeyW = (TextView) contentview.findViewById(R.id.w);
        plateKeyW.setOnClickListener(this);
        plateKeyE = (TextView) contentview.findViewById(R.id.e);
        plateKeyE.setOnClickListener(this);
        plateKeyR = (TextView) contentview.findViewById(R.id.r);
        plateKeyR.setOnClickListener(this);
        plateKeyT = (TextView) contentview.findViewById(R.id.t);
        plateKeyT.setOnClickListener(this);
        plateKeyY = (TextView) contentview.findViewById(R.id.y);
        plateKeyY.setOnClickListener(this);
        plateKeyU = (TextView) contentview.findViewById(R.id.u);
        plateKeyU.setOnClickListener(this);
        plateKeyI = (TextView) contentview.findViewById(R.id.i);
        plateKeyI.setOnClickListener(this);
        plateKeyO = (TextView) contentview.findViewById(R.id.o);
        plateKeyO.setOnClickListener(this);
        plateKeyP = (TextView) contentview.findViewById(R.id.p);
        plateKeyP.setOnClickListener(this);
        plateKeyA = (TextView) contentview.findViewById(R.id.a);
        plateKeyA.setOnClickListener(this);
        plateKeyS = (TextView) contentview.findViewById(R.id.s);
        plateKeyS.setOnClickListener(this);
        plateKeyD = (TextView) contentview.findViewById(R.id.d);
        plateKeyD.setOnClickListener(this);
        plateKeyF = (TextView) contentview.findViewById(R.id.f);
        plateKeyF.setOnClickListener(this);
        plateKeyG = (TextView) contentview.findViewById(R.id.g);
        plateKeyG.setOnClickListener(this);
        plateKeyH = (TextView) contentview.findViewById(R.id.h);
        plateKeyH.setOnClickListener(this);
        plateKeyJ = (TextView) contentview.findViewById(R.id.j);
        plateKeyJ.setOnClickListener(this);
        plateKeyK = (TextView) contentview.findViewById(R.id.k);
        plateKeyK.setOnClickListener(this);
        plateKeyL = (TextView) contentview.findViewById(R.id.l);
        plateKeyL.setOnClickListener(this);
        plateKeyZ = (TextView) contentview.findViewById(R.id.z);
        plateKeyZ.setOnClickListener(this);
        plateKeyX = (TextView) contentview.findViewById(R.id.x);
        plateKeyX.setOnClickListener(this);
        plateKeyC = (TextView) contentview.findViewById(R.id.c);
        plateKeyC.setOnClickListener(this);
        plateKeyV = (TextView) contentview.findViewById(R.id.v);
        plateKeyV.setOnClickListener(this);
        plateKeyB = (TextView) contentview.findViewById(R.id.b);
        plateKeyB.setOnClickListener(this);
        plateKeyN = (TextView) contentview.findViewById(R.id.n);
        plateKeyN.setOnClickListener(this);
        plateKeyM = (TextView) contentview.findViewById(R.id.m);
        plateKeyM.setOnClickListener(this);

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

        // Because the panel fills the screen, a tap anywhere on it that misses a key reaches the
        // root view and closes the panel.
        contentview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Http保存车辆信息
     */
    private void HttpSaveData() {
        // Builds the request from the snapshot strings and ids that car_oksave and the pickers
        // left behind. The progress dialog stays open until a callback closes it.
        CustomProgress.getInstance(context).openprogress();
        Map<String, Object> map = new HashMap<String, Object>();
        // The record id is included only in carinfo mode. In any other mode the request carries no
        // id.
        if ("carinfo".equals(source)) {
            map.put("id", carDetail.getId());
        }
        map.put("brandId", cityId);
        map.put("brandName", str_car_brand);
        map.put("vehicleType", ProvinceId);
        // For example, a prefix button text of "X" and a typed "12345" give "X12345".
        map.put("vehicleNumber", str_carno + str_car_num_et);
        // car_oksave has already rejected an empty label, and the label is only ever set to one of
        // these four strings or left empty, so one branch always matches here.
        if ("CNG".equals(str_youqihao)) {
            map.put("fuelType", 1);
        } else if ("LNG".equals(str_youqihao)) {
            map.put("fuelType", 2);
        } else if ("柴油".equals(str_youqihao)) {
            map.put("fuelType", 3);
        } else if ("汽油".equals(str_youqihao)) {
            map.put("fuelType", 4);
        }
        // These values are sent as the strings the user typed, untrimmed, not as numbers.
        map.put("vehicleWeight", str_carweight);
        map.put("oilWear", str_car_oilWear);
        map.put("fuelCapacity", str_cargas);
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post("HttpSaveData", true, true, HttpConstant.MyCarSave, jsonObject, new RequestJsonListener() {
            @Override
            public void getSubmitToken(String result) {
                GetUserInfo("HttpSaveData");
            }

            @Override
            public void requestSuccess(JSONObject response) {
                // Only a resultType of "SUCCESS" closes the screen. With save set, the trimmed
                // cargo weight and remaining-fuel strings go back in the result intent.
                CustomProgress.getInstance(context).closeprogress();
                try {
                    String resultType = response.getString("resultType");
                    if ("SUCCESS".equals(resultType)) {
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
                        // Any other resultType shows the server's resultMessage and keeps the
                        // screen open, so the user can retry.
                        ToastAlone.showToast((Activity) context,response.getString("resultMessage"),Constants_utils.times);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFail(String result) {
                CustomProgress.getInstance(context).closeprogress();
                readyGo(Login_Activity.class);
                ToastAlone.showToast((Activity) context, result, Constants_utils.times);
                Constants_utils.clearUserInfo();
                BaseAppManager.getInstance().clear();
            }

            @Override
            public void requestError(String result) {
                // An error only shows the message and leaves the form in place for another
                // attempt.
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, result, Constants_utils.times);
            }
        });
    }

    /**
     * Re-fetches user info after a token callback and may replay the call named by httptage.
     * Earlier requests with the same tag are cancelled first, so at most one of these stays queued
     * from here.
     */
    private void GetUserInfo(final String httptage) {
        RequestQueue requestQueue = RequestJsonManager.getVolley(getApplicationContext());
        requestQueue.cancelAll(str_GetUserInfo);
        JSONObject jsonObject = new JSONObject();
        RequestJsonManager.getInstance().post(str_GetUserInfo, true, false, HttpConstant.GetUserInfo, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                try {
                    CustomProgress.getInstance(context).closeprogress();
                    // Constants_utils.isfirstHttp is a flag shared through Constants_utils. It is
                    // cleared before the replay, so a second token callback during the replayed
                    // save ends with the server-down toast instead of looping. Exceptions inside
                    // this block are swallowed.
                    if (Constants_utils.isfirstHttp) {
                        Constants_utils.isfirstHttp = false;
                        if ("HttpSaveData".equals(httptage)) {
                            HttpSaveData();
                        }
                    } else {
                        ToastAlone.showToast((Activity) context, getResources().getString(R.string.generic_server_down), Constants_utils.times);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void requestFail(String result) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, result, Constants_utils.times);
            }

            @Override
            public void requestError(String result) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, result, Constants_utils.times);
            }

            @Override
            public void getSubmitToken(String result) {
                CustomProgress.getInstance(context).closeprogress();
            }
        });
    }

    /**
     * 获取车辆品牌接口
     */
    private void GetCarBrand() {
        // Fetches the brand list and, on success, opens the picker under request code 2. Every
        // other outcome, including the token callback, falls back to the cached list in
        // getDataShare.
        CustomProgress.getInstance(context).openprogress();
        Map<String, Object> map = new HashMap<String, Object>();
        JSONObject json = new JSONObject(map);
        RequestJsonManager.getInstance().get("GetCarBrand", false, false, HttpConstant.GetCarBrand, json, new RequestJsonListener() {
            @Override
            public void getSubmitToken(String result) {
                CustomProgress.getInstance(context).closeprogress();
                getDataShare();
            }

            @Override
            public void requestSuccess(JSONObject response) {
                CustomProgress.getInstance(context).closeprogress();
                try {
                    String resultType = response.getString("retcode");
                    // Only retcode "10000" counts as success. The raw data string is cached under
                    // "GetCarBrand" before the picker opens, so later offline attempts can use it.
                    if ("10000".equals(resultType)) {
                        SharedPreferencesUtils.putShareData("GetCarBrand", response.getString("data"));
                        Bundle bund = new Bundle();
                        bund.putString("title", "选择车辆品牌");
                        bund.putString("province", Provinces);
                        bund.putString("data", response.getString("data"));
                        // Passes the current brand text as "city", or an empty string when it
                        // holds only whitespace.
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
            public void requestFail(String result) {
                CustomProgress.getInstance(context).closeprogress();
                getDataShare();
            }

            @Override
            public void requestError(String result) {
                CustomProgress.getInstance(context).closeprogress();
                getDataShare();
            }
        });
    }

    /**
     * 从本地获取品牌model
     */
    private void getDataShare() {
        // Opens the picker from the last cached brand list. A missing, "null", unparsable or
        // empty-array value shows the generic error. For example, a cached "[]" parses to length 0
        // and takes the error branch.
        String getCarBrand = SharedPreferencesUtils.getShareData("GetCarBrand");
        if (TextUtils.isEmpty(getCarBrand) || "null".equals(getCarBrand)) {
            Constants_utils.myToast(context, getResources().getString(R.string.generic_error));
        } else {
            try {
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

    @Override
    protected void onStop() {
        // Drops the drawing cache of each bound view and then asks the runtime for a garbage
        // collection, which the JVM may ignore.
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

        route_dedicated_ll.destroyDrawingCache();
        cargo_weight.destroyDrawingCache();
        remaining_gas.destroyDrawingCache();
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

    @Override
    protected void onDestroy() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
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

        route_dedicated_ll = null;
        cargo_weight = null;
        remaining_gas = null;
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
