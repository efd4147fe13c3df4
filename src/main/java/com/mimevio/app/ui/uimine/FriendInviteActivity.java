/*
 * Shows the invite-friends screen: it fetches the user's invite reward and rule text from the
 * server, then lets the user share an invite link by SMS, to a WeChat chat or to WeChat Moments.
 * initViewsAndEvents wires the views and starts GetUserInviteInfo. On success, that request
 * reveals the reward section, stores the rule text for FriendInviteRule and rewrites the share
 * title. The three share methods read the str_url, str_title and str_content fields, so a share
 * made before the reply arrives uses the default title. A slide-up panel holding the share options
 * is shown and hidden by onClick.
 */
package com.mimevio.app.ui.uimine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mimevio.app.R;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.ui.base.BaseActivity2;
import com.mimevio.app.utils.BaseAppManager;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.SharedPreferencesUtils;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.utils.Util;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//邀请好友
public class FriendInviteActivity extends BaseActivity2  implements View.OnClickListener {
    TextView cancelTextView,integralText2,invite_ok;
    LinearLayout share,shareLayout;
    RelativeLayout Layout;
    private IWXAPI api;
    /**
     * Both stay empty until a successful invite-info reply fills them; instruction is what the
     * rule screen displays.
     */
    private String rewardContent="",instruction = "";
    /**
     * Edge length in pixels of the square share thumbnail; the launcher icon is scaled to 150x150
     * whatever its aspect ratio.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * str_url is built once, when the activity is created, from the stored inviteCode, so it does
     * not change while the screen is open; str_title is overwritten once the reward text arrives.
     */
    private String str_title = "您的好友邀请您加入知路拿200积分哦！", str_content = "用知路软件，找全国油气站，规划省钱路线，积分更能当钱花！快来一起体验吧！",str_url = HttpConstant.FriendInvite(SharedPreferencesUtils.getShareData("inviteCode"));

    @Override
    protected void getBundleExtras(Bundle extras) {

    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_friend;
    }
    //积分规则及活动解析
    void invitation_rule()
    {
        // FriendInviteRule reads the text back under the same "instruction" key; opening the rules
        // before the reply arrives passes an empty string.
        Bundle b = new Bundle();
        b.putString("instruction", instruction);
        readyGo(FriendInviteRule.class,b);
    }

