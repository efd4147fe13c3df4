/*
 * Binds the eight image and text fields of a SelectGasStationTypeActivity from a root view and
 * routes clicks on its four fuel rows to the single handler clickView. Each row view is kept in
 * its own field so unbind can detach its listener. Unbind then clears the target, which makes a
 * second call throw.
 */
package com.mimevio.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.app.R;

public class SelectGasStationTypeActivity_ViewBinding implements Unbinder {
  private SelectGasStationTypeActivity target;

  private View view2131689892;

  private View view2131689889;

  private View view2131689895;

  private View view2131689898;

  @UiThread
  public SelectGasStationTypeActivity_ViewBinding(SelectGasStationTypeActivity target) {
    // Searches the whole window from its decor view, so the activity's layout must already be in
    // place or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectGasStationTypeActivity_ViewBinding(final SelectGasStationTypeActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not of the given type.
    target.lng_img = Utils.findRequiredViewAsType(source, R.id.lng_img, "field 'lng_img'", ImageView.class);
    target.cng_img = Utils.findRequiredViewAsType(source, R.id.cng_img, "field 'cng_img'", ImageView.class);
    target.diesel_img = Utils.findRequiredViewAsType(source, R.id.diesel_img, "field 'diesel_img'", ImageView.class);
    target.line_img = Utils.findRequiredViewAsType(source, R.id.line_img, "field 'line_img'", ImageView.class);
    target.lngtv = Utils.findRequiredViewAsType(source, R.id.lng_tv, "field 'lngtv'", TextView.class);
    target.cngtv = Utils.findRequiredViewAsType(source, R.id.cng_tv, "field 'cngtv'", TextView.class);
    target.dieseltv = Utils.findRequiredViewAsType(source, R.id.diesel_tv, "field 'dieseltv'", TextView.class);
    target.linetv = Utils.findRequiredViewAsType(source, R.id.line_tv, "field 'linetv'", TextView.class);
    // All four rows call the same clickView and pass the clicked view, p0, because the handler
    // picks the fuel type by that view's id.
    view = Utils.findRequiredView(source, R.id.cng_rl, "method 'clickView'");
    view2131689892 = view;
    // Taps that arrive before the debouncing listener re-enables itself are dropped, so one tap
    // stores the choice and navigates once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lng_rl, "method 'clickView'");
    view2131689889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.diesel_rl, "method 'clickView'");
    view2131689895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gasoline_rl, "method 'clickView'");
    view2131689898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectGasStationTypeActivity target = this.target;
    // target is null only after an earlier unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lng_img = null;
    target.cng_img = null;
    target.diesel_img = null;
    target.line_img = null;
    target.lngtv = null;
    target.cngtv = null;
    target.dieseltv = null;
    target.linetv = null;

    // Each row's listener is detached before the view is dropped, so a tap after unbinding reaches
    // no handler.
    view2131689892.setOnClickListener(null);
    view2131689892 = null;
    view2131689889.setOnClickListener(null);
    view2131689889 = null;
    view2131689895.setOnClickListener(null);
    view2131689895 = null;
    view2131689898.setOnClickListener(null);
    view2131689898 = null;
  }
}
