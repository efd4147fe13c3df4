/*
 * Binds topic posts to list rows and handles their share and like actions. Each row shows the
 * author's avatar and name, the post time, location, a picture grid, the title, content with a
 * colored topic tag, a pinned badge, up to three comments and reply and like counts. A tap on the
 * row or on its comment area goes to the registered OnItemClickListener with the row position. The
 * share area opens a full-screen popup offering WeChat friends or Moments. The like area posts a
 * like request for a logged-in user, and on success updates both the row's views and the
 * TopicDetailEx object, so later rebinds show the liked state.
 */
package com.mimevio.app.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.mimevio.app.R;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.ImageLoaderHelper;
import com.mimevio.app.utils.SharUtils;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.utils.MimeVioCommonUtils;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.common.sdk.TopicDetailEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 热门话题的适配器
 */

public class HotOffersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * The like request callbacks cast this to Activity for their toasts, so it must be an
     * Activity.
     */
    private Context mContext;
    private ArrayList<TopicDetailEx> arrayList;
    private IWXAPI api; // 微信SDK
    /**
     * Holds the most recently opened share popup; its buttons dismiss it through this field.
     */
    private PopupWindow popupWindow; // 分享小窗口
    /**
     * Anchor view; the share popup is shown at the bottom of it.
     */
    private View view;

    public HotOffersAdapter(Context mContext, IWXAPI api, ArrayList<TopicDetailEx> arrayList, View view) {

        this.mContext = mContext;
        this.arrayList = arrayList;
        this.api = api;
        this.view = view;

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hot_offers_list_itme, parent, false);

        // The adapter itself handles row taps and reads the row position from the tag that
        // onBindViewHolder sets on itemView.
        view.setOnClickListener(this);

        return new ItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final TopicDetailEx topicDetailEx = arrayList.get(position);

        final ItemViewHolder ViewHoler = (ItemViewHolder) holder;

        // The no-data hint is hidden on every row, before the null check returns early.
        ViewHoler.data_no.setVisibility(View.GONE);

        if (topicDetailEx == null || ViewHoler == null) {

            return;

        }

        ViewHoler.commit_num.setText("" + topicDetailEx.getReviewCounts()); // 回复条数
        ViewHoler.like_num.setText(topicDetailEx.getUpvotes() + "");

        ViewHoler.itemView.setTag(position);

        // The share and like listeners read the post object back from the tag, while the comment
        // area carries the position for OnItemClickListener.
        ViewHoler.share_ll.setTag(topicDetailEx);
        ViewHoler.comment_ll.setTag(position);
        ViewHoler.like_ll.setTag(topicDetailEx);

        ImageLoader.getInstance().displayImage(topicDetailEx.getMemberPortrait(), ViewHoler.mine_userIcon, ImageLoaderHelper.getInstance(mContext).getDisplayOptions(90, mContext.getResources().getDrawable(R.mipmap.icon_detaile)));
        ViewHoler.user_name.setText(topicDetailEx.getMemberNickname());
        ViewHoler.setUptime.setText(MimeVioCommonUtils.getTimeFormatText(topicDetailEx.getCreateTime()));
        ViewHoler.release_address.setText(topicDetailEx.getLocation());

        // A new list is built on every bind. A post without pictures gives the grid an empty list,
        // so a recycled row never keeps the previous post's images.
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();

        if (topicDetailEx.getPicUrlList() != null && topicDetailEx.getPicUrlList().size() > 0) {

            List<String> images = topicDetailEx.getPicUrlList();

            for (String image : images) {

                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(image);
                info.setBigImageUrl(image);
                imageInfo.add(info);
            }

        }

        ViewHoler.nineGrid.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));

        ViewHoler.heading_tv.setText(topicDetailEx.getTitle());

        ViewHoler.hot_topic_tv.setText("#" + topicDetailEx.getTopic() + "#" + topicDetailEx.getContent());

        // The text is rebuilt as a span so that the leading tag can be colored.
        SpannableStringBuilder builder = new SpannableStringBuilder(ViewHoler.hot_topic_tv.getText().toString());

        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue));

        // The span covers the topic plus its two '#' characters. For topic "car" and content "hi",
        // the text "#car#hi" is colored over indexes 0 to 5, which is "#car#".
        builder.setSpan(blackSpan, 0, topicDetailEx.getTopic().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ViewHoler.hot_topic_tv.setText(builder);

        // The pinned badge appears only on the first row; a pinned post at any other position
        // shows no badge.
        if (position == 0 && topicDetailEx.getIsTop() == 1) { // 是置顶的就显示

            ViewHoler.zhiding.setVisibility(View.VISIBLE);

        } else {

            ViewHoler.zhiding.setVisibility(View.GONE);

        }

        // Slots two and three are hidden first so that a recycled row never shows stale comments.
        // The loop then fills up to three slots, and entries after the third are ignored. With two
        // reviews, slots one and two are shown and slot three stays hidden.
        if (topicDetailEx.getReviewList() != null && topicDetailEx.getReviewList().size() > 0) {

            ViewHoler.reply_ll.setVisibility(View.VISIBLE);

            ViewHoler.comment_name_two.setVisibility(View.GONE);
            ViewHoler.comment_two_contents.setVisibility(View.GONE);
            ViewHoler.comment_name_three.setVisibility(View.GONE);
            ViewHoler.comment_three_contents.setVisibility(View.GONE);

            for (int i = 0; i < topicDetailEx.getReviewList().size(); i++) {

                if (i == 0) {

                    ViewHoler.comment_name_one.setVisibility(View.VISIBLE);
                    ViewHoler.comment__one_contents.setVisibility(View.VISIBLE);
                    ViewHoler.comment_name_one.setText(topicDetailEx.getReviewList().get(i).getMemberNickname());
                    ViewHoler.comment__one_contents.setText(topicDetailEx.getReviewList().get(i).getContent());

                }

                if (i == 1) {

                    ViewHoler.comment_name_two.setVisibility(View.VISIBLE);
                    ViewHoler.comment_two_contents.setVisibility(View.VISIBLE);
                    ViewHoler.comment_name_two.setText(topicDetailEx.getReviewList().get(i).getMemberNickname());
                    ViewHoler.comment_two_contents.setText(topicDetailEx.getReviewList().get(i).getContent());

                }

                if (i == 2) {

                    ViewHoler.comment_name_three.setText(topicDetailEx.getReviewList().get(i).getMemberNickname());

                    ViewHoler.comment_three_contents.setText(topicDetailEx.getReviewList().get(i).getContent());

                    ViewHoler.comment_name_three.setVisibility(View.VISIBLE);
                    ViewHoler.comment_three_contents.setVisibility(View.VISIBLE);

                }

            }


        } else {

            // With no reviews, the whole comment area is hidden.
            ViewHoler.reply_ll.setVisibility(View.GONE);

        }

        ViewHoler.share_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TopicDetailEx topic = (TopicDetailEx) v.getTag();

                shareCameraPop(topic);


            }
        });

        // Sends the same callback as a row tap, but with the comment area as the view.
        ViewHoler.comment_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
                }

            }
        });

        // An isVotes value of 0 means the like is already recorded. The row shows the liked icon
        // and its listener is removed, so it cannot be liked again. Any other value shows the gray
        // icon and installs a listener.
        if (topicDetailEx.getIsVotes() == 0) {

            ViewHoler.like_igm.setImageResource(R.mipmap.icon_like_ok);

            ViewHoler.like_ll.setOnClickListener(null); // 此时禁止点击了

        } else {

            ViewHoler.like_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    TopicDetailEx topic = (TopicDetailEx) view.getTag();

                    // A user who is not logged in is sent to the login screen, and no request is
                    // made.
                    if (Constants_utils.isLogin()) {

                        AddLaud(view, topic);

                    } else {

                        Intent intent = new Intent(mContext, Login_Activity.class);
                        mContext.startActivity(intent);

                    }

                }
            });

            ViewHoler.like_igm.setImageResource(R.mipmap.icon_like_hui);

        }


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    //=========================================当RecyclerView中有子项被点击时回调===============================================//

    private OnItemClickListener mOnItemClickListener;

    @Override
    public void onClick(View v) {

        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }

    }

    /**
     * The host implements this to react to taps on a row or its comment area. The position comes
     * from the view's Integer tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView mine_userIcon;
        private TextView user_name, setUptime, release_address, heading_tv, hot_topic_tv, zhiding;
        private TextView comment_name_one, comment__one_contents, comment_name_two, comment_two_contents, comment_name_three, comment_three_contents; // 评论第一个，第二个，第三个
        private NineGridView nineGrid;
        private LinearLayout reply_ll, share_ll, comment_ll, like_ll;
        private ImageView like_igm;
        private RelativeLayout data_no;
        private TextView commit_num, like_num;

        public ItemViewHolder(View view) {
            super(view);


            mine_userIcon = (ImageView) ButterKnife.findById(view, R.id.mine_userIcon);
            user_name = (TextView) ButterKnife.findById(view, R.id.user_name);
            setUptime = (TextView) ButterKnife.findById(view, R.id.setUptime);
            release_address = (TextView) ButterKnife.findById(view, R.id.release_address);
            nineGrid = (NineGridView) ButterKnife.findById(view, R.id.nineGrid);
            heading_tv = (TextView) ButterKnife.findById(view, R.id.heading_tv);
            hot_topic_tv = (TextView) ButterKnife.findById(view, R.id.hot_topic_tv);
            zhiding = (TextView) ButterKnife.findById(view, R.id.zhiding);
            comment_name_one = (TextView) ButterKnife.findById(view, R.id.comment_name_one); // 第一条回复人名字
            comment__one_contents = (TextView) ButterKnife.findById(view, R.id.one_contents);
            comment_name_two = (TextView) ButterKnife.findById(view, R.id.comment_name_two);
            comment_two_contents = (TextView) ButterKnife.findById(view, R.id.comment_two_contents);
            comment_name_three = (TextView) ButterKnife.findById(view, R.id.comment_name_three);
            comment_three_contents = (TextView) ButterKnife.findById(view, R.id.comment_three_contents);
            reply_ll = (LinearLayout) ButterKnife.findById(view, R.id.reply_ll); // 评论区域
            share_ll = (LinearLayout) ButterKnife.findById(view, R.id.share_ll); // 分享区域
            comment_ll = (LinearLayout) ButterKnife.findById(view, R.id.comment_ll); // 评论区域
            like_ll = (LinearLayout) ButterKnife.findById(view, R.id.like_ll); // 点赞区域
            like_igm = (ImageView) ButterKnife.findById(view, R.id.like_igm); // 点赞
            data_no = (RelativeLayout) ButterKnife.findById(view, R.id.data_no); // 提示文字是否存在
            commit_num = (TextView) ButterKnife.findById(view, R.id.commit_num); // 评论条数
            like_num = (TextView) ButterKnife.findById(view, R.id.like_num); // 点赞数量

        }
    }

    /**
     * 分享到微信好友或朋友圈
     */
    private void shareCameraPop(final TopicDetailEx hotTopicDetail) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.select_share_pop, null);

        // The popup fills the screen and takes focus. Taps on its background close it through the
        // contentview listener below, while the two buttons handle their own taps.
        popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        LinearLayout wxFriend = (LinearLayout) contentview.findViewById(R.id.wxFriend);
        LinearLayout wxFriendCricle = (LinearLayout) contentview.findViewById(R.id.wxFriendCricle);

        // 好友
        wxFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sharing is attempted only when the WeChat package is installed; otherwise a
                // toast asks the user to install it.
                boolean packages = Constants_utils.isPackageHave(mContext, Constants_utils.wxPackage);

                if (!packages) {

                    Constants_utils.myToast(mContext, "请先安装微信");

                } else {

                    // The shared link is ShareTopicUrl followed by the post id.
                    SharUtils.shar_wx(api, mContext, hotTopicDetail.getTitle(), hotTopicDetail.getContent(), HttpConstant.ShareTopicUrl + hotTopicDetail.getId());

                }

                // The popup closes whether or not the share was attempted.
                popupWindow.dismiss();

            }
        });

        // 朋友圈
        wxFriendCricle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean packages = Constants_utils.isPackageHave(mContext, Constants_utils.wxPackage);

                if (!packages) {

                    Constants_utils.myToast(mContext, "请先安装微信");

                } else {

                    // Moments sharing uses the same title, content and link as sharing to a
                    // friend.
                    SharUtils.shar_wxcircle(api, mContext, hotTopicDetail.getTitle(), hotTopicDetail.getContent(), HttpConstant.ShareTopicUrl + hotTopicDetail.getId());

                }

                popupWindow.dismiss();

            }
        });

        contentview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();

            }
        });


    }

    /**
     * 添加点赞请求
     */
    private void AddLaud(final View view, final TopicDetailEx hotTopicDetail) {

        // The progress dialog opened here is closed in each of the four request callbacks.
        CustomProgress.getInstance(mContext).openprogress();

        Map<String, Object> map = new HashMap<String, Object>();

        // The post id is sent as a string in a one-field JSON body.
        map.put("topicDetailId", "" + hotTopicDetail.getId());
        JSONObject jsonObject = new JSONObject(map);

        RequestJsonManager.getInstance().post("AddTopicReviews", true, true, HttpConstant.AddLaud, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {

                try {

                    CustomProgress.getInstance(mContext).closeprogress();

                    // The server's resultMessage is shown as a toast whatever the resultType is.
                    ToastAlone.showToast((Activity) mContext, response.getString("resultMessage"), Constants_utils.times);

                    String resultType = response.getString("resultType");

                    // On success, the listener is removed and the icon switched to liked inside
                    // the clicked like area. The model's isVotes and upvotes are updated so a
                    // later rebind shows the same state. The visible count is incremented
                    // separately by parsing its text, so "12" becomes "13".
                    if ("SUCCESS".equals(resultType)) { // 点赞成功之后

                        view.setOnClickListener(null);
                        ((ImageView) view.findViewById(R.id.like_igm)).setImageResource(R.mipmap.icon_like_ok);

                        hotTopicDetail.setIsVotes(0);
                        hotTopicDetail.setUpvotes(hotTopicDetail.getUpvotes() + 1);

                        TextView like_num = (TextView) view.findViewById(R.id.like_num);

                        int i = Integer.valueOf(like_num.getText().toString());

                        String s = String.valueOf(i + 1);

                        like_num.setText(s);


                    }


                } catch (Exception e) {

                }

            }

            @Override
            public void requestFail(String data) {

                // Like the failure and token callbacks below, this one closes the progress dialog
                // and shows the returned text as a toast.
                CustomProgress.getInstance(mContext).closeprogress();

                ToastAlone.showToast((Activity) mContext, data, Constants_utils.times);

            }

            @Override
            public void requestError(String errorMsg) {

                CustomProgress.getInstance(mContext).closeprogress();

                ToastAlone.showToast((Activity) mContext, errorMsg, Constants_utils.times);

            }

            @Override
            public void getSubmitToken(String Message) {

                CustomProgress.getInstance(mContext).closeprogress();

                ToastAlone.showToast((Activity) mContext, Message, Constants_utils.times);

            }
        });
    }

}
