/*
 * Shows a fuel-station detail page in a WebView and lets the user navigate to the station, call
 * it, add it to their collection, or share it to WeChat. getBundleExtras runs first.
 * initViewsAndEvents then picks the station type, builds the query string stringurl and loads the
 * page with the user token as a request header. After each page load, injected script reports the
 * page's collected flag through InJavaScriptLocalObj. That path and a successful collect request
 * both set isCollec and post message 1 to handlerUp, which redraws the collect button.
 * shareConstants and stringurl are set once at start and reused by the share popup.
 */
package com.mimevio.app.ui;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mimevio.app.MyApplication;
import com.mimevio.app.R;
import com.mimevio.app.module.GasContents;
import com.mimevio.app.ui.base.BaseActivity;
import com.mimevio.app.utils.BaseAppManager;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.SPSave_Current;
import com.mimevio.app.utils.SharUtils;
import com.mimevio.app.utils.SharedPreferencesUtils;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GasDetailActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView myWebview;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.title_text)
    TextView title_text;
    @BindView(R.id.collection_tv)
    TextView collection_tv;
    @BindView(R.id.collection_img)
    ImageView collection_img;
    @BindView(R.id.collection)
    LinearLayout collection;
    private PopupWindow popupWindow;
    private GasContents gasContents;
    private IWXAPI api;
    /**
     * Price label made of type, price and unit, for example "LNG" + price + "元/kg". It is used
     * only in the share text.
     */
    private String shareConstants;
    /**
     * Query string appended to HttpConstant.GasDetail, both for loading the page and for the
     * shared link.
     */
    private String stringurl;
    /**
     * 1 means collected. Any other value leaves the collect button clickable and lets collec send
     * a request.
     */
    private int isCollec = 0;
    /**
     * 详情来源页面
     */
    private String source;
    /**
     * 油气站类型，非收藏页进入时从本地获取
     */
    private String gasStationType;
    /**
     * Type code sent to the page and to the add-collection request: CNG 1, LNG 2, 柴油 3, 汽油 4. It
     * stays 0 if the type matches none of these.
     */
    private int attentionType;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // gasContents is later dereferenced without checks, so the "gasBean" extra must be
        // present.
        gasContents = (GasContents) extras.getSerializable("gasBean");
        source = extras.getString("source");
        gasStationType = extras.getString("gasStationType");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gas_detail;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initViewsAndEvents() {
        // Closed again in onPageFinished or onReceivedError.
        CustomProgress.getInstance(this).openprogress();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        title_text.setText(gasContents.getTitle());
        //设置Web视图请求头
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPERATOR_TOKEN", SharedPreferencesUtils.getShareData("userToken"));
        // Only an entry from MyCollectActivity keeps the bundle's type. Every other entry
        // overwrites it with the type saved in SPSave_Current.
        if (!"MyCollectActivity".equals(source)) {
            gasStationType = SPSave_Current.getSPSave_Current(MyApplication.getInstance().getApplicationContext()).getSP("GasStationType");
        }
        //按油气站类型设置分享价格和收藏类型
        switch (gasStationType) {
            case "LNG":
                attentionType = 2;
                shareConstants = gasStationType + gasContents.getLng_price() + "元/kg";
                break;
            case "CNG":
                shareConstants = gasStationType + gasContents.getCng_price() + "元/m³";
                attentionType = 1;
                break;
            case "柴油":
                shareConstants = gasStationType + gasContents.getDiesel_price() + "元/L";
                attentionType = 3;
                break;
            case "汽油":
                shareConstants = gasStationType + gasContents.getGas_oline_price() + "元/L";
                attentionType = 4;
                break;
        }
        //四舍五入
        double dis = Math.round(gasContents.getDistance() / 100.0) / 10d;
        // Distances below 50 round to 0.0. For example, 49 becomes 0.49, rounds to 0, and gives
        // 0.0. The page then gets an empty distance instead of "0.0km".
        if (dis == 0) {
            stringurl = "id=" + gasContents.getBiz_id() + "&attentionType=" + attentionType + "&distance=" + "" + "&openType=1" + "&stationName=" + gasContents.getTitle();
        } else {
            stringurl = "id=" + gasContents.getBiz_id() + "&attentionType=" + attentionType + "&distance=" + dis + "km" + "&openType=1" + "&stationName=" + gasContents.getTitle();
        }
        myWebview.getSettings().setJavaScriptEnabled(true);
        myWebview.getSettings().setBuiltInZoomControls(false);
        // Exposes InJavaScriptLocalObj to page script as window.JSInterface, which the script
        // injected in onPageFinished calls.
        myWebview.addJavascriptInterface(new InJavaScriptLocalObj(), "JSInterface");
        myWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
        myWebview.loadUrl(HttpConstant.GasDetail + stringurl, map);
        // Removes these interface names so that page script cannot reach objects registered under
        // them.
        myWebview.removeJavascriptInterface("searchBoxJavaBridge_");
        myWebview.removeJavascriptInterface("accessibility");
        myWebview.removeJavascriptInterface("accessibilityTraversal");
        myWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Closes the spinner so it does not stay up after a failed load, then shows the
                // error code.
                if (errorCode != 200) {
                    CustomProgress.getInstance(GasDetailActivity.this).closeprogress();
                    //请求错误
                    ToastAlone.showToast(GasDetailActivity.this, "请求失败" + errorCode, Constants_utils.times);
                }
            }

            //请求完毕页面
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CustomProgress.getInstance(GasDetailActivity.this).closeprogress();
                // Hands the body's data-title attribute to getSource, which reads it as the
                // collected flag. A missing or non-numeric value is ignored.
                myWebview.loadUrl("javascript:(function(){window.JSInterface.getSource(document.getElementsByTagName('body')[0].getAttribute('data-title'));})()");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load on any certificate error.
                handler.cancel();
            }
        });
    }

    @OnClick(R.id.go_to)
    void goTo() {
        // Location holds two Doubles, and element 1 is passed before element 0.
        Constants_utils.openNavigation(GasDetailActivity.this, gasContents.getLocation().get(1), gasContents.getLocation().get(0));
    }

    @OnClick(R.id.collection)
    void collec() {
        // Once collected, taps do nothing. handlerUp also makes the button unclickable.
        if (isCollec != 1) {
            CustomProgress.getInstance(GasDetailActivity.this).openprogress();
            //收藏加油站
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("bizType", 1);
            map.put("bizRecodeId", gasContents.getBiz_id());
            map.put("attentionType", attentionType);
            JSONObject jsonObject = new JSONObject(map);
            // Posts bizType 1, the station id and attentionType as JSON to
            // HttpConstant.AddCollection.
            RequestJsonManager.getInstance().post("AddTopicReviews", true, true, HttpConstant.AddCollection, jsonObject, new RequestJsonListener() {
                @Override
                public void requestSuccess(JSONObject response) {
                    CustomProgress.getInstance(GasDetailActivity.this).closeprogress();
                    try {
                        ToastAlone.showToast(GasDetailActivity.this, response.getString("resultMessage"), Constants_utils.times);
                        String esultType = response.getString("resultType");
                        // Only "SUCCESS" marks the station collected. The server's resultMessage
                        // is shown as a toast in every case.
                        if ("SUCCESS".equals(esultType)) {
                            //成功
                            isCollec = 1;
                            handlerUp.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void requestFail(String e) {
                    // Clears stored user info, opens Login_Activity and clears BaseAppManager
                    // before the failure message is shown.
                    Constants_utils.clearUserInfo();
                    readyGo(Login_Activity.class);
                    BaseAppManager.getInstance().clear();
                    CustomProgress.getInstance(GasDetailActivity.this).closeprogress();
                    ToastAlone.showToast(GasDetailActivity.this, e, Constants_utils.times);
                }

                @Override
                public void requestError(String e) {
                    CustomProgress.getInstance(GasDetailActivity.this).closeprogress();
                    ToastAlone.showToast(GasDetailActivity.this, e, Constants_utils.times);
                }

                @Override
                public void getSubmitToken(String e) {
                    CustomProgress.getInstance(GasDetailActivity.this).closeprogress();
                    ToastAlone.showToast(GasDetailActivity.this, e, Constants_utils.times);
                }
            });
        }
    }

    @OnClick(R.id.to_phone)
    void phone() {
        // A null or empty number shows a toast instead of dialling.
        if (TextUtils.isEmpty(gasContents.getStation_tel())) {
            ToastAlone.showToast(GasDetailActivity.this, "暂无联系方式", Constants_utils.times);
        } else {
            readyGoTophone(gasContents.getStation_tel());
        }
    }

    @OnClick(R.id.title_rightLayout)
    void righe() {
        // The share button toggles: it closes an open popup, otherwise it builds a new one.
        if ((popupWindow != null && popupWindow.isShowing())) {
            popupWindow.dismiss();
        } else {
            shareCameraPop();

        }
    }

    @OnClick(R.id.title_back_btn)
    void back() {
        finish();
    }

    /**
     * 分享的弹出框
     */
    private void shareCameraPop() {
        //获得视图
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The popup is inflated again each time it opens, so listeners always capture the current
        // popupWindow.
        View contentview = layoutInflater.inflate(R.layout.select_share_pop, null);
        popupWindow = new PopupWindow(contentview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        //获得焦点
        popupWindow.setFocusable(true);
        //点击外部不消失
        popupWindow.setOutsideTouchable(false);
        // Full-screen popup shown at the bottom, anchored to the R.id.mine view.
        popupWindow.showAtLocation((View) findViewById(R.id.mine), Gravity.BOTTOM, 0, 0);
        LinearLayout wxFriend = contentview.findViewById(R.id.wxFriend);
        LinearLayout wxFriendCricle = contentview.findViewById(R.id.wxFriendCricle);
        wxFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text combines the station title, shareConstants and the same detail
                // URL the WebView loaded.
                SharUtils.shar_wx(api, GasDetailActivity.this, gasContents.getTitle(), "今日价格" + shareConstants + "，更多优惠请关注知路APP。", HttpConstant.GasDetail + stringurl);
                popupWindow.dismiss();
            }
        });
        wxFriendCricle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharUtils.shar_wxcircle(api, GasDetailActivity.this, gasContents.getTitle(), "今日价格" + shareConstants + "，更多优惠请关注知路APP。", HttpConstant.GasDetail + stringurl);
                popupWindow.dismiss();
            }
        });
        // A tap on the popup's root view that the two option rows do not take dismisses it.
        contentview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * This Handler is created with the activity, on the main thread, so handleMessage runs there.
     * getSource is called on a WebView background thread, so it changes the UI through this
     * handler.
     */
    Handler handlerUp = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //刷新收藏状态
                    if (isCollec == 1) {
                        collection_tv.setText("已收藏");
                        collection_img.setImageResource(R.mipmap.icon_sc_ok);
                        collection_tv.setTextColor(getResources().getColor(R.color.text_gray));
                        collection.setClickable(false);
                    } else {
                        collection.setClickable(true);
                        collection_tv.setText("收藏");
                        collection_img.setImageResource(R.mipmap.icon_collection_bule);
                        collection_tv.setTextColor(getResources().getColor(R.color.blue));
                    }
                    break;

            }
        }
    };

    /**
     * Inner class, so getSource can write isCollec and reach handlerUp directly.
     */
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void getSource(String html) {
            // Null or non-numeric text leaves isCollec unchanged.
            try {
                isCollec = Integer.valueOf(html);
            } catch (NumberFormatException e) {
                return;
            }
            // Reached only when the text parsed as an integer.
            handlerUp.sendEmptyMessage(1);
        }
    }
}
