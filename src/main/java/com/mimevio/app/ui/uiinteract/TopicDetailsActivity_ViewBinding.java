/*
 * Connects TopicDetailsActivity to its layout. The list, refresh layout, comment box, collection
 * icon and title fields are found by id, and four views get click handlers that call deleteTopic,
 * addCollection, sendComment and back. unbind nulls the fields and detaches each listener,
 * dropping the views' references to the Activity. Each lookup throws if its id is missing or the
 * view has the wrong type, with the quoted field or method name in the message.
 */
package com.mimevio.app.ui.uiinteract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.app.R;
import com.mimevio.app.refreshandmore.LoadMoreListView;
import com.mimevio.app.refreshandmore.XSwipeRefreshLayout;

public class TopicDetailsActivity_ViewBinding implements Unbinder {
  private TopicDetailsActivity target;

  /**
   * Click targets are kept here so unbind can remove their listeners; only delete_ll and
   * collection are also stored on the Activity.
   */
  private View deleteLlView;

  private View collectionView;

  private View commentSendView;

  private View titleBackBtnView;

  @UiThread
  public TopicDetailsActivity_ViewBinding(TopicDetailsActivity target) {
    // With no explicit root, the window's decor view is searched, which covers the whole Activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicDetailsActivity_ViewBinding(final TopicDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.fm_listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'fm_listView'", LoadMoreListView.class);
    target.fm_listViewRefresh = Utils.findRequiredViewAsType(source, R.id.listViewRefresh, "field 'fm_listViewRefresh'", XSwipeRefreshLayout.class);
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.commentEditText, "field 'commentEditText'", EditText.class);
    // One lookup serves both the field and the handler: findRequiredView fetches the view,
    // castView checks its type before it is stored in the field, and the same view then gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.delete_ll, "field 'delete_ll' and method 'deleteTopic'");
    target.delete_ll = Utils.castView(view, R.id.delete_ll, "field 'delete_ll'", LinearLayout.class);
    deleteLlView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls deleteTopic only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteTopic();
      }
    });
    view = Utils.findRequiredView(source, R.id.collection, "field 'collection' and method 'addCollection'");
    target.collection = Utils.castView(view, R.id.collection, "field 'collection'", LinearLayout.class);
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCollection();
      }
    });
    target.collection_img = Utils.findRequiredViewAsType(source, R.id.collection_img, "field 'collection_img'", ImageView.class);
    target.aq_telti = Utils.findRequiredViewAsType(source, R.id.aq_telti, "field 'aq_telti'", TextView.class);
    // The send and back buttons are not stored on the Activity; they are looked up here only to
    // carry listeners.
    view = Utils.findRequiredView(source, R.id.commentSend, "method 'sendComment'");
    commentSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back_btn, "method 'back'");
    titleBackBtnView = view;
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
    TopicDetailsActivity target = this.target;
    // A second unbind throws because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fm_listView = null;
    target.fm_listViewRefresh = null;
    target.commentEditText = null;
    target.delete_ll = null;
    target.collection = null;
    target.collection_img = null;
    target.aq_telti = null;

    // Each listener captures the Activity, so setting it to null drops that reference from the
    // view; all four click targets are cleared the same way.
    deleteLlView.setOnClickListener(null);
    deleteLlView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    commentSendView.setOnClickListener(null);
    commentSendView = null;
    titleBackBtnView.setOnClickListener(null);
    titleBackBtnView = null;
  }
}
