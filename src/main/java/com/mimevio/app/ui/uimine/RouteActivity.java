/*
 * Runs a screen titled 常跑路线 whose pull-to-refresh list pages in records from the server and whose
 * buttons open screens to add or edit a route. Each row is built from a card number, a charge
 * time, amounts and a payment type. initViewsAndEvents wires the views and the row adapter, then
 * fills the list with ten empty rows. A swipe calls onRefresh and reaching the list's end calls
 * onLoadMore; both set the shared fields iDisplayStart and isOnLoadMore before setHttpList posts
 * one paged request. Its callbacks then replace or append rows, decide whether more can load, and
 * reset the progress dialog and indicators.
 */
package com.mimevio.app.ui.uimine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimevio.app.R;
import com.mimevio.app.refreshandmore.ListViewDataAdapter;
import com.mimevio.app.refreshandmore.LoadMoreListView;
import com.mimevio.app.refreshandmore.MultiItemRowListAdapter;
import com.mimevio.app.refreshandmore.ViewHolderBase;
import com.mimevio.app.refreshandmore.ViewHolderCreator;
import com.mimevio.app.refreshandmore.XSwipeRefreshLayout;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.ui.base.BaseActivity;
import com.mimevio.app.utils.BaseAppManager;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.DensityUtils;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常跑路线页面
 */
