/*
 * Hosts one WebView screen that shows one of several member H5 pages, picked by the source extra,
 * and gives it a matching title bar. getBundleExtras stores source, and initViewsAndEvents reads
 * it to choose the URL, the title text and which header buttons show. Most pages load with the
 * user token sent as an OPERATOR_TOKEN request header. The WebViewClient installed last decides
 * each navigation: on userhome it turns link query values into native detail screens, and on
 * DuiBaIntegral or duiba it reloads links on tokenHost with the token header added again. A bottom
 * share sheet sends a web page message through the WeChat SDK to a chat or to the timeline, or
 * opens the SMS composer.
 */
package com.mimevio.app.ui.uimine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mimevio.app.R;
import com.mimevio.app.ui.base.BaseActivity2;
import com.mimevio.app.ui.uiinteract.DriversAskQuestionDetailActivity;
import com.mimevio.app.ui.uiinteract.TopicDetailsActivity;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.utils.Util;
import com.mimevio.common.sdk.Advertisement;

import java.util.HashMap;
import java.util.Map;

/*
*
* 我的、积分、账单、广告等H5页面
* */


public class WebViewOne extends BaseActivity2 implements View.OnClickListener {
    /**
     * Page selector taken from the launching extras; the constant.equals(source) checks below
     * simply match nothing if it ends up null.
     */
    private String source = "";
    private Activity context = this;
    /**
     * Host whose navigations get the token header added again. It is set only for DuiBaIntegral
     * and for duiba ads on an app host, stays null otherwise, and is read by isTokenHost.
     */
    private String tokenHost;

    /**
     * Stores the source extra, which replaces the empty default and is null if the key is absent;
     * initViewsAndEvents, both header click handlers and shouldOverrideUrlLoading all branch on
     * it.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        source = extras.getString("source");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.webview_title2;
    }

    /**
     * Header, web and share-sheet views, filled in initViewsAndEvents, released in onStop and
     * nulled in onDestroy.
     */
    WebView webview;
    RelativeLayout title1, title2;
    LinearLayout title_rightLayout;
    TextView title_text1;
    TextView title_text;
    ImageView title_rightImg;
    ImageView title_rightImg1;
    LinearLayout title_rightLayout1;
    LinearLayout title_back_btn;
    LinearLayout title_back_btn1;

    LinearLayout shareLayout;
    LinearLayout shar_wx;
    LinearLayout shar_wxcircle;
    LinearLayout shar_sms;
    TextView cancelTextView;
    LinearLayout share;


