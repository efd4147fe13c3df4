/*
 * Connects GasDetailActivity's @BindView fields and @OnClick methods to views found under a root
 * view, and undoes this in unbind. Each clickable view is kept in its own field so that unbind can
 * detach its listener later.
 */
package com.mimevio.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.app.R;

public class GasDetailActivity_ViewBinding implements Unbinder {
  private GasDetailActivity target;

  private View collectionView;
  private View goToView;
  private View toPhoneView;
  private View titleRightLayoutView;
  private View titleBackBtnView;

  @UiThread
  public GasDetailActivity_ViewBinding(GasDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GasDetailActivity_ViewBinding(final GasDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is absent or the view has a
    // different type.
    target.myWebview = Utils.findRequiredViewAsType(source, R.id.webView, "field 'myWebview'", WebView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
    target.collection_tv = Utils.findRequiredViewAsType(source, R.id.collection_tv, "field 'collection_tv'", TextView.class);
    target.collection_img = Utils.findRequiredViewAsType(source, R.id.collection_img, "field 'collection_img'", ImageView.class);
    // collection is both a bound field and a click target. It is found once, cast for the field,
    // and kept in collectionView for unbind.
    view = Utils.findRequiredView(source, R.id.collection, "field 'collection' and method 'collec'");
    target.collection = Utils.castView(view, R.id.collection, "field 'collection'", LinearLayout.class);
    collectionView = view;
    // The debouncing listener drops a click that arrives before the previous one has been
    // released, so a fast double tap calls collec once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collec();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_to, "method 'goTo'");
    goToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goTo();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_phone, "method 'phone'");
    toPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phone();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_rightLayout, "method 'righe'");
    titleRightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.righe();
      }
    });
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
    GasDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used even if a later step fails.
    this.target = null;

    target.myWebview = null;
    target.title_right = null;
    target.title_text = null;
    target.collection_tv = null;
    target.collection_img = null;
    target.collection = null;

    // Removing each listener drops its anonymous class's reference to the activity, and clearing
    // the fields releases the views.
    collectionView.setOnClickListener(null);
    collectionView = null;
    goToView.setOnClickListener(null);
    goToView = null;
    toPhoneView.setOnClickListener(null);
    toPhoneView = null;
    titleRightLayoutView.setOnClickListener(null);
    titleRightLayoutView = null;
    titleBackBtnView.setOnClickListener(null);
    titleBackBtnView = null;
  }
}
