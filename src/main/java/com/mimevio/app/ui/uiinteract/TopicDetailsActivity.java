/*
 * Shows one topic post with its author header, pictures and a paged list of reviews, and lets the
 * user comment, reply, like, collect, share to WeChat, or delete their own post or reviews. The
 * topic id comes from the launching intent in getBundleExtras. initViewsAndEvents starts the
 * detail request, and only after that response succeeds are the header filled and the first page
 * of reviews requested. Paging state lives in iDisplayStart, iTotalRecords and isOnLoadMore, which
 * onRefresh, onLoadMore and the reviews callback share. Each write action posts JSON through
 * RequestJsonManager, opens the progress dialog first and closes it in its callbacks; most need
 * login and otherwise open Login_Activity.
 */
package com.mimevio.app.ui.uiinteract;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mimevio.app.R;
import com.mimevio.app.module.HotTopicDetailBean;
import com.mimevio.app.module.HotTopicReplyBean;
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
import com.mimevio.app.utils.ImageLoaderHelper;
import com.mimevio.app.utils.MyDialog;
import com.mimevio.app.utils.SharUtils;
import com.mimevio.app.utils.SharedPreferencesUtils;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.utils.MimeVioCommonUtils;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.common.sdk.TopicDetailEx;
import com.mimevio.common.sdk.TopicReviews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题详情页面
 */
