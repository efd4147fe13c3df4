/*
 * Connects the search activity's annotated fields and its myLoction click method to views in its
 * layout, and undoes that on request. The constructor looks up each id in the source view,
 * requires it to exist with the field's type, and stores it in the activity's field. It also
 * attaches a debouncing click listener to the my_loetion view that calls myLoction. unbind clears
 * the fields and that listener and may run only once.
 */
package com.mimevio.app.ui.uimine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.app.R;

public class RouteActivity_add_search_ViewBinding implements Unbinder {
  private RouteActivity_add_search target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View myLoctionView;

  @UiThread
  public RouteActivity_add_search_ViewBinding(RouteActivity_add_search target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouteActivity_add_search_ViewBinding(final RouteActivity_add_search target, View source) {
    this.target = target;

    View view;
    target.title_back_btn = Utils.findRequiredViewAsType(source, R.id.title_back_btn, "field 'title_back_btn'", LinearLayout.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.searchEditText, "field 'searchEditText'", EditText.class);
    target.edittextlayout = Utils.findRequiredViewAsType(source, R.id.edittextlayout, "field 'edittextlayout'", LinearLayout.class);
    target.msr_cancel = Utils.findRequiredViewAsType(source, R.id.msr_cancel, "field 'msr_cancel'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.clearImg = Utils.findRequiredViewAsType(source, R.id.clearImg, "field 'clearImg'", ImageView.class);
    target.route_mapSearchLayout = Utils.findRequiredViewAsType(source, R.id.route_mapSearchLayout, "field 'route_mapSearchLayout'", LinearLayout.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.search_home = Utils.findRequiredViewAsType(source, R.id.search_home, "field 'search_home'", LinearLayout.class);
    target.linearlayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearlayout'", LinearLayout.class);
    target.searchResult_layout = Utils.findRequiredViewAsType(source, R.id.searchResult_layout, "field 'searchResult_layout'", LinearLayout.class);
    target.ms_histroy = Utils.findRequiredViewAsType(source, R.id.ms_histroy, "field 'ms_histroy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.my_loetion, "method 'myLoction'");
    myLoctionView = view;
    // Butter Knife's DebouncingOnClickListener ignores a click that comes right after another
    // before passing it on to myLoction.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myLoction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteActivity_add_search target = this.target;
    // A second unbind finds target already null and throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_back_btn = null;
    target.searchEditText = null;
    target.edittextlayout = null;
    target.msr_cancel = null;
    target.scrollView = null;
    target.clearImg = null;
    target.route_mapSearchLayout = null;
    target.city = null;
    target.search_home = null;
    target.linearlayout = null;
    target.searchResult_layout = null;
    target.ms_histroy = null;

    myLoctionView.setOnClickListener(null);
    myLoctionView = null;
  }
}
