/*
 * Displays the activity rules text that FriendInviteActivity passes in the Bundle under
 * "instruction", behind a title bar with a back button.
 */
package com.mimevio.app.ui.uimine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevio.app.R;
import com.mimevio.app.ui.base.BaseActivity2;
import com.mimevio.app.utils.Constants_utils;

//邀请好友规则及积分解析
public class FriendInviteRule extends BaseActivity2 {
    private LinearLayout title_back_btn;
    private TextView title_text,instruction_text;
    private Activity context;
    private String instruction;
    @Override
    protected void getBundleExtras(Bundle extras) {
        // The value is only stored here; initViewsAndEvents puts it into instruction_text, and a
        // missing key leaves it null.
        instruction = extras.getString("instruction") ;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_friendinviterule;
    }

    @Override
    protected void initViewsAndEvents() {
        title_back_btn = findViewById(R.id.title_back_btn);
        title_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//刚点击过则不再响应点击事件
                // The back button finishes the screen only when isFastClick does not report a
                // repeat tap.
                if(!Constants_utils.isFastClick())
                {
                    finish();
                }
            }
        });
        title_text = findViewById(R.id.title_text);
        title_text.setText("活动细则");
        instruction_text = findViewById(R.id.instruction_text);
        context = this;
        instruction_text.setText(instruction);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Drawing caches of the three views are dropped each time the screen stops.
        title_back_btn.destroyDrawingCache();
        title_text.destroyDrawingCache();
        instruction_text.destroyDrawingCache();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Views are released before super.onDestroy, so any later use of these fields sees null.
        title_back_btn = null;
        title_text = null;
        instruction_text = null;
        super.onDestroy();
        System.gc();
    }
}
