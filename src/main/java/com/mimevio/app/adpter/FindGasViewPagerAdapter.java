/*
 * Pages through a fixed list of ready-made station card views. Each page adds the card at its
 * index to the container, and the card is removed again when the pager discards that page.
 */
package com.mimevio.app.adpter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 地图页气站卡片的 ViewPager 适配器：第 i 页即 views 的第 i 个卡片。
 */
public class FindGasViewPagerAdapter extends PagerAdapter {
    private ArrayList<View> views;

    public FindGasViewPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so a page matches only its own
        // card.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
