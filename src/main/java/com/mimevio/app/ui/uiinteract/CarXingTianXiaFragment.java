/*
 * Shows a pull-to-refresh, paged list of topic posts that are fetched from the server with
 * location type "2", and lets the member like, share, comment on, add and draft topics.
 * onCreateView builds the row adapter and loads page 0. onRefresh and onLoadMore then reset or
 * advance the page index iDisplayStart and call getTopicPopularList, whose callback either
 * replaces the rows or appends to them, depending on isOnLoadMore. The fragment-wide flag isNoData
 * tells every row to draw an empty-state layout in place of a topic. Results from the detail, add
 * and drafts screens come back through onActivityResult, and onResume rereads the local draft
 * store to show or hide the drafts entry.
 */
package com.mimevio.app.ui.uiinteract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import butterknife.OnClick;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mimevio.app.MyApplication;
import com.mimevio.app.R;
import com.mimevio.app.module.DraftBoxBean;
import com.mimevio.app.module.HotTopicListBean;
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

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车行天下
 */

public class CarXingTianXiaFragment extends BaseFragment implements
        LoadMoreListView.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Both listener callbacks are wired to this layout in initView: onRefresh on a pull, and
     * setRefreshing(false) from every request outcome.
     */
    @BindView(R.id.listViewRefresh)
    XSwipeRefreshLayout fm_listViewRefresh;//下拉刷新和上拉加载数据
    @BindView(R.id.listView)
    LoadMoreListView fm_listView;
    //草稿
    @BindView(R.id.draftsLayout)
    RelativeLayout draftsLayout;
    //根布局
    @BindView(R.id.chexintianx)
    LinearLayout chexintianx;

    /**
     * Kept as a field because the share buttons and the backdrop click handler dismiss this same
     * popup after it is shown.
     */
    private PopupWindow popupWindow;

//---------------------------------------初始化ListView-----------------------------------------------------------------------------------
    private MultiItemRowListAdapter memberAdapter = null;
    /**
     * Holds the row data list; requestSuccess clears it, adds to it and notifies it, while the
     * ListView itself is given the memberAdapter wrapper.
     */
    private ListViewDataAdapter<TopicDetailEx> memberAdapterMethod = null;

