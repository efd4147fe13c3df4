/*
 * Connects AdvWebViewActivity's header title and WebView fields, and its back button, to views
 * found under a root view, which defaults to the window's decor view. The back button gets a
 * debouncing click listener that calls back(). unbind() clears those fields and the listener. It
 * nulls target, so a second call throws IllegalStateException.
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

public class AdvWebViewActivity_ViewBinding implements Unbinder {
  private AdvWebViewActivity target;

  private View titleBackBtnView;

  @UiThread
  public AdvWebViewActivity_ViewBinding(AdvWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvWebViewActivity_ViewBinding(final AdvWebViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_name'", TextView.class);
    target.myWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'myWebview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.title_back_btn, "method 'back'");
    // Kept so unbind can remove this listener later.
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
    AdvWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_name = null;
    target.myWebview = null;

    titleBackBtnView.setOnClickListener(null);
    titleBackBtnView = null;
  }
}
