/*
 * Splash advertisement screen that shows a locally stored image from the path in the advertPicUrl1
 * preference and closes itself after three seconds. A delayed runnable sends an empty message
 * whose handler calls finish(). Both taps and onStop remove that runnable before leaving. Tapping
 * the image opens AdvWebViewActivity when an advertUrl preference is set and otherwise just
 * closes. Tapping the text skips the ad, and leaving the screen closes it as well.
 */
package com.mimevio.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mimevio.app.R;
import com.mimevio.app.ui.base.BaseActivity;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.ImageLoaderHelper;
import com.mimevio.app.utils.SharedPreferencesUtils;

@SuppressWarnings("ALL")
public class AdvertActivity extends BaseActivity {
    @BindView(R.id.advertimg)
    ImageView advertimg;
    @BindView(R.id.adverttext)
    TextView adverttext;
    /**
     * Any message ends the activity; the what value 1 is not checked.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    };
    private Context context = this;
    String advertPicUrl = "";

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the pending timer and closes, so the ad is not left behind once another screen
        // covers it.
        handler.removeCallbacks(runnable);
        finish();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.advertactivity;
    }

    @Override
    protected void initViewsAndEvents() {
        // After 3000 ms the runnable sends message 1, and handleMessage finishes the activity.
        handler.postDelayed(runnable, 3000);
        advertPicUrl = SharedPreferencesUtils.getShareData("advertPicUrl1");
        try {
            //from SD card
             ImageLoader.getInstance().displayImage(
                    "file://" + advertPicUrl,
                    advertimg,  ImageLoaderHelper.getInstance(context).getDisplayOptions());
        } catch (Exception e) {
            e.printStackTrace();
        }

        advertimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops taps that Constants_utils.isFastClick reports as coming too soon after the
                // last one.
                if (Constants_utils.isFastClick()) {
                    return;
                }
                String URL = SharedPreferencesUtils.getShareData("advertUrl");
                if (TextUtils.isEmpty(URL)) {
                    handler.removeCallbacks(runnable);
                    finish();
                } else {
                    handler.removeCallbacks(runnable);
                    // No advertisingBean is passed, so AdvWebViewActivity falls back to this same
                    // advertUrl preference.
                    readyGo(AdvWebViewActivity.class);
                    finish();
                }
            }
        });
        adverttext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants_utils.isFastClick()) {
                    return;
                }
                handler.removeCallbacks(runnable);
                finish();
            }
        });
    }
}
