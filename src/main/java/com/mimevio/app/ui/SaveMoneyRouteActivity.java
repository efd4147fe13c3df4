/*
 * Builds a route-planning screen: the user picks a start and an end point, and a vehicle if they
 * want, and the server returns a fuel-saving route that opens in ShowSaveMoneyLindActivity. The
 * picker screens report back through onActivityResult, which fills the coordinate fields and the
 * two address views. Once both addresses are set, it calls getNavigtion and stores the pair as a
 * Realm RouteLine. On load and on every resume, getTrip fetches the latest trip summary and posts
 * message 1 to mHandler, which shows that summary and the stored route history. getCarList fills
 * the vehicle list, and myCars reads that list to choose between the add-car screen and the car
 * picker.
 */
package com.mimevio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mimevio.app.MyApplication;
import com.mimevio.app.R;
import com.mimevio.app.adpter.RouteLineAdapter;
import com.mimevio.app.module.RouteLine;
import com.mimevio.app.module.SaveMoneyRouteBean;
import com.mimevio.app.ui.base.BaseActivity;
import com.mimevio.app.ui.uimine.BeansNearGasStation;
import com.mimevio.app.ui.uimine.MyCarActivity_edit;
import com.mimevio.app.ui.uimine.MyJourneyActivity;
import com.mimevio.app.ui.uimine.RouteActivity_add_search;
import com.mimevio.app.utils.BaseAppManager;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.FastJsonUtils;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.SPSave_Current;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.common.sdk.MyTripEx;
import com.mimevio.common.sdk.MyVehicle;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request callback closes the shared progress dialog opened before the call. A requestFail
 * from any of the three requests clears the user info, opens the login screen and clears the
 * BaseAppManager stack.
 */
