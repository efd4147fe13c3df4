/*
 * Shows the user's trip records in a pull-to-refresh list and lets a long press delete one.
 * initViewsAndEvents builds the row holders and adapter, then calls setHttpList, which posts to
 * the MyJourney endpoint and replaces the adapter's whole data list with the parsed MyTripEx
 * objects; onRefresh reruns the same call. A confirmed long press stores the row's id in int_id
 * and calls DeleteTrip, which posts that id and removes the matching row on success. When the
 * request layer asks for a submit token, GetUserInfo is sent and, on its first pass, retries
 * DeleteTrip. A requestFail on either the list or the delete clears stored user info and opens the
 * login screen.
 */
package com.mimevio.app.ui.uimine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.mimevio.common.sdk.MyTripEx;
import com.mimevio.common.sdk.SavePath;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的行程
 */
public class MyJourneyActivity extends BaseActivity2 implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Views looked up by id in initViewsAndEvents and set to null in onDestroy, so no code may
     * touch them after the activity is destroyed.
     */
    LinearLayout title_back_btn;
    TextView title_text;
    LoadMoreListView fm_listView;
    XSwipeRefreshLayout fm_listViewRefresh;
    RelativeLayout data_no;

    private MultiItemRowListAdapter memberAdapter = null;
    /**
     * Owns the MyTripEx rows shown in the list. setHttpList replaces its contents and DeleteTrip
     * removes entries, each followed by notifyDataSetChanged so the list redraws.
     */
    private ListViewDataAdapter<MyTripEx> memberAdapterMethod = null;
    /**
     * One Calendar is shared by every row's showData. Each call resets it with setTime before
     * reading year, month and day, so a row never shows another row's date.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * The activity itself, captured for use inside the anonymous callbacks and cast to Activity
     * for toasts.
     */
    private Context context = this;
    /**
     * str_setHttpList works out to "MyPayInfosetHttpList" and is the tag the list request is
     * posted and cancelled under. str_GetUserInfo tags the user-info request, so a new one can
     * cancel any pending one.
     */
    private String TAG_LOG = "MyPayInfo",
            str_setHttpList = TAG_LOG + "setHttpList",
            str_GetUserInfo = "GetUserInfo";
    /**
     * Stays 0 until the first long press, since int fields default to zero.
     */
    private int int_id;
    /**
     * Value of the "save" extra. When it is non-empty, the back button opens MineActivity instead
     * of just finishing.
     */
    private String save;

    @Override
    protected void getBundleExtras(Bundle extras) {
        save = extras.getString("save");
    }

    @Override
    protected int getContentViewLayoutID() {
        // The mine_car layout must hold every id looked up in initViewsAndEvents: title_back_btn,
        // title_text, listView, listViewRefresh and data_no.
        return R.layout.mine_car;
    }

    @Override
    protected void initViewsAndEvents() {
        // The fields are used right away without null checks, so each id must exist in the layout.
        title_back_btn = (LinearLayout) findViewById(R.id.title_back_btn);
        title_text = (TextView) findViewById(R.id.title_text);
        fm_listView = (LoadMoreListView) findViewById(R.id.listView);
        fm_listViewRefresh = (XSwipeRefreshLayout) findViewById(R.id.listViewRefresh);
        data_no = (RelativeLayout) findViewById(R.id.data_no);

        title_back_btn.setOnClickListener(this);

        title_text.setText("我的行程");

        //绑定视图方法适配
        memberAdapterMethod = new ListViewDataAdapter<MyTripEx>(new ViewHolderCreator<MyTripEx>() {
            @Override
            public ViewHolderBase<MyTripEx> createViewHolder(int position) {
                return new ViewHolderBase<MyTripEx>() {
                    private TextView monthText = null,
                            yearText = null,
                            startAdd = null,
                            stopAdd = null,
                            overviewText = null;
                    private LinearLayout layout = null,
                            itemLayout = null;
                    private TextView moneyText = null;

                    @Override
                    public View createView(LayoutInflater layoutInflater) {
                        View convertView = layoutInflater.inflate(R.layout.mine_journey_item, null);
                        monthText = (TextView) ButterKnife.findById(convertView, R.id.monthText);
                        yearText = (TextView) ButterKnife.findById(convertView, R.id.yearText);
                        startAdd = (TextView) ButterKnife.findById(convertView, R.id.startAdd);
                        stopAdd = (TextView) ButterKnife.findById(convertView, R.id.stopAdd);
                        overviewText = (TextView) ButterKnife.findById(convertView, R.id.overviewText);
                        layout = (LinearLayout) ButterKnife.findById(convertView, R.id.layout);
                        itemLayout = (LinearLayout) ButterKnife.findById(convertView, R.id.itemLayout);
                        moneyText = (TextView) ButterKnife.findById(convertView, R.id.moneyText);
                        return convertView;
                    }

                    @Override
                    public void showData(int position, MyTripEx itemData) {
                        Date createTime = itemData.getCreateTime();//该记录创建时间
                        BigDecimal roadCost = itemData.getRoadCost();//行程路费
                        BigDecimal fuelCost = itemData.getFuelCost();//行程油费
                        // The shown cost is road plus fuel as doubles. For example, 12.50 road and
                        // 30.00 fuel gives 42.5, which is passed to numberFormat2. A total of
                        // exactly 0 hides the money text.
                        Double dou = roadCost.doubleValue() + fuelCost.doubleValue();
                        if (dou == 0) {
                            moneyText.setVisibility(View.GONE);
                        } else {
                            moneyText.setVisibility(View.VISIBLE);
                            moneyText.setText("费用" + Constants_utils.numberFormat2(dou.doubleValue()) + "元");
                        }
                        // Calendar.MONTH is zero-based, hence the +1. Month index 2 is shown as
                        // "3月", followed by the day of month and "日".
                        calendar.setTime(createTime);
                        yearText.setText(calendar.get(Calendar.YEAR) + "年");
                        monthText.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日");
                        startAdd.setText(itemData.getFromLocation());
                        stopAdd.setText(itemData.getToLocation());
                        List<SavePath> savePathList = itemData.getSavePathList();

                        // Counts every SavePath entry of the trip as one station passed.
                        overviewText.setText("路过" + savePathList.size() + "个气站");
                        LayoutInflater from = LayoutInflater.from(context);
                        // The holder's station container is reused across positions. Without
                        // clearing it, rows from earlier bindings would pile up under the new
                        // trip.
                        layout.removeAllViews();
                        for (int i = 0; i < savePathList.size(); i++) {
                            SavePath savePath = savePathList.get(i);
                            // Each SavePath gets its own inflated row showing the station name and
                            // location.
                            View inflate = from.inflate(R.layout.mine_journey_item_item, null);
                            TextView stationName = (TextView) inflate.findViewById(R.id.stationName);
                            TextView stationAddr = (TextView) inflate.findViewById(R.id.stationAddr);
                            stationName.setText(savePath.getStationName());
                            stationAddr.setText(savePath.getStationLocation());
                            layout.addView(inflate);
                        }
                        // The trip is stored as the view's tag, so the listener reads whichever
                        // item the row currently shows.
                        itemLayout.setTag(itemData);
                        itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                MyTripEx item = (MyTripEx) view.getTag();
                                // int_id holds the trip from the latest long press. DeleteTrip
                                // reads it when sent, and the success handler reads it again to
                                // find the row to remove.
                                int_id = item.getId();
                                // Only the right button calls DeleteTrip. The left button and
                                // dismiss do nothing, so int_id keeps the pressed id but nothing
                                // is sent.
                                MyDialog.getInstance().dialog2Btn(context, "确认删除此行程", "", new MyDialog.Dialog2Listener() {
                                    @Override
                                    public void leftOnclick() {
                                    }

                                    @Override
                                    public void rightOnclick() {
                                        DeleteTrip();
                                    }

                                    @Override
                                    public void dismiss() {

                                    }
                                });
                                // Returning false reports the long press as not consumed.
                                return false;
                            }
                        });
                    }
                };
            }
        });
        memberAdapter = new MultiItemRowListAdapter(context, memberAdapterMethod, 1, DensityUtils.dip2px(context, 0));
        fm_listView.setAdapter(memberAdapter);
        fm_listViewRefresh.setOnRefreshListener(this);
        // The empty-state view starts hidden. A successful response decides whether it shows.
        data_no.setVisibility(View.GONE);
        // First load; later loads come from onRefresh.
        setHttpList();
    }

    @Override
    public void onClick(View view) {
        // Clicks that isFastClick flags are ignored.
        if (!Constants_utils.isFastClick()) {
            switch (view.getId()) {
                case R.id.title_back_btn:
                    if (TextUtils.isEmpty(save)) {
                        finish();
                    } else {
                        readyGo(MineActivity.class);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Shows the pull spinner and re-enables load-more before reloading the full list. The
        // result callbacks of setHttpList stop the spinner and the load-more footer again.
        fm_listViewRefresh.setRefreshing(true);
        fm_listView.setCanLoadMore(true);
        setHttpList();
    }

    private void setHttpList() {
        RequestJsonManager.getInstance().cancelAll(this);
        CustomProgress.getInstance(context).openprogress();
        // The body is an empty JSON object, so the endpoint receives no parameters from this
        // screen.
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post(str_setHttpList, true, false, HttpConstant.MyJourney, jsonObject, new RequestJsonListener() {
            @Override
            public void getSubmitToken(String e) {
                CustomProgress.getInstance(context).closeprogress();
            }

            @Override
            public void requestSuccess(JSONObject response) {
                CustomProgress.getInstance(context).closeprogress();
                // Both indicators are stopped before parsing, so they end even when parsing
                // throws.
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();
                try {
                    String resultType = response.getString("resultType");
                    if ("SUCCESS".equals(resultType)) {
                        JSONArray list = response.getJSONArray("result");
                        // An empty result shows the server's resultMessage as a toast and reveals
                        // the empty-state view. The list is still cleared below.
                        if (list.length() == 0) {
                            ToastAlone.showToast((Activity) context, response.getString("resultMessage"), Constants_utils.times);
                            data_no.setVisibility(View.VISIBLE);
                        } else {
                            data_no.setVisibility(View.GONE);
                        }
                        ArrayList<MyTripEx> arraylist_integralshop = new ArrayList<>();
                        // Old rows are cleared before new ones are added, so each successful load
                        // replaces the list rather than appending. If getJSONObject throws midway,
                        // the catch is reached after the clear, and the parsed items are never
                        // added.
                        memberAdapterMethod.getDataList().clear();
                        memberAdapterMethod.notifyDataSetChanged();
                        for (int i = 0; i < list.length(); i++) {
                            MyTripEx person = FastJsonUtils.toBean(list.getJSONObject(i).toString(), MyTripEx.class);
                            arraylist_integralshop.add(person);
                        }
                        memberAdapterMethod.getDataList().addAll(arraylist_integralshop);
                        memberAdapterMethod.notifyDataSetChanged();
                    } else {
                        // A non-SUCCESS result only shows the message. The current rows stay as
                        // they are.
                        ToastAlone.showToast((Activity) context, response.getString("resultMessage"), Constants_utils.times);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFail(String json) {
                CustomProgress.getInstance(context).closeprogress();
                // requestFail is treated as a lost session. It opens the login screen, clears the
                // stored user info and calls BaseAppManager.clear.
                readyGo(Login_Activity.class);
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();
                ToastAlone.showToast((Activity) context, json, Constants_utils.times);
                Constants_utils.clearUserInfo();
                BaseAppManager.getInstance().clear();
            }

            @Override
            public void requestError(String e) {
                // requestError only reports the message. The current rows and stored user info
                // stay as they are.
                CustomProgress.getInstance(context).closeprogress();
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();
                ToastAlone.showToast((Activity) context, e, Constants_utils.times);
            }
        });
    }

    private void DeleteTrip() {
        CustomProgress.getInstance(context).openprogress();
        // Using Object values keeps the id a JSON number in the body, for example {"id":42} rather
        // than {"id":"42"}.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", int_id);
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post("DeleteTrip", true, true, HttpConstant.DeleteTrip, jsonObject, new RequestJsonListener() {
            @Override
            public void getSubmitToken(String e) {
                GetUserInfo("DeleteTrip");
            }

            @Override
            public void requestSuccess(JSONObject response) {
                CustomProgress.getInstance(context).closeprogress();
                try {
                    // The returned token is saved as Submit_token before resultType is checked,
                    // for use by the next submit. A response without "token" throws here and skips
                    // the rest.
                    SharedPreferencesUtils.putShareData("Submit_token", response.getString("token"));
                    String resultType = response.getString("resultType");
                    if ("SUCCESS".equals(resultType)) {
                        // Rows are matched by id against int_id. The empty-state check and the
                        // redraw both run inside the match.
                        for (int i = 0; i < memberAdapterMethod.getDataList().size(); i++) {
                            if (int_id == memberAdapterMethod.getDataList().get(i).getId()) {
                                memberAdapterMethod.getDataList().remove(i);
                                ArrayList<MyTripEx> dataList = memberAdapterMethod.getDataList();
                                // Deleting the only remaining trip leaves a size of 0 and shows
                                // the empty-state view.
                                if (dataList.size() == 0) {
                                    data_no.setVisibility(View.VISIBLE);
                                } else {
                                    data_no.setVisibility(View.GONE);
                                }
                                memberAdapterMethod.notifyDataSetChanged();
                            }
                        }
                    } else {
                        ToastAlone.showToast((Activity) context, response.getString("resultMessage"), Constants_utils.times);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFail(String json) {
                // Same session-loss handling as the list request.
                CustomProgress.getInstance(context).closeprogress();
                readyGo(Login_Activity.class);
                ToastAlone.showToast((Activity) context, json, Constants_utils.times);
                Constants_utils.clearUserInfo();
                BaseAppManager.getInstance().clear();
            }

            @Override
            public void requestError(String e) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, e, Constants_utils.times);
            }
        });
    }

    /**
     * Fetches user info so that a submit which asked for a token can be repeated. httptage names
     * the submit to repeat.
     */
    private void GetUserInfo(final String httptage) {
        RequestQueue requestQueue = RequestJsonManager.getVolley(getApplicationContext());
        // Cancels any pending user-info request before posting another under the same tag.
        requestQueue.cancelAll(str_GetUserInfo);
        JSONObject jsonObject = new JSONObject();
        RequestJsonManager.getInstance().post(str_GetUserInfo, true, false, HttpConstant.GetUserInfo, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                try {
                    CustomProgress.getInstance(context).closeprogress();
                    // Constants_utils.isfirstHttp allows a single retry. It is set false here, so
                    // reaching this point again while it is still false shows the server-down
                    // message instead of resending.
                    if (Constants_utils.isfirstHttp) {
                        Constants_utils.isfirstHttp = false;
                        // Only the "DeleteTrip" tag triggers a retry. Any other tag just closes the
                        // dialog.
                        if ("DeleteTrip".equals(httptage)) {
                            DeleteTrip();
                        }
                    } else {
                        ToastAlone.showToast((Activity) context, getResources().getString(R.string.generic_server_down), Constants_utils.times);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void requestFail(String json) {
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
                // A token request on this call only closes the dialog, so the chain goes no
                // further.
                CustomProgress.getInstance(context).closeprogress();
            }
        });
    }

    /**
     * 停止程序时释放资源等操作
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Releases each view's drawing cache while the screen is hidden. The views themselves stay
        // in place for when the screen returns.
        title_back_btn.destroyDrawingCache();
        title_text.destroyDrawingCache();
        fm_listView.destroyDrawingCache();
        fm_listViewRefresh.destroyDrawingCache();
        data_no.destroyDrawingCache();
        System.gc();
    }

    /**
     * 清空资源
     */
    @Override
    protected void onDestroy() {
        // Pending list requests are cancelled so no callback runs after the views are cleared.
        RequestJsonManager.getVolley(getApplicationContext()).cancelAll(str_setHttpList);
        // The view fields are nulled after the cancel above, then the base class's onDestroy runs.
        title_back_btn = null;
        title_text = null;
        fm_listView = null;
        fm_listViewRefresh = null;
        data_no = null;

        super.onDestroy();
        System.gc();
    }
}
