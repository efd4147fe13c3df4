/*
 * Screen that sets its header title to 所有城市 and then runs initData and initView. Both methods are
 * empty, so the screen shows only what activity_all_cities itself declares. The header back button
 * finishes the activity.
 */
package com.mimevio.app.ui;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mimevio.app.R;
import com.mimevio.app.ui.base.BaseActivity;

/**
 * 功能 ：所有城市
 */

public class AllCitiesActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title_text;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_all_cities;
    }

    @Override
    protected void initViewsAndEvents() {
        title_text.setText("所有城市");
        initData();
        initView();
    }

    private void initView() {
    }

    private void initData() {

    }

    @OnClick(R.id.title_back_btn)
    void clickBtn() {
        finish();
    }
}