    @Override
    protected void initViewsAndEvents() {
        integralText2 = findViewById(R.id.integralText2);
        Layout = findViewById(R.id.Layout);
        invite_ok = findViewById(R.id.invite_ok);
        share = findViewById(R.id.share);
        cancelTextView = findViewById(R.id.cancelTextView);
        shareLayout = findViewById(R.id.shareLayout);
        TextView invitation_rule = findViewById(R.id.invitation_rule);
        invitation_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click handler on this screen is gated by isFastClick, so a tap it reports
                // as too soon after the last one is ignored.
                if(!Constants_utils.isFastClick())
                {
                    invitation_rule();
                }
            }
        });
        LinearLayout shar_wx = findViewById(R.id.shar_wx);
        shar_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Constants_utils.isFastClick())
                {
                    shar_wx();
                }
            }
        });
        LinearLayout shar_wxcircle = findViewById(R.id.shar_wxcircle);
        shar_wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Constants_utils.isFastClick())
                {
                    shar_wxcircle();
                }
            }
        });
        LinearLayout shar_sms = findViewById(R.id.shar_sms);
        shar_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Constants_utils.isFastClick())
                {
                    shar_sms1();
                }
            }
        });
        // The reward section stays hidden unless the invite-info request returns SUCCESS.
        Layout.setVisibility(View.GONE);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        LinearLayout title_back_btn = findViewById(R.id.title_back_btn);
        TextView title_text = findViewById(R.id.title_text);
        title_back_btn.setOnClickListener(this);
        title_text.setText("邀请好友");
        shareLayout.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
        share.setOnClickListener(this);
        invite_ok.setOnClickListener(this);
        // context must be set before GetUserInviteInfo runs, because that method and its callbacks
        // open and close the progress dialog through it.
        context = this;
        GetUserInviteInfo();//获取用户邀请Code规则信息
    }
    private Context context;
    @Override
    public void onClick(View view) {
        if(!Constants_utils.isFastClick())
        {
            switch (view.getId()) {
                case R.id.title_back_btn:
                    finish();//返回事件
                    break;
                case R.id.invite_ok:
                    // The panel is shown only while it is GONE, so repeated taps do not restart
                    // the slide-in animation.
                    if (shareLayout.getVisibility() == View.GONE) {
                        shareLayout.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bottom_in);
                        shareLayout.setAnimation(animation);
                    }
                    break;
                // A tap on the panel's background or on cancel both slide the panel out, but only
                // while it is visible.
                case R.id.shareLayout:
                case R.id.cancelTextView:
                    if (shareLayout.getVisibility() == View.VISIBLE) {
                        shareLayout.setVisibility(View.GONE);
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bottom_out);
                        shareLayout.setAnimation(animation);
                    }
                    break;
            }
        }
    }
    //获取用户邀请Code规则信息
    private void GetUserInviteInfo()  {
        // Every one of the four callbacks below closes this progress dialog, so none of them
        // leaves it spinning.
        CustomProgress.getInstance(context).openprogress();
        Map<String, String> map = new HashMap<>();
        // The request body is an empty JSON object.
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post("GetUserInfo",true,false,HttpConstant.UserInviterule,jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                CustomProgress.getInstance(context).closeprogress();
                JSONObject result = null;
                try {
                    String resultType = jsonObject.getString("resultType");
                    // Any resultType other than SUCCESS, or a reply after onDestroy cleared the
                    // views, leaves Layout hidden and the default title and empty rule text in
                    // place.
                    if ("SUCCESS".equals(resultType) && Layout != null && integralText2 != null) {
                        result = jsonObject.getJSONObject("result");
                        Layout.setVisibility(View.VISIBLE);
                        rewardContent = result.getString("rewardContent");
                        instruction = result.getString("instruction");
                        integralText2.setText(result.getString("rewardContent"));
                        // The reward text is appended directly to the fixed title prefix; a reply
                        // of "300" yields the prefix immediately followed by "300".
                        str_title = "您的好友邀请您加入知路拿"+result.getString("rewardContent");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFail(String msg) {
                // A failure is handled like a lost session: the message is toasted, stored user
                // info is cleared, the login screen is opened and then BaseAppManager is cleared.
                CustomProgress.getInstance(context).closeprogress();
                ToastAlone.showToast((Activity) context, msg, Constants_utils.times);
                Constants_utils.clearUserInfo();
                readyGo(Login_Activity.class);
                BaseAppManager.getInstance().clear();
            }

            @Override
            public void requestError(String msg) {
                // Errors and submit-token replies only close the progress dialog, leaving the
                // reward section hidden and the defaults in place.
                CustomProgress.getInstance(context).closeprogress();
            }
            @Override
            public void getSubmitToken(String Mag) {
                CustomProgress.getInstance(context).closeprogress();
            }
        });
    }
    //发送短信分享
    void shar_sms1(){
        // "smsto:" carries no number, so the user picks the recipient in the messaging app; the
        // invite link travels inside the message body.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", "我发现了一款卡友的专属软件，它能找到全国油气站信息，规划省钱路线，积分更能当钱花！一起来玩吧，点击这里【"+str_url+"】");
        startActivity(intent);
    }
    //发送微信分享
    void shar_wx(){
        // Uses the same title, description, link and thumbnail as shar_wxcircle and differs only
        // in the target scene.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = str_url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = str_title;
        msg.description = str_content;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // The full-size decoded icon is recycled once the scaled copy exists; only the scaled copy
        // is turned into the thumbnail bytes.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;//WXSceneTimeline 发送到朋友圈 ,SendMessageToWX.Req.WXSceneSession 发送至微信好友
        api.sendReq(req);
        // The install check runs after sendReq, so the request is always attempted and the toast
        // is only an extra hint when the WeChat package is absent.
        boolean packageHave = Constants_utils.isPackageHave(this, Constants_utils.wxPackage);
        if (!packageHave) {
            Constants_utils.myToast(this,"请先安装微信");
        }
    }
    void shar_wxcircle(){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = str_url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = str_title;
        msg.description = str_content;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Timeline sends the invite to the user's Moments feed rather than to a single chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;//WXSceneTimeline 发送到朋友圈 ,SendMessageToWX.Req.WXSceneSession 发送至微信好友
        api.sendReq(req);
        boolean packageHave = Constants_utils.isPackageHave(this, Constants_utils.wxPackage);
        if (!packageHave) {
            Constants_utils.myToast(this,"请先安装微信");
        }
    }
    private String buildTransaction(final String type) {
        // Prefixes the current millisecond time with the type: "webpage" at 1234 ms gives
        // "webpage1234"; a null type gives "1234".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    @Override
    protected void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Nulling the views lets a network reply that arrives after destruction fail the null
        // check in requestSuccess and skip updating the UI.
        shareLayout = null;
        cancelTextView = null;
        share = null;
        invite_ok = null;
        Layout = null;
        integralText2 = null;
        super.onDestroy();
        System.gc();
    }
}