//---------------------------------------------------------------------------------


    private int ADDTOPIC = 1;//添加话题返回
    /**
     * Request codes passed to readyGoForResult; onActivityResult matches them as the literal cases
     * 1 and 2, and case 3 comes from the topic detail screen.
     */
    private int DRFTS = 2;//草稿返回

    /**
     * Zero-based page index; the server offset is this times Constants_utils.strips, so for a page
     * size of 10, page 2 asks for offset 20.
     */
    private int iDisplayStart = 0;
    /**
     * Total count reported by the server; it is compared against the end of the current page to
     * decide whether load-more stays enabled.
     */
    private int iTotalRecords = 0;
    /**
     * True while the pending request is a load-more, so the success callback appends rather than
     * replaces, and the failure callbacks roll the page index back.
     */
    private boolean isOnLoadMore = false;

    private String TAG_LOG = "MyPayInfo";
    /**
     * Passed as the first argument of the list request's post call.
     */
    private String str_setHttpList = TAG_LOG + "setHttpList";

    private HotTopicListBean hotTopicList;

    private View view;
    private Context context;

    /**
     * Read by every row in showData, not per item; while it is true each row draws the empty
     * layout, so the placeholder list must hold exactly one entry to show it once.
     */
    private boolean isNoData = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null root, so its own top-level layout params are not
        // applied by a parent.
        view = inflater.inflate(R.layout.car_tozheworld_fragment, null);
        ButterKnife.bind(this, view);
        context = getActivity();
        initView();
        // First load runs with iDisplayStart 0 and isOnLoadMore false, so it fills the list from
        // scratch.
        getTopicPopularList();
        return view;
    }

    /**
     * 初始化ListView
     */
    private void initView() {
        // Each row is built from a view holder that inflates hot_offers_list_itme once in
        // createView and fills the views again in showData whenever the row is bound.
        memberAdapterMethod = new ListViewDataAdapter<TopicDetailEx>(new ViewHolderCreator<TopicDetailEx>() {

            @Override
            public ViewHolderBase<TopicDetailEx> createViewHolder(int position) {
                // The holder fields are found once per inflated row and reused by every later
                // showData call on that row.
                return new ViewHolderBase<TopicDetailEx>() {

                    //列表==============================================================
                    private LinearLayout itemLayout_content;//内容
                    private ImageView mine_userIcon;//用户头像
                    private TextView user_name;//用户名
                    private TextView setUptime;//发布时间
                    private TextView release_address;//发布地点
                    private NineGridView nineGrid;//用户发表图片视频
                    private TextView heading_tv;//标题
                    private TextView hot_topic_tv;//文字内容
                    private TextView zhiding;//置顶
                    //回复列表====================================================
                    private TextView comment_name_one;//评论1
                    private TextView comment__one_contents;//评论1内容
                    private TextView comment_name_two;//评论2
                    private TextView comment_two_contents;//评论2内容
                    private TextView comment_name_three;//评论3
                    private TextView comment_three_contents;//评论3内容
                    private LinearLayout reply_ll;//回复内容

                    //后台
                    private ImageView backstage;

                    //底部操作=================================================
                    private LinearLayout share_ll;//分享
                    private LinearLayout comment_ll;//评论
                    private LinearLayout like_ll;//点赞
                    private TextView commit_num;//评论
                    private TextView like_num;//点赞
                    private ImageView like_igm;//点赞图片
                    private RelativeLayout data_no;//没有数据
                    private LinearLayout data_have;//有数据

                    // Looks up every child view by id and returns the row root; showData assumes
                    // all of these exist in the layout.
                    @Override
                    public View createView(LayoutInflater layoutInflater) {
                        //实例化页面
                        View convertView = layoutInflater.inflate(R.layout.hot_offers_list_itme, null);
                        itemLayout_content = ButterKnife.findById(convertView, R.id.itemLayout_content);
                        mine_userIcon = ButterKnife.findById(convertView, R.id.mine_userIcon);
                        user_name = ButterKnife.findById(convertView, R.id.user_name);
                        setUptime = ButterKnife.findById(convertView, R.id.setUptime);
                        release_address = ButterKnife.findById(convertView, R.id.release_address);
                        nineGrid = ButterKnife.findById(convertView, R.id.nineGrid);
                        heading_tv = ButterKnife.findById(convertView, R.id.heading_tv);
                        hot_topic_tv = ButterKnife.findById(convertView, R.id.hot_topic_tv);
                        zhiding = ButterKnife.findById(convertView, R.id.zhiding);
                        //评论
                        comment_name_one = ButterKnife.findById(convertView, R.id.comment_name_one);
                        comment__one_contents = ButterKnife.findById(convertView, R.id.one_contents);
                        comment_name_two = ButterKnife.findById(convertView, R.id.comment_name_two);
                        comment_two_contents = ButterKnife.findById(convertView, R.id.comment_two_contents);
                        comment_name_three = ButterKnife.findById(convertView, R.id.comment_name_three);
                        comment_three_contents = ButterKnife.findById(convertView, R.id.comment_three_contents);
                        reply_ll = ButterKnife.findById(convertView, R.id.reply_ll);
                        //管理员图
                        backstage = ButterKnife.findById(convertView, R.id.backstage);
                        //分享
                        share_ll = ButterKnife.findById(convertView, R.id.share_ll);
                        //评论
                        comment_ll = ButterKnife.findById(convertView, R.id.comment_ll);
                        //点赞
                        like_ll = ButterKnife.findById(convertView, R.id.like_ll);
                        commit_num = ButterKnife.findById(convertView, R.id.commit_num);
                        like_num = ButterKnife.findById(convertView, R.id.like_num);
                        like_igm = ButterKnife.findById(convertView, R.id.like_igm);

                        data_no = ButterKnife.findById(convertView, R.id.data_no);
                        data_have = ButterKnife.findById(convertView, R.id.data_have);
                        return convertView;
                    }

                    @Override
                    public void showData(int position, TopicDetailEx itemData) {

                        // Empty state: the topic views are hidden and the empty-state view is
                        // sized to nearly the whole screen, so the one placeholder row fills the
                        // list.
                        if (isNoData) {
                            data_have.setVisibility(View.GONE);
                            data_no.setVisibility(View.VISIBLE);
                            WindowManager dm = getActivity().getWindowManager();
                            int width = dm.getDefaultDisplay().getWidth();
                            int height = dm.getDefaultDisplay().getHeight();
                            // Screens taller than 226 px lose 226 px in total (126 + 100); a 1920
                            // px display gives an empty view 1694 px high, while shorter screens
                            // keep their full height.
                            if (height > 226) {
                                height = (height - 126) - 100;
                            }
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                            data_no.setLayoutParams(params);
                        } else {
                            data_have.setVisibility(View.VISIBLE);
                            data_no.setVisibility(View.GONE);
                            // Counts are prefixed with "" to turn the int into text; setText with
                            // a bare int would be taken as a string resource id.
                            commit_num.setText("" + itemData.getReviewCounts());
                            like_num.setText("" + itemData.getUpvotes());
                            ImageLoader.getInstance().displayImage(itemData.getMemberPortrait(), mine_userIcon, ImageLoaderHelper.getInstance(context).getDisplayOptions(90, context.getResources().getDrawable(R.mipmap.icon_detaile)));
                            user_name.setText(itemData.getMemberNickname());
                            setUptime.setText(MimeVioCommonUtils.getTimeFormatText(itemData.getCreateTime()));
                            release_address.setText(itemData.getLocation());
                            //图片列表
                            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                            // Each picture URL is used as both the thumbnail and the full-size
                            // image; a null or empty list leaves imageInfo empty, and the grid
                            // gets an adapter with no images.
                            if (itemData.getPicUrlList() != null) {
                                if (itemData.getPicUrlList().size() > 0) {
                                    List<String> images = itemData.getPicUrlList();
                                    for (String image : images) {
                                        ImageInfo info = new ImageInfo();
                                        info.setThumbnailUrl(image);
                                        info.setBigImageUrl(image);
                                        imageInfo.add(info);
                                    }
                                }
                            }
                            //如果是1张图，比例设为1
                            if ((imageInfo != null) && (imageInfo.size() == 1)) {
                                // A lone picture is shown with a 1:1 ratio.
                                nineGrid.setSingleImageRatio(1f);
                            }
                            // A fresh click adapter is set on every bind, so tapping a picture
                            // previews this row's images and not those of a recycled row.
                            nineGrid.setAdapter(new NineGridViewClickAdapter(context, imageInfo));
                            //第一条且isTop为1时显示置顶
                            if (position == 0 && itemData.getIsTop() == 1) {
                                // The top marker shows only on the first row; a topic flagged as
                                // top at any other position shows no marker.
                                zhiding.setVisibility(View.VISIBLE);
                            } else {
                                zhiding.setVisibility(View.GONE);
                            }
                            //标题
                            heading_tv.setText(itemData.getTitle());
                            //文字内容
                            if (TextUtils.isEmpty(itemData.getTopic())) {
                                // Without a topic tag only the content is shown; a null content
                                // would appear as the text "null".
                                hot_topic_tv.setText("" + itemData.getContent());
                            } else {
                                // The text becomes "#topic#content" and is then rebuilt as a span
                                // so that only the tag part is colored blue.
                                hot_topic_tv.setText("#" + itemData.getTopic() + "#" + itemData.getContent());
                                SpannableStringBuilder builder = new SpannableStringBuilder(hot_topic_tv.getText().toString());
                                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                                ForegroundColorSpan blackSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue));
                                // The span runs from 0 to the topic length plus 2 so that it
                                // covers both hash marks; for topic "abc" it colors "#abc#", which
                                // is indices 0 to 5.
                                builder.setSpan(blackSpan, 0, itemData.getTopic().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                hot_topic_tv.setText(builder);
                            }
                            //显示是否是后台
                            if (itemData.getOrigin() == 2) {
                                // Origin 2 shows the backstage image; every other origin hides it.
                                backstage.setVisibility(View.VISIBLE);
                            } else {
                                backstage.setVisibility(View.GONE);
                            }
                            //显示是否评论
                            if (itemData.getReviewList() != null) {
                                // At most three reviews are drawn, one pair of name and content
                                // views per index; entries past index 2 are ignored, and reply_ll
                                // is hidden when the list is null or empty.
                                if (itemData.getReviewList().size() > 0) {
                                    reply_ll.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < itemData.getReviewList().size(); i++) {
                                        // Index 0 also hides rows two and three, so a row recycled
                                        // from a topic with more reviews does not keep stale
                                        // lines; one review shows only row one.
                                        if (i == 0) {
                                            comment_name_one.setVisibility(View.VISIBLE);
                                            comment__one_contents.setVisibility(View.VISIBLE);
                                            comment_name_one.setText(itemData.getReviewList().get(i).getMemberNickname() + ":");
                                            comment__one_contents.setText(itemData.getReviewList().get(i).getContent());
                                            comment_name_two.setVisibility(View.GONE);
                                            comment_two_contents.setVisibility(View.GONE);
                                            comment_name_three.setVisibility(View.GONE);
                                            comment_three_contents.setVisibility(View.GONE);
                                        }
                                        // Index 1 hides row three again; with exactly two reviews
                                        // the loop ends here and row three stays hidden.
                                        if (i == 1) {
                                            comment_name_two.setVisibility(View.VISIBLE);
                                            comment_two_contents.setVisibility(View.VISIBLE);
                                            comment_name_three.setVisibility(View.GONE);
                                            comment_three_contents.setVisibility(View.GONE);
                                            comment_name_two.setText(itemData.getReviewList().get(i).getMemberNickname() + ":");
                                            comment_two_contents.setText(itemData.getReviewList().get(i).getContent());
                                        }
                                        if (i == 2) {
                                            comment_name_three.setText(itemData.getReviewList().get(i).getMemberNickname() + ":");
                                            comment_three_contents.setText(itemData.getReviewList().get(i).getContent());
                                            comment_name_three.setVisibility(View.VISIBLE);
                                            comment_three_contents.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    reply_ll.setVisibility(View.GONE);
                                }
                            } else {
                                reply_ll.setVisibility(View.GONE);
                            }
                            // The item is stored as a tag on each clickable view, and each
                            // listener reads it back from the clicked view, so a handler acts on
                            // the topic last bound to that row.
                            itemLayout_content.setTag(itemData);
                            share_ll.setTag(itemData);//分享传递的参数
                            comment_ll.setTag(itemData);//评论
                            like_ll.setTag(itemData);//点赞
                            //点击事件
                            //详情点击
                            itemLayout_content.setOnClickListener(new View.OnClickListener() {
                                // Opens the topic detail with request code 3, so an OK result from
                                // it reloads the list through onActivityResult.
                                @Override
                                public void onClick(View view) {
                                    //点击事件
                                    TopicDetailEx topic = (TopicDetailEx) view.getTag();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("topic", topic);
                                    bundle.putString("telti", "车行天下");
                                    readyGoForResult(getActivity(), TopicDetailsActivity.class, 3, bundle);
                                }
                            });
                            // Opens the share popup for the topic read from the tag.
                            share_ll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //分享接口
                                    TopicDetailEx topic = (TopicDetailEx) v.getTag();
                                    shareCameraPop(topic);
                                }
                            });
                            // The comment button opens the same detail screen with the same extras
                            // as a tap on the row body.
                            comment_ll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TopicDetailEx topic = (TopicDetailEx) view.getTag();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("topic", topic);
                                    bundle.putString("telti", "车行天下");
                                    // Request code 3: a result from the comment screen reloads the list.
                                    readyGoForResult(getActivity(), TopicDetailsActivity.class, 3, bundle);
                                }
                            });
                            //是否能否点赞
                            if (itemData.getIsVotes() == 0) {
                                // isVotes 0 marks a topic the member can no longer like: the
                                // filled icon is shown and the click listener is removed, so a
                                // recycled row cannot keep a listener.
                                like_igm.setImageResource(R.mipmap.icon_like_ok);//不能点赞
                                like_ll.setOnClickListener(null);
                            } else {
                                // Likes need a login; a member who is not logged in is sent to the
                                // login screen, and no request is made.
                                like_ll.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        TopicDetailEx topic = (TopicDetailEx) view.getTag();
                                        // AddLaud gets the like_ll view itself, so it can update
                                        // the icon and count inside this row on success.
                                        if (Constants_utils.isLogin()) {
                                            AddLaud(view, topic);
                                        } else {
                                            readyGo(getActivity(), Login_Activity.class);
                                        }
                                    }
                                });
                                like_igm.setImageResource(R.mipmap.icon_like_hui);//能点赞
                            }
                        }
                    }
                };
            }
        });
        // The ListView gets this wrapper around memberAdapterMethod, built with 1 and a 0 dp
        // spacing; data changes still go through memberAdapterMethod and its notifyDataSetChanged.
        memberAdapter = new MultiItemRowListAdapter(context, memberAdapterMethod, 1, DensityUtils.dip2px(context, 0));
        fm_listView.setAdapter(memberAdapter);
        // 添加更多事件
        fm_listView.setOnLoadMoreListener(this);
        // 添加刷新事件
        fm_listViewRefresh.setOnRefreshListener(this);
    }

    /***
     * 上拉加载
     **/
    @Override
    public void onLoadMore() {
        // Clears any pull-to-refresh spinner so that only the load-more footer shows progress.
        fm_listViewRefresh.setRefreshing(false);
        // 设置页数
        iDisplayStart++;
        // Set before the request so the callbacks know to append rows on success, or to undo the
        // page increment on failure.
        isOnLoadMore = true;
        getTopicPopularList();
    }


    /**
     * 下拉刷新
     **/
    @Override
    public void onRefresh() {
        // Re-enables load-more and restarts from page 0 with isOnLoadMore false, so the success
        // callback clears the old rows before adding the new ones.
        fm_listViewRefresh.setRefreshing(true);
        // 重新刷新，设置加载更多=true
        fm_listView.setCanLoadMore(true);
        iDisplayStart = 0;
        isOnLoadMore = false;
        getTopicPopularList();
    }

    /**
     * <获取热门话题>
     *
     */
    private void getTopicPopularList() {

        // Body shape: the filters sit under "params", and the paging values are sent as strings.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("locationType", "2");
            jsonObject.put("params", jsonObject1);
            // Converts the page index to an item offset; for a page size of 10, page 3 sends
            // iDisplayStart "30" and iDisplayLength "10".
            jsonObject.put("iDisplayStart", "" + iDisplayStart * Constants_utils.strips);
            jsonObject.put("iDisplayLength", "" + Constants_utils.strips);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // RequestJsonManager's cancelAll is given this fragment before each new list request is
        // posted.
        RequestJsonManager.getInstance().cancelAll(this);
        RequestJsonManager.getInstance().post(str_setHttpList, true, false, HttpConstant.GetTopicPopularlist, jsonObject, new RequestJsonListener() {
            @Override
            public void getSubmitToken(String Action_name) {
                CustomProgress.getInstance(context).closeprogress();
            }

            @Override
            public void requestSuccess(JSONObject response) {
                // Every outcome stops the refresh spinner and the load-more footer, so neither
                // stays active after the reply.
                CustomProgress.getInstance(context).closeprogress();
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();
                try {
                    //获取话题列表
                    hotTopicList = FastJsonUtils.toBean(response.toString(), HotTopicListBean.class);
                    // Only a "SUCCESS" result type updates the list; any other type shows the
                    // resultMessage field as a toast, and the rows and page index stay as they
                    // were.
                    if ("SUCCESS".equals(hotTopicList.getResulttype())) {
                        // Load-more is then turned off once the end of the current page reaches
                        // this total: page 2 with a page size of 10 and 25 records gives 20 + 10 =
                        // 30 ≥ 25, so no further pages are asked for.
                        iTotalRecords = hotTopicList.getItotalrecords();
                        // A refresh or first load drops the old rows here; a load-more keeps them
                        // and appends.
                        if (!isOnLoadMore) {
                            memberAdapterMethod.getDataList().clear();
                            memberAdapterMethod.notifyDataSetChanged();
                        }
                        // An empty first page or refresh clears the list and shows one placeholder
                        // row, so the whole list is replaced by the empty state. An empty
                        // load-more page keeps the rows.
                        if (hotTopicList.getResult().getList().size() == 0 && !isOnLoadMore) {
                            // Shows the server message and swaps in a single blank TopicDetailEx;
                            // its memberId of 1 is never read by showData, which goes only by
                            // isNoData.
                            memberAdapterMethod.getDataList().clear();
                            ToastAlone.showToast((Activity) context, hotTopicList.getResultmessage(), Constants_utils.times);
                            isNoData = true;
                            List<TopicDetailEx> list2 = new ArrayList<>();
                            TopicDetailEx ell = new TopicDetailEx();
                            ell.setMemberId(1);
                            list2.add(0, ell);
                            memberAdapterMethod.getDataList().addAll(list2);
                            memberAdapterMethod.notifyDataSetChanged();
                        } else {
                            // Clearing the flag switches all rows back to the topic layout before
                            // the new items are appended.
                            isNoData = false;
                            memberAdapterMethod.getDataList().addAll(hotTopicList.getResult().getList());
                            memberAdapterMethod.notifyDataSetChanged();
                        }
                        // TODO 根据需要判断是否可以分页获取数据
                        if ((iDisplayStart * Constants_utils.strips) + Constants_utils.strips >= iTotalRecords) {
                            // 如果获取的数据全部显示完毕报错数据全部加载完毕，不需要在分也加载数据
                            fm_listView.setCanLoadMore(false);
                        } else {
                            // 如果获取的数据，当前页小于数据总数。需要跟新分页加载
                            fm_listView.setCanLoadMore(true);
                        }
                    } else {
                        // Any exception while parsing or applying the reply is caught below and
                        // printed, and the list is left in its current state.
                        ToastAlone.showToast((Activity) context, response.getString("resultMessage"), Constants_utils.times);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFail(String failMsg) {
                CustomProgress.getInstance(context).closeprogress();
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();
                // Undoes the increment from onLoadMore, so the next load-more asks for the same
                // page again instead of skipping it.
                if (isOnLoadMore && iDisplayStart > 0) {
                    iDisplayStart--;
                }
                ToastAlone.showToast((Activity) context, failMsg, Constants_utils.times);
            }

            @Override
            public void requestError(String errorMsg) {
                CustomProgress.getInstance(context).closeprogress();
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();
                // Same rollback as requestFail: a failed load-more is retried at the same page
                // index.
                if (isOnLoadMore && iDisplayStart > 0) {
                    iDisplayStart--;
                }
                ToastAlone.showToast((Activity) context, errorMsg, Constants_utils.times);
            }
        });
    }

    @OnClick({R.id.draftsLayout})
    void draftsLayout() {
        // Opens the drafts screen with DRFTS, whose OK result keeps the drafts entry visible.
        readyGoForResult(getActivity(), DraftsActivity.class, DRFTS);
    }

    @OnClick({R.id.addTopic})
    void addTopic() {
        // Adding a topic needs a login; otherwise the login screen opens and no result is expected
        // back.
        if (!Constants_utils.isLogin()) {
            readyGo(getActivity(), Login_Activity.class);
        } else {
            readyGoForResult(getActivity(), AddCarXinTianXiaActivity.class, ADDTOPIC);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK reaches this switch.
            switch (requestCode) {
                case 1:
                    // From the add-topic screen, an "A_F" extra of 1 reloads the list; any other
                    // value, including a missing extra read as 0, only reveals the drafts entry.
                    int flag = data.getIntExtra("A_F", 0);
                    if (flag == 1) {
                        onRefresh();
                    } else {
                        draftsLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    draftsLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    onRefresh();
                    break;
                default:
                    break;
            }
        }
    }

    private Realm realm;
    private List<DraftBoxBean> DraftBoxs;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the add or drafts screens updates the drafts
        // entry from the stored count.
        realm = MyApplication.getInstance().getRealm();
        // The drafts entry shows when at least one DraftBoxBean is stored and hides when there are
        // none.
        DraftBoxs = realm.where(DraftBoxBean.class).findAll();
        if ((DraftBoxs != null) && (DraftBoxs.size() > 0)) {
            draftsLayout.setVisibility(View.VISIBLE);
        } else {
            draftsLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 分享弹窗
     */
    private void shareCameraPop(final TopicDetailEx hotTopicDetail) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.select_share_pop, null);
        // The popup fills the screen; its root view acts as a backdrop, and a click on it
        // dismisses the popup.
        popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // 设置popupwindow外不可触摸
        popupWindow.setOutsideTouchable(false);
        // Anchored to the fragment's root layout and shown at the bottom with no offset.
        popupWindow.showAtLocation(chexintianx, Gravity.BOTTOM, 0, 0);
        LinearLayout wxFriend = (LinearLayout) contentview.findViewById(R.id.wxFriend);
        LinearLayout wxFriendCricle = (LinearLayout) contentview.findViewById(R.id.wxFriendCricle);
        wxFriend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Both share buttons first check that the WeChat package is installed; without it
                // they show a toast and share nothing.
                boolean ispakageWx = Constants_utils.isPackageHave(getActivity(), Constants_utils.wxPackage);//检测微信是否安装
                if (!ispakageWx) {
                    Constants_utils.myToast(context, "请先安装微信");
                } else {
                    SharUtils.shar_wx(MyApplication.getInstance().api, context, hotTopicDetail.getTitle(), hotTopicDetail.getContent(), HttpConstant.ShareTopicUrl + hotTopicDetail.getId());
                }
                // The popup is dismissed after a tap whether or not the share call ran.
                popupWindow.dismiss();
            }
        });
        wxFriendCricle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                boolean ispakageWx = Constants_utils.isPackageHave(getActivity(), Constants_utils.wxPackage);//检测微信是否安装
                if (!ispakageWx) {
                    Constants_utils.myToast(context, "请先安装微信");
                } else {
                    SharUtils.shar_wxcircle(MyApplication.getInstance().api, context, hotTopicDetail.getTitle(), hotTopicDetail.getContent(), HttpConstant.ShareTopicUrl + hotTopicDetail.getId());
                }
                popupWindow.dismiss();
            }
        });
        // A tap on the backdrop outside the share buttons closes the popup.
        contentview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

