// Stand-in for youth Banner's com.youth.banner.Transformer: the page-change animations the app picks.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    /** Plain sliding pages. */
    public static final ViewPager.PageTransformer Default = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            page.setRotation(0f);
        }
    };

    /** Pages swing about their top edge as they slide out. */
    public static final ViewPager.PageTransformer RotateUp = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            page.setPivotX(page.getWidth() * 0.5f);
            page.setPivotY(0f);
            page.setRotation(Math.abs(position) >= 1f ? 0f : -15f * position);
        }
    };
}
