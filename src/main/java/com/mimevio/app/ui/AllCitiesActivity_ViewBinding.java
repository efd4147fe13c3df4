/*
 * Binds AllCitiesActivity's title TextView under a given root or the window decor view. It also
 * wires the back button to clickBtn() through a debouncing listener. unbind() nulls the field,
 * detaches the listener and releases the stored button. Because target is nulled, a repeat call
 * throws IllegalStateException.
 */
package com.mimevio.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.app.R;

public class AllCitiesActivity_ViewBinding implements Unbinder {
  private AllCitiesActivity target;

  private View titleBackBtnView;

  @UiThread
  public AllCitiesActivity_ViewBinding(AllCitiesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllCitiesActivity_ViewBinding(final AllCitiesActivity target, View source) {
    this.target = target;

    View view;
    // Throws with a message naming title_text if the layout lacks that id or the view is not a
    // TextView.
    target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back_btn, "method 'clickBtn'");
    titleBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllCitiesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_text = null;

    titleBackBtnView.setOnClickListener(null);
    titleBackBtnView = null;
  }
}
