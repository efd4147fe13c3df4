/*
 * ButterKnife binding for HomeActivity. The two-argument constructor fills six view fields of the
 * activity from source and gives each of the three tab rows a listener that forwards the clicked
 * view to clickEvent. The row views are kept in fields so that unbind can detach those listeners.
 * unbind also nulls the activity's fields, and a second call throws IllegalStateException because
 * target is already null.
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

/**
 * Binds the three tab icons and labels of HomeActivity and sends clicks on the three tab rows to
 * clickEvent, which tells them apart by the id of the clicked view.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until unbind, which uses it as its once-only guard.
   */
  private HomeActivity target;

  /**
   * This field and the next two hold the three rows only so that unbind can remove their
   * listeners.
   */
  private View interactiveLlView;

  private View findGasLlView;

  private View findLlView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Views are looked up from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing from source or its view has another type,
    // so the layout must contain all six views.
    target.home_findImg = Utils.findRequiredViewAsType(source, R.id.home_findImg, "field 'home_findImg'", ImageView.class);
    target.home_find_gasImg = Utils.findRequiredViewAsType(source, R.id.home_find_gasImg, "field 'home_find_gasImg'", ImageView.class);
    target.home_interactiveImg = Utils.findRequiredViewAsType(source, R.id.home_interactiveImg, "field 'home_interactiveImg'", ImageView.class);
    target.home_findText = Utils.findRequiredViewAsType(source, R.id.home_findText, "field 'home_findText'", TextView.class);
    target.home_find_gasText = Utils.findRequiredViewAsType(source, R.id.home_find_gasText, "field 'home_find_gasText'", TextView.class);
    target.home_interactiveText = Utils.findRequiredViewAsType(source, R.id.home_interactiveText, "field 'home_interactiveText'", TextView.class);
    // Debouncing keeps a double tap from switching tabs twice.
    view = Utils.findRequiredView(source, R.id.interactive_ll, "method 'clickEvent'");
    interactiveLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the row the listener is set on, not an inner image or label inside it.
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_gas_ll, "method 'clickEvent'");
    findGasLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_ll, "method 'clickEvent'");
    findLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else means the guard above rejects any later call, even if a
    // step below throws.
    this.target = null;

    target.home_findImg = null;
    target.home_find_gasImg = null;
    target.home_interactiveImg = null;
    target.home_findText = null;
    target.home_find_gasText = null;
    target.home_interactiveText = null;

    // Removing the listeners stops the rows from keeping the activity reachable through the
    // anonymous classes, which capture target.
    interactiveLlView.setOnClickListener(null);
    interactiveLlView = null;
    findGasLlView.setOnClickListener(null);
    findGasLlView = null;
    findLlView.setOnClickListener(null);
    findLlView = null;
  }
}
