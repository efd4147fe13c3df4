/*
 * Fills the view fields of a SaveMoneyRouteActivity from a root view and wires clicks on seven
 * views to its handler methods, then undoes both in unbind. The constructor looks up every view by
 * id and stores each clickable one in a field of its own, so unbind can later detach its listener.
 * The target reference doubles as the bound flag: the constructor sets it once and unbind clears
 * it, so the binding is used once, in that order.
 */
package com.mimevio.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.app.R;

public class SaveMoneyRouteActivity_ViewBinding implements Unbinder {
  private SaveMoneyRouteActivity target;

  /**
   * Each of these holds one clickable view found in the constructor; they exist so unbind can
   * remove that view's listener, and each is nulled afterwards.
   */
  private View view2131689872;

  private View view2131689873;

  private View view2131689875;

  private View view2131689874;

  private View view2131689887;

  private View view2131689638;

  private View view2131689879;

  @UiThread
  public SaveMoneyRouteActivity_ViewBinding(SaveMoneyRouteActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set; otherwise every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaveMoneyRouteActivity_ViewBinding(final SaveMoneyRouteActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent or the view has another type; the quoted text
    // names the field in that error message.
    target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
    // first_tv is both a field and a click target, so the view is fetched once, cast for the field
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.first_tv, "field 'first_tv' and method 'start'");
    target.first_tv = Utils.castView(view, R.id.first_tv, "field 'first_tv'", TextView.class);
    view2131689872 = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself, so a fast
    // double tap runs start only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_tv, "field 'end_tv' and method 'end'");
    target.end_tv = Utils.castView(view, R.id.end_tv, "field 'end_tv'", TextView.class);
    view2131689873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.end();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_cai_inif, "field 'my_cai_inif' and method 'myCars'");
    target.my_cai_inif = Utils.castView(view, R.id.my_cai_inif, "field 'my_cai_inif'", LinearLayout.class);
    view2131689875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myCars();
      }
    });
    target.car_prompt = Utils.findRequiredViewAsType(source, R.id.car_prompt, "field 'car_prompt'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.prompt_ll = Utils.findRequiredViewAsType(source, R.id.prompt_ll, "field 'prompt_ll'", LinearLayout.class);
    target.historical_route = Utils.findRequiredViewAsType(source, R.id.historical_route, "field 'historical_route'", LinearLayout.class);
    target.starDate = Utils.findRequiredViewAsType(source, R.id.starDate, "field 'starDate'", TextView.class);
    target.route_tv = Utils.findRequiredViewAsType(source, R.id.route_tv, "field 'route_tv'", TextView.class);
    target.fuel_tv = Utils.findRequiredViewAsType(source, R.id.fuel_tv, "field 'fuel_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_route, "field 'my_route' and method 'myRoute'");
    target.my_route = Utils.castView(view, R.id.my_route, "field 'my_route'", LinearLayout.class);
    view2131689879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myRoute();
      }
    });
    // The back button and the two views below carry only a click handler and no field, so they are
    // fetched without a cast.
    view = Utils.findRequiredView(source, R.id.title_back_btn, "method 'back'");
    view2131689638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.conversion_img, "method 'Conversion'");
    view2131689874 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Conversion();
      }
    });
    view = Utils.findRequiredView(source, R.id.empty_history, "method 'empty'");
    view2131689887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.empty();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveMoneyRouteActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references once it is unbound.
    target.title_text = null;
    target.first_tv = null;
    target.end_tv = null;
    target.my_cai_inif = null;
    target.car_prompt = null;
    target.recyclerView = null;
    target.prompt_ll = null;
    target.historical_route = null;
    target.starDate = null;
    target.route_tv = null;
    target.fuel_tv = null;
    target.my_route = null;

    // Listeners are detached before the references are dropped, so a late click can no longer call
    // into the unbound activity.
    view2131689872.setOnClickListener(null);
    view2131689872 = null;
    view2131689873.setOnClickListener(null);
    view2131689873 = null;
    view2131689875.setOnClickListener(null);
    view2131689875 = null;
    view2131689879.setOnClickListener(null);
    view2131689879 = null;
    view2131689638.setOnClickListener(null);
    view2131689638 = null;
    view2131689874.setOnClickListener(null);
    view2131689874 = null;
    view2131689887.setOnClickListener(null);
    view2131689887 = null;
  }
}
