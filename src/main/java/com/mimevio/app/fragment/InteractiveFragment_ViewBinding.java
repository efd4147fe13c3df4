/*
 * Binds the three tab labels and three underline views of the interactive fragment from its
 * inflated layout. Clicks on any of the labels go to clickEvent along with the tapped view, and
 * clickEvent tells the tabs apart by that view's id. The label views are also kept here so unbind
 * can detach their listeners; unbind must be called at most once.
 */
package com.mimevio.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.app.R;

public class InteractiveFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind call fails with an exception.
   */
  private InteractiveFragment target;

  private View hotOffersTvView;

  private View juxingTianxiaTvView;

  private View ridersQRidersTvView;

  @UiThread
  public InteractiveFragment_ViewBinding(final InteractiveFragment target, View source) {
    this.target = target;

    // The underlines get no listener, so each is found and cast in one step.
    target.toicp_line = Utils.findRequiredViewAsType(source, R.id.toicp_line, "field 'toicp_line'", TextView.class);
    target.offers_line_tv = Utils.findRequiredViewAsType(source, R.id.offers_line_tv, "field 'offers_line_tv'", TextView.class);
    target.riders_line_tv = Utils.findRequiredViewAsType(source, R.id.riders_line_tv, "field 'riders_line_tv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.hot_offers_tv, "field 'hot_offers_tv' and method 'clickEvent'");
    target.hot_offers_tv = Utils.castView(view, R.id.hot_offers_tv, "field 'hot_offers_tv'", TextView.class);
    hotOffersTvView = view;
    // Debouncing drops clicks that come before the main thread returns to its queue, so a double
    // tap cannot start two tab switches in one pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three labels share this handler, and passing the tapped view along is what lets
        // clickEvent pick the tab.
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.juxing_tianxia_tv, "field 'juxing_tianxia_tv' and method 'clickEvent'");
    target.juxing_tianxia_tv = Utils.castView(view, R.id.juxing_tianxia_tv, "field 'juxing_tianxia_tv'", TextView.class);
    juxingTianxiaTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.riders_q_riders_tv, "field 'riders_q_riders_tv' and method 'clickEvent'");
    target.riders_q_riders_tv = Utils.castView(view, R.id.riders_q_riders_tv, "field 'riders_q_riders_tv'", TextView.class);
    ridersQRidersTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated call throw above.
    this.target = null;

    target.toicp_line = null;
    target.offers_line_tv = null;
    target.riders_line_tv = null;
    target.hot_offers_tv = null;
    target.juxing_tianxia_tv = null;
    target.riders_q_riders_tv = null;

    // Detaching the listeners removes the captured fragment from the label views before the
    // references are discarded.
    hotOffersTvView.setOnClickListener(null);
    hotOffersTvView = null;
    juxingTianxiaTvView.setOnClickListener(null);
    juxingTianxiaTvView = null;
    ridersQRidersTvView.setOnClickListener(null);
    ridersQRidersTvView = null;
  }
}