public class SaveMoneyRouteActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title_text;
    @BindView(R.id.first_tv)
    TextView first_tv;
    @BindView(R.id.end_tv)
    TextView end_tv;
    @BindView(R.id.starDate)
    TextView starDate;
    @BindView(R.id.fuel_tv)
    TextView fuel_tv;
    @BindView(R.id.route_tv)
    TextView route_tv;
    @BindView(R.id.car_prompt)
    TextView car_prompt;
    @BindView(R.id.my_route)
    LinearLayout my_route;
    @BindView(R.id.my_cai_inif)
    LinearLayout my_cai_inif;
    @BindView(R.id.prompt_ll)
    LinearLayout prompt_ll;
    @BindView(R.id.historical_route)
    LinearLayout historical_route;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Last trip summary parsed in getTrip. It is read only by mHandler's message 1.
     */
    private MyTripEx myTripEx;
    /**
     * Every RouteLine stored in the Realm, re-queried in initViewsAndEvents and onResume. It is
     * the list handed to RouteLineAdapter.
     */
    private List<RouteLine> routeLines;
    private RouteLineAdapter routeLineAdapter;
    /**
     * Obtained in getContentViewLayoutID. The other methods use it without a null check.
     */
    private Realm realm;

    /**
     * The Realm is taken from MyApplication before the layout id is returned, and only when there
     * is none yet or the current one is closed.
     */
    @Override
    protected int getContentViewLayoutID() {
        if (realm == null || realm.isClosed()) {
            realm = MyApplication.getInstance().getRealm();
        }
        return R.layout.activity_save_money_route;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * Request codes for the two location pickers. They match cases 1 and 2 in onActivityResult,
     * which test the literal values.
     */
    private int START = 1;
    private int END = 2;

    /**
     * Runs the one-time intro, starts both server requests, and defaults the start point to the
     * current location held in Constants_utils when an address is known.
     */
    @Override
    protected void initViewsAndEvents() {
        title_text.setText("路线规划");
        // An empty "isFirstRoute" value means the intro has not been shown yet. It is set to "1"
        // before FirstActivity opens, so the intro appears only once.
        if (SPSave_Current.getSPSave_Current(MyApplication.getInstance().getApplicationContext()).getSP("isFirstRoute").equals("")) {
            SPSave_Current.getSPSave_Current(MyApplication.getInstance().getApplicationContext()).setSP("isFirstRoute", "1");
            Bundle bundle = new Bundle();
            bundle.putString("save", "save");
            readyGo(FirstActivity.class, bundle);
        }
        getCarList();
        getTrip();
        // With no known current address the start field keeps only its hint, and fromLat and
        // fromLot stay unset.
        if (TextUtils.isEmpty(Constants_utils.addr)) {
            first_tv.setHint("请设置起点");
        } else {
            first_tv.setText(Constants_utils.addr);
            fromLat = Constants_utils.lat;
            fromLot = Constants_utils.lng;
        }
        // The history list is read here, but it is shown only when mHandler handles message 1
        // after getTrip succeeds.
        routeLines = realm.where(RouteLine.class).findAll();
        realm.beginTransaction();
        realm.commitTransaction();
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.start)
    void start() {
        readyGoForResult(RouteActivity_add_search.class, START);
    }

    @OnClick(R.id.end)
    void end() {
        readyGoForResult(RouteActivity_add_search.class, END);
    }

    @OnClick(R.id.myRoute)
    void myRoute() {
        readyGo(MyJourneyActivity.class);
    }

    /**
     * The choice depends on what getCarList has put in arraylist_integralshop. With no vehicles,
     * the add-car screen opens under request code 3; otherwise the car picker opens under code 4.
     */
    @OnClick(R.id.myCars)
    void myCars() {
        if (arraylist_integralshop.size() <= 0) {
            Bundle bundle = new Bundle();
            bundle.putString("source", "caredito");
            bundle.putString("save", "save");
            readyGoForResult(MyCarActivity_edit.class, 3, bundle);
        } else {
            readyGoForResult(SaveMoneyCarsActivity.class, 4);
        }
    }

    /**
     * Swaps the two address texts and both coordinate pairs in every branch. A new route is
     * requested only when both addresses were non-empty before the swap. Example: start "A" and
     * end "" gives start "" and end "A", the coordinates trade places, and nothing is sent.
     */
    @OnClick(R.id.conversion)
    void Conversion() {
        First = first_tv.getText().toString().trim();
        End = end_tv.getText().toString().trim();
        if (TextUtils.isEmpty(First)) {
            end_tv.setText(First);
            first_tv.setText(End);
            // The old values are copied first so that each field gets the other side's value and
            // not one already overwritten.
            String oldFromlat = fromLat;
            String oldFromlot = fromLot;
            String oldEndLat = endLat;
            String oldEndLot = endLot;
            fromLat = oldEndLat;
            fromLot = oldEndLot;
            endLat = oldFromlat;
            endLot = oldFromlot;
        } else if (TextUtils.isEmpty(End)) {
            end_tv.setText(First);
            first_tv.setText(End);
            String oldFromlat = fromLat;
            String oldFromlot = fromLot;
            String oldEndLat = endLat;
            String oldEndLot = endLot;
            fromLat = oldEndLat;
            fromLot = oldEndLot;
            endLat = oldFromlat;
            endLot = oldFromlot;
        } else {
            end_tv.setText(First);
            first_tv.setText(End);
            String oldFromlat = fromLat;
            String oldFromlot = fromLot;
            String oldEndLat = endLat;
            String oldEndLot = endLot;
            fromLat = oldEndLat;
            fromLot = oldEndLot;
            endLat = oldFromlat;
            endLot = oldFromlot;
            getNavigtion();
        }
    }

    /**
     * Deletes every stored RouteLine in one transaction. The adapter holds the RealmResults
     * queried from this Realm, which Realm keeps live, so notifyDataSetChanged redraws the list
     * empty.
     */
    @OnClick(R.id.empty)
    void empty() {
        final RealmResults<RouteLine> results = realm.where(RouteLine.class).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                results.deleteAllFromRealm();
            }
        });
        realm.beginTransaction();
        realm.commitTransaction();
        routeLineAdapter.notifyDataSetChanged();
    }

    /**
     * Location picked on a picker screen. Its coordinates and either its name or its address feed
     * the start or end fields.
     */
    private BeansNearGasStation bean;
    /**
     * Trimmed texts of the start and end views, read again before each use.
     */
    private String First;
    private String End;
    /**
     * Coordinates kept as strings. The "Lot" fields take longitude values, from
     * Constants_utils.lng or getLongitude(). They stay null until a point is chosen.
     */
    private String fromLat;
    private String fromLot;
    private String endLat;
    private String endLot;

    /**
     * Handles only RESULT_OK. Codes 1 and 2 set the start or end point, code 3 returns from the
     * add-car screen, and code 4 returns from the car picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // A "my_Loction" flag of true means the user chose the current location.
                    // Otherwise the "beans" extra carries the chosen place, and the "Search" flag
                    // picks its station name over its address for display.
                    boolean myLoctin = data.getBooleanExtra("my_Loction", false);
                    if (myLoctin) {
                        first_tv.setText(Constants_utils.addr);
                        fromLat = Constants_utils.lat;
                        fromLot = Constants_utils.lng;
                    } else {
                        bean = (BeansNearGasStation) data.getSerializableExtra("beans");
                        boolean Search = data.getBooleanExtra("Search", false);
                        fromLat = String.valueOf(bean.getLatitude());
                        fromLot = String.valueOf(bean.getLongitude());
                        if (Search) {
                            first_tv.setText(bean.getStationName());
                        } else {
                            first_tv.setText(bean.getStationAddress());
                        }
                    }
                    // A route is planned and saved only when both texts are non-empty.
                    // saveRouteLine runs right after the request is sent, so the pair is stored
                    // whatever the server returns.
                    First = first_tv.getText().toString().trim();
                    End = end_tv.getText().toString().trim();
                    if (!TextUtils.isEmpty(First) && !TextUtils.isEmpty(End)) {
                        getNavigtion();
                        saveRouteLine(First, End, fromLat, fromLot, endLat, endLot);
                    }
                    break;
                case 2:
                    boolean Loctin = data.getBooleanExtra("my_Loction", false);
                    if (Loctin) {
                        end_tv.setText(Constants_utils.addr);
                        endLat = Constants_utils.lat;
                        endLot = Constants_utils.lng;
                    } else {
                        bean = (BeansNearGasStation) data.getSerializableExtra("beans");
                        boolean Search = data.getBooleanExtra("Search", false);
                        endLat = String.valueOf(bean.getLatitude());
                        endLot = String.valueOf(bean.getLongitude());
                        if (Search) {
                            end_tv.setText(bean.getStationName());
                        } else {
                            end_tv.setText(bean.getStationAddress());
                        }
                    }
                    First = first_tv.getText().toString().trim();
                    End = end_tv.getText().toString().trim();
                    if (!TextUtils.isEmpty(First) && !TextUtils.isEmpty(End)) {
                        getNavigtion();
                        saveRouteLine(First, End, fromLat, fromLot, endLat, endLot);
                    }
                    break;
                case 3:
                    // After a car is added, the list is fetched again. isMyCar is set once the
                    // request has started, and the response handler reads it to pick the first
                    // vehicle.
                    cargoWeigt = data.getStringExtra("cargoWeigt");
                    remaining = data.getStringExtra("remaining");
                    getCarList();
                    isMyCar = true;
                    break;
                case 4:
                    // The picked vehicle and its load and fuel values are used by the next
                    // getNavigtion call.
                    myCar = (MyVehicle) data.getSerializableExtra("myCar");
                    car_prompt.setText(myCar.getVehicleNumber());
                    cargoWeigt = data.getStringExtra("cargoWeigt");
                    remaining = data.getStringExtra("remaining");
                    break;
            }
        }
    }

    /**
     * Vehicles parsed from the MyCarList response. getCarList appends to this list and never
     * clears it.
     */
    ArrayList<MyVehicle> arraylist_integralshop = new ArrayList<>();
    private MyVehicle myCar;
    /**
     * When true, a successful car-list response selects element 0 as myCar and shows its number.
     */
    private boolean isMyCar = false;

    /**
     * Posts an empty JSON body to HttpConstant.MyCarList. A "SUCCESS" resultType means "result" is
     * an array of vehicles, each turned into a MyVehicle by FastJsonUtils. Any other resultType
     * shows "resultMessage" as a toast.
     */
    private void getCarList() {
        CustomProgress.getInstance(SaveMoneyRouteActivity.this).openprogress();
        //请求控制层
        Map<String, String> map = new HashMap<>();
        final JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post("str_setHttpList", true, false, HttpConstant.MyCarList, jsonObject, new RequestJsonListener() {
            @Override
            public void getSubmitToken(String e) {
                CustomProgress.getInstance(SaveMoneyRouteActivity.this).closeprogress();
            }

            @Override
            public void requestSuccess(JSONObject response) {
                CustomProgress.getInstance(SaveMoneyRouteActivity.this).closeprogress();
                try {
                    String resultType = response.getString("resultType");
                    if ("SUCCESS".equals(resultType)) {
                        JSONArray list = response.getJSONArray("result");
                        for (int i = 0; i < list.length(); i++) {
                            MyVehicle person = FastJsonUtils.toBean(list.getJSONObject(i).toString(), MyVehicle.class);
                            arraylist_integralshop.add(person);
                        }
                        if (isMyCar) {
                            myCar = arraylist_integralshop.get(0);
                            if (myCar != null) {
                                car_prompt.setText(myCar.getVehicleNumber());
                            }
                        }
                    } else {
                        ToastAlone.showToast(SaveMoneyRouteActivity.this, response.getString("resultMessage"), Constants_utils.times);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void requestFail(String json) {
                CustomProgress.getInstance(SaveMoneyRouteActivity.this).closeprogress();
                ToastAlone.showToast(SaveMoneyRouteActivity.this, json, Constants_utils.times);
                Constants_utils.clearUserInfo();
                readyGo(Login_Activity.class);
                BaseAppManager.getInstance().clear();
            }

            @Override
            public void requestError(String e) {
                CustomProgress.getInstance(SaveMoneyRouteActivity.this).closeprogress();
                ToastAlone.showToast(SaveMoneyRouteActivity.this, e, Constants_utils.times);
            }
        });
    }

    /**
     * Posts an empty body to HttpConstant.GetTrip. On "SUCCESS" the "result" string becomes
     * myTripEx, and message 1 lets mHandler update the trip and history views. Other result types
     * are ignored without a message.
     */
    private void getTrip() {
        CustomProgress.getInstance(SaveMoneyRouteActivity.this).openprogress();
        //请求控制层
        Map<String, String> map = new HashMap<>();
        final JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post("getTrip", true, false, HttpConstant.GetTrip, jsonObject, new RequestJsonListener() {
            @Override
            public void getSubmitToken(String e) {
                CustomProgress.getInstance(SaveMoneyRouteActivity.this).closeprogress();
            }

            @Override
            public void requestSuccess(JSONObject response) {
                CustomProgress.getInstance(SaveMoneyRouteActivity.this).closeprogress();
                try {
                    String resultType = response.getString("resultType");
                    if ("SUCCESS".equals(resultType)) {
                        myTripEx = FastJsonUtils.toBean(response.getString("result").toString(), MyTripEx.class);
                        mHandler.sendEmptyMessage(1);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void requestFail(String json) {
                CustomProgress.getInstance(SaveMoneyRouteActivity.this).closeprogress();
                ToastAlone.showToast(SaveMoneyRouteActivity.this, json, Constants_utils.times);
                Constants_utils.clearUserInfo();
                readyGo(Login_Activity.class);
                BaseAppManager.getInstance().clear();
            }

            @Override
            public void requestError(String e) {
                CustomProgress.getInstance(SaveMoneyRouteActivity.this).closeprogress();
                ToastAlone.showToast(SaveMoneyRouteActivity.this, e, Constants_utils.times);
            }
        });
    }

    private SaveMoneyRouteBean saveMoneyRouteBean;//节能路线数据

    /**
     * Both come as strings from the car screens and are sent unencoded as drivingWeight and
     * remainFuel.
     */
    private String cargoWeigt;//车辆载重
    private String remaining;//剩余油量
    /**
     * Query suffix appended to HttpConstant.GetNavigtion, rebuilt on every getNavigtion call.
     */
    private String GetNavigtion;

    // Addresses go out URL-encoded (UTF-8), so '&', '#' and '+' in a name stay in its value; a
    // space stays %20.
    private static String encodeParam(String value) {
        try {
            // URLEncoder writes a literal '+' as %2B before this replace runs, so only the '+'
            // standing for a space becomes %20.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // The Java platform always supports UTF-8, so this raw-value fallback is not expected
            // to run.
            return value;
        }
    }

    /**
     * Sends a GET whose parameters sit in the URL suffix; the JSON map is passed along too. The
     * URL gives coordinates longitude first and the map gives latitude first. Example: fromLat
     * "31.2" and fromLot "121.4" give fromLocation=121.4,31.2 in the URL but "31.2,121.4" in the
     * map.
     */
    private void getNavigtion() {
        CustomProgress.getInstance(SaveMoneyRouteActivity.this).openprogress();
        First = first_tv.getText().toString().trim();
        End = end_tv.getText().toString().trim();
        //请求控制层
        Map<String, Object> map = new HashMap<>();
        map.put("fromLocation", fromLat + "," + fromLot);
        map.put("fromaddress", First);
        map.put("toLocation", endLat + "," + endLot);
        map.put("toaddress", End);
        // Without a chosen vehicle, only the two locations and addresses are sent. Only the
        // addresses pass through encodeParam.
        GetNavigtion = "&fromLocation=" + fromLot + "," + fromLat + "&fromaddress=" + encodeParam(First) + "&toLocation=" + endLot + "," + endLat + "&toaddress=" + encodeParam(End);
        if (myCar != null) {
            map.put("brandId", myCar.getBrandId());
            map.put("fuelType", myCar.getFuelType());
            map.put("vehicleWeight", myCar.getVehicleWeight());
            map.put("oilWear", myCar.getOilWear());
            map.put("fuelCapacity", myCar.getFuelCapacity());
            map.put("drivingWeight", cargoWeigt);
            map.put("remainFuel", remaining);
            map.put("drage", myCar.getVehicleType());
            // With a vehicle, its brand, type, capacity, fuel type and consumption follow, plus
            // the load and remaining fuel from the car screens. None of these values is encoded.
            GetNavigtion = "&fromLocation=" + fromLot + "," + fromLat+ "&fromaddress=" + encodeParam(First)  + "&toLocation=" + endLot + "," + endLat+ "&toaddress=" + encodeParam(End)+
                    "&brandId=" + myCar.getBrandId()+
                    "&drage=" + myCar.getVehicleType() +
                    "&drivingWeight=" + cargoWeigt +
                    "&fuelCapacity=" + myCar.getFuelCapacity() +
                    "&fuelType=" + myCar.getFuelType() +
                    "&oilWear=" + myCar.getOilWear() +
                    "&remainFuel=" + remaining ;
        }
        final JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().get("GetNavigtion", true, false, HttpConstant.GetNavigtion + GetNavigtion, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                CustomProgress.getInstance(SaveMoneyRouteActivity.this).closeprogress();
                try {
                    // The whole response becomes a SaveMoneyRouteBean. An empty searchId, or any
                    // exception while parsing or starting the next screen, gives the same failure
                    // toast.
                    saveMoneyRouteBean = FastJsonUtils.toBean(response.toString(), SaveMoneyRouteBean.class);
                    if (TextUtils.isEmpty(saveMoneyRouteBean.getSearchId())) {
                        ToastAlone.showToast(SaveMoneyRouteActivity.this, "路线规划失败，请稍后再试！", Constants_utils.times);
                    } else {
                        Bundle bund = new Bundle();
                        bund.putSerializable("saveMoneyRouteBean", saveMoneyRouteBean);
                        // The result screen opens with request code 1, the code also used by the
                        // start picker in onActivityResult.
                        readyGoForResult(ShowSaveMoneyLindActivity.class, 1, bund);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastAlone.showToast(SaveMoneyRouteActivity.this, "路线规划失败，请稍后再试！", Constants_utils.times);
                }
            }

            @Override
            public void requestFail(String e) {
                CustomProgress.getInstance(SaveMoneyRouteActivity.this).closeprogress();
                ToastAlone.showToast(SaveMoneyRouteActivity.this, e, Constants_utils.times);
                Constants_utils.clearUserInfo();
                readyGo(Login_Activity.class);
                BaseAppManager.getInstance().clear();
            }

            @Override
            public void requestError(String e) {
                CustomProgress.getInstance(SaveMoneyRouteActivity.this).closeprogress();
                ToastAlone.showToast(SaveMoneyRouteActivity.this, e.toString(), Constants_utils.times);
            }

            // Unlike the other two requests, this handler also shows the token message as a toast.
            @Override
            public void getSubmitToken(String e) {
                CustomProgress.getInstance(SaveMoneyRouteActivity.this).closeprogress();
                ToastAlone.showToast(SaveMoneyRouteActivity.this, e.toString(), Constants_utils.times);
            }
        });

    }

    /**
     * Message 1 comes only from a successful getTrip. It shows the trip summary when a start date
     * exists, and the route history when any RouteLine is stored. Either case hides the prompt
     * layout.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (myTripEx != null) {
                        if (!TextUtils.isEmpty(myTripEx.getStartDate())) {
                            my_route.setVisibility(View.VISIBLE);
                            starDate.setText(myTripEx.getStartDate());
                            // "#0.00" always gives two decimals and at least one integer digit,
                            // e.g. 0.5 gives "0.50" and 3.456 gives "3.46", followed by the yuan
                            // sign.
                            fuel_tv.setText(new DecimalFormat("#0.00").format(myTripEx.getTotalFuelCost()) + "元");
                            route_tv.setText(new DecimalFormat("#0.00").format(myTripEx.getTotalRoadCost()) + "元");
                            prompt_ll.setVisibility(View.GONE);
                        }
                    }
                    if (routeLines != null) {
                        if (routeLines != null && routeLines.size() > 0) {
                            prompt_ll.setVisibility(View.GONE);
                            historical_route.setVisibility(View.VISIBLE);
                            // A new layout manager and adapter are made each time the message
                            // arrives, for example after every onResume.
                            recyclerView.setLayoutManager(new LinearLayoutManager(SaveMoneyRouteActivity.this));
                            routeLineAdapter = new RouteLineAdapter(SaveMoneyRouteActivity.this, routeLines);
                            recyclerView.setAdapter(routeLineAdapter);
                            routeLineAdapter.setOnItemClickListener(new RouteLineAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, RouteLine routeLine) {
                                    first_tv.setText(routeLine.realmGet$fromaddress());
                                    end_tv.setText(routeLine.realmGet$toaddress());
                                    fromLat = routeLine.realmGet$fromLat();
                                    fromLot = routeLine.realmGet$fromLot();
                                    endLat = routeLine.realmGet$endLat();
                                    endLot = routeLine.realmGet$endLot();
                                    getNavigtion();
                                }
                            });
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each return to the screen re-reads the stored routes and calls getTrip again, so the summary
     * and history are redrawn through mHandler.
     */
    @Override
    protected void onResume() {
        super.onResume();
        routeLines = realm.where(RouteLine.class).findAll();
        realm.beginTransaction();
        realm.commitTransaction();
        getTrip();
    }

    /**
     * Each call creates a new RouteLine in its own transaction, so the same pair of addresses can
     * be stored more than once.
     */
    private void saveRouteLine(final String first, final String end, final String fromLat, final String fromLot, final String endLat, final String endLot) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RouteLine line = realm.createObject(RouteLine.class);
                line.realmSet$fromaddress(first);
                line.realmSet$toaddress(end);
                line.realmSet$fromLat(fromLat);
                line.realmSet$fromLot(fromLot);
                line.realmSet$endLat(endLat);
                line.realmSet$endLot(endLot);
            }
        });
        realm.beginTransaction();
        realm.commitTransaction();
    }
}
