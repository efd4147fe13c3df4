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
import com.mimevio.app.utils.SPSave_Current;

/**
 * First-launch guide opened by WelcomeActivity while "isGuide" is empty: the three gas station
 * pages, then the same routing as WelcomeActivity (type picker or home).
 */
public class GuideActivity extends BaseActivity implements ViewSwitcher.ViewFactory {

    private int index = 0;
    @BindView(R.id.imageSwitcher)
    ImageSwitcher imageSwitcher;
    private int[] images = new int[]{
            R.mipmap.icon_guide_gasstationtype,
            R.mipmap.icon_guide_gasstationprice,
            R.mipmap.icon_guide_gasstionfind
    };

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.guide_pop;
    }

    @Override
    protected void initViewsAndEvents() {
        imageSwitcher.setFactory(this);
        // Pages are shown as the switcher's background, as in FirstActivity.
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
        index++;
        if (index <= images.length - 1) {
            imageSwitcher.setBackgroundResource(images[index]);
        } else {
            // Recorded only after the last page, so the guide shows until it has been seen through.
            SPSave_Current spSave_current = SPSave_Current.getSPSave_Current(getApplicationContext());
            spSave_current.setSP("isGuide", "1");
            if (TextUtils.isEmpty(spSave_current.getSP("GasStationType"))) {
                readyGoThenKill(SelectGasStationTypeActivity.class);
            } else {
                readyGoThenKill(HomeActivity.class);
            }
        }
    }
}
