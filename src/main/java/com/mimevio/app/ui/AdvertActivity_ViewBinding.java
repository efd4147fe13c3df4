/*
 * Finds AdvertActivity's two views under a root view and stores them in the activity's fields;
 * unbind sets those fields back to null. The one-argument constructor uses the window's decor view
 * as that root, so the activity's layout must already be set.
 */
package com.mimevio.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimevio.app.R;

/**
 * Binds the advert image and the skip text of AdvertActivity; their clicks are set by the activity
 * itself.
 */
public class AdvertActivity_ViewBinding implements Unbinder {
  private AdvertActivity target;

  @UiThread
  public AdvertActivity_ViewBinding(AdvertActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvertActivity_ViewBinding(AdvertActivity target, View source) {
    this.target = target;

    // A required lookup fails at bind time if the layout lacks the id or the view is of another
    // class.
    target.advertimg = Utils.findRequiredViewAsType(source, R.id.advertimg, "field 'advertimg'", ImageView.class);
    target.adverttext = Utils.findRequiredViewAsType(source, R.id.adverttext, "field 'adverttext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw at the check above.
    this.target = null;

    target.advertimg = null;
    target.adverttext = null;
  }
}