public class RouteActivity extends BaseActivity
        implements LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener ,View.OnClickListener{

    /**
     * These five views are assigned by RouteActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.title_back_btn)
    LinearLayout            title_back_btn;
    @BindView(R.id.title_text)
    TextView                title_text;
    @BindView(R.id.listView)
    LoadMoreListView        fm_listView;
    @BindView(R.id.listViewRefresh)
    XSwipeRefreshLayout     fm_listViewRefresh;
    @BindView(R.id.route_add)
    TextView                route_add;


    /**
     * Wraps memberAdapterMethod for the list view; rows go into memberAdapterMethod's data list
     * and are shown through this adapter.
     */
    private MultiItemRowListAdapter memberAdapter       = null;
    private ListViewDataAdapter<BeansMyMessage> memberAdapterMethod    = null;
    private Context                  context             = this;
    /**
     * Zero-based page index; the request offset is this times Constants_utils.strips, so with a
     * page size of 10, page 2 starts at record 20.
     */
    private int iDisplayStart = 0;
    /**
     * Total record count last reported by the server, used to decide whether another page exists.
     */
    private int iTotalRecords = 0;
    /**
     * True while the current request is a load-more: success then appends instead of replacing
     * rows, and a network error steps iDisplayStart back.
     */
    private boolean isOnLoadMore = false;



    /**
     * TAG_LOG only builds str_setHttpList, which setHttpList passes as the first argument of
     * RequestJsonManager.post.
     */
    private String TAG_LOG = "MyPayInfo";
    //==== http部分变量
    private String str_setHttpList = TAG_LOG + "setHttpList";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_route;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        title_back_btn.setOnClickListener(this);
        title_text.setText("常跑路线");
        route_add.setOnClickListener(this);

        // Each row inflates mine_route_item and keeps its routeLayout so that showData can attach
        // a click handler to it.
        memberAdapterMethod = new ListViewDataAdapter<BeansMyMessage>(new ViewHolderCreator<BeansMyMessage>() {
            @Override
            public ViewHolderBase<BeansMyMessage> createViewHolder(int position) {
                return new ViewHolderBase<BeansMyMessage>() {
                    private LinearLayout routeLayout;
                    @Override
                    public View createView(LayoutInflater layoutInflater) {
                        View convertView = layoutInflater.inflate(R.layout.mine_route_item, null);
                        routeLayout = ButterKnife.findById(convertView, R.id.routeLayout);
                        return convertView;
                    }

                    @Override
                    public void showData(int position, BeansMyMessage itemData) {
                        // Every row opens RouteActivity_edit with request code 1 and an empty
                        // Bundle, so the edit screen receives nothing about the tapped row.
                        routeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle b = new Bundle();
                                readyGoForResult(RouteActivity_edit.class, 1, b);
                            }
                        });
                    }
                };
            }
        });
        // The list view gets the wrapping adapter, while rows are always added and cleared through
        // memberAdapterMethod.
        memberAdapter = new MultiItemRowListAdapter(context, memberAdapterMethod, 1, DensityUtils.dip2px(context, 0));
        fm_listView.setAdapter(memberAdapter);
        fm_listView.setOnLoadMoreListener(this);
        fm_listViewRefresh.setOnRefreshListener(this);

        // Until a refresh succeeds, the list holds ten empty BeansMyMessage items, so ten rows
        // show with no server data; a successful refresh clears them.
        ArrayList<BeansMyMessage> arraylist_integralshop = new ArrayList<BeansMyMessage>();
        for (int i =0;i < 10;i++){
            BeansMyMessage beansM = new BeansMyMessage();
            arraylist_integralshop.add(beansM);
        }
        memberAdapterMethod.getDataList().addAll(arraylist_integralshop);
        memberAdapterMethod.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Taps that Constants_utils.isFastClick reports as too quick are ignored, so a double tap
        // cannot finish twice or open two add screens.
        if (!Constants_utils.isFastClick()) {
            switch (view.getId()) {
                case R.id.title_back_btn:
                    finish();
                    break;
                // Adding opens RouteActivity_add_search with request code 2 and an empty Bundle.
                case R.id.route_add:
                    Class<?> c = RouteActivity_add_search.class;
                    Bundle b = new Bundle();
                    readyGoForResult(c, 2, b);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == RESULT_OK){
            switch (requestCode) {
                default:
                    break;
            }
        }
    }




    @Override
    public void onLoadMore() {
        // Stops the pull indicator so only the load-more state shows, and advances the page before
        // setHttpList reads it; requestError undoes this increment if the load fails.
        fm_listViewRefresh.setRefreshing(false);
        iDisplayStart += 1;
        isOnLoadMore = true;
        setHttpList();
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from page 0 and re-enables load-more, which an earlier last page may
        // have turned off. It also marks the request as a replace, so success clears old rows.
        fm_listViewRefresh.setRefreshing(true);
        fm_listView.setCanLoadMore(true);
        iDisplayStart = 0 ;
        isOnLoadMore = false;
        setHttpList();
    }

    private void setHttpList() {
        // 取消已发出的http请求
        RequestJsonManager.getInstance().cancelAll(this);
        // The progress dialog opened here is closed in each of the four callbacks.
        CustomProgress.getInstance(context).openprogress();
        Map<String, String> map = new HashMap<String, String>();
        // Both values are sent as strings; for example, page index 3 with a page size of 10 sends
        // iDisplayStart 30 and iDisplayLength 10.
        map.put("iDisplayStart",iDisplayStart * Constants_utils.strips + "");
        map.put("iDisplayLength",Constants_utils.strips + "");
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post(str_setHttpList, true, false, null, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject result) {
                CustomProgress.getInstance(context).closeprogress();
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();
                try {
                    String resultType = result.getString("resultType");
                    // Only a SUCCESS resultType touches the rows; any other type just shows
                    // resultMessage and leaves the rows and page index as they are.
                    if ("SUCCESS".equals(resultType)){
                        iTotalRecords = result.getInt("iTotalRecords");
                        // A zero total still runs the code below, so a refresh clears the list as
                        // well as showing the server's message.
                        if (iTotalRecords == 0) {
                            ToastAlone.showToast((Activity) context, result.getString("resultMessage"),Constants_utils.times);
                        }
                        JSONObject jsonObject = result.getJSONObject("result");
                        JSONArray list = jsonObject.getJSONArray("list");
                        ArrayList<BeansMyMessage> arraylist_integralshop = new ArrayList<BeansMyMessage>();
                        // A refresh clears old rows before the new page is appended; a load-more
                        // keeps them.
                        if (!isOnLoadMore) {
                            memberAdapterMethod.getDataList().clear();
                            memberAdapterMethod.notifyDataSetChanged();
                        }
                        for (int i =0;i < list.length();i++){
                            JSONObject jb = list.getJSONObject(i);
                            BeansMyMessage beansM = new BeansMyMessage();
                            beansM.setTitle("卡号：" + jb.getString("gasCardNo"));
                            beansM.setTime("时间：" +  jb.getString("chargeTime"));
                            beansM.setCardRang(jb.getString("cardRange"));//卡标签
                            beansM.setGiveMoney(jb.getString("giveMoney"));//赠送的加油券

                            // If gainMoney or chargeMoney is missing or not numeric, the exception
                            // is swallowed and the row is still added, without content or bonus
                            // text.
                            try {
                                double gainMoney = jb.getDouble("gainMoney");
                                double money = jb.getDouble("chargeMoney");//充值的金额

                                // Only a gain above the charge shows a bonus: gainMoney 110 with
                                // chargeMoney 100 sets url to a plus sign and the formatted 10,
                                // and marks the row pressed.
                                if (gainMoney > money) {
                                    String s = Constants_utils.numberFormat2(gainMoney - money);
                                    beansM.setUrl("+"+s);
                                    beansM.setIsPress(true);
                                }else {
                                    beansM.setIsPress(false);
                                }
                                String s = Constants_utils.numberFormat2(money);
                                beansM.setContent("￥" + s);
                            }catch (Exception e){

                            }

                            beansM.setType(jb.getString("payTypeName"));//支付方式
                            arraylist_integralshop.add(beansM);
                        }
                        // 通知listView刷新数据
                        memberAdapterMethod.getDataList().addAll(arraylist_integralshop);
                        memberAdapterMethod.notifyDataSetChanged();
                        // This page ends at (iDisplayStart + 1) * strips; page 2 with size 10 ends
                        // at 30, so 25 records turn load-more off and 40 keep it on.
                        if ((Constants_utils.strips + iDisplayStart * Constants_utils.strips) >= iTotalRecords) {
                            fm_listView.setCanLoadMore(false);
                        }else {
                            fm_listView.setCanLoadMore(true);
                        }
                    }else {
                        ToastAlone.showToast((Activity)context, result.getString("resultMessage"),Constants_utils.times);
                    }
                } catch (JSONException e) {
                    // A missing key such as resultType or list stops parsing before addAll, so
                    // nothing from this response is shown; on a refresh, rows cleared above stay
                    // cleared.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFail(String failMessage) {
                // A request failure is handled as a lost login: the user is sent to
                // Login_Activity, stored user info is cleared and BaseAppManager's clear is
                // called.
                CustomProgress.getInstance(context).closeprogress();
                readyGo(Login_Activity.class);
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();
                ToastAlone.showToast((Activity) context,failMessage,Constants_utils.times);
                Constants_utils.clearUserInfo();
                BaseAppManager.getInstance().clear();
            }

            @Override
            public void requestError(String failMessage) {
                // A network-level error resets the progress dialog and indicators. The rows stay
                // as they are, and a failed load-more steps the page index back.
                if (isOnLoadMore) {
                    iDisplayStart -= 1;
                }
                CustomProgress.getInstance(context).closeprogress();
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();
                ToastAlone.showToast((Activity) context,failMessage,Constants_utils.times);
            }

            @Override
            public void getSubmitToken(String token) {
                // Only closes the progress dialog; the refresh and load-more indicators are left
                // as they are.
                CustomProgress.getInstance(context).closeprogress();
            }
        });
    }

}
