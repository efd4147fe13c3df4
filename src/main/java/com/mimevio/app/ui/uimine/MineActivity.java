/*
 * Shows the signed-in user's profile screen: a nickname or masked phone number, an intro line,
 * level, points, balance and avatar, plus entries that open other screens. initViewsAndEvents
 * binds the views and sends their clicks and the pull-to-refresh gesture back to this activity.
 * Each onResume and each refresh posts GetUserInfo. A success fills the views and caches every
 * field in SharedPreferences, a failure signs the user out and opens the login screen, and a
 * network error redraws the screen from that cache through setInfo. onStop and onDestroy release
 * the bound views.
 */
package com.mimevio.app.ui.uimine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mimevio.app.R;
import com.mimevio.app.refreshandmore.XSwipeRefreshLayout;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.ui.base.BaseActivity2;
import com.mimevio.app.ui.uifind.GasCardMine;
import com.mimevio.app.utils.BaseAppManager;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.ImageLoaderHelper;
import com.mimevio.app.utils.SharedPreferencesUtils;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：MineActivity
 * 描述：我的界面
 */
public class MineActivity extends BaseActivity2 implements View.OnClickListener ,SwipeRefreshLayout.OnRefreshListener{
    /**
     * Set to this activity at the end of initViewsAndEvents. The request callbacks use it for the
     * progress dialog and cast it to Activity for the failure toast.
     */
    private Context context;
    ImageView mine_setting;//设置
    LinearLayout mine_goback;//返回
    LinearLayout mine_helpCenterLayout;//帮助中心
    LinearLayout mine_friendLayout;//邀请好友
    LinearLayout mine_collectLayout;//我的收藏
    LinearLayout mine_journeyLayout;//我的行程
    LinearLayout mine_carLayout;//我的房车
    LinearLayout mine_routeLayout;//我的线路
    LinearLayout mine_gascardLayout;//加油卡
    LinearLayout mine_integraLayout;//我的积分
    LinearLayout mine_balanceLayout;//我的余额
    TextView mine_level;//用户等级
    ImageView mine_homepage;//主页
    ImageView mine_userIcon;//用户头像
    TextView mine_userIcon_edite;//编辑资料
    LinearLayout mine_payforLayout;//代付
    XSwipeRefreshLayout fm_listViewRefresh;//下拉刷新
    ImageView bg_img;
    /**
     * Holds the intro line built from hometown, birth decade and sex, in the form 家乡<hometown> 90后
     * 男生, where missing parts are left out.
     */
    TextView mine_info;
    /**
     * Shows the points value exactly as the server or cache returns it.
     */
    TextView integralText;
    /**
     * Shows the formatted balance, or 0.00 when the balance is empty or the text "null".
     */
    TextView balanceText;
    ImageView mine_levelImg;
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * Every id looked up in initViewsAndEvents must exist in this layout; otherwise findViewById
     * returns null and the setOnClickListener call that follows fails.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_activity;
    }

    @Override
    protected void initViewsAndEvents() {
        //初始化控件
        mine_setting=(ImageView)findViewById(R.id.mine_setting);
        mine_goback=(LinearLayout)findViewById(R.id.mine_goback);
        mine_helpCenterLayout=(LinearLayout)findViewById(R.id.mine_helpCenterLayout);
        mine_friendLayout=(LinearLayout)findViewById(R.id.mine_friendLayout);
        mine_collectLayout=(LinearLayout)findViewById(R.id.mine_collectLayout);
        mine_journeyLayout=(LinearLayout)findViewById(R.id.mine_journeyLayout);
        mine_carLayout=(LinearLayout)findViewById(R.id.mine_carLayout);
        mine_routeLayout=(LinearLayout)findViewById(R.id.mine_routeLayout);
        mine_gascardLayout=(LinearLayout)findViewById(R.id.mine_gascardLayout);
        mine_integraLayout=(LinearLayout)findViewById(R.id.mine_integraLayout);
        mine_balanceLayout=(LinearLayout)findViewById(R.id.mine_balanceLayout);
        mine_level=(TextView) findViewById(R.id.mine_level);
        mine_homepage=(ImageView)findViewById(R.id.mine_homepage);
        mine_userIcon=(ImageView)findViewById(R.id.mine_userIcon);
        mine_userIcon_edite=(TextView)findViewById(R.id.mine_userIcon_edite);
        mine_payforLayout=(LinearLayout)findViewById(R.id.mine_payforLayout);
        fm_listViewRefresh = (XSwipeRefreshLayout) findViewById(R.id.listViewRefresh);
        bg_img=(ImageView)findViewById(R.id.bg_img);
        mine_info=(TextView)findViewById(R.id.mine_info);
        integralText=(TextView)findViewById(R.id.integralText);
        balanceText=(TextView)findViewById(R.id.balanceText);
        mine_levelImg=(ImageView)findViewById(R.id.mine_levelImg);
        //沉浸式
        Constants_utils.setIntrusiveMood(this);
        //监听
        mine_goback.setOnClickListener(this);
        // Every clickable view sends its clicks to onClick, which tells them apart by id. A view
        // added here needs a matching case there, or its clicks do nothing.
        mine_setting.setOnClickListener(this);
        mine_helpCenterLayout.setOnClickListener(this);
        mine_friendLayout.setOnClickListener(this);
        mine_collectLayout.setOnClickListener(this);
        mine_journeyLayout.setOnClickListener(this);
        mine_carLayout.setOnClickListener(this);
        mine_routeLayout.setOnClickListener(this);
        mine_payforLayout.setOnClickListener(this);
        mine_gascardLayout.setOnClickListener(this);
        mine_integraLayout.setOnClickListener(this);
        mine_balanceLayout.setOnClickListener(this);
        mine_level.setOnClickListener(this);
        mine_userIcon.setOnClickListener(this);
        mine_homepage.setOnClickListener(this);
        mine_userIcon_edite.setOnClickListener(this);

        // GetUserInfo passes context to the progress dialog, so context must be set before
        // onResume or onRefresh calls that method.
        context=this;
        // Pulling down calls onRefresh, which reloads the profile from the server.
        fm_listViewRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click is handled only when isFastClick returns false; otherwise the tap is dropped
        // with no action.
        if (!Constants_utils.isFastClick()) {//防重复点击
            switch (view.getId()) {
                //返回
                case R.id.mine_goback:
                    finish();
                    break;
                //设置
                case R.id.mine_setting:
                    readyGo(SettingActivity.class);
                    break;
                //编辑资料,用户头像
                case R.id.mine_userIcon_edite:
                // The avatar and the edit label share one case, so both open MyInfoActivity.
                case R.id.mine_userIcon:
                    readyGo(MyInfoActivity.class);
                    break;
                //等级
                case R.id.mine_level:
                    // WebViewOne reads the "source" string; this screen passes level, balance,
                    // integral or userhome to pick what it shows.
                    Bundle bundlelv2=new Bundle();
                    bundlelv2.putString("source","level");
                    readyGo(WebViewOne.class, bundlelv2);
                    break;
                //余额
                case R.id.mine_balanceLayout:
                    Bundle bundleb2=new Bundle();
                    bundleb2.putString("source","balance");
                    readyGo(WebViewOne.class, bundleb2);
                    break;
                //积分
                case R.id.mine_integraLayout:
                    Bundle bundlei2=new Bundle();
                    bundlei2.putString("source","integral");
                    readyGo(WebViewOne.class, bundlei2);
                    break;
                //主页
                case R.id.mine_homepage:
                    Bundle bundleu = new Bundle();
                    bundleu.putString("source", "userhome");
                    readyGo(WebViewOne.class, bundleu);
                    break;
                //加油卡
                case R.id.mine_gascardLayout:
                    readyGo(GasCardMine.class);
                    break;
                //代付
                case R.id.mine_payforLayout:
                    Bundle bundlebf = new Bundle();
                    // Here "source" is the int -1, not a string as for WebViewOne, so
                    // MyPayForActivity must read it as an int.
                    bundlebf.putInt("source", -1);
                    readyGo(MyPayForActivity.class, bundlebf);
                    break;
                //线路
                case R.id.mine_routeLayout:
                    readyGo(RouteActivity.class);
                    break;
                //房车
                case R.id.mine_carLayout:
                    readyGo(MyCarActivity.class);
                    break;
                //行程
                case R.id.mine_journeyLayout:
                    readyGo(MyJourneyActivity.class);
                    break;
                //收藏
                case R.id.mine_collectLayout:
                    readyGo(MyCollectActivity.class);
                    break;
                //邀请好友
                case R.id.mine_friendLayout:
                    readyGo(FriendInviteActivity.class);
                    break;
                //帮助中心
                case R.id.mine_helpCenterLayout:
                    readyGo(HelpCenterActivity.class);
                    break;
            }
        }
    }


    /**
     * description 个人中心信息(自定义资料)
     *
     */
    private void GetUserInfo() {
        // The progress dialog opened here is closed by each of the four callbacks, and each of
        // them also stops the refresh spinner.
        CustomProgress.getInstance(context).openprogress();
        Map<String, String> map = new HashMap<String, String>();
        // An empty map gives the JSON body {}, so the request carries no parameters.
        JSONObject jsonObject = new JSONObject(map);
        RequestJsonManager.getInstance().post("GetUserInfo", true, false, HttpConstant.GetUserInfo, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                CustomProgress.getInstance(context).closeprogress();
                fm_listViewRefresh.setRefreshing(false);
                // A missing key makes getString or getJSONObject throw JSONException, which is
                // only printed. Views that come after the failing read keep their previous text,
                // and the cache keeps whatever was written before it.
                try {
                    String resultType = jsonObject.getString("resultType");
                    // Any other resultType leaves both the views and the cache unchanged; only the
                    // dialog and spinner are closed.
                    if ("SUCCESS".equals(resultType)) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        String sexTemp=result.getString("sex");
                        // A sex of "0" gives an empty label and stores 0, "1" gives 男生 and stores
                        // 1, and every other value gives 女生 and stores 2. setInfo maps the stored
                        // int back the same way.
                        if("0".equals(sexTemp)){
                            sexTemp="";
                            SharedPreferencesUtils.putIntShareData("sex", 0);
                        }else if("1".equals(sexTemp)){
                            sexTemp="男生";
                            SharedPreferencesUtils.putIntShareData("sex", 1);
                        }else{
                            sexTemp="女生";
                            SharedPreferencesUtils.putIntShareData("sex", 2);
                        }
                        // These values are cached before the views are filled, so setInfo can
                        // rebuild the same screen after a network error.
                        SharedPreferencesUtils.putShareData("hometown", result.getString("hometown"));
                        SharedPreferencesUtils.putShareData("years", result.getString("years"));
                        SharedPreferencesUtils.putShareData("phoneNo", result.getString("phoneNo"));
                        //昵称
                        SharedPreferencesUtils.putShareData("nickname", result.getString("nickname"));
                        //余额
                        SharedPreferencesUtils.putShareData("balance", result.getString("balance"));
                        //积分
                        SharedPreferencesUtils.putShareData("points", result.getString("points"));
                        //声望
                        SharedPreferencesUtils.putShareData("prestige", result.getString("prestige"));
                        //头像
                        SharedPreferencesUtils.putShareData("portrait", result.getString("portrait"));
                        //简介
                        String years=result.getString("years");
                        String hometown=result.getString("hometown");
                        // years is shown as a decade: "90" becomes 90后, and 0 becomes 00后 because
                        // that branch adds a literal 0 after the number. A hometown is prefixed as
                        // 家乡 only when it is not empty and not the text "null".
                        if (!TextUtils.isEmpty(years) && !"null".equals(years)) {
                            int age=Integer.parseInt(years);
                            if(age==0){
                                if(!TextUtils.isEmpty(hometown) && !"null".equals(hometown)){
                                    mine_info.setText("家乡"+hometown+" "+age+"0后"+" "+sexTemp);
                                }else{
                                    mine_info.setText(age+"0后"+" "+sexTemp);
                                }
                            }else{
                                if(!TextUtils.isEmpty(hometown) && !"null".equals(hometown)){
                                    mine_info.setText("家乡"+hometown+" "+years+"后"+" "+sexTemp);
                                }else{
                                    mine_info.setText(years+"后"+" "+sexTemp);
                                }
                            }
                        } else {
                            if(!TextUtils.isEmpty(hometown) && !"null".equals(hometown)){
                                mine_info.setText("家乡"+hometown+" "+sexTemp);
                            }else{
                                mine_info.setText(sexTemp);
                            }
                        }
                        // The nickname is shown when present. Without one, an 11-character phone
                        // number is shown masked; any other length leaves the label's current text
                        // in place.
                        String nickname = result.getString("nickname");
                        if (!TextUtils.isEmpty(nickname) && !"null".equals(nickname)) {
                            mine_userIcon_edite.setText(nickname);
                        } else {
                            String phone = result.getString("phoneNo");
                            if (phone.length() == 11) {
                                String resultNum = "";
                                // The loop counts characters from 1 and replaces characters 4 to 7
                                // with *, so 12345678901 becomes 123****8901.
                                for (int m = 1; m < phone.length() + 1; m++) {
                                    if (m != 7 && m != 4 && m != 5 && m != 6) {
                                        resultNum += phone.substring(m - 1, m);
                                    } else {
                                        resultNum += "*";
                                    }
                                }
                                mine_userIcon_edite.setText(resultNum);
                            }
                        }
                        // level is a nested object. Its level and name fields are joined with a
                        // dot, so level 3 named Explorer shows as 3.Explorer.
                        JSONObject roleLevel=result.getJSONObject("level");
                        mine_level.setText(roleLevel.getString("level")+"."+roleLevel.getString("name"));
                        ImageLoader.getInstance().displayImage(roleLevel.getString("bigIcon"), mine_levelImg, ImageLoaderHelper.getInstance(context).getDisplayOptions(90));
                        SharedPreferencesUtils.putShareData("level",roleLevel.getString("level"));
                        // The bigIcon URL is cached under levelsmallIcon, the key that setInfo
                        // reads for the level image.
                        SharedPreferencesUtils.putShareData("levelsmallIcon",roleLevel.getString("bigIcon"));
                        SharedPreferencesUtils.putShareData("levelname",roleLevel.getString("name"));
                        //积分
                        integralText.setText(result.getString("points"));
                        //余额
                        String balance=result.getString("balance");
                        // An empty balance, or the text "null", shows "0.00". Any other value must
                        // parse as a double.
                        if(TextUtils.isEmpty(balance) || "null".equals(balance)){
                            balanceText.setText("0.00");
                        }else{
                            // The balance string is parsed to a double before formatting, so
                            // "12.5" reaches numberFormat2 as 12.5.
                            balanceText.setText(Constants_utils.numberFormat2(Double.parseDouble(balance)));
                        }
                        //头像
                        ImageLoader.getInstance().displayImage(result.getString("portrait"), mine_userIcon, ImageLoaderHelper.getInstance(MineActivity.this).getDisplayOptions(90, getResources().getDrawable(R.mipmap.icon_detaile)));
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFail(String code) {
                // After a failure the user is signed out and no cached data is shown: the code
                // shows a toast with the failure code, clears the user info, starts
                // Login_Activity, and then calls BaseAppManager's clear.
                CustomProgress.getInstance(context).closeprogress();
                fm_listViewRefresh.setRefreshing(false);
                ToastAlone.showToast((Activity) context, code, Constants_utils.times);
                //清空登录信息
                Constants_utils.clearUserInfo();
                readyGo(Login_Activity.class);
                BaseAppManager.getInstance().clear();
            }

            @Override
            public void requestError(String code) {
                CustomProgress.getInstance(context).closeprogress();
                fm_listViewRefresh.setRefreshing(false);
                // After a network error the user stays signed in, and the screen is redrawn from
                // the values cached by the last successful request.
                setInfo();
            }

            @Override
            public void getSubmitToken(String submitToken) {
                // Only the dialog and spinner are closed here; this screen does nothing with the
                // token.
                CustomProgress.getInstance(context).closeprogress();
                fm_listViewRefresh.setRefreshing(false);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The profile is fetched again each time the activity resumes, including on return from
        // any screen opened in onClick.
        GetUserInfo();
    }

    @Override
    public void onRefresh() {
        // The spinner is turned on here, and every GetUserInfo callback turns it off again.
        fm_listViewRefresh.setRefreshing(true);
        GetUserInfo();
    }
    /**
     * description 界面显示数据
     *
     */
    private void setInfo(){
        // Reads back the keys written by the success path of GetUserInfo. Before any success, each
        // key holds whatever SharedPreferencesUtils returns for an absent entry.
        int sex = SharedPreferencesUtils.getIntShareData("sex");
        //性别
        String sexTemp="";
        // The int is compared through its string form: 0 gives an empty label, 1 gives 男生, and any
        // other value gives 女生. The else branch stores 2 whatever value was read, so an unexpected
        // 5 is rewritten as 2.
        if("0".equals(""+sex)){
            sexTemp="";
        }else if("1".equals(""+sex)){
            sexTemp="男生";
            SharedPreferencesUtils.putIntShareData("sex", 1);
        }else{
            sexTemp="女生";
            SharedPreferencesUtils.putIntShareData("sex", 2);
        }
        String yearsTemp = SharedPreferencesUtils.getShareData("years");
        String hometownTemp  = SharedPreferencesUtils.getShareData("hometown");
        // Uses the same intro format as GetUserInfo: "80" gives 80后, 0 gives 00后, and a hometown
        // that is not empty and not "null" is prefixed as 家乡.
        if(!TextUtils.isEmpty(yearsTemp) && !"null".equals(yearsTemp)){
            int age=Integer.parseInt(yearsTemp);
            if(age==0){
                if(!TextUtils.isEmpty(hometownTemp) && !"null".equals(hometownTemp)){
                    mine_info.setText("家乡"+hometownTemp+" "+age+"0后"+" "+sexTemp);
                }else{
                    mine_info.setText(age+"0后"+" "+sexTemp);
                }
            }else{
                if(!TextUtils.isEmpty(hometownTemp) && !"null".equals(hometownTemp)){
                    mine_info.setText("家乡"+hometownTemp+" "+yearsTemp+"后"+" "+sexTemp);
                }else{
                    mine_info.setText(yearsTemp+"后"+" "+sexTemp);
                }
            }
        } else {
            if(!TextUtils.isEmpty(hometownTemp) && !"null".equals(hometownTemp)){
                mine_info.setText("家乡"+hometownTemp+" "+sexTemp);
            }else{
                mine_info.setText(sexTemp);
            }
        }
        //名称
        String nickname =  SharedPreferencesUtils.getShareData("nickname");
        if ( !TextUtils.isEmpty(nickname) && !"null".equals(nickname)) {
            mine_userIcon_edite.setText(nickname);
        } else {
            // Uses the same masking as GetUserInfo: only an 11-character phone number is shown,
            // with characters 4 to 7 replaced by *.
            String phone =  SharedPreferencesUtils.getShareData("phoneNo");
            if (phone.length() == 11) {
                String resultNum = "";
                for (int m = 1; m < phone.length() + 1; m++) {
                    if (m != 7 && m != 4 && m != 5 && m != 6) {
                        resultNum += phone.substring(m - 1, m);
                    } else {
                        resultNum += "*";
                    }
                }
                mine_userIcon_edite.setText(resultNum);
            }
        }
        // Joins the cached level and level name with a dot, as the success path does.
        mine_level.setText(SharedPreferencesUtils.getShareData("level")+"."+SharedPreferencesUtils.getShareData("levelname"));
        //等级图片
        ImageLoader.getInstance().displayImage(SharedPreferencesUtils.getShareData("levelsmallIcon"), mine_levelImg, ImageLoaderHelper.getInstance(context).getDisplayOptions(90));
        //积分
        integralText.setText(SharedPreferencesUtils.getShareData("points"));
        //余额
        String balance=SharedPreferencesUtils.getShareData("balance");
        // An empty or "null" cached balance shows "0.00". Other values must parse as a double.
        if(TextUtils.isEmpty(balance) || "null".equals(balance)){
            balanceText.setText("0.00");
        }else{
            balanceText.setText(Constants_utils.numberFormat2(Double.parseDouble(balance)));
        }
        //头像
        ImageLoader.getInstance().displayImage(SharedPreferencesUtils.getShareData("portrait"), mine_userIcon, ImageLoaderHelper.getInstance(this).getDisplayOptions(90, getResources().getDrawable(R.mipmap.icon_detaile)));

    }
    @Override
    protected void onStop() {
        super.onStop();
        // Each bound view drops its drawing cache once the activity stops, and then a garbage
        // collection is requested. The views stay bound, so the next onResume can fill them again.
        mine_setting.destroyDrawingCache();
        mine_goback.destroyDrawingCache();
        mine_helpCenterLayout.destroyDrawingCache();
        mine_friendLayout.destroyDrawingCache();
        mine_collectLayout.destroyDrawingCache();
        mine_journeyLayout.destroyDrawingCache();
        mine_carLayout.destroyDrawingCache();
        mine_routeLayout.destroyDrawingCache();
        mine_gascardLayout.destroyDrawingCache();
        mine_integraLayout.destroyDrawingCache();
        mine_balanceLayout.destroyDrawingCache();
        mine_level.destroyDrawingCache();
        mine_homepage.destroyDrawingCache();
        mine_userIcon.destroyDrawingCache();
        mine_userIcon_edite.destroyDrawingCache();
        mine_payforLayout.destroyDrawingCache();
        fm_listViewRefresh.destroyDrawingCache();
        bg_img.destroyDrawingCache();
        mine_info.destroyDrawingCache();
        integralText.destroyDrawingCache();
        balanceText.destroyDrawingCache();
        mine_levelImg.destroyDrawingCache();
        System.gc();
    }
    @Override
    protected void onDestroy() {
        // Every bound view reference is dropped before super.onDestroy() runs, and a garbage
        // collection is requested afterwards.
        mine_setting = null;
        mine_goback = null;
        mine_helpCenterLayout = null;
        mine_friendLayout = null;
        mine_collectLayout = null;
        mine_journeyLayout = null;
        mine_carLayout = null;
        mine_routeLayout = null;
        mine_gascardLayout = null;
        mine_integraLayout = null;
        mine_balanceLayout = null;
        mine_level = null;
        mine_homepage = null;
        mine_userIcon = null;
        mine_userIcon_edite = null;
        mine_payforLayout = null;
        fm_listViewRefresh = null;
        bg_img = null;
        mine_info = null;
        integralText = null;
        balanceText = null;
        mine_levelImg = null;
        super.onDestroy();
        System.gc();
    }
}
