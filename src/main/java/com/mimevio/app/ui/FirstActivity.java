/*
 * Guide screen that steps through a fixed series of full-screen drawables, one per tap on the next
 * button, and closes after the last. An empty or missing save extra selects the three gas-station
 * guide images; any other value selects the four road guide images. Each image is set as the
 * ImageSwitcher's own background rather than placed in the views that makeView supplies.
 */
package com.mimevio.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.OnClick;

import com.mimevio.app.R;
import com.mimevio.app.ui.base.BaseActivity;

public class FirstActivity extends BaseActivity implements ViewSwitcher.ViewFactory {

    private String save;
    private int index = 0;
    @BindView(R.id.imageSwitcher)
    ImageSwitcher imageSwitcher;
    private int[] images ;

    @Override
    protected void getBundleExtras(Bundle extras) {
        save = extras.getString("save");
        if(TextUtils.isEmpty(save)) {
            images = new int[]{
                    R.mipmap.icon_guide_gasstationtype ,
                    R.mipmap.icon_guide_gasstationprice,
                    R.mipmap.icon_guide_gasstionfind
            };
        }else{
            images = new int[]{
                    R.mipmap.icon_guide_roadrule,
                    R.mipmap.icon_guide_roadcar,
                    R.mipmap.icon_guide_roadstartend,
                    R.mipmap.icon_guide_roadsave
            };
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.guide_pop;
    }

    @Override
    protected void initViewsAndEvents() {
        imageSwitcher.setFactory(this);
        imageSwitcher.setBackgroundResource(images[index]);
    }

    @Override
    public View makeView() {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @OnClick(R.id.next)
    void witchers() {
            // With three images, the first two taps raise index to 1 and 2 and show images[1] and
            // images[2]. The third tap makes index 3, which is past length-1, and finishes.
            index++;
            if(index<=images.length-1) {
                imageSwitcher.setBackgroundResource(images[index % images.length]);
            }else{
                finish();
            }
    }
}
