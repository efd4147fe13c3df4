/*
 * Connects AddDriversAskedQuestionActivity to its layout. Each view is looked up by resource id
 * under a root view and stored in a field of the activity. Three views get click handlers that
 * call activity methods, and those views are also kept here so unbind can detach the handlers.
 * unbind reverses every assignment and may run only once per binding.
 */
package com.mimevio.app.ui.uiinteract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.app.R;
import com.mimevio.app.view.MyGridView;

public class AddDriversAskedQuestionActivity_ViewBinding implements Unbinder {
  private AddDriversAskedQuestionActivity target;

  /**
   * Held only so unbind can remove the listener; the same view also sits in target.check_but.
   */
  private View checkButView;

  private View titleRightTextView;

  private View titleBackBtnView;

  @UiThread
  public AddDriversAskedQuestionActivity_ViewBinding(AddDriversAskedQuestionActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDriversAskedQuestionActivity_ViewBinding(final AddDriversAskedQuestionActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, if the id is absent or the view has
    // another type.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.add_car_q_a_recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gv_image, "field 'gridView'", MyGridView.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.location_context = Utils.findRequiredViewAsType(source, R.id.location_context, "field 'location_context'", TextView.class);
    // check_but is both a field and a click target, so it is found once untyped, then cast for the
    // field and reused for the listener.
    View view = Utils.findRequiredView(source, R.id.check_but, "field 'check_but' and method 'clickUseRed'");
    target.check_but = Utils.castView(view, R.id.check_but, "field 'check_but'", ImageView.class);
    checkButView = view;
    // The debouncing listener ignores further clicks until the pending one has been handled, so a
    // quick double tap calls clickUseRed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUseRed();
      }
    });
    target.location_ll = Utils.findRequiredViewAsType(source, R.id.location_ll, "field 'location_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.title_right_text, "method 'checkInfo'");
    titleRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back_btn, "method 'backClick'");
    titleBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDriversAskedQuestionActivity target = this.target;
    // The null check makes unbind one-shot: a second call throws here instead of failing on the
    // cleared listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.gridView = null;
    target.et_title = null;
    target.et_content = null;
    target.location_context = null;
    target.check_but = null;
    target.location_ll = null;

    // Removing each listener drops the anonymous handler, which holds the activity, before the
    // view reference is cleared.
    checkButView.setOnClickListener(null);
    checkButView = null;
    titleRightTextView.setOnClickListener(null);
    titleRightTextView = null;
    titleBackBtnView.setOnClickListener(null);
    titleBackBtnView = null;
  }
}
