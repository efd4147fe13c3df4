/*
 * Stores the splash image found under the given root in WelcomeActivity's imgWelcome and nulls it
 * on unbind. The one-argument form searches the window's decor view, so setContentView must have
 * run first.
 */
package com.mimevio.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimevio.app.R;

/**
 * Binds the splash image of WelcomeActivity. Unbind may run only once; a second call throws.
 */
public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no imgWelcome of type ImageView.
    target.imgWelcome = Utils.findRequiredViewAsType(source, R.id.imgWelcome, "field 'imgWelcome'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgWelcome = null;
  }
}
