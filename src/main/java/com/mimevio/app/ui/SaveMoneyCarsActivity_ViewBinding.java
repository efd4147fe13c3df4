/*
 * Connects a SaveMoneyCarsActivity to its layout. The constructor looks up six required views by
 * id and stores them in the activity's fields. It also attaches debounced click listeners that
 * forward taps on three views to back, save and addCar. It keeps the three clicked views so unbind
 * can later detach their listeners. unbind works once; a second call throws.
 */
package com.mimevio.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.app.R;

public class SaveMoneyCarsActivity_ViewBinding implements Unbinder {
  private SaveMoneyCarsActivity target;

  private View titleBackBtnView;
  private View carOksaveView;
  private View titleRightLayoutView;

  @UiThread
  public SaveMoneyCarsActivity_ViewBinding(SaveMoneyCarsActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaveMoneyCarsActivity_ViewBinding(final SaveMoneyCarsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted description if the id is missing or the view
    // has a different type.
    target.brand_selectionLayout = Utils.findRequiredViewAsType(source, R.id.brand_selectionLayout, "field 'brand_selectionLayout'", LinearLayout.class);
    target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
    target.brand_name = Utils.findRequiredViewAsType(source, R.id.brand_name, "field 'brand_name'", Spinner.class);
    target.cargo_weight = Utils.findRequiredViewAsType(source, R.id.cargo_weight, "field 'cargo_weight'", EditText.class);
    target.remaining_gas = Utils.findRequiredViewAsType(source, R.id.remaining_gas, "field 'remaining_gas'", EditText.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.title_back_btn, "method 'back'");
    titleBackBtnView = view;
    // The debouncing listener ignores a rapid repeat tap, so back is not called twice for one
    // quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_oksave, "method 'save'");
    carOksaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_rightLayout, "method 'addCar'");
    titleRightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveMoneyCarsActivity target = this.target;
    // Clearing target before anything else makes this the single-use guard: a repeat call sees
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brand_selectionLayout = null;
    target.title_text = null;
    target.brand_name = null;
    target.cargo_weight = null;
    target.remaining_gas = null;
    target.title_right = null;

    // Listeners are removed because each anonymous listener holds the activity, which would
    // otherwise stay reachable from these views.
    titleBackBtnView.setOnClickListener(null);
    titleBackBtnView = null;
    carOksaveView.setOnClickListener(null);
    carOksaveView = null;
    titleRightLayoutView.setOnClickListener(null);
    titleRightLayoutView = null;
  }
}