    @Override
    protected void initViewsAndEvents() {
        // Views are looked up once here and kept in fields so onStop and onDestroy can release
        // them.
        title1 = (RelativeLayout) findViewById(R.id.title1);
        title2 = (RelativeLayout) findViewById(R.id.title2);
        title_rightImg = (ImageView) findViewById(R.id.title_rightImg);
        title_text1 = (TextView) findViewById(R.id.title_text1);
        title_rightLayout = (LinearLayout) findViewById(R.id.title_rightLayout);
        title_rightImg1 = (ImageView) findViewById(R.id.title_rightImg1);
        title_rightLayout1 = (LinearLayout) findViewById(R.id.title_rightLayout1);

        webview = (WebView) findViewById(R.id.webview);

        title_back_btn1 = (LinearLayout) findViewById(R.id.title_back_btn1);
        title_back_btn = (LinearLayout) findViewById(R.id.title_back_btn);

        shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
        shar_wx = (LinearLayout) findViewById(R.id.shar_wx);
        shar_wxcircle = (LinearLayout) findViewById(R.id.shar_wxcircle);
        shar_sms = (LinearLayout) findViewById(R.id.shar_sms);
        cancelTextView = (TextView) findViewById(R.id.cancelTextView);
        share = (LinearLayout) findViewById(R.id.share);
        title_text = (TextView) findViewById(R.id.title_text);
        shar_wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each header and share handler does nothing while Constants_utils.isFastClick
                // returns true, so a rapid second tap is dropped.
                if (!Constants_utils.isFastClick()) {
                    shar_wxcircle();
                }
            }
        });
        shar_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Constants_utils.isFastClick()) {
                    shar_wx();
                }
            }
        });
        shar_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Constants_utils.isFastClick()) {
                    // The smsto: URI has no recipient, so the composer opens with only the preset
                    // body filled in.
                    Uri smsToUri = Uri.parse("smsto:");
                    //1.创建Intent对象
                    Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    //2.发送的数据和数据类型
                    intent.putExtra("sms_body", "卡车司机的在途好帮手！找气站、加气等各种服务应有尽有，快来看看我的知路号吧！URL=请早些告诉app");
                    //3.启动intent
                    startActivity(intent);
                }
            }
        });
        //返回
        title_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constants_utils.isFastClick()) {
                    WebViewOne.this.finish();
                }
            }
        });
        //返回（返回web上一个界面）
        title_back_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constants_utils.isFastClick()) {
                    // Unlike title_back_btn, this button first walks back through the page history
                    // and closes the screen only when no history is left.
                    if (webview.canGoBack()) {
                        webview.goBack();
                    } else {
                        WebViewOne.this.finish();
                    }
                }
            }
        });
        //分享
        title_rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constants_utils.isFastClick()) {
                    // The share sheet opens only for userhome and only while it is hidden, so
                    // repeated taps do not restart the slide-in animation.
                    if ("userhome".equals(source)) {
                        if (shareLayout.getVisibility() == View.GONE) {
                            shareLayout.setVisibility(View.VISIBLE);
                            shareLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_in));
                        }
                    }
                }

            }
        });
        //帮助
        title_rightLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constants_utils.isFastClick()) {
                    // Opens a second instance of this screen on the matching help page; levelHelp
                    // and integralHelp hide this help button, so a help page cannot open another
                    // help page.
                    if ("level".equals(source)) {
                        Bundle b = new Bundle();
                        b.putString("source", "levelHelp");
                        readyGo(WebViewOne.class, b);

                    } else if ("integral".equals(source)) {
                        Bundle b = new Bundle();
                        b.putString("source", "integralHelp");
                        readyGo(WebViewOne.class, b);

                    }
                }

            }
        });

        // The IWXAPI instance must exist before any share tap, because shar_wx and shar_wxcircle
        // call sendReq on it.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // These three views are routed to this class's onClick rather than to inline listeners.
        shareLayout.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
        share.setOnClickListener(this);


        try {
            // A failure while clearing the cache is printed and ignored, so the page setup below
            // still runs.
            Constants_utils.clearCacheFolder(context.getCacheDir(), System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //支持javascript
        webview.getSettings().setJavaScriptEnabled(true);
        // 不使用内置缩放控件
        webview.getSettings().setBuiltInZoomControls(false);

        webview.getSettings().setPluginState(WebSettings.PluginState.ON);

        // LOAD_NO_CACHE makes every page come from the network, which fits the cache clearing done
        // on open and on close.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        //移除系统默认暴露的JS接口
        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("accessibilityTraversal");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21; compatibility mode lets HTTPS pages
            // load some HTTP subresources, as older WebViews did.
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        // title1 starts hidden and title2 shown; every branch except userhome switches to title1
        // with its own text.
        title1.setVisibility(View.GONE);
        // The progress dialog opened here is closed only by the client callbacks below; if source
        // matches no branch, no page is loaded.
        CustomProgress.getInstance(context).openprogress();
        if ("userhome".equals(source)) {//我的首页
            title_rightLayout.setVisibility(View.INVISIBLE);//我的->分享
            Map<String, String> map = new HashMap<String, String>();
            map.put("OPERATOR_TOKEN", Constants_utils.getUserToken());
            // The map given to loadUrl becomes extra HTTP request headers, so the token goes as an
            // OPERATOR_TOKEN header on this first request only; later navigations lack it unless
            // shouldOverrideUrlLoading reloads them.
            webview.loadUrl(HttpConstant.UserHomePage, map);//我的->首页

            webview.setWebViewClient(new WebViewClient() {


                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }


            });

        } else if ("level".equals(source)) {//会员成长
            title1.setVisibility(View.VISIBLE);
            title2.setVisibility(View.GONE);
            title_text1.setText("会员成长说明");
            Map<String, String> map = new HashMap<String, String>();
            map.put("OPERATOR_TOKEN", Constants_utils.getUserToken());
            webview.loadUrl(HttpConstant.UserPrestige, map);//我的->会员成长
            // level and integral keep the help button visible with a white help icon, and the help
            // click handler maps each to its help page.
            title_rightImg1.setBackgroundResource(R.mipmap.icon_help_white);
        } else if ("levelHelp".equals(source)) {//会员成长帮助
            title1.setVisibility(View.VISIBLE);
            title2.setVisibility(View.GONE);
            title_text1.setText("声望值说明");
            title_rightLayout1.setVisibility(View.INVISIBLE);
            Map<String, String> map = new HashMap<String, String>();
            map.put("OPERATOR_TOKEN", Constants_utils.getUserToken());
            webview.loadUrl(HttpConstant.UserPrestigerule, map);//我的->会员成长帮助

        } else if ("balance".equals(source)) {//我的余额
            title1.setVisibility(View.VISIBLE);
            title2.setVisibility(View.GONE);
            title_text1.setText("我的红包");
            title_rightLayout1.setVisibility(View.INVISIBLE);
            Map<String, String> map = new HashMap<String, String>();
            map.put("OPERATOR_TOKEN", Constants_utils.getUserToken());
            webview.loadUrl(HttpConstant.UserBalance, map);//我的->余额
        } else if ("integral".equals(source)) {//我的积分
            title1.setVisibility(View.VISIBLE);
            title2.setVisibility(View.GONE);
            title_text1.setText("我的积分");
            title_rightImg1.setBackgroundResource(R.mipmap.icon_help_white);
            Map<String, String> map = new HashMap<String, String>();
            map.put("OPERATOR_TOKEN", Constants_utils.getUserToken());
            webview.loadUrl(HttpConstant.UserIntegral, map);//我的->积分
        } else if ("integralHelp".equals(source)) {//积分帮助
            title1.setVisibility(View.VISIBLE);
            title2.setVisibility(View.GONE);
            title_text1.setText("积分说明");
            title_rightLayout1.setVisibility(View.INVISIBLE);
            Map<String, String> map = new HashMap<String, String>();
            map.put("OPERATOR_TOKEN", Constants_utils.getUserToken());
            webview.loadUrl(HttpConstant.UserPointrule, map);//我的->积分帮助
        } else if ("DuiBaIntegral".equals(source)) {//积分商城
            title1.setVisibility(View.VISIBLE);
            title2.setVisibility(View.GONE);
            title_rightLayout.setVisibility(View.GONE);
            title_text1.setText("积分商城");
            // The store's host is recorded so later links on the same host are reloaded with the
            // token header; no isAppHost check applies on this path.
            tokenHost = hostOf(HttpConstant.UserDUIba);
            Map<String, String> map = new HashMap<String, String>();
            map.put("OPERATOR_TOKEN", Constants_utils.getUserToken());
            webview.loadUrl(HttpConstant.UserDUIba, map);

        } else if ("accountactivity".equals(source)) {//账单
            title2.setVisibility(View.GONE);
            title1.setVisibility(View.VISIBLE);
            Bundle ext = getIntent().getExtras();
            // Both extras are read: searchMonth only forms the title, while searchDate goes into
            // the query string and is also sent as a request header.
            String searchDate = ext.getString("searchDate");
            String searchMonth = ext.getString("searchMonth");
            title_text1.setText(searchMonth + "月份账单");
            //去掉分享
            title_rightLayout.setVisibility(View.GONE);
            Map<String, String> map = new HashMap<String, String>();
            map.put("OPERATOR_TOKEN", Constants_utils.getUserToken());
            map.put("searchDate", searchDate);

            String strurl = HttpConstant.UserAccountBingtu + "?searchDate=" + searchDate;
            webview.loadUrl(strurl, map);//我的->余额->账单
        } else if ("aboutus".equals(source)) {//关于我们
            title2.setVisibility(View.GONE);
            title1.setVisibility(View.VISIBLE);
            title_text1.setText("关于我们");
            title_rightLayout1.setVisibility(View.INVISIBLE);
            Map<String, String> map = new HashMap<String, String>();
            map.put("OPERATOR_TOKEN", Constants_utils.getUserToken());
            webview.loadUrl(HttpConstant.UserAboutUs);//关于我们
        } else if ("ChatActivity".equals(source)) {//聊天
            String url = getIntent().getExtras().getString("url");
            String title = getIntent().getExtras().getString("title");
            title2.setVisibility(View.GONE);
            title1.setVisibility(View.VISIBLE);
            // Joining with an empty string shows the word null when the title extra is missing.
            title_text1.setText("" + title);
            title_rightLayout1.setVisibility(View.INVISIBLE);
            // The chat link is loaded as given, with no token header.
            webview.loadUrl(url);

        } else if ("duiba".equals(source)) {//首页banner广告和导航
            Advertisement beans = (Advertisement) getIntent().getExtras().getSerializable("beans");
            title2.setVisibility(View.GONE);
            title1.setVisibility(View.VISIBLE);
            title_text1.setText("" + beans.getName());
            title_rightLayout1.setVisibility(View.INVISIBLE);
            // The token is sent, on this load and on later navigations, only when the ad URL's
            // host is one of the app's own hosts; otherwise tokenHost stays null and isTokenHost
            // never matches.
            tokenHost = isAppHost(beans.getAdvUrl()) ? hostOf(beans.getAdvUrl()) : null;

            Map<String, String> map = new HashMap<String, String>();
            if (tokenHost != null) {
                map.put("OPERATOR_TOKEN", Constants_utils.getUserToken());
            }
            webview.loadUrl(beans.getAdvUrl(), map);
        } else if ("findAdv".equals(source)) {//发现页banner广告和导航
            Advertisement beans = (Advertisement) getIntent().getExtras().getSerializable("beans");
            title2.setVisibility(View.GONE);
            title1.setVisibility(View.VISIBLE);
            title_text1.setText("" + beans.getName());
            title_rightLayout1.setVisibility(View.INVISIBLE);

            Map<String, String> map = new HashMap<String, String>();
            // Uses the same host check as duiba but leaves tokenHost unset, so only this first
            // request carries the token header.
            if (isAppHost(beans.getAdvUrl())) {
                map.put("OPERATOR_TOKEN", Constants_utils.getUserToken());
            }
            webview.loadUrl(beans.getAdvUrl(), map);
        } else if ("".equals(source)) {
        } else if ("".equals(source)) {

        }

        // Set after the branches, this client is the one in effect for every source; returning
        // true cancels the WebView's own load of the URL, and false lets it go ahead.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The dialog closes on every navigation attempt, including ones this method
                // cancels in favour of a native screen.
                CustomProgress.getInstance(context).closeprogress();
                if ("userhome".equals(source)) {
                    // Only the positions of the first two query parameters matter, not their
                    // names: the first value is the numeric id and the second the content type.
                    // For example, a link ending in ?id=12&type=1 splits into id=12 and type=1,
                    // giving ID 12 and type 1, which opens TopicDetailsActivity with id 12; type 2
                    // opens DriversAskQuestionDetailActivity instead.
                    if (url.contains("?") && url.contains("&") && url.contains("=")) {
                        String[] allSplit = url.split("\\?");
                        if (allSplit.length >= 2) {
                            String[] allSplit1 = allSplit[1].split("&");
                            if (allSplit1.length >= 2) {
                                String[] allSplit2 = allSplit1[0].split("=");
                                String[] allSplit3 = allSplit1[1].split("=");

                                if (allSplit2.length >= 2 && allSplit3.length >= 2) {
                                    // isIntId keeps Integer.parseInt below from throwing; a
                                    // non-numeric value becomes null and falls through to the
                                    // error toast.
                                    String ID = isIntId(allSplit2[1]) ? allSplit2[1] : null;
                                    if ("1".equals(allSplit3[1]) && !TextUtils.isEmpty(ID) && !"null".equals(ID)) { // 1:主题

                                        Bundle b = new Bundle();
                                        b.putString("source", "WebViewOne");
                                        b.putInt("id", Integer.parseInt(ID));
                                        readyGo(TopicDetailsActivity.class, b);
                                        return true;
                                    } else if ("2".equals(allSplit3[1]) && !TextUtils.isEmpty(ID) && !"null".equals(ID)) { // 2:问答

                                        Bundle b = new Bundle();
                                        b.putString("source", "WebViewOne");
                                        b.putInt("id", Integer.parseInt(ID));
                                        readyGo(DriversAskQuestionDetailActivity.class, b);
                                        return true;
                                    } else {
                                        // Any userhome link that maps to no detail screen shows
                                        // the data error toast and then returns false, so the
                                        // WebView still loads it.
                                        Constants_utils.myToast(context, "数据异常");
                                    }
                                } else {
                                    Constants_utils.myToast(context, "数据异常");
                                }
                            } else {
                                Constants_utils.myToast(context, "数据异常");
                            }
                        } else {
                            Constants_utils.myToast(context, "数据异常");
                        }

                    } else {
                        Constants_utils.myToast(context, "数据异常");
                    }
                }else if(("DuiBaIntegral".equals(source) || "duiba".equals(source)) && isTokenHost(url)){

                    // For DuiBaIntegral and duiba, a link on tokenHost is cancelled and loaded
                    // again through webview.loadUrl with the token header, because the WebView's
                    // own request would not carry it. Links on other hosts return false and load
                    // without the header.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("OPERATOR_TOKEN", Constants_utils.getUserToken());
                    webview.loadUrl(url,map);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CustomProgress.getInstance(context).closeprogress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                CustomProgress.getInstance(context).closeprogress();
                // The toast shows the error code that the WebView reported.
                if (errorCode != 200) {
                    ToastAlone.showToast(context, "请求失败" + errorCode, Constants_utils.times);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every certificate error cancels the load, so such a page is never shown.
                handler.cancel();
            }

        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only drawing caches are released here; the views themselves stay usable, so the screen
        // can come back after onStop.
        webview.destroyDrawingCache();

        title1.destroyDrawingCache();
        title2.destroyDrawingCache();
        title_rightLayout.destroyDrawingCache();
        title_text1.destroyDrawingCache();
        ;
        title_rightImg.destroyDrawingCache();
        title_rightImg1.destroyDrawingCache();
        title_rightLayout1.destroyDrawingCache();


        title_back_btn1.destroyDrawingCache();
        title_back_btn.destroyDrawingCache();

        shareLayout.destroyDrawingCache();

        shar_sms.destroyDrawingCache();
        cancelTextView.destroyDrawingCache();
        share.destroyDrawingCache();

        shar_wx.destroyDrawingCache();
        shar_wxcircle.destroyDrawingCache();

        title_text.destroyDrawingCache();
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
    }

    @Override
    protected void onDestroy() {

        try {
            // Same cache clearing as on open; a failure is printed and ignored so the rest of the
            // teardown still runs.
            Constants_utils.clearCacheFolder(context.getCacheDir(), System.currentTimeMillis());

        } catch (Exception e) {
            e.printStackTrace();
        }
        webview.destroyDrawingCache();

        title1.destroyDrawingCache();
        title2.destroyDrawingCache();
        title_rightLayout.destroyDrawingCache();
        title_text1.destroyDrawingCache();
        ;
        title_rightImg.destroyDrawingCache();
        title_rightImg1.destroyDrawingCache();
        title_rightLayout1.destroyDrawingCache();


        title_back_btn1.destroyDrawingCache();
        title_back_btn.destroyDrawingCache();

        shareLayout.destroyDrawingCache();

        shar_sms.destroyDrawingCache();
        cancelTextView.destroyDrawingCache();
        share.destroyDrawingCache();

        shar_wx.destroyDrawingCache();
        shar_wxcircle.destroyDrawingCache();

        title_text.destroyDrawingCache();

        // destroy must run before the field is nulled; after this block every view field is null,
        // so nothing running later may touch them.
        webview.destroy();
        webview = null;

        title1 = null;
        title2 = null;
        title_rightLayout = null;
        title_text1 = null;
        title_rightImg = null;
        title_rightImg1 = null;
        title_rightLayout1 = null;


        title_back_btn1 = null;
        title_back_btn = null;

        shareLayout = null;

        shar_sms = null;
        cancelTextView = null;
        share = null;

        shar_wx = null;
        shar_wxcircle = null;

        title_text = null;
        // super.onDestroy runs last, after the views are released.
        super.onDestroy();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The hardware back key works like title_back_btn1: it steps back in the web history while
        // it can, and otherwise passes the key to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


    /**
     * Edge length, in pixels, of the square share thumbnail.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Created in initViewsAndEvents and null before that.
     */
    private IWXAPI api;

    /**
     * 微信好友
     */
    private void shar_wx() {
        // Builds a web page message whose link, title and description are the same fixed values as
        // in shar_wxcircle; only the scene differs, a chat here.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.qq.com";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "此处是标题";
        msg.description = "WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description Very Long Very Long Very Long Very Long Very Long Very Long Very Long";

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // The launcher icon is scaled with filtering to THUMB_SIZE by THUMB_SIZE pixels, and the
        // full-size bitmap is recycled at once because only the scaled copy is sent.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A millisecond timestamp suffix gives each request its own transaction string.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
        // The install check comes after sendReq and only adds a toast; the request is sent either
        // way.
        boolean packageHave = Constants_utils.isPackageHave(this, Constants_utils.wxPackage);
        if (!packageHave) {
            Constants_utils.myToast(this, "请先安装微信");
        }
    }


    /**
     * 朋友圈
     */
    private void shar_wxcircle() {
        // Same message as shar_wx, sent to the timeline scene instead of a chat.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.qq.com";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "此处是标题";
        msg.description = "WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description Very Long Very Long Very Long Very Long Very Long Very Long Very Long";

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);

        boolean packageHave = Constants_utils.isPackageHave(this, Constants_utils.wxPackage);
        if (!packageHave) {
            Constants_utils.myToast(this, "请先安装微信");
        }
    }

    /**
     * Returns null for null or empty input and for any URL in which Uri.parse finds no host, such
     * as a relative path; callers treat null as no match.
     */
    private String hostOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url).getHost();
    }

    /** The app's own hosts, the only ones the member's token goes to. */
    private boolean isAppHost(String url) {
        // Compares, ignoring case, against the hosts of BAS_URL and BAS_URLH5; a URL with no host
        // is never an app host.
        String host = hostOf(url);
        return host != null && (host.equalsIgnoreCase(hostOf(HttpConstant.BAS_URL)) || host.equalsIgnoreCase(hostOf(HttpConstant.BAS_URLH5)));
    }

    private boolean isTokenHost(String url) {
        // Matches only when both hosts exist and are equal ignoring case, so it is always false
        // while tokenHost is null.
        String host = hostOf(url);
        return host != null && tokenHost != null && host.equalsIgnoreCase(tokenHost);
    }

    /**
     * True for any text Integer.parseInt accepts, including a leading minus sign; null, empty,
     * non-digit or out-of-range text gives false.
     */
    private boolean isIntId(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private String buildTransaction(final String type) {
        // With type webpage the result is webpage followed by the current time in milliseconds; a
        // null type gives the bare time.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        // Tapping the sheet area or cancel hides the sheet with the bottom_out animation, but only
        // while it is showing; any other view routed here falls through with no action.
        switch (v.getId()) {
            case R.id.shareLayout:
            case R.id.cancelTextView:
                if (shareLayout.getVisibility() == View.VISIBLE) {
                    shareLayout.setVisibility(View.GONE);
                    shareLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_out));
                }
                break;


        }
    }

}
