/*
 * Binds RouteActivity's five view fields to views found by id and clears them again on unbind. The
 * one-argument constructor searches the window's decor view, while the two-argument one searches
 * the given root. Utils.findRequiredViewAsType throws if an id is absent or its view has the wrong
 * type.
 */
package com.mimevio.app.ui.uimine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimevio.app.R;
import com.mimevio.app.refreshandmore.LoadMoreListView;
import com.mimevio.app.refreshandmore.XSwipeRefreshLayout;

public class RouteActivity_ViewBinding implements Unbinder {
  private RouteActivity target;

  @UiThread
  public RouteActivity_ViewBinding(RouteActivity target) {
    // Uses the decor view as the root, so the activity's content must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouteActivity_ViewBinding(RouteActivity target, View source) {
    this.target = target;

    target.title_back_btn = Utils.findRequiredViewAsType(source, R.id.title_back_btn, "field 'title_back_btn'", LinearLayout.class);
    target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
    target.fm_listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'fm_listView'", LoadMoreListView.class);
    target.fm_listViewRefresh = Utils.findRequiredViewAsType(source, R.id.listViewRefresh, "field 'fm_listViewRefresh'", XSwipeRefreshLayout.class);
    target.route_add = Utils.findRequiredViewAsType(source, R.id.route_add, "field 'route_add'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteActivity target = this.target;
    // A second unbind throws, because the first call sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released; the activity must not touch them after
    // unbind.
    target.title_back_btn = null;
    target.title_text = null;
    target.fm_listView = null;
    target.fm_listViewRefresh = null;
    target.route_add = null;
  }
}
