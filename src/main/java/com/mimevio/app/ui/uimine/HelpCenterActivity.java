/*
 * Shows a paged help list of question-and-answer rows, and tapping a row's title expands or
 * collapses its answer. Pull-to-refresh sets the page index back to 0 and reaching the bottom of
 * the list adds 1 to it; both then call setHttpList. setHttpList posts an offset and a page size,
 * and on success it either replaces or extends the adapter's rows, depending on isOnLoadMore. The
 * listeners and the response callbacks share iDisplayStart, isOnLoadMore and iTotalRecords. Every
 * failure during load-more rolls iDisplayStart back, so the next attempt asks for the same page.
 */
package com.mimevio.app.ui.uimine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*帮助中心*/

public class HelpCenterActivity extends BaseActivity2 implements View.OnClickListener, LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_car;
    }

    ImageView title_right;
    LinearLayout title_rightLayout;
    TextView title_right_text;
    LinearLayout title_back_btn;
    TextView title_text;
    LoadMoreListView fm_listView;
    XSwipeRefreshLayout fm_listViewRefresh;

    /**
     * Binds the views, installs the expandable row renderer and the refresh and load-more
     * listeners, then requests the first page with iDisplayStart 0 and isOnLoadMore false, so that
     * response replaces the still-empty list.
     */
    @Override
    protected void initViewsAndEvents() {

        title_right = (ImageView) findViewById(R.id.title_right);
        title_rightLayout = (LinearLayout) findViewById(R.id.title_rightLayout);
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_back_btn  = (LinearLayout) findViewById(R.id.title_back_btn);
        title_text = (TextView) findViewById(R.id.title_text);
        fm_listView = (LoadMoreListView) findViewById(R.id.listView);
        fm_listViewRefresh = (XSwipeRefreshLayout) findViewById(R.id.listViewRefresh);
        title_back_btn.setOnClickListener(this);
        title_text.setText("帮助中心");
        // The right-hand header area is set INVISIBLE here, so the label text, visibility and
        // colour set on its children below do not appear on screen.
        title_rightLayout.setVisibility(View.INVISIBLE);
        title_right_text.setText("客服电话");
        title_right.setVisibility(View.GONE);
        title_right_text.setVisibility(View.VISIBLE);
        title_right_text.setTextColor(getResources().getColor(R.color.white));
        title_rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Constants_utils.isFastClick()) {
                    Constants_utils.myToast(context,"申请中");
                }
            }
        });
        //其他设置
        memberAdapterMethod = new ListViewDataAdapter<BeansMyMessage>(new ViewHolderCreator<BeansMyMessage>() {
            @Override
            public ViewHolderBase<BeansMyMessage> createViewHolder(int position) {
                // Each holder inflates mine_callcenter_item once in createView and keeps its view
                // references; showData then rebinds those same views for whichever item the
                // recycled row is showing now.
                return new ViewHolderBase<BeansMyMessage>() {
                    private TextView title = null;
                    private LinearLayout titleLayout = null;
                    private LinearLayout contentLayout = null;
                    private TextView content = null;
                    private ImageView imgUp_Down = null;
                    @Override
                    public View createView(LayoutInflater layoutInflater) {
                        final View convertView = layoutInflater.inflate(R.layout.mine_callcenter_item, null);
                        title = ButterKnife.findById(convertView,R.id.callcenter_item_title);
                        titleLayout = ButterKnife.findById(convertView,R.id.callcenter_item_titleLayout);
                        contentLayout = ButterKnife.findById(convertView,R.id.callcenter_item_contentLayout);
                        content = ButterKnife.findById(convertView,R.id.callcenter_item_content);
                        imgUp_Down = ButterKnife.findById(convertView,R.id.callcenter_item_img);
                        return convertView;
                    }
                    @Override
                    public void showData(int position, final BeansMyMessage itemData) {
                        // The question is stored as the item's title and the answer through
                        // setTime, so getTime fills the expandable content text.
                        title.setText(itemData.getTitle());
                        content.setText(itemData.getTime());
                        // The bound item rides on the tag so the click handler changes the bean
                        // this row shows now, not one from an earlier bind.
                        titleLayout.setTag(itemData);
                        titleLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!Constants_utils.isFastClick()) {
                                    BeansMyMessage item = (BeansMyMessage)view.getTag();
                                    // The toggle records its state on the bean as "1" for open or
                                    // "0" for closed, so showData can restore it after the row is
                                    // recycled.
                                    if (contentLayout.getVisibility() == View.VISIBLE){
                                        imgUp_Down.setBackgroundResource(R.mipmap.icon_down_gray);
                                        contentLayout.setVisibility(View.GONE);
                                        item.setType("0");
                                    }else{
                                        imgUp_Down.setBackgroundResource(R.mipmap.icon_up_gray);
                                        contentLayout.setVisibility(View.VISIBLE);
                                        item.setType("1");
                                    }
                                }
                            }
                        });
                        // Visibility is reapplied from the bean on every bind; without this a
                        // recycled row would keep the expansion of the item it showed before.
                        // Every item parsed from the server starts as "0", so it is collapsed.
                        if (itemData.getType().equals("1")){
                            imgUp_Down.setBackgroundResource(R.mipmap.icon_up_gray);
                            contentLayout.setVisibility(View.VISIBLE);
                        }else{
                            imgUp_Down.setBackgroundResource(R.mipmap.icon_down_gray);
                            contentLayout.setVisibility(View.GONE);
                        }
                    }
                };
            }
        });

        // The list view only sees the wrapping memberAdapter, while rows are added and notified
        // through memberAdapterMethod.
        memberAdapter = new MultiItemRowListAdapter(context, memberAdapterMethod, 1, DensityUtils.dip2px(context, 0));
        fm_listView.setAdapter(memberAdapter);
        fm_listView.setOnLoadMoreListener(this);  //设置自动加载
        fm_listViewRefresh.setOnRefreshListener(this);
        //请求网络
        setHttpList();


    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; isFastClick filters rapid repeated taps.
        if (!Constants_utils.isFastClick()) {
            switch (view.getId()) {
                case R.id.title_back_btn:
                    finish();
                    break;
            }
        }
    }


