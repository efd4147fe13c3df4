/*
 * Shows a route page in a WebView for the route passed in as a SaveMoneyRouteBean, and saves the
 * route line that the page currently selects. The save button runs a script that reads the page
 * element 'strategy' and hands its value to the JavaScript bridge. The bridge stores that value in
 * lineId and then calls saveRouteLind on the UI thread. saveRouteLind builds a JSON body from that
 * line and its station points and posts it; on success it opens MyJourneyActivity and finishes.
 * saveBean and lineId are the state these steps share.
 */
package com.mimevio.app.ui;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mimevio.app.R;
import com.mimevio.app.module.SaveMoneyRouteBean;
import com.mimevio.app.ui.base.BaseActivity;
import com.mimevio.app.ui.uimine.MyJourneyActivity;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowSaveMoneyLindActivity extends BaseActivity {

    @BindView(R.id.my_webview)
    WebView myWebview;
    @BindView(R.id.first_tv)
    TextView first_tv;

    @BindView(R.id.end_tv)
    TextView end_tv;

    /**
     * Set from the extras before setup; when it is null, setup leaves the addresses and the page
     * empty.
     */
    private SaveMoneyRouteBean saveBean;

    /**
     * Written by the bridge and read by saveRouteLind; it holds a 1-based line number.
     */
    private int lineId;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_show_save_money_lind;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        saveBean = (SaveMoneyRouteBean) extras.getSerializable("saveMoneyRouteBean");
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initViewsAndEvents() {

        // The progress dialog opened here is closed by onPageFinished or onReceivedError below.
        CustomProgress.getInstance(this).openprogress();
        if (saveBean != null) {

            first_tv.setText(saveBean.getFromaddress());
            end_tv.setText(saveBean.getToaddress());
            // JavaScript must be on both for the page itself and for the javascript: URL that
            // save() runs.
            myWebview.getSettings().setJavaScriptEnabled(true);
            //设置缩放按钮是否显示
            myWebview.getSettings().setBuiltInZoomControls(false);
            // The bridge is registered under the name JSInterface, which is exactly the name the
            // script in save() calls.
            myWebview.addJavascriptInterface(new InJavaScriptLocalObj(), "JSInterface");
            myWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
            // The search id is appended with '&', so it only reads as an extra query parameter
            // when ShowNavigtion already carries a '?'.
            myWebview.loadUrl(HttpConstant.ShowNavigtion + "&searchId=" + saveBean.getSearchId());

            //防止js注入漏洞
            myWebview.removeJavascriptInterface("searchBoxJavaBridge_");
            myWebview.removeJavascriptInterface("accessibility");
            myWebview.removeJavascriptInterface("accessibilityTraversal");
            //在进行网页链接设置
            myWebview.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Any reported load error closes the progress dialog and shows a toast with
                    // the error code.
                    if (errorCode != 200) {
                        CustomProgress.getInstance(ShowSaveMoneyLindActivity.this).closeprogress();
                        ToastAlone.showToast(ShowSaveMoneyLindActivity.this, "请求失败" + errorCode, Constants_utils.times.intValue());
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    CustomProgress.getInstance(ShowSaveMoneyLindActivity.this).closeprogress();
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any certificate error cancels the load instead of letting it proceed.
                    handler.cancel();
                }
            });
        }
    }

    /**
     * 保存该路线
     */
    @OnClick(R.id.tv_save)
    void save() {
        // The script runs inside the loaded page; if the page has no element with id 'strategy',
        // the script fails there and getSource is never called, so nothing is saved.
        myWebview.loadUrl("javascript:(function(){window.JSInterface.getSource(document.getElementById('strategy').value);})()");

    }

    @OnClick(R.id.title_back_btn)
    void back() {
        finish();
    }

    /**
     * This is an inner class, so the bridge can set lineId and reach the activity's methods.
     */
    final class InJavaScriptLocalObj {

        @JavascriptInterface
        public void getSource(String html) {
            // The value is a 1-based line number, so "2" selects saveBean.getLines().get(1). Text
            // that is not an integer is ignored.
            try {
                lineId = Integer.valueOf(html);
            } catch (NumberFormatException e) {
                return;
            }
            // The bridge calls in on its own thread; the save shows a dialog, so it runs on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveRouteLind();
                }
            });
        }
    }

    /**
     * 保存单次出行的路线信息
     */
    private void saveRouteLind() {
        CustomProgress.getInstance(ShowSaveMoneyLindActivity.this).openprogress();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // lineId must lie between 1 and the number of lines; 0 or a larger value throws
        // IndexOutOfBoundsException here, before any request is made.
        List<SaveMoneyRouteBean.Lines.Point> points = saveBean.getLines().get(lineId - 1).getPoint();
        try {
            jsonObject.put("searchId", saveBean.getSearchId());
            jsonObject.put("fromLocation", saveBean.getFromaddress());
            jsonObject.put("toLocation", saveBean.getToaddress());
            jsonObject.put("distance", saveBean.getLines().get(lineId - 1).getDistance());
            jsonObject.put("fuelType", saveBean.getLines().get(lineId - 1).getFuel());
            jsonObject.put("roadCost", saveBean.getLines().get(lineId - 1).getRoadFee());
            jsonObject.put("fuelCost", saveBean.getLines().get(lineId - 1).getFee());

            // Only points flagged as stations are sent: of five points with stations at indexes 1
            // and 3, savePathList gets two objects. A null or empty list still sends an empty
            // array.
            if (points != null && points.size() > 0) {
                for (int i = 0; i < points.size(); i++) {
                    if (points.get(i).isstation()) {

                        JSONObject stationObject = new JSONObject();
                        stationObject.put("price", points.get(i).getPrice());
                        stationObject.put("stationName", points.get(i).getStationname());
                        stationObject.put("stationLocation", points.get(i).getAddress());
                        stationObject.put("longitude", points.get(i).getLon());
                        stationObject.put("latitude", points.get(i).getLat());

                        jsonArray.put(stationObject);
                    }

                }
            }
            jsonObject.put("savePathList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestJsonManager.getInstance().post("GetNavigtion", true, true, HttpConstant.SaveTrip, jsonObject, new RequestJsonListener() {

            @Override
            public void requestSuccess(JSONObject response) {
                // Every callback closes the progress dialog first, so it never stays open after a
                // reply.
                CustomProgress.getInstance(ShowSaveMoneyLindActivity.this).closeprogress();
                try {
                    String resultType = response.getString("resultType");
                    // Only the exact string SUCCESS saves; the next screen gets the extra save set
                    // to "save", and finish keeps back from returning here. Any other value shows
                    // resultMessage, and a missing field is only printed.
                    if ("SUCCESS".equals(resultType)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("save", "save");
                        readyGo(MyJourneyActivity.class, bundle);
                        finish();
                    } else
                        ToastAlone.showToast(ShowSaveMoneyLindActivity.this, response.getString("resultMessage"), Constants_utils.times.intValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFail(String e) {
                // The failure, error and token callbacks all show the message they receive as a
                // toast.
                CustomProgress.getInstance(ShowSaveMoneyLindActivity.this).closeprogress();
                ToastAlone.showToast(ShowSaveMoneyLindActivity.this, e.toString(), Constants_utils.times.intValue());
            }

            @Override
            public void requestError(String e) {
                CustomProgress.getInstance(ShowSaveMoneyLindActivity.this).closeprogress();
                ToastAlone.showToast(ShowSaveMoneyLindActivity.this, e.toString(), Constants_utils.times.intValue());
            }

            @Override
            public void getSubmitToken(String e) {
                CustomProgress.getInstance(ShowSaveMoneyLindActivity.this).closeprogress();
                ToastAlone.showToast(ShowSaveMoneyLindActivity.this, e.toString(), Constants_utils.times.intValue());
            }
        });
    }

}
