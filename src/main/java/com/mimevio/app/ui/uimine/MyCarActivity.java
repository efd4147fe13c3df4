/*
 * Shows the signed-in user's vehicles in a list with two per row, loaded from the MyCarList
 * endpoint, and lets the user add a vehicle, open one, or delete one. initViewsAndEvents binds the
 * views and builds the adapters, then calls setHttpList. Pull-to-refresh and an OK result from the
 * add or edit screens (request code 1) go through onRefresh back into setHttpList, which clears
 * the list and refills it. A long press stores the vehicle's id in int_id; confirming the dialog
 * runs DeleteCar, which posts that id and removes the matching row on success. A fail callback
 * from the list or delete request clears the stored user info and opens the login screen.
 */
package com.mimevio.app.ui.uimine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.mimevio.app.R;
import com.mimevio.app.refreshandmore.ListViewDataAdapter;
import com.mimevio.app.refreshandmore.LoadMoreListView;
import com.mimevio.app.refreshandmore.MultiItemRowListAdapter;
import com.mimevio.app.refreshandmore.ViewHolderBase;
import com.mimevio.app.refreshandmore.ViewHolderCreator;
import com.mimevio.app.refreshandmore.XSwipeRefreshLayout;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.ui.base.BaseActivity2;
import com.mimevio.app.utils.BaseAppManager;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.DensityUtils;
import com.mimevio.app.utils.FastJsonUtils;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.MyDialog;
import com.mimevio.app.utils.SharedPreferencesUtils;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.common.sdk.MyVehicle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets its layout, bundle handling and screen navigation (readyGo, readyGoForResult) from
 * BaseActivity2. It is its own listener for pull-to-refresh and for the two title-bar buttons.
 */