/* ListView设置*/

    private String TAG_LOG ="MyPayInfo";
    /**
     * This string is passed as the first argument of the post call, and onDestroy cancels by it.
     */
    private String str_setHttpList = TAG_LOG + "setHttpList";
    private MultiItemRowListAdapter memberAdapter = null;
    private ListViewDataAdapter<BeansMyMessage> memberAdapterMethod = null;
    private Context context = HelpCenterActivity.this;
    /**
     * A page index, not a row offset: setHttpList multiplies it by Constants_utils.strips before
     * sending.
     */
    private int iDisplayStart =  0;  //上啦加载初始值
    /**
     * The total reported by the server, used to decide whether another page exists and to show the
     * server's message when it is 0.
     */
    private int iTotalRecords = 0;   //总条数
    /**
     * Tells the response handler whether to append the page (true) or replace the list (false),
     * and whether a failure must undo the page increment.
     */
    private boolean isOnLoadMore = false;  //是否是上啦加载  false:否    true：是


    /**
     * Stops the refresh spinner and moves to the next page before requesting it; each failure
     * callback takes the increment back, so a failed page can be tried again.
     */
    @Override
    public void onLoadMore() {
        fm_listViewRefresh.setRefreshing(false);
        iDisplayStart = iDisplayStart + 1;
        isOnLoadMore = true;
        setHttpList();
    }

    /**
     * Load-more is switched back on because an earlier last page may have switched it off, and
     * loading restarts from page 0 in replace mode.
     */
    @Override
    public void onRefresh() {
        fm_listViewRefresh.setRefreshing(true);
        fm_listView.setCanLoadMore(true);
        iDisplayStart = 0;
        isOnLoadMore = false;
        setHttpList();
    }


    /**
     * Cancels any request already in flight and opens the progress dialog before posting. Example:
     * with a page size of 10 and iDisplayStart 2, the body carries iDisplayStart "20" and
     * iDisplayLength "10", so it asks for rows 20 to 29.
     */
    private void setHttpList(){
        RequestJsonManager.getInstance().cancelAll(this);
        CustomProgress.getInstance(context).openprogress();
        Map<String,String> map = new HashMap<String, String>();
        map.put("iDisplayStart",iDisplayStart * Constants_utils.strips +"");
        map.put("iDisplayLength",Constants_utils.strips+ "");
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post(str_setHttpList, false, false, HttpConstant.HelpCenter, jsonObject, new RequestJsonListener() {
            @Override
            public void getSubmitToken(String e) {
                // Only closes the progress dialog; the list and the page state are left unchanged.
                CustomProgress.getInstance(context).closeprogress();
            }

            @Override
            public void requestSuccess(JSONObject response) {
                CustomProgress.getInstance(context).closeprogress();
                // The refresh spinner and the load-more footer are reset on every success,
                // whatever resultType says.
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();
                try {
                    String resultType = response.getString("resultType");
                    if ("SUCCESS".equals(resultType)) {
                        iTotalRecords = response.getInt("iTotalRecords");
                        // An empty total shows the server's message, but parsing still goes on, so
                        // a refresh with no rows clears the list.
                        if (iTotalRecords == 0){
                            ToastAlone.showToast((Activity) context, response.getString("resultMessage"), Constants_utils.times);
                        }
                        JSONObject jobresult = response.getJSONObject("result");
                        JSONArray list =jobresult.getJSONArray("list");
                        // Each entry needs "question" and "answer". A missing key throws
                        // JSONException before anything is added to the adapter, so the whole page
                        // is dropped.
                        ArrayList<BeansMyMessage> arraylist_integralshop = new ArrayList<BeansMyMessage>();
                        for (int i = 0;i < list.length();i++){
                            JSONObject jb = list.getJSONObject(i);
                            BeansMyMessage beansM = new BeansMyMessage ();
                            beansM.setTitle(jb.getString("question"));
                            beansM.setTime(jb.getString("answer"));
                            beansM.setType("0");
                            arraylist_integralshop.add(beansM);
                        }

                        // On refresh the old rows are removed before the new page is appended; on
                        // load-more they are kept.
                        if (!isOnLoadMore) {
                            memberAdapterMethod.getDataList().clear();
                            memberAdapterMethod.notifyDataSetChanged();
                        }
                        memberAdapterMethod.getDataList().addAll(arraylist_integralshop);
                        memberAdapterMethod.notifyDataSetChanged();

                        // Rows covered so far are (iDisplayStart + 1) * strips. Example: with a
                        // page size of 10, iDisplayStart 2 and iTotalRecords 25, 10 + 20 = 30 >=
                        // 25, so load-more is switched off; with 35 records it stays on.
                        if (Constants_utils.strips+iDisplayStart*Constants_utils.strips >= iTotalRecords) {
                            fm_listView.setCanLoadMore(false);
                        } else {
                            fm_listView.setCanLoadMore(true);
                        }
                    }else{
                        // A non-SUCCESS result during load-more undoes the page increment, so the
                        // same page is requested next time.
                        if (isOnLoadMore) {
                            iDisplayStart = iDisplayStart - 1;
                        }
                        ToastAlone.showToast((Activity) context, response.getString("resultMessage"), Constants_utils.times);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response gets the same rollback as a non-SUCCESS result, plus a
                    // generic toast.
                    if (isOnLoadMore) {
                        iDisplayStart = iDisplayStart - 1;
                    }
                    ToastAlone.showToast((Activity) context, "数据异常", Constants_utils.times);
                }
            }

            @Override
            public void requestFail(String json) {
                // This path is handled as a logged-out state: it opens Login_Activity, rolls the
                // page back, resets both indicators, shows the message, and then calls
                // Constants_utils.clearUserInfo and BaseAppManager's clear.
                CustomProgress.getInstance(context).closeprogress();
                readyGo(Login_Activity.class);
                if (isOnLoadMore) {
                    iDisplayStart = iDisplayStart - 1;
                }
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();
                ToastAlone.showToast((Activity) context, json, Constants_utils.times);
                Constants_utils.clearUserInfo();
                BaseAppManager.getInstance().clear();
            }

            @Override
            public void requestError(String e) {
                // Unlike requestFail, an error keeps the user on this screen; it only rolls the
                // page back, resets the indicators and shows the message.
                CustomProgress.getInstance(context).closeprogress();
                if (isOnLoadMore) {
                    iDisplayStart = iDisplayStart - 1;
                }
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();
                ToastAlone.showToast((Activity) context, e, Constants_utils.times);
            }

        });

    }

    @Override
    protected void onStop() {
        // Drops the drawing caches of the bound views and asks for a garbage collection; the views
        // stay bound, so the screen can resume.
        super.onStop();
        title_right.destroyDrawingCache();
        title_rightLayout.destroyDrawingCache();
        title_right_text.destroyDrawingCache();
        title_back_btn.destroyDrawingCache();
        title_text.destroyDrawingCache();
        fm_listView.destroyDrawingCache();
        fm_listViewRefresh.destroyDrawingCache();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // The request tagged str_setHttpList is cancelled before the view and adapter fields are
        // set to null, because the response callbacks use those fields.
        RequestJsonManager.getVolley(getApplicationContext()).cancelAll(str_setHttpList);
        title_right = null;
        title_rightLayout = null;
        title_right_text = null;
        title_back_btn = null;
        title_text = null;
        fm_listView = null;
        fm_listViewRefresh = null;
        memberAdapter = null;
        memberAdapterMethod = null;
        super.onDestroy();
        System.gc();
    }

}
