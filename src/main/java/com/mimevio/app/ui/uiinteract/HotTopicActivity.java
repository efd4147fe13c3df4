/*
 * Shows one topic's popular posts under a banner whose header bar fades in as the page scrolls.
 * The topic id and name come from the launching Intent. The name becomes the "#topic#" title, and
 * the id is sent in a JSON request to the popular-list endpoint. A successful response is stored
 * in hotTopicList and handed to mHandler, which builds the list adapter and a click listener. A
 * click opens TopicDetailsActivity with request code 1, and a RESULT_OK return for that code
 * reloads the list. The fade distance is measured once, after the first layout, and the scroll
 * listener is attached only then.
 */
package com.mimevio.app.ui.uiinteract;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hankkin.gradationscroll.GradationScrollView;
import com.hankkin.gradationscroll.StatusBarUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.mimevio.app.MyApplication;
import com.mimevio.app.R;
import com.mimevio.app.adpter.HotOffersAdapter;
import com.mimevio.app.module.HotTopicListBean;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.ui.base.BaseActivity;
import com.mimevio.app.utils.BaseAppManager;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.FastJsonUtils;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.common.sdk.TopicDetailEx;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HotTopicActivity extends BaseActivity implements GradationScrollView.ScrollViewListener {
    @BindView(R.id.scrollview)
    GradationScrollView scrollView;
    @BindView(R.id.listview)
    RecyclerView listView;
    @BindView(R.id.textview)
    TextView textView;
    @BindView(R.id.iv_banner)
    ImageView ivBanner;
    @BindView(R.id.oiu_ll)
    LinearLayout oiu_ll;
    @BindView(R.id.hot)
    RelativeLayout hot;

    /**
     * Topic id and display name copied from the launching Intent; the id is sent with every list
     * request and the name becomes the title.
     */
    private int topicId;
    private String topic;
    /**
     * Scroll distance in pixels over which the header fades in; it stays 0 until the banner's
     * first layout has been measured.
     */
    private int height;
    private IWXAPI api;

    private HotOffersAdapter hotOffersAdapter;

    /**
     * Latest successful response. The request callback writes it, and the handler and item clicks
     * read it, so click positions index the same list the adapter was built from.
     */
    private HotTopicListBean hotTopicList;

    /**
     * Page index, multiplied by Constants_utils.strips to form the row offset; nothing here
     * changes it, so each request asks for the first page.
     */
    private int iDisplayStart = 0;
    private int iTotalRecords = 0;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Reads the Activity's own Intent rather than the extras argument. The Intent must carry
        // extras or this dereference throws, while a missing topicId key yields 0.
        Bundle intentExtras = getIntent().getExtras();
        topicId = intentExtras.getInt("topicId");
        topic = intentExtras.getString("topic");
    }

    @Override
    protected int getContentViewLayoutID() {
        StatusBarUtil.setImgTransparent(this);
        return R.layout.activity_hot_topic;
    }

    @Override
    protected void initViewsAndEvents() {

        api = MyApplication.getInstance().api;

        ivBanner.setFocusable(false);
        ivBanner.setFocusableInTouchMode(false);
        ivBanner.requestFocus();
        // Listeners go on before the request is sent, so the RecyclerView already has its layout
        // manager when the handler later attaches an adapter.
        initListeners();
        getTopicPopularList();
        initData();
    }

    private void initData() {
        textView.setText("#" + topic + "#");
    }

    private void initListeners() {
        ViewTreeObserver vto = ivBanner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first pass, so the height is measured once,
                // when the banner and header have real sizes; reading them before layout would
                // give 0.
                textView.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                // For example, a 600 px banner under a 150 px header gives 450 px of fade
                // distance.
                height = ivBanner.getHeight() - oiu_ll.getHeight();
                // The scroll listener is attached only now, so no scroll event is handled before
                // height is known.
                scrollView.setScrollViewListener(HotTopicActivity.this);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(this));
    }


    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // If height is 0 the middle branch can never match (y > 0 and y <= 0), so the division
        // below never runs on a zero height.
        if (y <= 0) {   //设置标题的背景颜色
            oiu_ll.setBackgroundColor(Color.argb((int) 0, 144, 151, 166));
        } else if (y > 0 && y <= height) { //滑动距离小于banner图的高度时，设置背景颜色透明度渐变
            // Example: y = 225 with height 450 gives scale 0.5 and alpha 127 after truncation,
            // which is a half-transparent blue header.
            float scale = (float) y / height;
            float alpha = (255 * scale);
            oiu_ll.setBackgroundColor(Color.argb((int) alpha, 2, 136, 209));
        } else {    //滑动到banner下面设置普通颜色
            oiu_ll.setBackgroundColor(Color.argb((int) 255, 2, 136, 209));
        }
    }

    //获取热门
    private void getTopicPopularList() {
        JSONObject jsonObject = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            // All values are sent as strings. A JSONException is only printed, and the request is
            // still posted with whatever was put before the failure.
            params.put("topicId", "" + topicId);
            params.put("locationType", "1");
            jsonObject.put("params", params);
            jsonObject.put("iDisplayStart", "" + iDisplayStart * Constants_utils.strips);
            jsonObject.put("iDisplayLength", "" + Constants_utils.strips);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestJsonManager.getInstance().post("getTopicPopularList", true, false, HttpConstant.GetTopicPopularlist, jsonObject, new RequestJsonListener() {
            @Override
            public void getSubmitToken(String resultMessage) {
                // Closes the progress dialog and shows the message passed to this callback.
                CustomProgress.getInstance(HotTopicActivity.this).closeprogress();
                ToastAlone.showToast(HotTopicActivity.this, resultMessage, Constants_utils.times);
            }

            @Override
            public void requestSuccess(JSONObject result) {
                try {
                    HotTopicListBean bean = FastJsonUtils.toBean(result.toString(), HotTopicListBean.class);

                    // Only a result type of exactly SUCCESS is stored. Any other value shows the
                    // server's message and leaves the previous list and adapter in place.
                    if ("SUCCESS".equals(bean.getResulttype())) {
                        hotTopicList = bean;
                        // Rendering is handed to mHandler with what = 1 instead of being done
                        // inside this callback.
                        mHandler.sendEmptyMessage(1);
                    } else {
                        CustomProgress.getInstance(HotTopicActivity.this).closeprogress();
                        ToastAlone.showToast(HotTopicActivity.this, bean.getResultmessage(), Constants_utils.times);
                    }
                } catch (Exception e) {
                    // Any failure while parsing or reading the result lands here; it is printed,
                    // the progress dialog is closed and the generic message is shown.
                    e.printStackTrace();
                    CustomProgress.getInstance(HotTopicActivity.this).closeprogress();
                    ToastAlone.showToast(HotTopicActivity.this, getResources().getString(R.string.generic_server_down), Constants_utils.times);
                }
            }

            @Override
            public void requestFail(String result) {
                CustomProgress.getInstance(HotTopicActivity.this).closeprogress();
                // A failed request is treated as a lost session: stored user info is cleared, the
                // login screen is opened and BaseAppManager is cleared before the message is
                // shown.
                Constants_utils.clearUserInfo();
                readyGo(Login_Activity.class);
                BaseAppManager.getInstance().clear();
                ToastAlone.showToast(HotTopicActivity.this, result, Constants_utils.times);
            }

            @Override
            public void requestError(String msg) {
                // Unlike requestFail, an error keeps the user on this screen and only shows the
                // message.
                CustomProgress.getInstance(HotTopicActivity.this).closeprogress();
                ToastAlone.showToast(HotTopicActivity.this, msg, Constants_utils.times);
            }
        });
    }

    /**
     * Built with the thread that creates the Activity, so its messages run there. Only what = 1 is
     * handled; other codes fall through and do nothing.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:/*热点*/
                    // 获取热门成功
                    hotOffersAdapter = new HotOffersAdapter(HotTopicActivity.this, api, (ArrayList<TopicDetailEx>) hotTopicList.getResult().getList(), hot);
                    listView.setAdapter(hotOffersAdapter);
                    CustomProgress.getInstance(HotTopicActivity.this).closeprogress();
                    hotOffersAdapter.setOnItemClickListener(new HotOffersAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int postion) {
                            // The position is looked up in hotTopicList, the same list given to
                            // the adapter, so the detail screen receives the tapped item.
                            TopicDetailEx topicDetail = hotTopicList.getResult().getList().get(postion);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("topic", topicDetail);
                            bundle.putString("telti", topicDetail.getTopic());
                            // Request code 1 ties this launch to the reload in onActivityResult.
                            readyGoForResult(TopicDetailsActivity.class, 1, bundle);
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1 reloads the list; cancelled returns and other request codes
        // leave it unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1:
                        getTopicPopularList();
                        break;


                }
                break;
        }
    }

    @OnClick(R.id.title_back_btn)
    void back() {
        finish();
    }


}
