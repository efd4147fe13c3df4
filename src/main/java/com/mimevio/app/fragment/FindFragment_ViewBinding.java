/*
 * Connects FindFragment's annotated view fields and click methods to the views inside a given root
 * view, and takes those connections apart again in unbind. The constructor looks up each view and
 * assigns the three fields. It then puts a debounced click listener on six views, and each
 * listener calls the matching fragment method. It keeps those six views so unbind can remove their
 * listeners. Call unbind once when the view is torn down, because a second call throws.
 */
package com.mimevio.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.mimevio.app.R;
import com.mimevio.app.refreshandmore.XSwipeRefreshLayout;

public class FindFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private FindFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the other view fields are kept for
   * the same reason.
   */
  private View view2131690031;

  private View view2131690032;

  private View view2131690026;

  private View view2131690027;

  private View view2131690029;

  private View view2131690030;

  @UiThread
  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is of the wrong type. The text names the field in
    // that error.
    target.find_viewpager = Utils.findRequiredViewAsType(source, R.id.find_viewpager, "field 'find_viewpager'", Banner.class);
    target.fm_listViewRefresh = Utils.findRequiredViewAsType(source, R.id.listViewRefresh, "field 'fm_listViewRefresh'", XSwipeRefreshLayout.class);
    target.text_viewpager = Utils.findRequiredViewAsType(source, R.id.text_viewpager, "field 'text_viewpager'", TextView.class);
    view = Utils.findRequiredView(source, R.id.integralLayout, "method 'integralLayout'");
    view2131690031 = view;
    // The debouncing listener filters out rapid repeated clicks before calling the fragment
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.integralLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.img2Layout, "method 'img2Layout'");
    view2131690032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.img2Layout();
      }
    });
    view = Utils.findRequiredView(source, R.id.accounting_ll, "method 'clickAccounting'");
    view2131690026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAccounting();
      }
    });
    view = Utils.findRequiredView(source, R.id.emergency_call_ll, "method 'clickEmergencyCall'");
    view2131690027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEmergencyCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.lottery_ll, "method 'clickLottery'");
    view2131690029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLottery();
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_centre_ll, "method 'clickRechargeCentre'");
    view2131690030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRechargeCentre();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment target = this.target;
    // Rejects a second unbind instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these stops the fragment from holding on to views after they are unbound.
    target.find_viewpager = null;
    target.fm_listViewRefresh = null;
    target.text_viewpager = null;

    // Each listener is removed before the reference is dropped, so the view no longer calls back
    // into the fragment.
    view2131690031.setOnClickListener(null);
    view2131690031 = null;
    view2131690032.setOnClickListener(null);
    view2131690032 = null;
    view2131690026.setOnClickListener(null);
    view2131690026 = null;
    view2131690027.setOnClickListener(null);
    view2131690027 = null;
    view2131690029.setOnClickListener(null);
    view2131690029 = null;
    view2131690030.setOnClickListener(null);
    view2131690030 = null;
  }
}
