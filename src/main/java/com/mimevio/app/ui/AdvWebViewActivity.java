/*
 * Shows an advertisement page in a WebView and puts its name in the header. The ad comes from a
 * serialized HomeAdvertisingBean extra when one was passed, otherwise from the advertName and
 * advertUrl values in shared preferences. An empty URL on either path closes the screen. A
 * WebViewClient toasts load errors, and the header back button finishes the activity.
 */
package com.mimevio.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mimevio.app.R;
import com.mimevio.app.module.HomeAdvertisingBean;
import com.mimevio.app.ui.base.BaseActivity;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.SharedPreferencesUtils;
import com.mimevio.app.utils.ToastAlone;

@SuppressWarnings("ALL")
public class AdvWebViewActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView myWebview;
    @BindView(R.id.title_text)
    TextView title_name;
    private HomeAdvertisingBean homeAdvertisingBean;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Null when no advertisingBean extra was passed, which sends initViewsAndEvents down the
        // preference path.
        homeAdvertisingBean = (HomeAdvertisingBean) extras.getSerializable("advertisingBean");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_adv_webview;
    }

    @Override
    protected void initViewsAndEvents() {
        Constants_utils.setWebView(myWebview);
        if (homeAdvertisingBean == null) {
            title_name.setText(SharedPreferencesUtils.getShareData("advertName"));
            String URL = SharedPreferencesUtils.getShareData("advertUrl");
            if (TextUtils.isEmpty(URL)) {
                // finish() does not return, so the setWebViewClient call below still runs on the
                // closing activity.
                finish();
            } else {
                myWebview.loadUrl(URL);
            }
        } else {
            // Only the first entry of the advertisement list supplies the title and URL.
            title_name.setText(homeAdvertisingBean.getResult().getAdvertisementList().get(0).getName());
            String url = homeAdvertisingBean.getResult().getAdvertisementList().get(0).getAdvUrl();
            if (TextUtils.isEmpty(url)) {
                finish();
            } else {
                myWebview.loadUrl(url);
            }
        }
        myWebview.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The toast shows the code after the prefix, so errorCode -6 gives 请求失败-6,
                // displayed for Constants_utils.times.
                if (errorCode != 200) {
                    ToastAlone.showToast(AdvWebViewActivity.this, "请求失败" + errorCode, Constants_utils.times);
                }
            }
        });
    }

    @OnClick(R.id.title_back_btn)
    void back() {
        finish();
    }
}
