/*
 * Shows a paged feed of popular topic posts under a header of up to four hot-topic links, with
 * pull-to-refresh, load-more, liking and sharing to WeChat. onCreateView requests the hot topics,
 * builds the row adapter and header in initView, then requests the first page, and each successful
 * page request asks for the hot topics again. The network callbacks share the paging state:
 * iDisplayStart is the page index, isOnLoadMore decides whether a page replaces or extends the
 * rows, and isNoData switches every row to an empty-feed placeholder. Opening a post's detail
 * screen uses request code 1, and a RESULT_OK return reloads the feed from page zero.
 */
package com.mimevio.app.ui.uiinteract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.mimevio.app.MyApplication;
import com.mimevio.app.R;
import com.mimevio.app.module.HotTopicListBean;
import com.mimevio.app.module.TopicManageBean;
import com.mimevio.app.refreshandmore.ListViewDataAdapter;
import com.mimevio.app.refreshandmore.LoadMoreListView;
import com.mimevio.app.refreshandmore.MultiItemRowListAdapter;
import com.mimevio.app.refreshandmore.ViewHolderBase;
import com.mimevio.app.refreshandmore.ViewHolderCreator;
import com.mimevio.app.refreshandmore.XSwipeRefreshLayout;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.ui.base.BaseFragment;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.DensityUtils;
import com.mimevio.app.utils.FastJsonUtils;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.ImageLoaderHelper;
import com.mimevio.app.utils.SharUtils;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.utils.MimeVioCommonUtils;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.common.sdk.TopicDetailEx;
import com.mimevio.common.sdk.TopicManage;
import com.mimevio.common.sdk.TopicReviews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for load-more on the list, pull-to-refresh on the swipe layout
 * and clicks on the four header topic buttons, so onLoadMore, onRefresh and onClick are driven by
 * those views; the only direct call is onActivityResult calling onRefresh.
 */
