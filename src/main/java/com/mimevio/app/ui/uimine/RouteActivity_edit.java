/*
 * Shows the route edit screen: it loads its layout, sets the title text, and closes when the back
 * button is tapped.
 */
package com.mimevio.app.ui.uimine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mimevio.app.R;
import com.mimevio.app.ui.base.BaseActivity;
import com.mimevio.app.utils.Constants_utils;

/**编辑路线*/
public class RouteActivity_edit extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_back_btn)
    LinearLayout title_back_btn;
    @BindView(R.id.title_text)
    TextView title_text;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_route_item_edit;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initViewsAndEvents() {

        title_back_btn.setOnClickListener(this);
        // The title is set in code rather than left to the layout.
        title_text.setText("编辑路线");

    }

    @Override
    public void onClick(View v) {
        // Taps are handled only when isFastClick returns false; the back button is the only view
        // given this listener, and tapping it finishes the activity.
        if (!Constants_utils.isFastClick()) {
            switch (v.getId()) {
                case R.id.title_back_btn://标题返回
                    finish();
                    break;
            }
        }
    }
}
