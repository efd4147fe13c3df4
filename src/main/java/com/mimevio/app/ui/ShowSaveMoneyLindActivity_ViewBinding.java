/*
 * Finds the route WebView and the two labels of ShowSaveMoneyLindActivity and stores them in its
 * fields, then sends taps on the save view to save and taps on the title back view to back. Unbind
 * nulls the three fields and removes both listeners.
 */
package com.mimevio.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.app.R;

/**
 * Binds the route WebView and the start and end labels of ShowSaveMoneyLindActivity, and the save
 * and back clicks.
 */
public class ShowSaveMoneyLindActivity_ViewBinding implements Unbinder {
  private ShowSaveMoneyLindActivity target;

  /**
   * Both click views are kept only so unbind can take their listeners off again.
   */
  private View tvSaveView;

  private View titleBackBtnView;

  @UiThread
  public ShowSaveMoneyLindActivity_ViewBinding(ShowSaveMoneyLindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowSaveMoneyLindActivity_ViewBinding(final ShowSaveMoneyLindActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the layout has no such id or the view is of a
    // different class.
    target.myWebview = Utils.findRequiredViewAsType(source, R.id.my_webview, "field 'myWebview'", WebView.class);
    target.first_tv = Utils.findRequiredViewAsType(source, R.id.first_tv, "field 'first_tv'", TextView.class);
    target.end_tv = Utils.findRequiredViewAsType(source, R.id.end_tv, "field 'end_tv'", TextView.class);
    // Debouncing keeps one tap from asking the page for the selected line twice.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'save'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    // Back is debounced too, so a double tap calls back once.
    view = Utils.findRequiredView(source, R.id.title_back_btn, "method 'back'");
    titleBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowSaveMoneyLindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target null, a repeated unbind throws at the check above.
    this.target = null;

    target.myWebview = null;
    target.first_tv = null;
    target.end_tv = null;

    // Each listener holds the activity, so both must be removed to release it.
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    titleBackBtnView.setOnClickListener(null);
    titleBackBtnView = null;
  }
}