public class MyCarActivity extends BaseActivity2 implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    LinearLayout title_back_btn;
    TextView title_text;
    LinearLayout title_rightLayout;
    ImageView title_right;
    TextView title_right_text;
    LoadMoreListView fm_listView;
    XSwipeRefreshLayout fm_listViewRefresh;
    RelativeLayout data_no;
    /**
     * Wraps memberAdapterMethod and lays its items out two to a row; the ListView is given this
     * wrapper, never the inner adapter.
     */
    private MultiItemRowListAdapter memberAdapter = null;
    /**
     * Owns the vehicle list that both the refresh path and the delete path change in place. Each
     * change is followed by notifyDataSetChanged so the wrapper redraws.
     */
    private ListViewDataAdapter<MyVehicle> memberAdapterMethod = null;
    private Context context = this;
    /**
     * onRefresh sets this to false. While it is false, a successful list response replaces the
     * table's contents instead of appending to them.
     */
    private boolean isOnLoadMore = false;
    private String TAG_LOG = "MyPayInfo";
    /**
     * The list request is posted under this tag so that onDestroy can cancel it by the same tag;
     * its value is "MyPayInfosetHttpList".
     */
    private String str_setHttpList = TAG_LOG + "setHttpList";
    /**
     * Tag for the GetUserInfo request; any pending request with this tag is cancelled before a new
     * one is posted.
     */
    private String str_GetUserInfo = "GetUserInfo";

    /**
     * Id of the vehicle chosen by the most recent long press. DeleteCar reads it when it builds
     * the request, and the success handler reads it again to find the row, so the value at
     * response time is the one that gets matched.
     */
    private int int_id;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_car;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    /**
     * Every view has to be bound here before setHttpList runs, because the list callbacks touch
     * data_no, fm_listView and fm_listViewRefresh.
     */
    @Override
    protected void initViewsAndEvents() {
        title_back_btn = (LinearLayout) findViewById(R.id.title_back_btn);
        title_text = (TextView) findViewById(R.id.title_text);
        title_rightLayout = (LinearLayout) findViewById(R.id.title_rightLayout);
        title_right = (ImageView) findViewById(R.id.title_right);
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        fm_listView = (LoadMoreListView) findViewById(R.id.listView);
        fm_listViewRefresh = (XSwipeRefreshLayout) findViewById(R.id.listViewRefresh);
        data_no = (RelativeLayout) findViewById(R.id.data_no);

        title_back_btn.setOnClickListener(this);

        title_text.setText("我的车辆");
        // The right-hand title slot shows an add icon instead of text; a click on its enclosing
        // layout opens MyCarActivity_edit through onClick.
        title_right.setVisibility(View.VISIBLE);//显示
        title_right.setBackgroundResource(R.mipmap.icon_mine_add);
        title_rightLayout.setOnClickListener(this);
        title_right_text.setVisibility(View.GONE);
        //Adapter
        memberAdapterMethod = new ListViewDataAdapter<MyVehicle>(new ViewHolderCreator<MyVehicle>() {
            public ViewHolderBase<MyVehicle> createViewHolder(int position) {
                return new ViewHolderBase<MyVehicle>() {
                    private LinearLayout itemLayout = null;
                    private TextView plateNum = null;
                    private TextView carName = null;

                    @Override
                    public View createView(LayoutInflater layoutInflater) {
                        View convertView = layoutInflater
                                .inflate(
                                        R.layout.mine_car_item,
                                        null);
                        itemLayout = ButterKnife.findById(convertView,
                                R.id.itemLayout);
                        plateNum = ButterKnife.findById(convertView,
                                R.id.plateNum);
                        carName = ButterKnife.findById(convertView,
                                R.id.carName);
                        return convertView;
                    }

                    @Override
                    public void showData(int position, MyVehicle itemData) {
                        // showData runs each time a row is bound or rebound, so the labels and
                        // both listeners are replaced for whichever vehicle now sits in this
                        // recycled view.
                        plateNum.setText(itemData.getVehicleNumber());
                        carName.setText(itemData.getBrandName());
                        //Activity跳转数据传递
                        itemLayout.setTag(itemData);
                        itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyVehicle item = (MyVehicle) v.getTag();
                                Bundle mBundle = new Bundle();
                                // The "carinfo" source and the "data" vehicle go to
                                // MyCarActivity_edit_before. Request code 1 is the same one the
                                // add button uses, so a return from either screen refreshes the
                                // list.
                                mBundle.putString("source", "carinfo");
                                mBundle.putSerializable("data", item);
                                readyGoForResult(MyCarActivity_edit_before.class,1,mBundle);
                            }
                        });

                        itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                MyVehicle item = (MyVehicle) v.getTag();
                                // The id is saved before the dialog opens because DeleteCar takes
                                // no arguments and reads the id from this field.
                                int_id = item.getId();
                                MyDialog
                                        .getInstance()
                                        .dialog2Btn(
                                                context,
                                                "确认删除车辆",
                                                item.getVehicleNumber(),
                                                new MyDialog.Dialog2Listener() {

                                                    @Override
                                                    public void leftOnclick() {
                                                    }

                                                    @Override
                                                    public void rightOnclick() {
                                                        // Only the right button deletes; the left button and
                                                        // dismissing the dialog do nothing.
                                                        DeleteCar();
                                                    }

                                                    @Override
                                                    public void dismiss() {
                                                    }
                                                });
                                // Returning true consumes the long press, so the row's normal
                                // click handler does not also open the detail screen.
                                return true;
                            }
                        });
                    }
                };
            }
        });
        // The 2 sets the number of items per row, and the spacing is dip2px(context, 0), which is
        // 0 px.
        memberAdapter = new MultiItemRowListAdapter(context, memberAdapterMethod, 2, DensityUtils.dip2px(context, 0));
        fm_listView.setAdapter(memberAdapter);
        fm_listViewRefresh.setOnRefreshListener(this);

        // The empty-state view stays hidden until a successful response comes back with an empty
        // result array.
        data_no.setVisibility(View.GONE);
        setHttpList();
    }

    @Override
    public void onRefresh() {
        // The spinner is turned on here because onRefresh is also called from onActivityResult,
        // where the user made no swipe.
        fm_listViewRefresh.setRefreshing(true);
        // Load-more is turned back on and append mode is cleared, so the next response rebuilds
        // the table from scratch.
        fm_listView.setCanLoadMore(true);
        isOnLoadMore = false;
        setHttpList();
    }

    private void setHttpList() {
        RequestJsonManager.getInstance().cancelAll(this);
        CustomProgress.getInstance(context)
                .openprogress();
        Map<String, String> map = new HashMap<String, String>();
        // Built from an empty map, so the request body is {}.
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager
                .getInstance()
                .post(str_setHttpList, true, false,
                        HttpConstant.MyCarList, jsonObject,
                        new RequestJsonListener() {

                            @Override
                            public void getSubmitToken(String submit_token) {
                                // On this path the callback only closes the progress dialog; the
                                // list and the refresh indicator are left as they are.
                                CustomProgress.getInstance(context)
                                        .closeprogress();
                            }

                            @Override
                            public void requestSuccess(
                                    JSONObject response) {
                                CustomProgress.getInstance(context)
                                        .closeprogress();
                                // The refresh and load-more indicators are stopped before the body
                                // is parsed, so they end even if parsing throws.
                                fm_listViewRefresh.setRefreshing(false);
                                fm_listView.onLoadMoreComplete();
                                try {
                                    String resultType = response
                                            .getString("resultType");
                                    // Only the exact string "SUCCESS" counts as success. Any other
                                    // resultType shows the server's resultMessage and leaves the
                                    // table unchanged.
                                    if ("SUCCESS".equals(resultType)) {
                                        JSONArray list = response
                                                .getJSONArray("result");
                                        // An empty result array shows resultMessage and the empty
                                        // view. The table below is still cleared, so old rows
                                        // disappear.
                                        if (list.length() == 0) {
                                            ToastAlone.showToast(
                                                    (Activity) context, response
                                                            .getString("resultMessage"),
                                                    Constants_utils.times);
                                            data_no.setVisibility(View.VISIBLE);
                                        } else {
                                            data_no.setVisibility(View.GONE);
                                        }
                                        ArrayList<MyVehicle> arraylist_integralshop = new ArrayList<MyVehicle>();
                                        // For example, if two rows are shown and a refresh after
                                        // adding a vehicle returns three, the two are cleared
                                        // first and the table ends with three rather than five.
                                        if (!isOnLoadMore) {//未加载更多时,重新刷新表
                                            memberAdapterMethod.getDataList()
                                                    .clear();
                                            memberAdapterMethod.notifyDataSetChanged();
                                        }
                                        // Each array element is turned back into a string and
                                        // mapped to MyVehicle. The rows collect in a separate list
                                        // and are added in one step, so a JSONException partway
                                        // through adds none of them.
                                        for (int i = 0; i < list.length(); i++) {
                                            MyVehicle person = FastJsonUtils
                                                    .toBean(
                                                            list.getJSONObject(
                                                                    i).toString(),
                                                            MyVehicle.class);
                                            arraylist_integralshop.add(person);
                                        }
                                        memberAdapterMethod.getDataList().addAll(
                                                arraylist_integralshop);
                                        memberAdapterMethod.notifyDataSetChanged();
                                    } else {
                                        ToastAlone.showToast((Activity) context,
                                                response.getString("resultMessage"),
                                                Constants_utils.times);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void requestFail(String result) {
                                CustomProgress.getInstance(context)
                                        .closeprogress();
                                // A fail result is handled as a lost session: the login screen
                                // opens, the indicators stop, the message is shown, and the stored
                                // user info and BaseAppManager are cleared.
                                readyGo(Login_Activity.class);
                                fm_listViewRefresh.setRefreshing(false);
                                fm_listView.onLoadMoreComplete();
                                ToastAlone.showToast((Activity) context,
                                        result, Constants_utils.times);
                                Constants_utils.clearUserInfo();
                                BaseAppManager.getInstance().clear();
                            }


                            @Override
                            public void requestError(String e) {
                                CustomProgress.getInstance(context)
                                        .closeprogress();
                                fm_listViewRefresh.setRefreshing(false);
                                fm_listView.onLoadMoreComplete();
                                ToastAlone.showToast((Activity) context,
                                        e,
                                        Constants_utils.times);
                            }

                        });
    }

    @Override
    public void onClick(View v) {
        // When isFastClick returns true, the whole click is ignored, which guards against a double
        // tap opening a screen twice.
        if (!Constants_utils.isFastClick())
            switch (v.getId()) {

                case R.id.title_rightLayout://编辑车辆
                    Bundle mBundle = new Bundle();
                    // "caredito" tells MyCarActivity_edit it is adding a vehicle. Request code 1
                    // matches the edit flow, so onActivityResult refreshes after either one.
                    mBundle.putString("source", "caredito");
                    readyGoForResult(MyCarActivity_edit.class,1,mBundle);
                    break;
                case R.id.title_back_btn:
                    finish();
                    break;
                default:
                    break;
            }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload; a cancelled or backed-out return leaves the current
        // list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    onRefresh();
                    break;
            }
        }
    }

    /**
     * Sends int_id to HttpConstant.DeleteCar. If the getSubmitToken callback fires instead of a result,
     * GetUserInfo("DeleteCar") calls this method once more, but only while
     * Constants_utils.isfirstHttp is still true. That flag is cleared before the retry, so
     * repeated token callbacks do not loop.
     */
    private void DeleteCar() {
        // This dialog is closed in every DeleteCar callback except getSubmitToken. On that path
        // GetUserInfo's callbacks close it instead.
        CustomProgress.getInstance(context).openprogress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", int_id);
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post("DeleteCar", true, true,
                HttpConstant.DeleteCar, jsonObject, new RequestJsonListener() {

                    @Override
                    public void getSubmitToken(String submit_token) {
                        // The token path does not delete anything itself; it hands the work to
                        // GetUserInfo, which may call DeleteCar again.
                        GetUserInfo("DeleteCar");
                    }

                    @Override
                    public void requestSuccess(
                            JSONObject response) {
                        CustomProgress.getInstance(context).closeprogress();
                        try {
                            // The response token is stored under "Submit_token" before resultType
                            // is checked. If "token" is missing, the JSONException skips the row
                            // removal as well.
                            SharedPreferencesUtils.putShareData("Submit_token",
                                    response.getString("token"));
                            String resultType = response
                                    .getString("resultType");
                            if ("SUCCESS".equals(resultType)) {

                                // Rows are matched by id, not by their position in the list, so a
                                // refresh that reorders the table does not change which vehicle is
                                // removed. When the last row goes, the empty view is shown.
                                for (int i = 0; i < memberAdapterMethod
                                        .getDataList().size(); i++) {
                                    if (int_id == memberAdapterMethod
                                            .getDataList().get(i).getId()) {
                                        memberAdapterMethod
                                                .getDataList().remove(i);
                                        ArrayList<MyVehicle> list = memberAdapterMethod
                                                .getDataList();
                                        if (list.size() == 0) {
                                            data_no.setVisibility(View.VISIBLE);
                                        } else {
                                            data_no.setVisibility(View.GONE);
                                        }
                                        memberAdapterMethod
                                                .notifyDataSetChanged();
                                    }
                                }
                            } else {
                                ToastAlone.showToast((Activity) context,
                                        response.getString("resultMessage"),
                                        Constants_utils.times);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFail(String result) {
                        CustomProgress.getInstance(context).closeprogress();
                        // A fail result here logs the user out in the same way as a failed list
                        // load: it opens the login screen and clears the stored user info.
                        readyGo(Login_Activity.class);
                        ToastAlone.showToast((Activity) context, result,
                                Constants_utils.times);
                        Constants_utils.clearUserInfo();
                        BaseAppManager.getInstance().clear();
                    }


                    @Override
                    public void requestError(String e) {
                        CustomProgress.getInstance(context).closeprogress();
                        ToastAlone.showToast((Activity) context,
                                e,
                                Constants_utils.times);
                    }

                });
    }

    /**
     * httptage names the request to replay once the user-info call succeeds; "DeleteCar" is the
     * only value this method acts on.
     */
    private void GetUserInfo(final String httptage) {
        RequestQueue requestQueue = RequestJsonManager
                .getVolley(getApplicationContext());
        // This goes straight through the Volley queue and drops any GetUserInfo request still
        // pending, so only the latest one can trigger a replay.
        requestQueue.cancelAll(str_GetUserInfo);
        JSONObject jsonObject = new JSONObject();
        RequestJsonManager.getInstance().post(str_GetUserInfo, true, false,
                HttpConstant.GetUserInfo, jsonObject, new RequestJsonListener() {

                    @Override
                    public void requestSuccess(JSONObject response) {
                        try {
                            CustomProgress.getInstance(context).closeprogress();
                            // isfirstHttp is a static flag on Constants_utils, shared beyond this
                            // screen. It is cleared before DeleteCar runs, so a second success
                            // shows the generic server-down message instead of another retry.
                            if (Constants_utils.isfirstHttp) {
                                Constants_utils.isfirstHttp = false;
                                if ("DeleteCar".equals(httptage)) {
                                    DeleteCar();
                                }
                            } else {
                                ToastAlone.showToast((Activity) context,
                                        getResources().getString(R.string.generic_server_down),
                                        Constants_utils.times);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void requestFail(String result) {
                        CustomProgress.getInstance(context).closeprogress();
                        ToastAlone.showToast((Activity) context, result,
                                Constants_utils.times);
                    }


                    @Override
                    public void requestError(String e) {
                        CustomProgress.getInstance(context).closeprogress();
                        ToastAlone.showToast((Activity) context,
                                e,
                                Constants_utils.times);
                    }

                    // A token callback here only closes the progress dialog, so user-info calls
                    // never lead to further nested calls.
                    @Override
                    public void getSubmitToken(String submit_token) {
                        CustomProgress.getInstance(context).closeprogress();
                    }
                });
    }

    @Override
    protected void onStop() {
        // When the screen leaves view, the drawing cache of each bound view is released and the
        // JVM is asked to run garbage collection.
        super.onStop();
        title_back_btn.destroyDrawingCache();
        title_text.destroyDrawingCache();
        title_rightLayout.destroyDrawingCache();
        title_right.destroyDrawingCache();
        title_right_text.destroyDrawingCache();
        fm_listView.destroyDrawingCache();
        fm_listViewRefresh.destroyDrawingCache();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // The pending list request is cancelled by its tag before the view fields are set to null.
        // A cancelled Volley request does not deliver its response, so the list callbacks do not
        // touch the nulled views.
        RequestJsonManager.getVolley(getApplicationContext()).cancelAll(str_setHttpList);
        title_back_btn = null;
        title_text = null;
        title_rightLayout = null;
        title_right = null;
        title_right_text = null;
        fm_listView = null;
        fm_listViewRefresh = null;
        super.onDestroy();
        System.gc();
    }
}
