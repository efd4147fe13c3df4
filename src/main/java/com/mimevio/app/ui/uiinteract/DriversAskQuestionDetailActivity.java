/*
 * Shows one question post above a paged list of its replies, and lets a logged-in user reply to
 * the post or to a single reply, delete their own replies, and delete the question if it is
 * theirs. The extras supply either a full question object or only its id. Setup builds the reply
 * adapter and the list header, then requests the question detail; that request's success path
 * fills the header and fetches the first page of replies. Pull-to-refresh and load-more both go
 * through GetDetailReviews and share a page counter and an append flag. Tapping a reply stores its
 * author in ReplyMemberId, which the next sent comment uses.
 */
package com.mimevio.app.ui.uiinteract;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mimevio.app.R;
import com.mimevio.app.module.DirvesAQDetailBean;
import com.mimevio.app.module.DriversAQReplyBean;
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
import com.mimevio.app.utils.SharedPreferencesUtils;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.utils.MimeVioCommonUtils;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.common.sdk.QuestionDetailEx;
import com.mimevio.common.sdk.QuestionReviews;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both list listeners itself, so paging state lives in the iDisplayStart, iTotalRecords
 * and isOnLoadMore fields rather than in the list widgets.
 */
public class DriversAskQuestionDetailActivity extends BaseActivity implements LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Same object as the activity; the network callbacks cast it back to Activity when they show
     * toasts.
     */
    private Context context = this;
    /**
     * Question being shown; only its id is needed for every request, and its memberId is filled in
     * from the detail response.
     */
    private QuestionDetailEx topic;
    private TextView reviews_num;
    private LinearLayout view_pic;
    private LinearLayout share_ll;
    @BindView(R.id.collection)
    LinearLayout collection;
    /**
     * Set only when the question arrives by id alone through the "WebViewOne" source.
     */
    private int int_id;
    private TextView topic_tiele;
    private TextView hot_topic_name;
    private ImageView mine_userIcon;
    private TextView user_name;
    private TextView setUptime, head_content;
    private TextView release_address;
    @BindView(R.id.commentEditText)
    EditText commentEditText;

    @BindView(R.id.listViewRefresh)
    XSwipeRefreshLayout fm_listViewRefresh;
    @BindView(R.id.listView)
    LoadMoreListView fm_listView;
    /**
     * Wraps memberAdapterMethod as the adapter the list view uses; the reply data itself lives in
     * memberAdapterMethod's data list.
     */
    private MultiItemRowListAdapter memberAdapter = null;
    private ListViewDataAdapter<QuestionReviews> memberAdapterMethod = null;
    /**
     * Zero-based page number, not an item offset; GetDetailReviews multiplies it by
     * Constants_utils.strips.
     */
    private int iDisplayStart = 0;
    /**
     * Total reply count from the last successful page response, used for the header count and to
     * decide whether more pages exist.
     */
    private int iTotalRecords = 0;
    /**
     * True when the pending reply request should append to the list, false when it should replace
     * the list.
     */
    private boolean isOnLoadMore = false;
    private String TAG_LOG = "MyPayInfo";
    private String str_setHttpList = TAG_LOG + "setHttpList";
    /**
     * Member id of the reply author being answered; 0 means the next comment goes to the question
     * itself. Tapping a reply sets it, and a successful send resets it.
     */
    private int ReplyMemberId; //回复哪个会员
    private String source;
    @BindView(R.id.aq_telti)
    TextView aq_telti;
    @BindView(R.id.delete_ll)
    LinearLayout delete_ll;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // When source is "WebViewOne", only an int id is passed, so a bare QuestionDetailEx is
        // built around that id; any other source must pass a serialized QuestionDetailEx under
        // "topic".
        source = extras.getString("source");
        if ("WebViewOne".equals(source)) {
            topic = new QuestionDetailEx();
            int_id = extras.getInt("id");
            topic.setId(int_id);
        } else {
            topic = (QuestionDetailEx) extras.getSerializable("topic");
        }

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.hot_car_ask_detail;
    }

    private DirvesAQDetailBean dirvesAQDetailBean;

    @Override
    protected void initViewsAndEvents() {
        aq_telti.setText(R.string.riders_q_riders);
        delete_ll.setVisibility(View.GONE);
        // The detail request is sent before initHeaderView, further down this method, creates the
        // header views that its success path fills in, so its callbacks depend on running after
        // this method returns.
        getDriversAQDetail();
        // Builds one row per QuestionReviews: an avatar, name, time and text, a tap handler that
        // targets a reply, and a delete icon shown only for the user's own replies.
        memberAdapterMethod = new ListViewDataAdapter<QuestionReviews>(new ViewHolderCreator<QuestionReviews>() {
            @Override
            public ViewHolderBase<QuestionReviews> createViewHolder(int position) {
                return new ViewHolderBase<QuestionReviews>() {
                    private ImageView icon_delete;
                    private ImageView mine_userIcon;
                    private TextView member_name, create_time, comment_contents;

                    private LinearLayout itemLayout_content;

                    @Override
                    public View createView(LayoutInflater layoutInflater) {
                        View convertView = layoutInflater.inflate(R.layout.topic_detail_comment_itme, null);
                        itemLayout_content = ButterKnife.findById(convertView, R.id.itemLayout_content);
                        mine_userIcon = ButterKnife.findById(convertView, R.id.mine_userIcon);
                        member_name = ButterKnife.findById(convertView, R.id.member_name);
                        create_time = ButterKnife.findById(convertView, R.id.create_time);
                        icon_delete = ButterKnife.findById(convertView, R.id.icon_delete);
                        comment_contents = ButterKnife.findById(convertView, R.id.comment_contents);

                        return convertView;
                    }

                    @Override
                    public void showData(int position, QuestionReviews itemData) {
                        ImageLoader.getInstance().displayImage(itemData.getMemberPortrait(), mine_userIcon, ImageLoaderHelper.getInstance(context).getDisplayOptions(90, context.getResources().getDrawable(R.mipmap.icon_detaile)));
                        member_name.setText(itemData.getMemberNickname());
                        create_time.setText(MimeVioCommonUtils.getTimeFormatText(itemData.getCreateTime()));
                        // Three cases for the text. If the author replied to themselves, the plain
                        // content is shown. If there is a reply target, the text is prefixed with
                        // the target's name. Otherwise the plain content is shown.
                        if (itemData.getMemberId().equals(itemData.getReplyMemberId())) {
                            comment_contents.setText(itemData.getContent());
                        } else if (itemData.getReplyMemberId() != null && !itemData.getReplyMemberId().equals("")) {
                            comment_contents.setText("回复" + itemData.getReplyMemberNickname() + ": " + itemData.getContent());
                            SpannableStringBuilder span = new SpannableStringBuilder(comment_contents.getText().toString());
                            // 设置高亮样式一
                            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 2, itemData.getReplyMemberNickname().toString().length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            comment_contents.setText(span);
                        } else {
                            comment_contents.setText(itemData.getContent());
                        }
                        // The row's data object rides on the view tag, so the listener reads the
                        // tapped reply from v.getTag() instead of capturing the position.
                        itemLayout_content.setTag(itemData);
                        itemLayout_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                QuestionReviews topicReviews = (QuestionReviews) v.getTag();
                                if (Constants_utils.isLogin()) {
                                    commentEditText.setText("");
                                    commentEditText.setHint("回复" + topicReviews.getMemberNickname());
                                    commentEditText.setFocusable(true);
                                    commentEditText.setFocusableInTouchMode(true);
                                    commentEditText.requestFocus();
                                    // Records whom the next comment answers; sendComment reads
                                    // this field, and a successful send resets it to 0.
                                    ReplyMemberId = topicReviews.getMemberId();
                                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                                } else {
                                    readyGo(Login_Activity.class);
                                }
                            }
                        });
                        // Compares as strings because the stored user id comes back from
                        // SharedPreferencesUtils as text.
                        if (itemData.getMemberId().toString().equals(SharedPreferencesUtils.getShareData("userId"))) {
                            icon_delete.setVisibility(View.VISIBLE);
                        } else {
                            icon_delete.setVisibility(View.GONE);
                        }
                        icon_delete.setTag(itemData);
                        icon_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Constants_utils.isLogin()) {
                                    QuestionReviews topicReviews = (QuestionReviews) v.getTag();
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
        // One item per row, and DensityUtils.dip2px(context, 0) gives zero spacing between rows.
        memberAdapter = new MultiItemRowListAdapter(context, memberAdapterMethod, 1, DensityUtils.dip2px(context, 0));
        fm_listView.setAdapter(memberAdapter);

        fm_listView.setOnLoadMoreListener(this);
        fm_listViewRefresh.setOnRefreshListener(this);
        initHeaderView();
        // Emoji are filtered and input is capped at 200 characters, which matches the hint
        // restored after a send.
        commentEditText.setFilters(new InputFilter[]{new EmojiFilter(),new InputFilter.LengthFilter(200)});

    }

    @Override
    public void onLoadMore() {
        // Stops the pull-to-refresh spinner so that it and the load-more footer are not active
        // together.
        fm_listViewRefresh.setRefreshing(false);
        // Moves to the next page before the request; requestError steps it back if that load
        // fails.
        iDisplayStart++;
        isOnLoadMore = true;
        GetDetailReviews();
    }


    @Override
    public void onRefresh() {
        // Resets to the first page in replace mode and re-enables load-more, because the last page
        // of an earlier run may have switched it off.
        fm_listViewRefresh.setRefreshing(true);
        fm_listView.setCanLoadMore(true);
        iDisplayStart = 0;
        isOnLoadMore = false;
        GetDetailReviews();
    }

    private DriversAQReplyBean driversAQReplyBean;//内容回复

    //根据id获取详情
    private void getDriversAQDetail() {
        // This progress dialog stays open across the detail request and, on success, through the
        // follow-up reply request, whose callbacks close it.
        CustomProgress.getInstance(context).openprogress();
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", topic.getId() + "");
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post(str_setHttpList, false, false, HttpConstant.GetQuestionDetail, jsonObject, new RequestJsonListener() {
            @Override
            public void getSubmitToken(String json) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, json, Constants_utils.times);
            }

            @Override
            public void requestSuccess(JSONObject response) {
                try {
                    dirvesAQDetailBean = FastJsonUtils.toBean(response.toString(), DirvesAQDetailBean.class);
                    if ("SUCCESS".equals(dirvesAQDetailBean.getResulttype())) {
                        // Reads memberId straight from the raw "result" object. The owner check
                        // compares it with the stored user id; a non-owner gets the delete control
                        // made invisible and its click listener removed.
                        topic.setMemberId(response.getJSONObject("result").getInt("memberId"));
                        if (topic.getMemberId().toString().equals(SharedPreferencesUtils.getShareData("userId"))) {
                            delete_ll.setVisibility(View.VISIBLE);
                        } else {
                            delete_ll.setVisibility(View.INVISIBLE);
                            delete_ll.setOnClickListener(null);
                        }
                        // The header is filled before the replies are requested. If
                        // initHeaderViewDate throws, for example on a picture URL it cannot parse,
                        // the catch below closes the progress dialog and no replies are loaded.
                        initHeaderViewDate();
                        GetDetailReviews();
                    } else {
                        CustomProgress.getInstance(context).closeprogress();
                    }
                } catch (Exception e) {
                    CustomProgress.getInstance(context).closeprogress();
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFail(String json) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, json, Constants_utils.times);
            }

            @Override
            public void requestError(String json) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, json, Constants_utils.times);
            }
        });
    }

    /**
     * 获取用户回复信息
     */
    private void GetDetailReviews() {
        // Request body has the form {params:{id}, iDisplayStart, iDisplayLength}, with the offset
        // and the length sent as strings. With strips = 10 and page 2, iDisplayStart is "20" and
        // iDisplayLength is "10".
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("id", topic.getId());
            jsonObject.put("params", jsonObject1);
            jsonObject.put("iDisplayStart", (iDisplayStart * Constants_utils.strips) + "");
            jsonObject.put("iDisplayLength", Constants_utils.strips + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestJsonManager.getInstance().post(str_setHttpList, false, false, HttpConstant.GetQuestionDetailReviews, jsonObject, new RequestJsonListener() {
            @Override
            public void getSubmitToken(String json) {
                CustomProgress.getInstance(context).closeprogress();

            }

            @Override
            public void requestSuccess(JSONObject response) {
                CustomProgress.getInstance(context).closeprogress();
                // Both list indicators are cleared on every success, whatever the result type, so
                // neither spinner is left running.
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();
                try {
                    driversAQReplyBean = FastJsonUtils.toBean(response.toString(), DriversAQReplyBean.class);
                    if ("SUCCESS".equals(driversAQReplyBean.getResulttype())) {
                        iTotalRecords = driversAQReplyBean.getItotalrecords();
                        if (iTotalRecords != 0) {
                            reviews_num.setVisibility(View.VISIBLE);
                            reviews_num.setText("评论" + iTotalRecords);
                        } else {
                            reviews_num.setVisibility(View.GONE);
                        }
                        // A refresh empties the list before the new page is added; a load-more
                        // keeps the current items and appends.
                        if (!isOnLoadMore) {
                            memberAdapterMethod.getDataList().clear();
                            memberAdapterMethod.notifyDataSetChanged();
                        }
                        memberAdapterMethod.getDataList().addAll(driversAQReplyBean.getResult().getList());
                        memberAdapterMethod.notifyDataSetChanged();
                    }

                    // Stops paging once the items requested so far cover the total. With strips =
                    // 10 and page 1, 20 items are covered: a total of 20 disables load-more and a
                    // total of 25 keeps it on. This check also runs when the result type is not
                    // SUCCESS, and then it uses the previous total.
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
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();
                ToastAlone.showToast((Activity) context, json, Constants_utils.times);
                // A failure here clears the stored user, opens the login screen and clears the
                // activity stack kept by BaseAppManager.
                Constants_utils.clearUserInfo();
                readyGo(Login_Activity.class);
                BaseAppManager.getInstance().clear();
            }

            @Override
            public void requestError(String json) {
                CustomProgress.getInstance(context).closeprogress();
                // Rolls back the increment made in onLoadMore, so the next load-more asks for the
                // same page again. A refresh is already at page 0 and is left there.
                if (isOnLoadMore && iDisplayStart > 0) {
                    iDisplayStart--;
                }
                fm_listViewRefresh.setRefreshing(false);
                fm_listView.onLoadMoreComplete();
                ToastAlone.showToast((Activity) context, json, Constants_utils.times);
            }
        });
    }


    /**
     * Inflates the question header and adds it to the list before any data arrives; the text
     * fields are filled later by initHeaderViewDate.
     */
    private void initHeaderView() {
        View headView = LayoutInflater.from(context).inflate(R.layout.hot_car_ask_detaile_head, null);
        fm_listView.addHeaderView(headView);
        topic_tiele = (TextView) headView.findViewById(R.id.topic_tiele);
        hot_topic_name = (TextView) headView.findViewById(R.id.hot_topic_name);
        mine_userIcon = (ImageView) headView.findViewById(R.id.mine_userIcon);
        user_name = (TextView) headView.findViewById(R.id.user_name);
        setUptime = (TextView) headView.findViewById(R.id.setUptime);
        release_address = (TextView) headView.findViewById(R.id.release_address);
        head_content = (TextView) headView.findViewById(R.id.head_content);
        reviews_num = (TextView) headView.findViewById(R.id.reviews_num);
        share_ll = (LinearLayout) headView.findViewById(R.id.share_ll);
        // The share row in the shared header layout is always hidden on this screen.
        share_ll.setVisibility(View.GONE);
        view_pic = (LinearLayout) headView.findViewById(R.id.view_pic_ll);
    }

    /**
     * 初始化头部界面数据
     */
    private void initHeaderViewDate() {
        // Does nothing until the detail response has been parsed into dirvesAQDetailBean.
        if (dirvesAQDetailBean != null) {
            topic_tiele.setText(dirvesAQDetailBean.getResult().getTitle());
            hot_topic_name.setText(dirvesAQDetailBean.getResult().getTypeName());
            ImageLoader.getInstance().displayImage(dirvesAQDetailBean.getResult().getMemberPortrait(), mine_userIcon, ImageLoaderHelper.getInstance(context).getDisplayOptions(90, getResources().getDrawable(R.mipmap.icon_detaile)));
            user_name.setText(dirvesAQDetailBean.getResult().getMemberNickname());
            setUptime.setText(MimeVioCommonUtils.getTimeFormatText(dirvesAQDetailBean.getResult().getCreateTime()));
            release_address.setText(dirvesAQDetailBean.getResult().getLocation());
            head_content.setText(dirvesAQDetailBean.getResult().getContent());

            WindowManager wm = this.getWindowManager();
            //获取屏幕的宽
            int width = wm.getDefaultDisplay().getWidth();

            //获取屏幕的高
            int height = wm.getDefaultDisplay().getHeight();

            // Each picture's pixel size is read from its URL, which must contain
            // "w_<width>,h_<height>/watermark". If a marker is missing, indexOf returns -1 and
            // substring or parseInt throws.
            for (int i = 0; i < dirvesAQDetailBean.getResult().getPicUrlList().size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                String picurl = dirvesAQDetailBean.getResult().getPicUrlList().get(i);
                String h_ = picurl.substring(picurl.indexOf("h_") + 2, picurl.indexOf("/watermark"));
                String w_ = picurl.substring(picurl.indexOf("w_") + 2, picurl.indexOf(",h_"));
                int www = Integer.parseInt(w_);
                int hhh = Integer.parseInt(h_);

                // Each dimension is clamped to the screen separately, and then the height is
                // scaled by the same factor that stretches the width to the screen width.
                if (www > width) {
                    www = width;
                }

                if (hhh > height) {
                    hhh = height;
                }
                // Example on a 1080×1920 screen: w_540,h_360 gives s = 2.0 and hh = 720, so the
                // view is 1056 px wide (1080 − 24) and 720 px tall. A URL with w_2000,h_1000
                // clamps the width to 1080, giving s = 1.0 and hh = 1000.
                double s = (double) width / www;
                double hh = s * hhh;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - 24, (int) hh);
                // The 12 px left and right margins make up the 24 px taken off the width above;
                // the values are raw pixels, not dp.
                params.setMargins(12, 12, 12, 0);
                imageView.setLayoutParams(params);
                ImageLoader.getInstance().displayImage(dirvesAQDetailBean.getResult().getPicUrlList().get(i), imageView, ImageLoaderHelper.getInstance(context).getDisplayOptions());
                view_pic.addView(imageView);
            }
        }
    }

    @OnClick(R.id.sendComment)
    void sendComment() {
        // An empty comment is rejected locally. Otherwise the current ReplyMemberId is sent, so
        // the comment answers whichever reply was last tapped, or the question if none was.
        if (Constants_utils.isLogin()) {
            String comm = commentEditText.getText().toString();
            if (TextUtils.isEmpty(comm)) {
                ToastAlone.showToast((Activity) context, "发送内容不能为空", Constants_utils.times);
            } else {
                AddTopicReviews(comm, ReplyMemberId);
            }
        } else {
            readyGo(Login_Activity.class);
        }
    }

    /**
     * 回复
     */
    private void AddTopicReviews(String content, Integer replyMemberId) {
        CustomProgress.getInstance(context).openprogress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("questionDetailId", topic.getId() + "");
        map.put("content", content);
        // The Integer is compared with 0 after unboxing. A value of 0 sends an empty
        // replyMemberId, which marks a comment on the question itself.
        if (replyMemberId != 0) {
            map.put("replyMemberId", replyMemberId);
        } else {
            map.put("replyMemberId", "");
        }
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post("AddTopicReviews", true, true, HttpConstant.AddQuestionReview, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                try {
                    // The input, hint and reply target are reset as soon as any response is
                    // parsed, whether or not the result type is SUCCESS.
                    commentEditText.setText("");
                    commentEditText.setHint("请输入评论，最多200字");
                    ReplyMemberId = 0;
                    ToastAlone.showToast((Activity) context, response.getString("resultMessage"), Constants_utils.times);
                    String resultType = response.getString("resultType");

                    if ("SUCCESS".equals(resultType)) {
                        // Reloading from the first page closes the progress dialog opened
                        // above, through that request's success path.
                        onRefresh();
                    } else {
                        CustomProgress.getInstance(context).closeprogress();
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
            public void requestError(String json) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, json, Constants_utils.times);
            }

            @Override
            public void getSubmitToken(String json) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, json, Constants_utils.times);
            }
        });
    }


    /**
     * 删除自己问题
     */
    @OnClick(R.id.delete_ll)
    void deleteDrversAQ() {
        if (Constants_utils.isLogin()) {
            MyDialog.getInstance().dialog2Btn(this, "提示", "您确定要删除此问答详情", new MyDialog.Dialog2Listener() {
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

    /**
     * 删除问答详情
     */
    private void drversDelete() {
        CustomProgress.getInstance(context).openprogress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", topic.getId());
        JSONObject jsonObject = new JSONObject(map);
        // The request body carries only the question id.
        RequestJsonManager.getInstance().post("DeleteQuestionDetail", true, true, HttpConstant.DeleteQuestionDetail, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                CustomProgress.getInstance(context).closeprogress();
                try {
                    ToastAlone.showToast((Activity) context, response.getString("resultMessage"), Constants_utils.times);
                    String resultType = response.getString("resultType");
                    // On success, finishes with RESULT_OK so the activity that launched this one
                    // gets a result back; back() finishes without setting one.
                    if ("SUCCESS".equals(resultType)) {
                        setResult(RESULT_OK);
                        finish();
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
            public void requestError(String json) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, json, Constants_utils.times);
            }

            @Override
            public void getSubmitToken(String json) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, json, Constants_utils.times);
            }
        });
    }


    @OnClick(R.id.back_ll)
    void back() {
        finish();
    }


    /**
     * 删除
     *
     * @param topicReview
     */
    private void deleteReview(final QuestionReviews topicReview) {
        CustomProgress.getInstance(context).openprogress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", topicReview.getId());
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post("deleteReview", true, true, HttpConstant.DeleterQuestionReview, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                try {
                    CustomProgress.getInstance(context).closeprogress();
                    ToastAlone.showToast((Activity) context, response.getString("resultMessage"), Constants_utils.times);
                    String resultType = response.getString("resultType");
                    if ("SUCCESS".equals(resultType)) {
                        // Removes the item by its object reference, the same instance that was
                        // placed on the delete icon's tag when the row was bound.
                        memberAdapterMethod.getDataList().remove(topicReview);
                        memberAdapterMethod.notifyDataSetChanged();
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
            public void requestError(String json) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, json, Constants_utils.times);
            }

            @Override
            public void getSubmitToken(String json) {
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, json, Constants_utils.times);
            }
        });
    }
}
