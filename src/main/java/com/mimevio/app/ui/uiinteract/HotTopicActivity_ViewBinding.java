/*
 * Connects HotTopicActivity to its layout: each view field is found by id under a root view, and
 * the back button's click is routed to back(). unbind reverses this. A lookup throws, with the
 * quoted field or method name in the message, if the id is missing or the view has another type,
 * so the layout must contain every listed view.
 */
package com.mimevio.app.ui.uiinteract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hankkin.gradationscroll.GradationScrollView;
import com.mimevio.app.R;

public class HotTopicActivity_ViewBinding implements Unbinder {
  private HotTopicActivity target;

  private View titleBackBtnView;

  @UiThread
  public HotTopicActivity_ViewBinding(HotTopicActivity target) {
    // With no explicit root, the window's decor view is searched, which covers the whole Activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotTopicActivity_ViewBinding(final HotTopicActivity target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", GradationScrollView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", RecyclerView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textView'", TextView.class);
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
    target.oiu_ll = Utils.findRequiredViewAsType(source, R.id.oiu_ll, "field 'oiu_ll'", LinearLayout.class);
    target.hot = Utils.findRequiredViewAsType(source, R.id.hot, "field 'hot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.title_back_btn, "method 'back'");
    titleBackBtnView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so one
    // burst of taps does not run back() twice.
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
    HotTopicActivity target = this.target;
    // A second unbind throws because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.listView = null;
    target.textView = null;
    target.ivBanner = null;
    target.oiu_ll = null;
    target.hot = null;

    // The listener captures the Activity, so setting it to null drops that reference from the
    // button.
    titleBackBtnView.setOnClickListener(null);
    titleBackBtnView = null;
  }
}
