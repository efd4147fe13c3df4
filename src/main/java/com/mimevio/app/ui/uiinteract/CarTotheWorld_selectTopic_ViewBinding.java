/*
 * Binds CarTotheWorld_selectTopic's search box, list and refresh layout by resource id, and makes
 * the cancel view call msr_cancel. The one-argument constructor uses the window's decor view as
 * the root. unbind clears the fields and listener and may run only once.
 */
package com.mimevio.app.ui.uiinteract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.app.R;
import com.mimevio.app.refreshandmore.LoadMoreListView;
import com.mimevio.app.refreshandmore.XSwipeRefreshLayout;

public class CarTotheWorld_selectTopic_ViewBinding implements Unbinder {
  private CarTotheWorld_selectTopic target;

  private View msrCancelView;

  @UiThread
  public CarTotheWorld_selectTopic_ViewBinding(CarTotheWorld_selectTopic target) {
    // The activity's content view must already be set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarTotheWorld_selectTopic_ViewBinding(final CarTotheWorld_selectTopic target, View source) {
    this.target = target;

    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.searchEditText, "field 'searchEditText'", EditText.class);
    target.fm_listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'fm_listView'", LoadMoreListView.class);
    target.fm_listViewRefresh = Utils.findRequiredViewAsType(source, R.id.listViewRefresh, "field 'fm_listViewRefresh'", XSwipeRefreshLayout.class);
    // The cancel view has no field in the activity, so this binding keeps it to remove its
    // listener in unbind.
    View view = Utils.findRequiredView(source, R.id.msr_cancel, "method 'msr_cancel'");
    msrCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.msr_cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarTotheWorld_selectTopic target = this.target;
    // A second unbind throws here instead of failing on the already cleared msrCancelView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEditText = null;
    target.fm_listView = null;
    target.fm_listViewRefresh = null;

    msrCancelView.setOnClickListener(null);
    msrCancelView = null;
  }
}
