/*
 * Connects the gas-station fragment to its inflated layout. The constructor finds each view by
 * resource id in the given root and stores it in the fragment's fields, then hooks click handlers
 * that call the fragment's methods. The nine clickable views are also kept here so that unbind can
 * detach their listeners. The constructor runs on the UI thread once the layout exists, and unbind
 * may be called only once; after it, every fragment field set here is null again.
 */
package com.mimevio.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.mimevio.app.R;

public class FindGasStationFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being filled in; unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private FindGasStationFragment target;

  /**
   * These view references exist so unbind can remove the click listeners; search, zoom, mine and
   * positioning have no field on the fragment and are reachable only through them.
   */
  private View homeSaveMoneyImgView;

  private View homeReportImgView;

  private View homeNewsView;

  private View homeFilterView;

  private View homeSearchTvView;

  private View homeZoomMaxView;

  private View homeZoomMinView;

  private View homeMineView;

  private View homePositioningImgView;

  @UiThread
  public FindGasStationFragment_ViewBinding(final FindGasStationFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent from the layout
    // or the view has another type, so a layout edit that drops one of these ids fails as soon as
    // binding runs.
    target.home_relative = Utils.findRequiredViewAsType(source, R.id.home_relative, "field 'home_relative'", RelativeLayout.class);
    target.gas_station_viewPager = Utils.findRequiredViewAsType(source, R.id.gas_station_viewPager, "field 'gas_station_viewPager'", ViewPager.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    target.home_search_rl = Utils.findRequiredViewAsType(source, R.id.home_search_rl, "field 'home_search_rl'", RelativeLayout.class);
    target.filter_bill_re = Utils.findRequiredViewAsType(source, R.id.filter_bill_re, "field 'filter_bill_re'", RelativeLayout.class);
    // Views that are both stored and clickable are found once as a plain View, cast to the field
    // type and remembered; this one local is reused for each of them.
    View view;
    view = Utils.findRequiredView(source, R.id.home_save_moneyImg, "field 'home_save_moneyImg' and method 'clickSaveMoney'");
    target.home_save_moneyImg = Utils.castView(view, R.id.home_save_moneyImg, "field 'home_save_moneyImg'", ImageView.class);
    homeSaveMoneyImgView = view;
    // The debouncing listener drops clicks that arrive before the main thread returns to its
    // message queue, which keeps a fast double tap from running clickSaveMoney twice in one pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSaveMoney();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_reportImg, "field 'home_reportImg' and method 'clickReportImg'");
    target.home_reportImg = Utils.castView(view, R.id.home_reportImg, "field 'home_reportImg'", ImageView.class);
    homeReportImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReportImg();
      }
    });
    target.noGasImg = Utils.findRequiredViewAsType(source, R.id.no_gas_img, "field 'noGasImg'", ImageView.class);
    target.title_right_text = Utils.findRequiredViewAsType(source, R.id.title_right_text, "field 'title_right_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_news, "field 'home_news' and method 'home_news'");
    target.home_news = Utils.castView(view, R.id.home_news, "field 'home_news'", ImageView.class);
    homeNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home_news();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_filter, "field 'home_filter' and method 'filterGasStation'");
    target.home_filter = Utils.castView(view, R.id.home_filter, "field 'home_filter'", ImageView.class);
    homeFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterGasStation();
      }
    });
    // From here on the views are only click targets, so no fragment field is assigned and the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.home_search_tv, "method 'clickSearch'");
    homeSearchTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_zoomMax, "method 'clickZoomMax'");
    homeZoomMaxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickZoomMax();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_zoomMin, "method 'clickZoomMin'");
    homeZoomMinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickZoomMin();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_mine, "method 'toMyACtivity'");
    homeMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMyACtivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_positioningImg, "method 'clickPositioning'");
    homePositioningImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPositioning();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target to a local and clearing the field first makes any later call hit the
    // exception below instead of clearing the fields a second time.
    FindGasStationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fragment's references to the old views lets that view tree be collected while
    // the fragment object itself lives on.
    target.home_relative = null;
    target.gas_station_viewPager = null;
    target.mMapView = null;
    target.home_search_rl = null;
    target.filter_bill_re = null;
    target.home_save_moneyImg = null;
    target.home_reportImg = null;
    target.noGasImg = null;
    target.title_right_text = null;
    target.home_news = null;
    target.home_filter = null;

    // Each anonymous listener captures the fragment, so it is detached from its view before the
    // stored reference is dropped; once the reference is null the listener could no longer be
    // removed.
    homeSaveMoneyImgView.setOnClickListener(null);
    homeSaveMoneyImgView = null;
    homeReportImgView.setOnClickListener(null);
    homeReportImgView = null;
    homeNewsView.setOnClickListener(null);
    homeNewsView = null;
    homeFilterView.setOnClickListener(null);
    homeFilterView = null;
    homeSearchTvView.setOnClickListener(null);
    homeSearchTvView = null;
    homeZoomMaxView.setOnClickListener(null);
    homeZoomMaxView = null;
    homeZoomMinView.setOnClickListener(null);
    homeZoomMinView = null;
    homeMineView.setOnClickListener(null);
    homeMineView = null;
    homePositioningImgView.setOnClickListener(null);
    homePositioningImgView = null;
  }
}
