package com.mimevio.app.ui.base;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the ButterKnife screens: as BaseActivity2, and the views are bound right after
 * setContentView, before initViewsAndEvents.
 */
public abstract class BaseActivity extends BaseActivity2 {
    private Unbinder unbinder;

    @Override
    protected void onContentViewSet() {
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
