/*
 * Connects DriversAskedQuestionsFragment's annotated fields and click methods to views in its
 * inflated layout. The constructor looks up each required view by id, assigns the fields and gives
 * draftsLayout and add_Img debouncing click listeners that call the fragment's draftsLayout and
 * addDriversAskedQuestion methods. unbind clears those fields and listeners, and it may succeed
 * only once.
 */
package com.mimevio.app.ui.uiinteract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.app.R;
import com.mimevio.app.refreshandmore.LoadMoreListView;
import com.mimevio.app.refreshandmore.XSwipeRefreshLayout;

public class DriversAskedQuestionsFragment_ViewBinding implements Unbinder {
  private DriversAskedQuestionsFragment target;
  private View draftsLayoutView,addImgView;

  @UiThread
  public DriversAskedQuestionsFragment_ViewBinding(final DriversAskedQuestionsFragment target,
      View source) {
    this.target = target;

    target.fm_listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'fm_listView'", LoadMoreListView.class);
    target.fm_listViewRefresh = Utils.findRequiredViewAsType(source, R.id.listViewRefresh, "field 'fm_listViewRefresh'", XSwipeRefreshLayout.class);
    // draftsLayout is both a bound field and a click target, so a single lookup serves both and
    // the view is kept for unbind.
    View view = Utils.findRequiredView(source, R.id.draftsLayout, "field 'draftsLayout' and method 'draftsLayout'");
      target.draftsLayout = Utils.castView(view, R.id.draftsLayout, "field 'draftsLayout'", RelativeLayout.class);
      draftsLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
             target.draftsLayout();
         }
     });
    //加
    view = Utils.findRequiredView(source, R.id.add_Img, "method 'addDriversAskedQuestion'");
    addImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDriversAskedQuestion();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DriversAskedQuestionsFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    target.fm_listView = null;
    target.fm_listViewRefresh = null;
    target.draftsLayout = null;

    // Listeners are removed so the views no longer hold references that call into the fragment.
    draftsLayoutView.setOnClickListener(null);
    draftsLayoutView = null;
    addImgView.setOnClickListener(null);
    addImgView = null;
  }
}
