package com.mimevio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mimevio.app.utils.SPSave_Current;

/**
 * First-launch guide opened by WelcomeActivity while "isGuide" is empty: FirstActivity's three gas
 * station pages; when they close (after the last page, or on back), "isGuide" is recorded and the
 * app goes on as WelcomeActivity would (type picker or home).
 */
public class GuideActivity extends FirstActivity {

    private boolean routed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("save", "");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        if (!routed) {
            routed = true;
            SPSave_Current spSave_current = SPSave_Current.getSPSave_Current(getApplicationContext());
            spSave_current.setSP("isGuide", "1");
            boolean noType = TextUtils.isEmpty(spSave_current.getSP("GasStationType"));
            startActivity(new Intent(this, noType ? SelectGasStationTypeActivity.class : HomeActivity.class));
        }
        super.finish();
    }
}
