/*
 * Binds the edit screen's back button and title fields to views found by id in its layout,
 * requiring each to exist with the field's type, and clears both fields on unbind.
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

public class RouteActivity_edit_ViewBinding implements Unbinder {
  private RouteActivity_edit target;

  @UiThread
  public RouteActivity_edit_ViewBinding(RouteActivity_edit target) {
    // Looks views up from the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouteActivity_edit_ViewBinding(RouteActivity_edit target, View source) {
    this.target = target;

    target.title_back_btn = Utils.findRequiredViewAsType(source, R.id.title_back_btn, "field 'title_back_btn'", LinearLayout.class);
    target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteActivity_edit target = this.target;
    // Throws on a second call because target was cleared by the first, so the fields are released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_back_btn = null;
    target.title_text = null;
  }
}