public class TopicDetailsActivity extends BaseActivity implements LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * The activity itself, kept as a Context and cast back to Activity wherever a toast or
     * progress dialog needs one.
     */
    private Context context=this;
    /**
     * Request string for the user-info call; GetUserInfo cancels queued Volley requests under this
     * tag before posting again with the same string.
     */
    private String str_GetUserInfo = "GetUserInfo";
    private String TAG_LOG = "MyPayInfo";
    /**
     * Request string shared by the detail request and every reviews page request.
     */
    private String str_setHttpList = TAG_LOG + "setHttpList";

    //话题评论的List
    private HotTopicReplyBean hotTopicReplyList;
    private  ArrayList<TopicReviews> topicReviewses;

    //列表展示
    private MultiItemRowListAdapter memberAdapter=null;
    /**
     * Holds the review rows. memberAdapter wraps it and is the adapter the list view shows, so
     * list data changes go through this object and its notifyDataSetChanged.
     */
    private ListViewDataAdapter<TopicReviews> memberAdapterMethod = null;
    /**
     * Zero-based page index, not an item offset; the request multiplies it by
     * Constants_utils.strips. onRefresh resets it to 0, onLoadMore adds 1, and a failed load-more
     * takes that 1 back.
     */
    private int iDisplayStart=0;
    /**
     * Total review count reported by the last successful reviews response, used to decide whether
     * another page exists.
     */
    private int iTotalRecords=0;
    @BindView(R.id.listView)
    LoadMoreListView fm_listView;
    @BindView(R.id.listViewRefresh)
    XSwipeRefreshLayout fm_listViewRefresh;
    /**
     * True while the current reviews request is a load-more, so the response appends to the list
     * instead of replacing it.
     */
    private boolean isOnLoadMore=false;

    //head
    private TextView topic_tiele;
    private TextView hot_topic_name;
    private TextView user_name;
    private ImageView mine_userIcon;
    private ImageView like_igm,backstage;
    private TextView setUptime;
    private TextView release_address;
    private TextView head_content;
    private TextView reviews_num;
    private LinearLayout view_pic;
    private LinearLayout icon_wx;
    private LinearLayout icon_pyq;
    /**
     * Collect button; the detail response shows it only when the viewer is not the publisher.
     */
    @BindView(R.id.collection)
    LinearLayout  collection;

    /**
     * Delete button; the detail response shows it only when the stored "userId" matches the
     * publisher id.
     */
    @BindView(R.id.delete_ll)
    LinearLayout  delete_ll;
    @BindView(R.id.collection_img)
    ImageView collection_img;
    @BindView(R.id.aq_telti)
    TextView aq_telti;
    @BindView(R.id.commentEditText)
    EditText commentEditText;
    /**
     * Member being replied to, where 0 means a plain comment. It is set when a review row is
     * tapped and reset to 0 after each send attempt that gets a success callback.
     */
    private int ReplyMemberId;
    /**
     * Launch source from the intent. "mycollect" and "WebViewOne" carry only an id, and for them
     * the title bar text is later taken from the detail's locationType.
     */
    private String source;
    /**
     * Title bar text. It stays null for a "mycollect" launch until the detail response sets it.
     */
    private String telti;
    /**
     * Label next to the topic name in the header; hidden when the detail has no topic name.
     */
    private TextView guishuyu;

    /**
     * Like button; it has a click handler only while the topic is not yet liked.
     */
    private LinearLayout like_ll;
    private TextView like_num;
    /**
     * Each instance of this activity keeps its own value, set from the loaded detail.
     */
    private boolean isClickable;

    /**
     * Parsed detail response. It is null until the detail request succeeds, which the share
     * buttons check before sharing.
     */
    private HotTopicDetailBean hotTopicDetail;
    /**
     * Topic being shown. For "mycollect" and "WebViewOne" only its id is set at first, and the
     * detail response may add memberId.
     */
    private TopicDetailEx topic;

    /**
     * WeChat API handle created in initViewsAndEvents and passed to both share helpers.
     */
    private IWXAPI api;

    /**
     * Builds topic from the launch extras. The two id-only sources create a fresh TopicDetailEx
     * from the "id" int, and "WebViewOne" also gets a fixed title at once. Any other source
     * expects a serialized TopicDetailEx under "topic" and a title string under "telti".
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
           source=extras.getString("source");
          if("mycollect".equals(source)){//我的界面过来的
            topic =new TopicDetailEx();
            topic.setId(extras.getInt("id"));
        }else if("WebViewOne".equals(source)){//banner
          topic =new TopicDetailEx();
          topic.setId(extras.getInt("id"));
          telti="车行天下";
      }else {
          topic = (TopicDetailEx) extras.getSerializable("topic");
          telti=extras.getString("telti");
      }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.hot_car_ask_detail;
    }

    /**
     * Starts the detail request first, then builds the adapter, list listeners and header. The
     * header views are assigned further down in this method but are read only from the detail
     * callback.
     */
    @Override
    protected void initViewsAndEvents() {
        api= WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        aq_telti.setText(telti);
        getTopicDetail();
        // Each row holder finds its views once in createView and rebinds them in showData, so
        // text, tags and click listeners are set again on every bind.
        memberAdapterMethod=new ListViewDataAdapter<>(new ViewHolderCreator<TopicReviews>() {
            @Override
            public ViewHolderBase<TopicReviews> createViewHolder(int position) {
                return new ViewHolderBase<TopicReviews>(){
                    private LinearLayout itemLayout_content;
                    private ImageView mine_userIcon;
                    private TextView member_name;
                    private TextView create_time;
                    private ImageView icon_delete;
                    private TextView comment_contents;
                    @Override
                    public View createView(LayoutInflater layoutInflater) {
                        View convertView =layoutInflater.inflate(R.layout.topic_detail_comment_itme,null);
                        itemLayout_content= ButterKnife.findById(convertView,R.id.itemLayout_content);
                        mine_userIcon=ButterKnife.findById(convertView,R.id.mine_userIcon);
                        member_name=ButterKnife.findById(convertView,R.id.member_name);
                        create_time=ButterKnife.findById(convertView,R.id.create_time);
                        icon_delete=ButterKnife.findById(convertView,R.id.icon_delete);
                        comment_contents=ButterKnife.findById(convertView,R.id.comment_contents);
                        return convertView;
                    }

                    @Override
                    public void showData(int position, TopicReviews itemData) {
                        // Every bound row rewrites the header review count from hotTopicReplyList,
                        // the last parsed reviews response. That field is set before the adapter
                        // is notified, so it is present when rows bind. A total of 0 hides the
                        // label.
                        if (hotTopicReplyList.getItotalrecords() != 0) {
                            reviews_num.setVisibility(View.VISIBLE);
                            reviews_num.setText("评论" + hotTopicReplyList.getItotalrecords());
                        } else {
                            reviews_num.setVisibility(View.GONE);
                        }
                        ImageLoader.getInstance().displayImage(itemData.getMemberportrait(), mine_userIcon, ImageLoaderHelper.getInstance(TopicDetailsActivity.this).getDisplayOptions(90, getResources().getDrawable(R.mipmap.icon_detaile)));

                        member_name.setText(itemData.getMemberNickname());
                        create_time.setText(MimeVioCommonUtils.getTimeFormatText(itemData.getCreateTime()));


                        // A review shows its plain content when it has no reply target, an empty
                        // one, or when its author replied to themselves. Otherwise the target's
                        // nickname is prefixed.
                        if(itemData.getMemberId().equals(itemData.getReplyMemberId())){
                            comment_contents.setText(itemData.getContent());
                        }else if(itemData.getReplyMemberId()==null||itemData.getReplyMemberId().equals("")){
                            comment_contents.setText(itemData.getContent());
                        }else{
                            //回复+被回复者昵称: 内容，昵称标蓝
                            comment_contents.setText("回复"+itemData.getReplyMemberNickname()+": "+itemData.getContent());
                            SpannableStringBuilder style=new SpannableStringBuilder(comment_contents.getText().toString());
                            ForegroundColorSpan blackSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue));
                            // The colored span starts at index 2, right after the two-character
                            // reply prefix, and ends at nickname length plus 3. For the nickname
                            // "Tom" the text is "回复Tom: hi", and the span covers indices 2 to 6,
                            // which is "Tom:" including the colon.
                            style.setSpan(blackSpan, 2, itemData.getReplyMemberNickname().toString().length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            comment_contents.setText(style);
                        }

                        // The review is stored as the view tag, so the click reads the item bound
                        // to this row at click time.
                        itemLayout_content.setTag(itemData);
                        itemLayout_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                TopicReviews topicReviews= (TopicReviews) view.getTag();
                                // For a logged-in user, tapping a review turns the input into a
                                // reply to its author: the text is cleared, the hint names the
                                // author, the field takes focus, the keyboard is toggled, and
                                // ReplyMemberId is set for the next send.
                                if(Constants_utils.isLogin()){
                                    commentEditText.setText("");
                                    commentEditText.setHint("回复"+topicReviews.getMemberNickname());
                                    commentEditText.setFocusable(true);
                                    commentEditText.setFocusableInTouchMode(true);
                                    commentEditText.requestFocus();
                                    ReplyMemberId=topicReviews.getMemberId();
                                    //切换键盘显示
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                                }else{
                                    readyGo(Login_Activity.class);
                                }
                            }
                        });

                        // The delete icon is shown only when the review's member id, as a string,
                        // equals the stored "userId".
                        if(itemData.getMemberId().toString().equals(SharedPreferencesUtils.getShareData("userId"))){
                            icon_delete.setVisibility(View.VISIBLE);
                        }else{
                            icon_delete.setVisibility(View.GONE);
                        }

                        icon_delete.setTag(itemData);
                        icon_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Constants_utils.isLogin()) {
                                    TopicReviews topicReviews= (TopicReviews) v.getTag();
                                    deleteReview(topicReviews);
                                } else {
                                    readyGo(Login_Activity.class);
                                }
                            }
                        });

                    }

                };
            }
        });
        memberAdapter=new MultiItemRowListAdapter(context,memberAdapterMethod,1,DensityUtils.dip2px(context,0));
        fm_listView.setAdapter(memberAdapter);
        //下拉刷新  加载更多
        fm_listView.setOnLoadMoreListener(this);
        fm_listViewRefresh.setOnRefreshListener(this);

         //head
        initHeaderView();
        // Input goes through EmojiFilter and is capped at 200 characters by LengthFilter.
        commentEditText.setFilters(new InputFilter[] {new EmojiFilter(), new InputFilter.LengthFilter(200)});


    }

    //加载更多
    @Override
    public void onLoadMore() {
        // Advances to the next page and marks the request as a load-more. The pull-refresh spinner
        // is stopped so only the load-more indicator shows.
        fm_listViewRefresh.setRefreshing(false);
        iDisplayStart=iDisplayStart+1;
        isOnLoadMore=true;
        GetTopicDetailReviews();
    }

    //刷新
    @Override
    public void onRefresh() {
        // Resets to page 0 and re-enables load-more, so the response replaces the list. It is also
        // called after a comment is sent, to reload from the first page.
        fm_listViewRefresh.setRefreshing(true);
        fm_listView.setCanLoadMore(true);
        iDisplayStart=0;
        isOnLoadMore=false;
        GetTopicDetailReviews();
    }



    /**
     * Loads the topic detail by id. The progress dialog opened here is closed by the reviews
     * request that follows a success, or directly on any failure. Any exception while handling the
     * response, including one from initHeaderViewDate, closes the dialog and skips the reviews
     * request.
     */
    private void getTopicDetail(){
        CustomProgress.getInstance(context).openprogress();
        Map<String,String> map=new HashMap<>();
        map.put("id",""+topic.getId());
        JSONObject jsonObject=new JSONObject(map);
        RequestJsonManager.getInstance().post(str_setHttpList,true,false, HttpConstant.GetTopicDetail,jsonObject,
                new RequestJsonListener() {
                    @Override
                    public void getSubmitToken(String e) {
                        CustomProgress.getInstance(context).closeprogress();
                        ToastAlone.showToast((Activity) context, e , Constants_utils.times);
                    }

                    @Override
                    public void requestSuccess(JSONObject response) {
                        try {
                            hotTopicDetail= FastJsonUtils.toBean(response.toString(),HotTopicDetailBean.class);
                            // The bean feeds the header, while memberId and locationType are read
                            // from the raw JSON "result" object.
                            if ("SUCCESS".equals(hotTopicDetail.getResulttype())) {
                                JSONObject result=response.getJSONObject("result");
                                String memberId=result.getString("memberId");
                                // On Android, getString returns the text "null" for a JSON null.
                                // Both that text and an empty string count as having no publisher
                                // and leave topic's memberId as it was.
                                if (!"null".equals(memberId)&&!TextUtils.isEmpty(memberId)){//有发布者
                                    topic.setMemberId(result.getInt("memberId"));
                                }
                                // The owner sees the delete button and no collect button, and
                                // others see the reverse. With no memberId, neither visibility is
                                // changed.
                                if (topic.getMemberId() != null) {
                                    if (topic.getMemberId().toString().equals(SharedPreferencesUtils.getShareData("userId"))) {
                                        delete_ll.setVisibility(View.VISIBLE);
                                        collection.setVisibility(View.GONE);
                                    } else {
                                        delete_ll.setVisibility(View.GONE);
                                        collection.setVisibility(View.VISIBLE);
                                    }
                                }
                                int locationType=result.getInt("locationType");
                                // Only id-only launches take the title from locationType: 1 and 2
                                // each map to a fixed title, and any other value keeps the current
                                // one.
                                if("mycollect".equals(source)||"WebViewOne".equals(source)){
                                    if (locationType==1){
                                        aq_telti.setText("热门推荐");
                                    }else if (locationType==2){
                                        aq_telti.setText("车行天下");
                                    }
                                }
                                initHeaderViewDate();
                                GetTopicDetailReviews();
                            } else {
                                // A non-SUCCESS detail shows the server message and loads no
                                // reviews.
                                CustomProgress.getInstance(context).closeprogress();
                                ToastAlone.showToast((Activity) context, response.optString("resultMessage"), Constants_utils.times);
                            }
                        } catch (Exception e) {
                            CustomProgress.getInstance(context).closeprogress();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFail(String json) {
                        CustomProgress.getInstance(context).closeprogress();
                        ToastAlone.showToast((Activity) context, json , Constants_utils.times);
                    }

                    @Override
                    public void requestError(String e) {
                        CustomProgress.getInstance(context).closeprogress();
                        ToastAlone.showToast((Activity) context, e , Constants_utils.times);
                    }
                });
    }

    //获取热点话题评论
    private void GetTopicDetailReviews(){
        // The body nests the topic id under "params" and sends paging as strings: offset
        // iDisplayStart*strips and length strips. With a page size of 10, page 2 asks for offset
        // "20" and length "10".
        JSONObject jsonObject=new JSONObject();
        JSONObject jsonObject1=new JSONObject();
        try {
            jsonObject1.put("id",topic.getId());
            jsonObject.put("params",jsonObject1);
            jsonObject.put("iDisplayStart",""+iDisplayStart*Constants_utils.strips);
            jsonObject.put("iDisplayLength",""+Constants_utils.strips);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The success and failure callbacks stop the refresh spinner and end the load-more state
        // before anything else, so the list leaves its loading state even if parsing fails.
        RequestJsonManager.getInstance().post(str_setHttpList,false,false,HttpConstant.GetTopicDetailReviews,jsonObject,
                new RequestJsonListener() {
                    @Override
                    public void getSubmitToken(String e) {
                        CustomProgress.getInstance(context).closeprogress();

                    }

                    @Override
                    public void requestSuccess(JSONObject response) {
                        CustomProgress.getInstance(context).closeprogress();
                        fm_listViewRefresh.setRefreshing(false);
                        fm_listView.onLoadMoreComplete();
                        try {
                            hotTopicReplyList= FastJsonUtils.toBean(response.toString(),HotTopicReplyBean.class);
                            if("SUCCESS".equals(hotTopicReplyList.getResulttype())){
                                iTotalRecords=hotTopicReplyList.getItotalrecords();
                                //不是加载更多时先清除旧数据
                                if(!isOnLoadMore){
                                    memberAdapterMethod.getDataList().clear();
                                    memberAdapterMethod.notifyDataSetChanged();
                                }
                            }
                            // The page is appended after the optional clear. If the result or its
                            // list is missing, the exception is printed and the list keeps its
                            // current rows.
                            topicReviewses=(ArrayList<TopicReviews>)hotTopicReplyList.getResult().getList();
                            memberAdapterMethod.getDataList().addAll(topicReviewses);
                            memberAdapterMethod.notifyDataSetChanged();
                            //是否还有更多
                            if((iDisplayStart*Constants_utils.strips+Constants_utils.strips)>=iTotalRecords){
                                fm_listView.setCanLoadMore(false);
                            }else{
                                fm_listView.setCanLoadMore(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void requestFail(String json) {
                        CustomProgress.getInstance(context).closeprogress();
                        fm_listViewRefresh.setRefreshing(false);
                        fm_listView.onLoadMoreComplete();
                        ToastAlone.showToast((Activity) context, json , Constants_utils.times);
                        Constants_utils.clearUserInfo();
                        readyGo(Login_Activity.class);
                        BaseAppManager.getInstance().clear();
                    }

                    @Override
                    public void requestError(String e) {
                        CustomProgress.getInstance(context).closeprogress();
                        fm_listViewRefresh.setRefreshing(false);
                        // A failed load-more steps the page index back, so the next load-more asks
                        // for the same page again.
                        if(isOnLoadMore){
                            iDisplayStart=iDisplayStart-1;
                        }
                        fm_listView.onLoadMoreComplete();
                        ToastAlone.showToast((Activity) context, e , Constants_utils.times);
                    }
                });
    }

    /**
     * Inflates the header, adds it to the list, and keeps references to its views for
     * initHeaderViewDate. It also wires the two WeChat share buttons.
     */
    private void initHeaderView() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.hot_car_ask_detaile_head, null);
        fm_listView.addHeaderView(inflate);
        topic_tiele=(TextView)inflate.findViewById(R.id.topic_tiele);
        hot_topic_name=(TextView)inflate.findViewById(R.id.hot_topic_name);
        mine_userIcon=(ImageView) inflate.findViewById(R.id.mine_userIcon);
        user_name=(TextView)inflate.findViewById(R.id.user_name);
        setUptime=(TextView)inflate.findViewById(R.id.setUptime);
        release_address=(TextView)inflate.findViewById(R.id.release_address);
        head_content=(TextView)inflate.findViewById(R.id.head_content);
        reviews_num=(TextView)inflate.findViewById(R.id.reviews_num);
        view_pic=(LinearLayout) inflate.findViewById(R.id.view_pic_ll);
        guishuyu=(TextView)inflate.findViewById(R.id.guishuyu);
        icon_wx=(LinearLayout) inflate.findViewById(R.id.icon_wx);
        icon_pyq=(LinearLayout) inflate.findViewById(R.id.icon_pyq);
        like_ll=(LinearLayout)inflate.findViewById(R.id.like_ll);
        like_num=(TextView)inflate.findViewById(R.id.like_num);
        like_igm=(ImageView)inflate.findViewById(R.id.like_igm);
        backstage=(ImageView)inflate.findViewById(R.id.backstage);
        // Session share needs login, an installed WeChat package and a loaded detail. It sends the
        // title, the content and a link made of ShareTopicUrl plus the topic id. Without a loaded
        // detail, the tap does nothing.
        icon_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 //判断是否安装了微信
                if (Constants_utils.isLogin()) {
                    boolean packageHave =Constants_utils.isPackageHave(TopicDetailsActivity.this,Constants_utils.wxPackage);
                    if(!packageHave){
                        Constants_utils.myToast(TopicDetailsActivity.this,"请先安装微信");
                    }else{
                        if(hotTopicDetail!=null&&hotTopicDetail.getResult()!=null){
                            SharUtils.shar_wx(api,TopicDetailsActivity.this,hotTopicDetail.getResult().getTitle(),hotTopicDetail.getResult().getContent(),HttpConstant.ShareTopicUrl+ topic.getId());
                        }
                    }
                } else {
                    readyGo(Login_Activity.class);
                }

            }
        });
        // Same checks and data as the button above, but the share goes through shar_wxcircle.
        icon_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否安装了微信
                if (Constants_utils.isLogin()) {
                    boolean packageHave =Constants_utils.isPackageHave(TopicDetailsActivity.this,Constants_utils.wxPackage);
                    if(!packageHave){
                        Constants_utils.myToast(TopicDetailsActivity.this,"请先安装微信");
                    }else{
                        if(hotTopicDetail!=null&&hotTopicDetail.getResult()!=null){
                            SharUtils.shar_wxcircle(api,TopicDetailsActivity.this,hotTopicDetail.getResult().getTitle(),hotTopicDetail.getResult().getContent(),HttpConstant.ShareTopicUrl+ topic.getId());
                        }
                     }
                } else {
                    readyGo(Login_Activity.class);
                 }
            }
        });
    }

    //初始化头布局数据
    private void initHeaderViewDate() {
        // Fills the header from hotTopicDetail and assumes getResult() is non-null. A null result
        // throws inside the detail callback, whose catch closes the dialog.
        if (hotTopicDetail!=null) {
            // An isCollect of 0 is treated as already collected: the filled icon is shown and
            // isClickable is false, so AddCollection only shows a toast. Any other value allows
            // collecting.
            if (hotTopicDetail.getResult().getIsCollect() == 0) {
                isClickable=false;
                collection_img.setImageResource(R.mipmap.icon_keep_ok);
            } else {
                isClickable=true;
                collection_img.setImageResource(R.mipmap.icon_keep);
            }

            // With no topic name, the label is hidden and the name is not clickable. Otherwise the
            // name shows as #name# and opens HotTopicActivity with the topic id and name.
            if(TextUtils.isEmpty(hotTopicDetail.getResult().getTopic())){
                guishuyu.setVisibility(View.GONE);
                hot_topic_name.setOnClickListener(null);

            }else{
                guishuyu.setVisibility(View.VISIBLE);
                hot_topic_name.setText("#"+hotTopicDetail.getResult().getTopic()+"#");
                hot_topic_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b=new Bundle();
                        b.putInt("topicId",hotTopicDetail.getResult().getTopicId());
                        b.putString("topic",hotTopicDetail.getResult().getTopic());
                        readyGo(HotTopicActivity.class,b);
                    }
                });

            }
            like_num.setText(""+hotTopicDetail.getResult().getUpvotes());
            ImageLoader.getInstance().displayImage(hotTopicDetail.getResult().getMemberPortrait(),mine_userIcon, ImageLoaderHelper.getInstance(context).getDisplayOptions(90,getResources().getDrawable(R.mipmap.icon_detaile)));
            topic_tiele.setText( hotTopicDetail.getResult().getTitle());
            //动态添加图片
            WindowManager wm = this.getWindowManager();
            // Screen size in pixels; each picture's box below is computed from it.
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            //获取图（url）
            for (int i = 0; i < hotTopicDetail.getResult().getPicUrlList().size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                int www,hhh;
                //从图片url中解析宽高
                String picurl=hotTopicDetail.getResult().getPicUrlList().get(i);
                // Sizes are read from the URL text: the height sits between "h_" and "/watermark",
                // and the width between "w_" and ",h_". A URL containing ",w_540,h_400/watermark"
                // yields 540 and 400. If a marker is missing, substring or parseInt throws, and
                // the detail callback's catch stops the rest of the header and the reviews
                // request.
                String h_=picurl.substring(picurl.indexOf("h_") + 2, picurl.indexOf("/watermark"));
                String w_=picurl.substring(picurl.indexOf("w_") + 2, picurl.indexOf(",h_"));

                 www=Integer.parseInt( w_);
                 hhh=Integer.parseInt( h_);
                // Both sides are clamped to the screen size. The picture is then stretched to the
                // screen width and its height is scaled by the same factor. On a 1080 px wide
                // screen a 540 x 400 image gives s = 2.0 and a height of 800. A 2000 x 1500 image
                // is clamped to a width of 1080 and its height scaled to 810, which gives s = 1.0
                // and a height of 810.
                if(www>width){
                    hhh=hhh*width/www;
                    www=width;
                }

                if(hhh>height){
                    hhh=height;
                }
               double s=((double) width/www);
                double hh=s*hhh;
                // Each box is the screen width minus 24 px, with 12 px side and top margins and
                // the computed height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width-24, (int)hh);
                params.setMargins(12, 12, 12, 0);
                imageView.setLayoutParams(params);
                ImageLoader.getInstance().displayImage(hotTopicDetail.getResult().getPicUrlList().get(i), imageView, ImageLoaderHelper.getInstance(context).getDisplayOptions());
                view_pic.addView(imageView);
            }
            user_name.setText(hotTopicDetail.getResult().getMemberNickname());
            // An origin of 2 shows the backstage badge, and any other value hides it.
            if(hotTopicDetail.getResult().getOrigin()==2){
                backstage.setVisibility(View.VISIBLE);
            }else{
                backstage.setVisibility(View.GONE);
            }
            setUptime.setText(MimeVioCommonUtils.getTimeFormatText(hotTopicDetail.getResult().getCreateTime()));
            release_address.setText(hotTopicDetail.getResult().getLocation());
            head_content.setText(hotTopicDetail.getResult().getContent());
            // An isVotes of 0 shows the liked icon with no click handler. Any other value shows
            // the grey icon and lets a logged-in tap call AddLaud.
            if (hotTopicDetail.getResult().getIsVotes()==0){//点过赞了
                like_igm.setImageResource(R.mipmap.icon_like_ok);
                like_ll.setOnClickListener(null);
            }else{
                like_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Constants_utils.isLogin()) {
                            AddLaud();
                        } else {
                            readyGo(Login_Activity.class);
                        }
                    }
                });
                like_igm.setImageResource(R.mipmap.icon_like_hui);
            }

        }
    }

    //发送话题评论
    @OnClick(R.id.sendButton)
    void sendComment() {
        // Sends the input as a comment, or as a reply when a review tap has set ReplyMemberId.
        // Empty input only shows a toast, and a logged-out tap opens the login screen.
        if (Constants_utils.isLogin()) {
            String comm=commentEditText.getText().toString();
            if(TextUtils.isEmpty(comm)){
                ToastAlone.showToast((Activity) context, "发送内容不能为空", Constants_utils.times);
            }else{
                AddTopicReviews(comm,ReplyMemberId);
            }
        } else {
            readyGo(Login_Activity.class);
        }
    }

    //提交评论
    private void AddTopicReviews(String content,Integer replyMemberId){
        // Posts a new review for this topic. The Integer parameter is unboxed for the 0 check, and
        // a 0 sends an empty "replyMemberId" so the review has no reply target.
        CustomProgress.getInstance(context).openprogress();
        Map<String,Object> map=new HashMap<>();
        map.put("topicDetailId",""+topic.getId());
        map.put("content",content);
        if(replyMemberId!=0){
            map.put("replyMemberId",replyMemberId);
        }else{
            map.put("replyMemberId","");
        }
        JSONObject jsonObject=new JSONObject(map);
        RequestJsonManager.getInstance().post("AddTopicReviews",true,true, HttpConstant.AddReview,jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                try {
                    //清空评论输入框
                    commentEditText.setText("");
                    // The input is reset to a plain comment before the result type is checked, so
                    // a send that is not SUCCESS also drops the typed text and the reply target.
                    commentEditText.setHint("请输入评论，最多200字");
                    ReplyMemberId=0;
                        ToastAlone.showToast((Activity) context, response.getString("resultMessage"), Constants_utils.times);
                        String resultType = response.getString("resultType");
                        if ("SUCCESS".equals(resultType)) {
                            // On SUCCESS, the reviews reload from the first page closes the
                            // progress dialog opened above.
                            onRefresh();
                        } else {
                            CustomProgress.getInstance(context).closeprogress();
                        }
                } catch (Exception e) {
                    CustomProgress.getInstance(context).closeprogress();
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFail(String e) {
                    Constants_utils.clearUserInfo();
                    readyGo(Login_Activity.class);
                    BaseAppManager.getInstance().clear();
                    CustomProgress.getInstance(context).closeprogress();
                    ToastAlone.showToast((Activity) context, e, Constants_utils.times);
            }

            @Override
            public void requestError(String e) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, e, Constants_utils.times);
            }

            @Override
            public void getSubmitToken(String e) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, e, Constants_utils.times);
            }
        });
    }

    //点赞（话题点赞）
    private void AddLaud(){
        // Posts a like for this topic. On SUCCESS the icon changes, the handler is removed so the
        // topic can't be liked again here, and the shown count rises by one from its current text.
        // Text that is not a number throws after the icon has changed, and the exception is
        // silently ignored.
        CustomProgress.getInstance(context).openprogress();
        Map<String,Object> map=new HashMap<>();
        map.put("topicDetailId",""+topic.getId());
        JSONObject jsonObject=new JSONObject(map);
        RequestJsonManager.getInstance().post("AddLaud",true,true, HttpConstant.AddLaud,jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                try {
                    CustomProgress.getInstance(context).closeprogress();
                    ToastAlone.showToast((Activity) context, response.getString("resultMessage"), Constants_utils.times);
                    String resultType = response.getString("resultType");
                    if ("SUCCESS".equals(resultType)) {
                        like_igm.setImageResource(R.mipmap.icon_like_ok);
                        like_ll.setOnClickListener(null);
                        int i=Integer.valueOf(like_num.getText().toString());
                        String s=String.valueOf(i+1);
                        like_num.setText(s);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void requestFail(String e) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, e, Constants_utils.times);
            }

            @Override
            public void requestError(String e) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, e, Constants_utils.times);
            }

            @Override
            public void getSubmitToken(String e) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, e, Constants_utils.times);
            }
        });
    }

    //提交收藏
    private void AddCollection() {
       // A false isClickable means already collected, so only a toast is shown and no request is
       // made.
       if (isClickable){
           if (Constants_utils.isLogin()) {
               CustomProgress.getInstance(context).openprogress();
               Map<String, Object> map = new HashMap<>();
               map.put("bizType", 2);
               map.put("bizRecodeId", topic.getId());
               JSONObject jsonObject = new JSONObject(map);
               RequestJsonManager.getInstance().post("collection", true, true, HttpConstant.AddCollection, jsonObject, new RequestJsonListener() {
                   @Override
                   public void requestSuccess(JSONObject response) {
                       CustomProgress.getInstance(context).closeprogress();
                       try {
                           ToastAlone.showToast((Activity) context, response.getString("resultMessage"), Constants_utils.times);
                           String resultType = response.getString("resultType");
                           if ("SUCCESS".equals(resultType)) {
                               // After a successful collect, later taps only show a toast.
                               isClickable=false;
                               collection_img.setImageResource(R.mipmap.icon_keep_ok);
                           }
                       } catch (Exception e) {
                       }
                   }

                   @Override
                   public void requestFail(String e) {
                       CustomProgress.getInstance(context).closeprogress();
                       ToastAlone.showToast((Activity) context, e, Constants_utils.times);
                   }

                   @Override
                   public void requestError(String e) {
                       CustomProgress.getInstance(context).closeprogress();
                       ToastAlone.showToast((Activity) context, e, Constants_utils.times);
                   }

                   @Override
                   public void getSubmitToken(String e) {
                       // The token callback does not close the dialog itself. GetUserInfo closes
                       // it in its own callbacks and may retry AddCollection.
                       GetUserInfo("collection");
                   }
               });
           } else {
               readyGo(Login_Activity.class);
           }
       }else {
           ToastAlone.showToast((Activity) context, "已收藏", Constants_utils.times);
       }

    }

    //收藏
    @OnClick(R.id.collection)
    void addCollection() {
      AddCollection();
    }

    //删除话题
    @OnClick(R.id.delete_ll)
    void deleteTopic() {
        // Deleting needs login and a confirmation. Only the right button calls drversDelete; both
        // buttons call dismiss, which has an empty body here.
        if (Constants_utils.isLogin()) {
            MyDialog.getInstance().dialog2Btn(this, "提示", "您确定要删除此话题详情", new MyDialog.Dialog2Listener() {
                @Override
                public void leftOnclick() {
                    dismiss();
                }

                @Override
                public void rightOnclick() {
                    drversDelete();
                    dismiss();
                }

                @Override
                public void dismiss() {
                }
            });
        } else {
            readyGo(Login_Activity.class);
        }
    }

    @OnClick(R.id.backstage_back)
    void back() {
           // Closes the page without setting a result code.
           finish();
    }

    //删除话题请求
    private void drversDelete() {
        // Deletes the whole topic by id. On SUCCESS the activity sets RESULT_OK for a caller that
        // asked for a result and finishes; other result types only show the server message.
        CustomProgress.getInstance(context).openprogress();
        Map<String,Object> map=new HashMap<>();
        map.put("id",topic.getId());
        JSONObject jsonObject=new JSONObject(map);
        RequestJsonManager.getInstance().post("drversDelete",true,true,HttpConstant.DeleteTopicDetail,jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                CustomProgress.getInstance(context).closeprogress();
                try {
                    ToastAlone.showToast((Activity) context, response.getString("resultMessage"), Constants_utils.times);
                    String resultType = response.getString("resultType");
                    if ("SUCCESS".equals(resultType)) {
                        setResult(RESULT_OK);

                        finish();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void requestFail(String e) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, e, Constants_utils.times);
            }

            @Override
            public void requestError(String e) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, e, Constants_utils.times);
            }

            @Override
            public void getSubmitToken(String e) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, e, Constants_utils.times);
            }
        });
    }

    //删除话题评论
    private void deleteReview(final TopicReviews topicReview) {
        // Deletes one review by id. On SUCCESS that same object is removed from the adapter list
        // locally, with no reload. The header count keeps the last total until the next reviews
        // response.
        CustomProgress.getInstance(this).openprogress();
        Map<String,Object> map=new HashMap<>();
        map.put("id",topicReview.getId());
        JSONObject jsonObject=new JSONObject(map);
        RequestJsonManager.getInstance().post("deleteReview",true,true,HttpConstant.DeleterReview,jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                try {
                    CustomProgress.getInstance(TopicDetailsActivity.this).closeprogress();
                    ToastAlone.showToast(TopicDetailsActivity.this, response.getString("resultMessage"), Constants_utils.times);
                    String resultType = response.getString("resultType");
                    if ("SUCCESS".equals(resultType)) {
                        memberAdapterMethod.getDataList().remove(topicReview);
                        memberAdapterMethod.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void requestFail(String e) {
                CustomProgress.getInstance(TopicDetailsActivity.this).closeprogress();
                ToastAlone.showToast(TopicDetailsActivity.this, e, Constants_utils.times);
            }

            @Override
            public void requestError(String e) {
                CustomProgress.getInstance(TopicDetailsActivity.this).closeprogress();
                ToastAlone.showToast(TopicDetailsActivity.this, e, Constants_utils.times);
            }

            @Override
            public void getSubmitToken(String e) {
                CustomProgress.getInstance(TopicDetailsActivity.this).closeprogress();
                ToastAlone.showToast(TopicDetailsActivity.this, e, Constants_utils.times);
            }
        });
    }
    //查询个人信息
    private void GetUserInfo(final String httptage){
        // Cancels Volley requests tagged str_GetUserInfo on the shared queue, then posts a new one
        // passing the same string.
        RequestQueue requestQueue = RequestJsonManager.getVolley(getApplicationContext());
        requestQueue.cancelAll(str_GetUserInfo);
        JSONObject jsonObject=new JSONObject();
        RequestJsonManager.getInstance().post(str_GetUserInfo,true,false,HttpConstant.GetUserInfo,jsonObject,
                new RequestJsonListener() {
                    @Override
                    public void requestSuccess(JSONObject response) {
                        try {
                            CustomProgress.getInstance(context).closeprogress();
                            // Constants_utils.isfirstHttp gates the retry. If it is set, it is
                            // cleared and the action named by httptage is retried, and only
                            // "collection" is handled. If it is already cleared, a server-down
                            // message is shown, so a second token callback from AddCollection does
                            // not trigger another retry.
                            if (Constants_utils.isfirstHttp) {
                                Constants_utils.isfirstHttp = false;
                                if("collection".equals(httptage)){
                                    AddCollection();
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
                        CustomProgress.getInstance(context).closeprogress();
                    }
                });
    }
}