//点赞
    private void AddLaud(final View vw, final TopicDetailEx hotTopicDetail) {
        // Sends the topic id as topicDetailId; the progress dialog opened here is closed in each
        // of the four callbacks.
        CustomProgress.getInstance(context).openprogress();
        final Map<String, Object> map = new HashMap<>();
        map.put("topicDetailId", "" + hotTopicDetail.getId());
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post("AddTopicReviews", true, true, HttpConstant.AddLaud, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                int i;
                try {
                    CustomProgress.getInstance(context).closeprogress();
                    ToastAlone.showToast((Activity) context, response.getString("resultMessage"), Constants_utils.times);
                    String resultType = response.getString("resultType");
                    // The resultMessage toast shows for every reply, but the like is applied to
                    // the row only when resultType is "SUCCESS".
                    if ("SUCCESS".equals(resultType)) {
                        vw.setOnClickListener(null);
                        // Updates the shared model so that the next bind of this row draws it as
                        // already liked, with the new count and no listener.
                        hotTopicDetail.setIsVotes(0);
                        hotTopicDetail.setUpvotes(hotTopicDetail.getUpvotes() + 1);
                        ImageView like_igm = (ImageView) vw.findViewById(R.id.like_igm);
                        TextView like_num = (TextView) vw.findViewById(R.id.like_num);
                        like_igm.setImageResource(R.mipmap.icon_like_ok);
                        // The shown count is parsed and then incremented, e.g. "7" becomes "8";
                        // any exception in this block is caught and leaves the rest of the update
                        // undone, with no message.
                        i = Integer.valueOf(like_num.getText().toString());
                        String s = String.valueOf(i + 1);
                        like_num.setText(s);

                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void requestFail(String failMsg) {
                // On failure or error the row is unchanged, so the like button stays active for
                // another try.
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, failMsg, Constants_utils.times);
            }

            @Override
            public void requestError(String errorMsg) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, errorMsg, Constants_utils.times);
            }

            @Override
            public void getSubmitToken(String Action_name) {
                // This callback also shows the action name it receives as a toast, unlike the list
                // request's version, which only closes the progress dialog.
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, Action_name, Constants_utils.times);
            }
        });
    }

}
