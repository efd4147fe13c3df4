/*
 * Discovery tab screen. It fetches an advertisement list from the server when the view is first
 * created and on each pull-to-refresh, then fills a banner carousel with each ad's image. Taps on
 * the banner and on several shortcut tiles open other screens, and most of them send users who are
 * not logged in to the login screen instead. The images and arraylist fields are filled together
 * in the same order, so banner position i belongs to arraylist entry i.
 */
package com.mimevio.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.mimevio.app.R;
import com.mimevio.app.imageLoader.GlideImageLoader;
import com.mimevio.app.refreshandmore.XSwipeRefreshLayout;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.ui.base.BaseFragment;
import com.mimevio.app.ui.uifind.AccountActivity;
import com.mimevio.app.ui.uifind.EmergencyCallActivity;
import com.mimevio.app.ui.uifind.GasCardMine;
import com.mimevio.app.ui.uifind.RechargeCentreActivity;
import com.mimevio.app.ui.uimine.WebViewOne;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.FastJsonUtils;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.common.sdk.Advertisement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *                          -------------------------------------发现------------------------------------
 */
public class FindFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.find_viewpager)
    Banner find_viewpager;
    @BindView(R.id.listViewRefresh)
    XSwipeRefreshLayout fm_listViewRefresh;
    @BindView(R.id.text_viewpager)
    TextView text_viewpager;//广告消息中心

    /**
     * Caches the inflated layout so later onCreateView calls return the same view without binding
     * again or fetching again.
     */
    private View view = null;

    /**
     * Image URLs in banner order; the entry at each index matches the same index in arraylist.
     */
    private ArrayList<String> images = new ArrayList<>();
    ArrayList<Advertisement> arraylist = new ArrayList<>(); //广告列表
    /**
     * Does the same as img2Layout. A logged-in user gets WebViewOne with source "DuiBaIntegral";
     * anyone else gets the login screen.
     */
    @OnClick(R.id.integralLayout) void integralLayout(){
        if(Constants_utils.isLogin()){
            Bundle b = new Bundle();
            b.putString("source", "DuiBaIntegral");
            readyGo(getActivity(), WebViewOne.class,b);
        }else{
            readyGo(getActivity(), Login_Activity.class);
        }
    }
    @OnClick(R.id.img2Layout) void img2Layout(){
        if(Constants_utils.isLogin()){
            Bundle b = new Bundle();
            b.putString("source", "DuiBaIntegral");
            readyGo(getActivity(), WebViewOne.class,b);
        }else{
            readyGo(getActivity(), Login_Activity.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            // No parent is passed, so the layout params on the layout's root element are not
            // applied.
            view = inflater.inflate(R.layout.find_fragment, null);
            ButterKnife.bind(this, view);
            fm_listViewRefresh.setOnRefreshListener(this);
             // The first fetch runs only here, because later calls return the cached view.
             getAdv();
        }
        return view;
    }
    /**
     * 广告轮播
     */
    private void initadvertisongRotation() {
        try {
            // The banner and its text view get the full screen width and a height of width times
            // the constant. For example, a width of 1080 gives 1080 × 0.61804697… ≈ 667.49, which
            // truncates to 667. Any failure here is only logged, so the banner is still set up
            // with its current size.
            WindowManager dm = getActivity().getWindowManager();
            int w1 = dm.getDefaultDisplay().getWidth();
            int h1 = (int) (w1 * 0.6180469715698393);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w1, h1);
            find_viewpager.setLayoutParams(params);
            text_viewpager.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after every successful fetch, so the loader, images and animation are set again and
        // the carousel is restarted each time.
        find_viewpager.setImageLoader(new GlideImageLoader());
        find_viewpager.setImages(images);
        find_viewpager.setBannerAnimation(Transformer.Default);
        find_viewpager.start();
        find_viewpager.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // An ad whose URL contains "duiba" needs a logged-in user. Otherwise the user goes
                // to login and sees a toast.
                if(arraylist.get(position).getAdvUrl() != null && arraylist.get(position).getAdvUrl().contains("duiba")){
                    if(Constants_utils.isLogin()){

                        Bundle b = new Bundle();
                        b.putString("source", "duiba");
                        b.putSerializable("beans", arraylist.get(position));
                        readyGo(getActivity(), WebViewOne.class,b);
                    }else{
                        readyGo(getActivity(), Login_Activity.class);
                        Constants_utils.myToast(getActivity(),"此广告需先登录");
                        }

                }else {
                    String url = arraylist.get(position).getAdvUrl();
                    // An empty URL, or the literal text "null", makes the tap do nothing. Any
                    // other URL opens WebViewOne with the ad as a Serializable extra.
                    if(TextUtils.isEmpty(url) || "null".equals(url)){

                    }else{
                        Bundle b = new Bundle();
                        b.putString("source", "findAdv");
                        b.putSerializable("beans", arraylist.get(position));
                        readyGo(getActivity(), WebViewOne.class,b);
                    }
                }
            }
        });
    }

    /**
     * 会计
     */
    @OnClick(R.id.accounting_ll)
    void clickAccounting() {
        if (Constants_utils.isLogin()) {
            // Logged-in users are sent on through pageJumpAndFinish, and everyone else through
            // readyGo to the login screen.
            pageJumpAndFinish(getActivity(), AccountActivity.class);
        } else {
            readyGo(getActivity(), Login_Activity.class);
        }
    }

    /**
     * 紧急呼叫
     */
    @OnClick(R.id.emergency_call_ll)
    void clickEmergencyCall() {
        // This tile needs no login.
        pageJumpAndFinish(getActivity(), EmergencyCallActivity.class);
    }

    /**
     * 开奖
     */
    @OnClick(R.id.lottery_ll)
    void clickLottery() {
        if (Constants_utils.isLogin()) {
            pageJumpAndFinish(getActivity(), RechargeCentreActivity.class);
        } else {
            readyGo(getActivity(), Login_Activity.class);
        }
    }

    /**
     * 加油卡我的
     */
    @OnClick(R.id.recharge_centre_ll)
    void clickRechargeCentre() {
        if (Constants_utils.isLogin()) {
            pageJumpAndFinish(getActivity(), GasCardMine.class);
        } else {
            readyGo(getActivity(), Login_Activity.class);
        }
    }

    /**
     * 获取广告
     */
    private void getAdv() {
        // The progress dialog opened here is closed in each of the four callbacks. The refresh
        // indicator is also cleared in each one, so no outcome leaves a spinner showing.
        CustomProgress.getInstance(getActivity()).openprogress();
        JSONObject jsonObject = new JSONObject();
        RequestJsonManager.getInstance().post("getAdv", false, false, HttpConstant.FindAdv, jsonObject, new RequestJsonListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                fm_listViewRefresh.setRefreshing(false);
                CustomProgress.getInstance(getActivity()).closeprogress();
                try {
                    String resultType = response.getString("resultType");
                    if ("SUCCESS".equals(resultType)) {
                        JSONArray result = response.getJSONArray("result");
                        // Both lists are cleared only on a SUCCESS response, so a failed or
                        // rejected fetch keeps showing the previous ads.
                        arraylist.clear();
                        images.clear();
                        for (int i = 0; i < result.length(); i++) {
                            // Each array element is turned back into JSON text and mapped onto
                            // Advertisement; its url1 becomes the banner image.
                            Advertisement person = FastJsonUtils.toBean(result.getJSONObject(i).toString(), Advertisement.class);
                            String fmurl = person.getUrl1();
                            images.add(fmurl);
                            arraylist.add(person);
                        }
                        initadvertisongRotation();
                    } else {
                        ToastAlone.showToast(getActivity(), response.getString("resultMessage"), Constants_utils.times);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastAlone.showToast(getActivity(), "解析错误", Constants_utils.times);
                }
            }

            @Override
            public void requestFail(String json) {
                fm_listViewRefresh.setRefreshing(false);
                CustomProgress.getInstance(getActivity()).closeprogress();
                ToastAlone.showToast(getActivity(), json, Constants_utils.times);
            }

            @Override
            public void requestError(String e) {
                fm_listViewRefresh.setRefreshing(false);
                CustomProgress.getInstance(getActivity()).closeprogress();
                ToastAlone.showToast(getActivity(), e, Constants_utils.times);
            }

            // This callback is handled the same way as a failure: it stops the indicators and
            // shows the given text in a toast.
            @Override
            public void getSubmitToken(String e) {
                fm_listViewRefresh.setRefreshing(false);
                CustomProgress.getInstance(getActivity()).closeprogress();
                ToastAlone.showToast(getActivity(), e, Constants_utils.times);
            }
        });
    }


    @Override
    public void onRefresh() {
        // Sets the indicator on explicitly, so it shows even when the refresh is started from
        // code; each callback then turns it off.
        fm_listViewRefresh.setRefreshing(true);
        getAdv();
    }
}
