/*
 * Connects an activity's layout views to its fields and click handlers. The constructor finds each
 * required id in the source view, stores the views on the target and attaches debouncing listeners
 * that call the target's methods. unbind, called once afterwards, clears those fields and
 * listeners.
 */
package com.mimevio.app.ui.uiinteract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.app.R;
import com.mimevio.app.view.MyGridView;

public class AddCarXinTianXiaActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses null to detect a repeated call.
   */
  private AddCarXinTianXiaActivity target;

  /**
   * These four fields keep the clicked views so unbind can remove their listeners.
   */
  private View view7f0805e8;

  private View view7f080621;

  private View view7f080645;

  private View view7f0806ae;

  @UiThread
  public AddCarXinTianXiaActivity_ViewBinding(AddCarXinTianXiaActivity target) {
    // Searches the window's decor view, so ids are looked up across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCarXinTianXiaActivity_ViewBinding(final AddCarXinTianXiaActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout must contain all these ids.
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gv_image, "field 'gridView'", MyGridView.class);
    target.select_topic_tv = Utils.findRequiredViewAsType(source, R.id.select_topic_tv, "field 'select_topic_tv'", TextView.class);
    target.location_context = Utils.findRequiredViewAsType(source, R.id.location_context, "field 'location_context'", TextView.class);
    // check_but is both a field and a click source, so it is found once, cast, and reused for the
    // listener.
    view = Utils.findRequiredView(source, R.id.check_but, "field 'check_but' and method 'clickUseRed'");
    target.check_but = Utils.castView(view, R.id.check_but, "field 'check_but'", ImageView.class);
    view7f0805e8 = view;
    // DebouncingOnClickListener ignores further clicks until the next frame, so a double tap calls
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUseRed();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_topic, "method 'select_topic'");
    view7f080645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select_topic();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back_btn, "method 'backClick'");
    view7f0806ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_rightLayout, "method 'checkInfo'");
    view7f080621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCarXinTianXiaActivity target = this.target;
    // A second unbind fails here instead of touching already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_title = null;
    target.et_content = null;
    target.gridView = null;
    target.select_topic_tv = null;
    target.location_context = null;
    target.check_but = null;

    // Detaching listeners stops these views from holding the activity through the anonymous
    // listeners.
    view7f0805e8.setOnClickListener(null);
    view7f0805e8 = null;
    view7f080645.setOnClickListener(null);
    view7f080645 = null;
    view7f0806ae.setOnClickListener(null);
    view7f0806ae = null;
    view7f080621.setOnClickListener(null);
    view7f080621 = null;
  }
}
