/*
 * Binds RouteActivity_add_map's title and address views and routes clicks on textOk to its ok
 * method, then undoes both on unbind. Clicks go through DebouncingOnClickListener, which drops
 * repeated clicks that arrive in quick succession.
 */
package com.mimevio.app.ui.uimine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.app.R;

public class RouteActivity_add_map_ViewBinding implements Unbinder {
  private RouteActivity_add_map target;

  /**
   * Kept so that unbind can remove the click listener, since the activity has no field for this
   * button.
   */
  private View textOkView;

  @UiThread
  public RouteActivity_add_map_ViewBinding(RouteActivity_add_map target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouteActivity_add_map_ViewBinding(final RouteActivity_add_map target, View source) {
    this.target = target;

    target.title_back_btn = Utils.findRequiredViewAsType(source, R.id.title_back_btn, "field 'title_back_btn'", LinearLayout.class);
    target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
    target.addrss_tv = Utils.findRequiredViewAsType(source, R.id.addrss_tv, "field 'addrss_tv'", TextView.class);
    View view;
    // A missing textOk view makes findRequiredView throw, naming method 'ok' in its message.
    view = Utils.findRequiredView(source, R.id.textOk, "method 'ok'");
    textOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteActivity_add_map target = this.target;
    // unbind may run only once; a second call throws because target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_back_btn = null;
    target.title_text = null;
    target.addrss_tv = null;

    // Removing the listener stops a later click from calling ok on an unbound activity.
    textOkView.setOnClickListener(null);
    textOkView = null;
  }
}