public class HotOffersFragment extends BaseFragment implements LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    @BindView(R.id.listView)
    LoadMoreListView fm_listView;
    @BindView(R.id.listViewRefresh)
    XSwipeRefreshLayout fm_listViewRefresh;
    private View headerView;
    private LinearLayout hot_ll;
    private MultiItemRowListAdapter memberAdapter = null;
    private ListViewDataAdapter<TopicDetailEx> memberAdapterMethod = null;
    /**
     * Zero-based page index. The request offset is this value times Constants_utils.strips,
     * onLoadMore raises it before requesting, and a failed load-more lowers it again.
     */
    private int iDisplayStart = 0;
    /**
     * Set by onLoadMore and cleared only by onRefresh. While it is true, a successful page is
     * appended and an empty page leaves the existing rows in place.
     */
    private boolean isOnLoadMore = false;
    private Context context;
    private View view;
    /**
     * Last parsed list response, replaced on every successful page request.
     */
    private HotTopicListBean hotTopicList;
    /**
     * Total record count from the last successful list response. It is compared with the number of
     * rows requested so far to decide whether load-more stays on.
     */
    private int iTotalRecords = 0;
    /**
     * Read by every row in showData. When it is true, each row draws only the full-height
     * placeholder, which is why the empty-feed case adds exactly one dummy row.
     */
    private boolean isNoData = false;
    /**
     * Holds the most recently created share popup. The option and background listeners dismiss the
     * popup through this field.
     */
    private PopupWindow popupWindow;
    private boolean isHeand = true;
    private LinearLayout hot_topic_ll, line_topic;
    private TextView hot_offers_one, hot_offers_two, hot_offers_three, hot_offers_four;
    /**
     * Last parsed hot-topic response. onClick indexes into its result list, and a header button
     * only gets a click listener once getTopicPopular has filled this.
     */
    private TopicManageBean topicManages;
    private String TAG_LOG = "MyPayInfo";
    /**
     * Request tag passed to RequestJsonManager.post for the page request. The hot-topic and like
     * requests use their own literal tags.
     */
    private String str_setHttpList = TAG_LOG + "setHttpList";
    @BindView(R.id.hot)
    LinearLayout hot;
    /**
     * WeChat API handle taken from the application object. It is only read when a share option is
     * tapped.
     */
    private IWXAPI api;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment layout is inflated without a parent. ButterKnife then fills the fields
        // annotated with BindView, so the list, swipe layout and share anchor exist before
        // initView uses them.
        view = inflater.inflate(R.layout.hot_offers_fragment, null);
        ButterKnife.bind(this, view);
        // The host activity. The request callbacks later cast it to Activity to show toasts.
        context = getActivity();
        // This hot-topic request is queued before initView assigns the header views that its
        // success callback writes to. The order works because the response is handled after this
        // method has returned.
        getTopicPopular();
        initView();
        getTopicPopularList();
        api = MyApplication.getInstance().api;
        return view;
    }

    private void initView() {
        // The row binder has two steps. createView looks up a row's child views once per inflated
        // row, and showData rebinds them for each position. Because rows are reused, every view
        // whose visibility differs between items is set both ways in showData.
        memberAdapterMethod = new ListViewDataAdapter<TopicDetailEx>(new ViewHolderCreator<TopicDetailEx>() {
            @Override
            public ViewHolderBase<TopicDetailEx> createViewHolder(int i) {
                return new ViewHolderBase<TopicDetailEx>() {
                    private LinearLayout itemLayout_content, reply_ll, share_ll, comment_ll, like_ll, data_have;
                    private ImageView mine_userIcon, backstage, like_igm;
                    private TextView user_name, setUptime, release_address, zhiding;
                    private TextView heading_tv, hot_topic_tv;
                    private TextView comment_name_one, comment_name_two, comment_name_three;
                    private TextView comment__one_contents, comment_two_contents, comment_three_contents;
                    private NineGridView nineGrid;
                    private TextView commit_num, like_num;
                    private RelativeLayout data_no;

                    @Override
                    public View createView(LayoutInflater layoutInflater) {
                        View convertView = layoutInflater.inflate(
                                R.layout.hot_offers_list_itme, null);
                        itemLayout_content = (LinearLayout) ButterKnife.findById(convertView, R.id.itemLayout_content);
                        mine_userIcon = (ImageView) ButterKnife.findById(convertView, R.id.mine_userIcon);
                        user_name = (TextView) ButterKnife.findById(convertView, R.id.user_name);
                        setUptime = (TextView) ButterKnife.findById(convertView, R.id.setUptime);
                        release_address = (TextView) ButterKnife.findById(convertView, R.id.release_address);
                        heading_tv = (TextView) ButterKnife.findById(convertView, R.id.heading_tv);
                        hot_topic_tv = (TextView) ButterKnife.findById(convertView, R.id.hot_topic_tv);
                        zhiding = (TextView) ButterKnife.findById(convertView, R.id.zhiding);
                        comment_name_one = (TextView) ButterKnife.findById(convertView, R.id.comment_name_one);
                        comment__one_contents = (TextView) ButterKnife.findById(convertView, R.id.one_contents);
                        comment_name_two = (TextView) ButterKnife.findById(convertView, R.id.comment_name_two);
                        comment_two_contents = (TextView) ButterKnife.findById(convertView, R.id.comment_two_contents);
                        comment_name_three = (TextView) ButterKnife.findById(convertView, R.id.comment_name_three);
                        comment_three_contents = (TextView) ButterKnife.findById(convertView, R.id.comment_three_contents);
                        reply_ll = (LinearLayout) ButterKnife.findById(convertView, R.id.reply_ll);
                        backstage = (ImageView) ButterKnife.findById(convertView, R.id.backstage);
                        nineGrid = (NineGridView) ButterKnife.findById(convertView, R.id.nineGrid);
                        share_ll = (LinearLayout) ButterKnife.findById(convertView, R.id.share_ll);
                        comment_ll = (LinearLayout) ButterKnife.findById(convertView, R.id.comment_ll);
                        like_ll = (LinearLayout) ButterKnife.findById(convertView, R.id.like_ll);
                        like_igm = (ImageView) ButterKnife.findById(convertView, R.id.like_igm);
                        commit_num = (TextView) ButterKnife.findById(convertView, R.id.commit_num);
                        like_num = (TextView) ButterKnife.findById(convertView, R.id.like_num);
                        like_igm = (ImageView) ButterKnife.findById(convertView, R.id.like_igm);
                        data_no = (RelativeLayout) ButterKnife.findById(convertView, R.id.data_no);
                        data_have = (LinearLayout) ButterKnife.findById(convertView, R.id.data_have);
                        return convertView;
                    }

                    @Override
                    public void showData(int position, final TopicDetailEx itemData) {
                        // The placeholder row added for an empty feed carries no real post, so
                        // this branch reads nothing from itemData.
                        if (isNoData == true) {
                            data_have.setVisibility(View.GONE);
                            data_no.setVisibility(View.VISIBLE);
                            WindowManager dm = getActivity().getWindowManager();
                            int width = dm.getDefaultDisplay().getWidth();
                            int height = dm.getDefaultDisplay().getHeight();
                            // Sizes the placeholder to the screen. It takes the full display
                            // width, and the display height less 226 px when the height is above
                            // 226. For example, a 1920 px tall display gives a 1694 px
                            // placeholder; a height of 226 or less is used unchanged.
                            if (height > 226) {
                                height = height - 126 - 100;
                            }
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                            data_no.setLayoutParams(params);
                        } else {
                            commit_num.setText("" + itemData.getReviewCounts());
                            like_num.setText("" + itemData.getUpvotes());
                            data_have.setVisibility(View.VISIBLE);
                            data_no.setVisibility(View.GONE);
                            // The pinned marker shows only on the first row, and only when that
                            // item's isTop is 1. A pinned item at any later position shows no
                            // marker.
                            if (position == 0 && itemData.getIsTop() == 1) {
                                zhiding.setVisibility(View.VISIBLE);
                            } else {
                                zhiding.setVisibility(View.GONE);
                            }
                            // An origin of 2 shows the backstage image, and any other origin hides
                            // it. Both cases are set so that a reused row does not keep the badge.
                            if (itemData.getOrigin() == 2) {
                                backstage.setVisibility(View.VISIBLE);
                            } else {
                                backstage.setVisibility(View.GONE);
                            }
                            ImageLoader.getInstance().displayImage(itemData.getMemberPortrait(), mine_userIcon, ImageLoaderHelper.getInstance(context).getDisplayOptions(90, getResources().getDrawable(R.mipmap.icon_detaile)));
                            user_name.setText(itemData.getMemberNickname());
                            setUptime.setText(MimeVioCommonUtils.getTimeFormatText(itemData.getCreateTime()));
                            release_address.setText(itemData.getLocation());
                            // Each picture URL becomes one ImageInfo that uses the same URL for
                            // both thumbnail and full size, so the grid and its preview load the
                            // same image. A null or empty list gives the grid an empty adapter.
                            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                            if (itemData.getPicUrlList() != null && itemData.getPicUrlList().size() > 0) {
                                List<String> images = itemData.getPicUrlList();
                                for (String image :
                                        images) {
                                    ImageInfo info = new ImageInfo();
                                    info.setThumbnailUrl(image);
                                    info.setBigImageUrl(image);
                                    imageInfo.add(info);
                                }
                            }
                            // A lone picture gets a single-image ratio of 1. With two or more
                            // pictures the ratio is not touched here.
                            if (imageInfo != null && imageInfo.size() == 1) {
                                nineGrid.setSingleImageRatio(1);
                            }
                            nineGrid.setAdapter(new NineGridViewClickAdapter(context, imageInfo));
                            heading_tv.setText(itemData.getTitle());
                            // With no topic, only the content is shown. With a topic, the text
                            // becomes the topic wrapped in '#' followed by the content, and the
                            // span below colors the wrapped topic blue.
                            if (TextUtils.isEmpty(itemData.getTopic())) {
                                hot_topic_tv.setText("" + itemData.getContent());
                            } else {
                                hot_topic_tv.setText("#" + itemData.getTopic() + "#" + itemData.getContent());
                                SpannableStringBuilder builder = new SpannableStringBuilder(hot_topic_tv.getText().toString());
                                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                                ForegroundColorSpan blackSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue));
                                // The span end is the topic length plus the two '#' characters.
                                // For example, topic "abc" gives "#abc#", which spans indexes 0 to
                                // 5, and the content after it keeps the default color.
                                builder.setSpan(blackSpan, 0, itemData.getTopic().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                hot_topic_tv.setText(builder);
                            }
                            // Up to three reviews fill the three fixed name and content slots, and
                            // any review after the third is not shown. When there are no reviews,
                            // the whole reply block is hidden.
                            if (itemData.getReviewList() != null && itemData.getReviewList().size() > 0) {
                                reply_ll.setVisibility(View.VISIBLE);
                                for (int j = 0; j < itemData.getReviewList().size(); j++) {
                                    // The first slot also hides slots two and three, so a reused
                                    // row that showed more reviews drops them for an item with
                                    // fewer. For example, with two reviews: j=0 shows slot one and
                                    // hides two and three, j=1 shows slot two, and slot three
                                    // stays hidden.
                                    if (j == 0) {
                                        comment_name_one.setVisibility(View.VISIBLE);
                                        comment__one_contents.setVisibility(View.VISIBLE);
                                        comment_name_one.setText(itemData.getReviewList().get(j).getMemberNickname() + ":");
                                        comment__one_contents.setText(itemData.getReviewList().get(j).getContent());
                                        comment_name_two.setVisibility(View.GONE);
                                        comment_two_contents.setVisibility(View.GONE);
                                        comment_name_three.setVisibility(View.GONE);
                                        comment_three_contents.setVisibility(View.GONE);
                                    }
                                    if (j == 1) {
                                        comment_name_two.setVisibility(View.VISIBLE);
                                        comment_two_contents.setVisibility(View.VISIBLE);
                                        comment_name_three.setVisibility(View.GONE);
                                        comment_three_contents.setVisibility(View.GONE);
                                        comment_name_two.setText(itemData.getReviewList().get(j).getMemberNickname() + ":");
                                        comment_two_contents.setText(itemData.getReviewList().get(j).getContent());
                                    }
                                    if (j == 2) {
                                        comment_name_three.setText(itemData.getReviewList().get(j).getMemberNickname() + ":");
                                        comment_three_contents.setText(itemData.getReviewList().get(j).getContent());
                                        comment_name_three.setVisibility(View.VISIBLE);
                                        comment_three_contents.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                reply_ll.setVisibility(View.GONE);
                            }
                            // The listeners read the item back from the view tag instead of the
                            // captured itemData. A reused row's buttons therefore act on the item
                            // most recently bound to that row.
                            itemLayout_content.setTag(itemData);
                            share_ll.setTag(itemData);
                            comment_ll.setTag(itemData);
                            like_ll.setTag(itemData);
                            // Opens the detail screen with the post under the key "topic" and
                            // request code 1. onActivityResult refreshes the feed when that screen
                            // returns RESULT_OK.
                            itemLayout_content.setOnClickListener(new View.OnClickListener() {//点击ListView的Item
                                @Override
                                public void onClick(View view) {
                                    TopicDetailEx topic = (TopicDetailEx) view.getTag();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("topic", topic);
                                    bundle.putString("telti", "热门推荐");
                                    readyGoForResult(getActivity(), TopicDetailsActivity.class, 1, bundle);
                                }
                            });
                            // Share opens a full-screen sheet built by shareCameraPop for the
                            // tagged post.
                            share_ll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TopicDetailEx topic = (TopicDetailEx) v.getTag();
                                    shareCameraPop(topic);
                                }
                            });
                            // The comment button opens the same detail screen, with the same
                            // extras and request code as a tap on the row body.
                            comment_ll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TopicDetailEx topic = (TopicDetailEx) view.getTag();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("topic", topic);
                                    bundle.putString("telti", "热门推荐");
                                    readyGoForResult(getActivity(), TopicDetailsActivity.class, 1, bundle);
                                }
                            });
                            // An isVotes of 0 means the user has already liked the post. The
                            // filled icon shows and the listener is removed, so no second like can
                            // be sent. AddLaud sets this value to 0 after a successful like, so a
                            // later rebind keeps the liked state.
                            if (itemData.getIsVotes() == 0) {
                                like_igm.setImageResource(R.mipmap.icon_like_ok);
                                like_ll.setOnClickListener(null);
                            } else {
                                like_ll.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        TopicDetailEx topic = (TopicDetailEx) view.getTag();
                                        // Liking needs a logged-in user. Otherwise the login
                                        // screen opens and no request is sent.
                                        if (Constants_utils.isLogin()) {
                                            AddLaud(view, topic);
                                        } else {
                                            readyGo(getActivity(), Login_Activity.class);
                                        }
                                    }
                                });

                                like_igm.setImageResource(R.mipmap.icon_like_hui);
                            }
                        }
                    }
                };
            }
        });
        // The list view is given the wrapping adapter, while rows are added and cleared through
        // memberAdapterMethod. That is why the callbacks notify memberAdapterMethod rather than
        // memberAdapter.
        memberAdapter = new MultiItemRowListAdapter(context, memberAdapterMethod, 1, DensityUtils.dip2px(context, 0));
        fm_listView.setAdapter(memberAdapter);
        fm_listView.setOnLoadMoreListener(this);
        fm_listViewRefresh.setOnRefreshListener(this);
        //头布局
        headerView = LayoutInflater.from(context).inflate(R.layout.hot_offers_head, null, false);
        // The header is added to the list, so it scrolls with the rows. getTopicPopular shows or
        // hides it depending on whether any hot topics come back.
        fm_listView.addHeaderView(headerView);
        //专题
        hot_topic_ll = (LinearLayout) headerView.findViewById(R.id.hot_topic_ll);
        hot_offers_one = (TextView) headerView.findViewById(R.id.hot_offers_one);
        hot_offers_two = (TextView) headerView.findViewById(R.id.hot_offers_two);
        hot_offers_three = (TextView) headerView.findViewById(R.id.hot_offers_three);
        hot_offers_four = (TextView) headerView.findViewById(R.id.hot_offers_four);
        // This divider is made visible only when a third hot topic arrives.
        line_topic = (LinearLayout) headerView.findViewById(R.id.line_topic);
    }

    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        switch (v.getId()) {
            case R.id.hot_offers_one:
                // A listener set for an earlier, longer result stays attached, so buttons two to
                // four check the result size before get(n).
                if (topicManages.getResult().get(0) != null) {
                    b.putInt("topicId", topicManages.getResult().get(0).getId());
                    b.putString("topic", topicManages.getResult().get(0).getTopic());
                    readyGo(getActivity(), HotTopicActivity.class, b);
                }
                break;
            case R.id.hot_offers_two:
                if (topicManages.getResult().size() > 1 && topicManages.getResult().get(1) != null) {
                    b.putInt("topicId", topicManages.getResult().get(1).getId());
                    b.putString("topic", topicManages.getResult().get(1).getTopic());
                    readyGo(getActivity(), HotTopicActivity.class, b);
                }
                break;
            case R.id.hot_offers_three:
                if (topicManages.getResult().size() > 2 && topicManages.getResult().get(2) != null) {
                    b.putInt("topicId", topicManages.getResult().get(2).getId());
                    b.putString("topic", topicManages.getResult().get(2).getTopic());
                    readyGo(getActivity(), HotTopicActivity.class, b);
                }
                break;
            case R.id.hot_offers_four:
                if (topicManages.getResult().size() > 3 && topicManages.getResult().get(3) != null) {
                    b.putInt("topicId", topicManages.getResult().get(3).getId());
                    b.putString("topic", topicManages.getResult().get(3).getTopic());
                    readyGo(getActivity(), HotTopicActivity.class, b);
                }
                break;
        }

    }


    @Override
    public void onLoadMore() {
        // Stops the pull spinner, so only the load-more footer is active.
        fm_listViewRefresh.setRefreshing(false);
        // The page is raised before the request so that getTopicPopularList computes the next
        // offset. The failure callbacks undo this step.
        iDisplayStart++;
        isOnLoadMore = true;
        getTopicPopularList();
        // Hot topics are requested here directly, and again when the page request succeeds.
        getTopicPopular();
    }

    @Override
    public void onRefresh() {
        // Resets to page zero and turns load-more back on, since an earlier last page may have
        // turned it off. Clearing isOnLoadMore makes a successful response replace the rows
        // instead of appending.
        fm_listViewRefresh.setRefreshing(true);
        fm_listView.setCanLoadMore(true);
        iDisplayStart = 0;
        isOnLoadMore = false;
        // The hot topics are not requested directly here; the page request's success callback asks
        // for them.
        getTopicPopularList();

    }

    /*
       *热门推荐列表
       */
    private void getTopicPopularList() {
        // Builds the request body: params.locationType is "1", the offset is iDisplayStart times
        // strips, and the length is strips, with all values as strings. For example, with strips
        // of 10 and page 2, the offset is "20" and the length "10". A JSONException is only
        // printed, and the request is still sent with whatever fields were set.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("locationType", "1");
            jsonObject.put("params", jsonObject1);
            jsonObject.put("iDisplayStart", "" + iDisplayStart * Constants_utils.strips);
            jsonObject.put("iDisplayLength", "" + Constants_utils.strips);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress dialog opened here is closed first in each of the four callbacks.
        CustomProgress.getInstance(context).openprogress();
        RequestJsonManager.getInstance().post(str_setHttpList, true, false, HttpConstant.GetTopicPopularlist, jsonObject, new RequestJsonListener() {
            @Override
            public void getSubmitToken(String e) {
                CustomProgress.getInstance(context).closeprogress();
            }

            @Override
            public void requestSuccess(JSONObject response) {
                CustomProgress.getInstance(context).closeprogress();
                // The spinner and load-more footer are reset before parsing, so they stop even if
                // parsing throws.
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();
                try {
                    hotTopicList = FastJsonUtils.toBean(response.toString(), HotTopicListBean.class);
                    if ("SUCCESS".equals(hotTopicList.getResulttype())) {
                        // Each successful page also reloads the header's hot topics.
                        getTopicPopular();
                        iTotalRecords = hotTopicList.getItotalrecords();
                        // A total of 0 shows the server message. The empty-list branch below can
                        // show the same message again.
                        if (iTotalRecords == 0) {
                            ToastAlone.showToast(((Activity) context), hotTopicList.getResultmessage(), Constants_utils.times);
                        }
                        // On a first load or refresh, the old rows are cleared before the new page
                        // is added below. On a load-more they are kept.
                        if (!isOnLoadMore) {
                            memberAdapterMethod.getDataList().clear();
                            memberAdapterMethod.notifyDataSetChanged();
                        }
                    }
                    // This check runs whatever the result type is, except on a load-more, where an
                    // empty page keeps the rows. If the result or its list is missing, the
                    // exception is caught below and the displayed list is left as it was.
                    if (hotTopicList.getResult().getList().size() == 0 && !isOnLoadMore) {
                        memberAdapterMethod.getDataList().clear();
                        ToastAlone.showToast(((Activity) context), hotTopicList.getResultmessage(), Constants_utils.times);
                        isNoData = true;
                        // The placeholder list holds one dummy item with memberId 1, which gives
                        // the adapter exactly one row to draw. showData ignores that item's fields
                        // because isNoData is true.
                        List<TopicDetailEx> list = new ArrayList<TopicDetailEx>();
                        TopicDetailEx ell = new TopicDetailEx();
                        ell.setMemberId(1);
                        list.add(0, ell);
                        memberAdapterMethod.getDataList().addAll(list);
                        memberAdapterMethod.notifyDataSetChanged();
                    } else {
                        isNoData = false;
                        // Appends the page. On a first load or refresh with a SUCCESS result, the
                        // rows were cleared above, so this replaces them.
                        memberAdapterMethod.getDataList().addAll(hotTopicList.getResult().getList());
                        memberAdapterMethod.notifyDataSetChanged();
                    }
                    // Load-more stays on only while the rows requested so far, strips times (page
                    // + 1), are below the total. For example, with strips 10, page 2 and total 25,
                    // 30 ≥ 25 turns it off, while a total of 35 leaves it on.
                    if (Constants_utils.strips + iDisplayStart * Constants_utils.strips >= iTotalRecords) {
                        fm_listView.setCanLoadMore(false);
                    } else {
                        fm_listView.setCanLoadMore(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFail(String json) {
                CustomProgress.getInstance(context).closeprogress();
                // Stepping the page back makes the next load-more ask for the same offset again
                // instead of skipping a page. A failed first load or refresh leaves the index at
                // zero.
                if (isOnLoadMore) iDisplayStart--;
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();
                ToastAlone.showToast(((Activity) context), json, Constants_utils.times);
            }

            @Override
            public void requestError(String e) {
                CustomProgress.getInstance(context).closeprogress();
                // Same recovery as requestFail: the dialog closes, the page is stepped back, and
                // the message is toasted.
                if (isOnLoadMore) iDisplayStart--;
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();
                ToastAlone.showToast(((Activity) context), e, Constants_utils.times);
            }
        });
    }

    /*
    *获取热门专题
    */
    private void getTopicPopular() {
        // The hot-topic request sends an empty body. All three failure callbacks are empty, so on
        // failure the header keeps whatever it showed last.
        JSONObject jsonObject = new JSONObject();
        RequestJsonManager.getInstance().post("getTopicPopular", true, true, HttpConstant.GetTopicPopular, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                topicManages = FastJsonUtils.toBean(response.toString(), TopicManageBean.class);
                if (topicManages != null && topicManages.getResult() != null && topicManages.getResult().size() > 0) {
                    // Only indexes 0 to 3 fill a button, and any later topics are ignored. Each
                    // filled button gets the fragment as its click listener, the topic wrapped in
                    // '#' as its text, and is made visible.
                    for (int i = 0; i < topicManages.getResult().size(); i++) {
                        if (i == 0) {
                            hot_offers_one.setOnClickListener(HotOffersFragment.this);
                            hot_offers_one.setVisibility(View.VISIBLE);
                            hot_offers_one.setText("#" + topicManages.getResult().get(i).getTopic() + "#");
                        }
                        if (i == 1) {
                            hot_offers_two.setOnClickListener(HotOffersFragment.this);
                            hot_offers_two.setText("#" + topicManages.getResult().get(i).getTopic() + "#");
                            hot_offers_two.setVisibility(View.VISIBLE);
                        }
                        if (i == 2) {
                            hot_offers_three.setOnClickListener(HotOffersFragment.this);
                            line_topic.setVisibility(View.VISIBLE);
                            hot_offers_three.setText("#" + topicManages.getResult().get(i).getTopic() + "#");
                            hot_offers_three.setVisibility(View.VISIBLE);
                        }
                        if (i == 3) {
                            hot_offers_four.setOnClickListener(HotOffersFragment.this);
                            hot_offers_four.setText("#" + topicManages.getResult().get(i).getTopic() + "#");
                            hot_offers_four.setVisibility(View.VISIBLE);
                        }
                    }
                    // With at least one topic, the topic row and the header are shown. A null
                    // response, null result or empty result hides the whole header. Buttons made
                    // visible by an earlier, longer result are not hidden again here.
                    hot_topic_ll.setVisibility(View.VISIBLE);
                    headerView.setVisibility(View.VISIBLE);
                } else {
                    hot_topic_ll.setVisibility(View.GONE);
                    headerView.setVisibility(View.GONE);
                }

            }

            @Override
            public void requestFail(String e) {
            }

            @Override
            public void requestError(String e) {
            }

            @Override
            public void getSubmitToken(String e) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, which both detail launches use, triggers a refresh, and only when
        // the detail screen returned RESULT_OK. Other codes and results do nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    onRefresh();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows a full-screen share sheet anchored at the bottom of the hot layout. Tapping either
     * share option or the sheet's background dismisses it. Each call creates a new popup and
     * stores it in popupWindow.
     */
    private void shareCameraPop(final TopicDetailEx hotTopicDetail) {
        View contentview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_share_pop, null);
        popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(hot, Gravity.BOTTOM, 0, 0);
        LinearLayout wxFriend = (LinearLayout) contentview.findViewById(R.id.wxFriend);
        LinearLayout wxFriendCricle = (LinearLayout) contentview.findViewById(R.id.wxFriendCricle);
        // Each option first checks that the WeChat package is installed. If it is, SharUtils
        // shares the post's title, its content and a link made of ShareTopicUrl plus the post id.
        // If not, a toast asks the user to install WeChat, and the sheet is dismissed in both
        // cases.
        wxFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean haved = Constants_utils.isPackageHave(getActivity(), Constants_utils.wxPackage);
                if (haved) {
                    SharUtils.shar_wx(api, context, hotTopicDetail.getTitle(), hotTopicDetail.getContent(), HttpConstant.ShareTopicUrl + hotTopicDetail.getId());
                } else {
                    Constants_utils.myToast(context, "请先安装微信");
                }
                popupWindow.dismiss();
            }
        });
        // Same flow as the first option, but it shares through SharUtils.shar_wxcircle.
        wxFriendCricle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean haved = Constants_utils.isPackageHave(getActivity(), Constants_utils.wxPackage);
                if (haved) {
                    SharUtils.shar_wxcircle(api, context, hotTopicDetail.getTitle(), hotTopicDetail.getContent(), HttpConstant.ShareTopicUrl + hotTopicDetail.getId());
                } else {
                    Constants_utils.myToast(context, "请先安装微信");
                }
                popupWindow.dismiss();
            }
        });
        // A tap on the sheet's background dismisses it. Taps on the two option layouts are handled
        // by their own listeners instead.
        contentview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /*
       *点赞提交
       */
    private void AddLaud(final View view, final TopicDetailEx hotTopicDetail) {
        // Sends topicDetailId as a string. The view is the tapped like button; the icon and count
        // are looked up inside it, so they must be its children.
        CustomProgress.getInstance(context).openprogress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("topicDetailId", "" + hotTopicDetail.getId());
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post("AddTopicReviews", true, true, HttpConstant.AddLaud, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                try {
                    // The dialog is closed first, inside the try, so it closes even when the
                    // response lacks a field. A missing resultMessage or resultType throws into
                    // the empty catch, and nothing else changes.
                    CustomProgress.getInstance(context).closeprogress();
                    ToastAlone.showToast(((Activity) context), response.getString("resultMessage"), Constants_utils.times);
                    String resultType = response.getString("resultType");
                    if ("SUCCESS".equals(resultType)) {
                        // On SUCCESS, the listener is removed and the item is marked liked with
                        // one more upvote, so later rebinds show the filled icon and the new
                        // count. The count on screen is raised by parsing its text, for example
                        // "7" becomes "8". If that text is not an integer, the exception is caught
                        // after the icon has already changed.
                        view.setOnClickListener(null);
                        ImageView like_igm = (ImageView) view.findViewById(R.id.like_igm);
                        TextView like_num = (TextView) view.findViewById(R.id.like_num);
                        like_igm.setImageResource(R.mipmap.icon_like_ok);
                        hotTopicDetail.setIsVotes(0);
                        hotTopicDetail.setUpvotes(hotTopicDetail.getUpvotes() + 1);
                        int i = Integer.valueOf(like_num.getText().toString());
                        String s = String.valueOf(i + 1);
                        like_num.setText(s);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void requestFail(String e) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast(((Activity) context), e, Constants_utils.times);
            }

            @Override
            public void requestError(String e) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast(((Activity) context), e, Constants_utils.times);

            }

            // A submit-token callback is handled like a failure: the dialog closes and the message
            // is toasted.
            @Override
            public void getSubmitToken(String e) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast(((Activity) context), e, Constants_utils.times);
            }
        });
    }
}
