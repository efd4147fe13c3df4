package com.mimevio.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.app.R;

/**
 * Binds the page switcher of GuideActivity and sends taps on "next" to witchers.
 */
public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View nextView;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // Views are looked up from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    target.imageSwitcher = Utils.findRequiredViewAsType(source, R.id.imageSwitcher, "field 'imageSwitcher'", ImageSwitcher.class);
    // Debouncing keeps one tap from turning more than one page.
    view = Utils.findRequiredView(source, R.id.next, "method 'witchers'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.witchers();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageSwitcher = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
