/*
 * Shows topics fetched from the server and lets the user pick one, returning its id and name to
 * the caller as the activity result. With an empty search box, topics are loaded in pages of 20,
 * and scrolling to the end asks for the next page. Non-empty text asks for up to 100 matching
 * topics in one request and turns paging off. When no returned topic equals the text exactly, a
 * new row with that text is put first with an add button, so the user can create it. The fields
 * searchString, iDisplayStart, isOnLoadMore and isFilter carry state between the text watcher, the
 * refresh and load-more callbacks, and the network response.
 */
package com.mimevio.app.ui.uiinteract;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mimevio.app.R;
import com.mimevio.app.module.SelectTopicBean;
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
import com.mimevio.app.utils.EmojiFilter;
import com.mimevio.app.utils.FastJsonUtils;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.common.sdk.TopicManage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CarTotheWorld_selectTopic extends BaseActivity implements LoadMoreListView.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.listView)
    LoadMoreListView fm_listView;

    @BindView(R.id.searchEditText)
    EditText searchEditText;// 搜索输入框

    @BindView(R.id.listViewRefresh)
    XSwipeRefreshLayout fm_listViewRefresh;

    /**
     * Trimmed search text. It stays null until the first edit, and TextUtils.isEmpty treats null
     * as empty, so the screen starts in browse mode.
     */
    private String searchString;
    private SelectTopicBean topicManages;
    private boolean inSearchMode = false;
    /**
     * True while row 0 is a locally made topic for the search text. It is cleared by each request,
     * set by its response, and read by showData.
     */
    private boolean isFilter = false;

    /**
     * Zero-based page index; the request offset is iDisplayStart * Constants_utils.strips.
     */
    private int iDisplayStart = 0;// 页数
    /**
     * Total count from the last SUCCESS response, used to decide whether another page exists.
     */
    private int iTotalRecords = 0;
    private MultiItemRowListAdapter memberAdapter = null;
    private ListViewDataAdapter<TopicManage> memberAdapterMethod = null;
    private ArrayList<TopicManage> filterList = new ArrayList<>();
    /**
     * True when the next response should be appended to the list rather than replace it.
     */
    private boolean isOnLoadMore = false;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.cartozheworld_selecttopic;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initViewsAndEvents() {
        /** 显示全部 **/
        getTopicList("",20);
        // Drops emoji input and caps the search text at 10 characters.
        searchEditText.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(10)});
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit restarts at page 0 in replace mode. For example, typing "ab" sends
                // topic "ab" with offset 0 and length 100, and clearing the box sends topic ""
                // with length 20.
                filterList.clear();
                iDisplayStart = 0;
                isOnLoadMore = false;
                searchString = searchEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(searchString)) {
                    getTopicList(searchString,100);
                }else {
                    getTopicList("",20);
                }
            }
        });
        /**
         *  适配
         * **/
        memberAdapterMethod = new ListViewDataAdapter<>(new ViewHolderCreator<TopicManage>() {
            @Override
            public ViewHolderBase<TopicManage> createViewHolder(int position) {
                return new ViewHolderBase<TopicManage>() {
                    private LinearLayout itemLayout_content;
                    private TextView topic_name;
                    private TextView add_topic;

                    @Override
                    public View createView(LayoutInflater layoutInflater) {
                        View convertView = layoutInflater.inflate(R.layout.select_topic_itme, null);
                        itemLayout_content = ButterKnife.findById(convertView, R.id.itemLayout_content);
                        topic_name = ButterKnife.findById(convertView, R.id.topic_name);
                        add_topic = ButterKnife.findById(convertView, R.id.add_topic);
                        return convertView;
                    }

                    @Override
                    public void showData(int position, final TopicManage itemData) {
                        // The item is stored as a tag, so the click listeners read it back from
                        // the clicked view rather than capturing the position.
                        itemLayout_content.setTag(itemData);
                        add_topic.setTag(itemData);
                        topic_name.setText(itemData.getTopic());
                        // Only row 0 in filter mode is the locally made topic. Its add button and
                        // a tap on the row both return topic id 0.
                        if (position==0&&isFilter){
                            add_topic.setVisibility(View.VISIBLE);
                            add_topic.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                  TopicManage manage = (TopicManage) view.getTag();
                                    setFinish(0,manage.getTopic());
                                }
                            });
                        }else {
                            add_topic.setVisibility(View.GONE);
                        }
                        itemLayout_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                TopicManage manage = (TopicManage) view.getTag();
                                // A topic made from the search text has no id, so it is returned
                                // as 0 in the "topicid" extra.
                                if (manage.getId()==null){
                                    setFinish(0,manage.getTopic());
                                }else {
                                    setFinish(manage.getId(),manage.getTopic());
                                }
                            }
                        });
                    }
                };
            }
        });
        memberAdapter = new MultiItemRowListAdapter(this, memberAdapterMethod, 1, DensityUtils.dip2px(this, 0));
        // Rows are drawn by memberAdapterMethod wrapped in MultiItemRowListAdapter. getTopicList
        // fills and refreshes memberAdapterMethod's data list.
        fm_listView.setAdapter(memberAdapter);
        fm_listView.setOnLoadMoreListener(this);
        fm_listViewRefresh.setOnRefreshListener(this);
    }

    /**
     * 取消按钮
     */
    @OnClick(R.id.msr_cancel)
    void msr_cancel(){
        finish();
    }

    /**
     * Posts a body of the form {params:{topic}, iDisplayStart, iDisplayLength} and updates the
     * list from the reply. For example, with iDisplayStart 2 the offset sent is the string form of
     * 2 * Constants_utils.strips.
     */
    private void getTopicList(String topic, final int layLength) {
        // Cleared before the request, so rows redrawn while the request is pending show no add
        // button.
        isFilter = false;
        CustomProgress.getInstance(this).openprogress();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("topic", topic);
            jsonObject.put("params", jsonObject1);
            jsonObject.put("iDisplayStart", "" + iDisplayStart * Constants_utils.strips);
            jsonObject.put("iDisplayLength", layLength);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestJsonManager.getInstance().post("getTopicList", true, false, HttpConstant.GetTopicList, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                // On every success the progress dialog, refresh spinner and load-more state are
                // reset, whatever the result type.
                CustomProgress.getInstance(CarTotheWorld_selectTopic.this).closeprogress();
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();
                try {
                    // Any exception while parsing or filling the list is caught and printed,
                    // leaving the list as it was.
                    topicManages = FastJsonUtils.toBean(response.toString(), SelectTopicBean.class);
                    if ("SUCCESS".equals(topicManages.getResulttype())) {
                        iTotalRecords = topicManages.getItotalrecords();
                        if (!isOnLoadMore) {
                            // In replace mode the old rows are removed before the new ones are
                            // added.
                            memberAdapterMethod.getDataList().clear();
                            memberAdapterMethod.notifyDataSetChanged();
                        }
                        filterList = (ArrayList<TopicManage>) topicManages.getResult().getList();
                        // Only search mode adds a locally made topic.
                        if (!TextUtils.isEmpty(searchString)) {// 不为空，就过滤搜索的数据
                            if (filterList != null && filterList.size() > 0) {// 如果过滤列表中有搜索结果的数据，就给出选定话题，反之，则给出创建话题
                                // isFilter ends true only if no returned topic equals the search
                                // text exactly. With search "car": results ["cars","car"] set it
                                // true, then false and break, so nothing is added; results
                                // ["cars"] leave it true, so "car" is inserted at index 0.
                                for (int i = 0; i < filterList.size(); i++) {
                                    if (searchString.equals(filterList.get(i).getTopic())) {
                                        isFilter = false;
                                        break;
                                    }else {
                                        isFilter = true;
                                    }
                                }
                                if (isFilter){
                                    isFilter = true;
                                    TopicManage topic = new TopicManage();
                                    topic.setTopic(searchString);
                                    filterList.add(0,topic);
                                }
                            }else {// 创建话题
                                // An empty result always offers the search text as a new topic.
                                isFilter = true;
                                TopicManage topic = new TopicManage();
                                topic.setTopic(searchString);
                                filterList.add(0,topic);
                            }
                        }
                        // Rows are cleared and added only for a SUCCESS result; any other result
                        // type leaves the list unchanged.
                        memberAdapterMethod.getDataList().addAll(filterList);
                    }
                    memberAdapterMethod.notifyDataSetChanged();
                    // Page n covers offsets n*strips up to (n+1)*strips, so load more stays
                    // enabled while (n+1)*strips is below the total.
                    if ((Constants_utils.strips + iDisplayStart * Constants_utils.strips) < iTotalRecords) {
                        fm_listView.setCanLoadMore(true); // 设置支持加载更多
                    } else {
                        fm_listView.setCanLoadMore(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFail(String e) {
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();
                // A failed request clears the stored user info, opens the login screen, calls
                // BaseAppManager's clear, then shows the message.
                Constants_utils.clearUserInfo();
                readyGo(Login_Activity.class);
                BaseAppManager.getInstance().clear();
                ToastAlone.showToast(CarTotheWorld_selectTopic.this, e, Constants_utils.times);
                CustomProgress.getInstance(CarTotheWorld_selectTopic.this).closeprogress();
            }

            @Override
            public void requestError(String e) {
                // Undoes the increment made by onLoadMore, so the next load asks for the same page
                // again. The guard keeps the index from going below 0.
                if (isOnLoadMore && iDisplayStart > 0) {
                    iDisplayStart--;
                }
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();
                ToastAlone.showToast(CarTotheWorld_selectTopic.this, e, Constants_utils.times);
                CustomProgress.getInstance(CarTotheWorld_selectTopic.this).closeprogress();
            }

            @Override
            public void getSubmitToken(String e) {
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();
                ToastAlone.showToast(CarTotheWorld_selectTopic.this, e, Constants_utils.times);
                CustomProgress.getInstance(CarTotheWorld_selectTopic.this).closeprogress();
            }
        });
    }

    /**
     * Returns RESULT_OK with "topicid" as an int and "topic" as a string, then closes the screen.
     */
    private void setFinish(int topicId,String topic){
        Intent intent = new Intent();
        intent.putExtra("topicid", topicId);
        intent.putExtra("topic", topic);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRefresh() {
        fm_listViewRefresh.setRefreshing(true);
        // Pull to refresh re-enables paging and reloads page 0 in replace mode, using the same
        // sizes as the text watcher.
        fm_listView.setCanLoadMore(true);
        iDisplayStart = 0;
        isOnLoadMore = false;
        if (!TextUtils.isEmpty(searchString)) {
            getTopicList(searchString,100);
        }else {
            getTopicList("",20);
        }
    }

    @Override
    public void onLoadMore() {
        fm_listViewRefresh.setRefreshing(false);
        // Search mode already asked for up to 100 rows at once, so paging is turned off and the
        // pending load-more state is ended at once.
        if (!TextUtils.isEmpty(searchString)) {
            fm_listView.setCanLoadMore(false);
            fm_listView.onLoadMoreComplete();
            return;
        }
        // The index is raised before the request is sent; requestError lowers it again if the
        // request fails.
        iDisplayStart++;
        isOnLoadMore = true;
        getTopicList("",20);
    }

}
