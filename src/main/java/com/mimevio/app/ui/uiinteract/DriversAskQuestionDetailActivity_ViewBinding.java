/*
 * Wires DriversAskQuestionDetailActivity to its layout. It assigns six view fields and attaches
 * debounced click listeners that call deleteDrversAQ, sendComment and back on the activity. Each
 * clickable view is also kept in its own field, because commentSend and title_back_btn have no
 * activity field, and unbind needs all three to remove their listeners. unbind may run once, after
 * which the activity's fields and the stored views are null.
 */
package com.mimevio.app.ui.uiinteract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.app.R;
import com.mimevio.app.refreshandmore.LoadMoreListView;
import com.mimevio.app.refreshandmore.XSwipeRefreshLayout;

public class DriversAskQuestionDetailActivity_ViewBinding implements Unbinder {
  private DriversAskQuestionDetailActivity target;

  private View view2131690094;

  private View view2131690096;

  private View view2131689638;

  @UiThread
  public DriversAskQuestionDetailActivity_ViewBinding(DriversAskQuestionDetailActivity target) {
    // Uses the window's decor view as the root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriversAskQuestionDetailActivity_ViewBinding(final DriversAskQuestionDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.fm_listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'fm_listView'", LoadMoreListView.class);
    target.fm_listViewRefresh = Utils.findRequiredViewAsType(source, R.id.listViewRefresh, "field 'fm_listViewRefresh'", XSwipeRefreshLayout.class);
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.commentEditText, "field 'commentEditText'", EditText.class);
    // delete_ll is both a field and a click target, so it is first fetched untyped for the
    // listener and then cast for the field.
    view = Utils.findRequiredView(source, R.id.delete_ll, "field 'delete_ll' and method 'deleteDrversAQ'");
    target.delete_ll = Utils.castView(view, R.id.delete_ll, "field 'delete_ll'", LinearLayout.class);
    view2131690094 = view;
    // The debouncing listener drops rapid repeat clicks, so one quick double tap triggers a single
    // delete.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteDrversAQ();
      }
    });
    target.aq_telti = Utils.findRequiredViewAsType(source, R.id.aq_telti, "field 'aq_telti'", TextView.class);
    target.collection = Utils.findRequiredViewAsType(source, R.id.collection, "field 'collection'", LinearLayout.class);
    // commentSend has no field on the activity; view2131690096 is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.commentSend, "method 'sendComment'");
    view2131690096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back_btn, "method 'back'");
    view2131689638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DriversAskQuestionDetailActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fm_listView = null;
    target.fm_listViewRefresh = null;
    target.commentEditText = null;
    target.delete_ll = null;
    target.aq_telti = null;
    target.collection = null;

    // Listeners are removed so the views stop holding the activity through the anonymous listener
    // classes.
    view2131690094.setOnClickListener(null);
    view2131690094 = null;
    view2131690096.setOnClickListener(null);
    view2131690096 = null;
    view2131689638.setOnClickListener(null);
    view2131689638 = null;
  }
}
