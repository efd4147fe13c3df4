/*
 * Assigns HotOffersFragment's list, refresh layout and hot container from the source view by id,
 * with no click handlers. unbind nulls those three fields and throws if called a second time.
 */
package com.mimevio.app.ui.uiinteract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimevio.app.R;
import com.mimevio.app.refreshandmore.LoadMoreListView;
import com.mimevio.app.refreshandmore.XSwipeRefreshLayout;

public class HotOffersFragment_ViewBinding implements Unbinder {
  private HotOffersFragment target;

  @UiThread
  public HotOffersFragment_ViewBinding(HotOffersFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw, with an exception message
    // naming the field.
    target.fm_listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'fm_listView'", LoadMoreListView.class);
    target.fm_listViewRefresh = Utils.findRequiredViewAsType(source, R.id.listViewRefresh, "field 'fm_listViewRefresh'", XSwipeRefreshLayout.class);
    target.hot = Utils.findRequiredViewAsType(source, R.id.hot, "field 'hot'",LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotOffersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fm_listView = null;
    target.fm_listViewRefresh = null;
    target.hot = null;
  }
}
