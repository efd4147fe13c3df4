/*
 * Binds CarXingTianXiaFragment's list, refresh layout and two containers to views under a root
 * view supplied by the caller. There is only one constructor, with no window fallback, because the
 * root comes from the caller. The drafts layout and the add image are both wired to fragment
 * methods, and unbind clears every field and listener once.
 */
package com.mimevio.app.ui.uiinteract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.app.R;
import com.mimevio.app.refreshandmore.LoadMoreListView;
import com.mimevio.app.refreshandmore.XSwipeRefreshLayout;

public class CarXingTianXiaFragment_ViewBinding implements Unbinder {
  private CarXingTianXiaFragment target;

  private View draftsLayoutView;

  private View addImgView;

  @UiThread
  public CarXingTianXiaFragment_ViewBinding(final CarXingTianXiaFragment target, View source) {
    this.target = target;

    target.fm_listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'fm_listView'", LoadMoreListView.class);
    target.fm_listViewRefresh = Utils.findRequiredViewAsType(source, R.id.listViewRefresh, "field 'fm_listViewRefresh'", XSwipeRefreshLayout.class);
    // draftsLayout is both a field and a click target, so it is found once untyped, cast for the
    // field and reused for the listener.
    View view = Utils.findRequiredView(source, R.id.draftsLayout, "field 'draftsLayout' and method 'draftsLayout'");
    target.draftsLayout = Utils.castView(view, R.id.draftsLayout, "field 'draftsLayout'", RelativeLayout.class);
    draftsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.draftsLayout();
      }
    });
    target.chexintianx = Utils.findRequiredViewAsType(source, R.id.chexintianx, "field 'chexintianx'", LinearLayout.class);
    // The add image has no fragment field and is kept only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.add_Img, "method 'addTopic'");
    addImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTopic();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarXingTianXiaFragment target = this.target;
    // The null check allows one unbind per binding; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fm_listView = null;
    target.fm_listViewRefresh = null;
    target.draftsLayout = null;
    target.chexintianx = null;

    // Listeners are removed so the views no longer keep the fragment alive through the anonymous
    // handlers.
    draftsLayoutView.setOnClickListener(null);
    draftsLayoutView = null;
    addImgView.setOnClickListener(null);
    addImgView = null;
  }
}
