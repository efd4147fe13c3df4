/*
 * Finds the three views DraftsActivity marks with @BindView in its layout and stores them in its
 * fields. unbind later nulls those fields and drops the reference to the activity.
 */
package com.mimevio.app.ui.uiinteract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimevio.app.R;

public class DraftsActivity_ViewBinding implements Unbinder {
  private DraftsActivity target;

  @UiThread
  public DraftsActivity_ViewBinding(DraftsActivity target) {
    // Searches from the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DraftsActivity_ViewBinding(DraftsActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes this lookup fail at once rather than leaving a
    // null field.
    target.title_back_btn = Utils.findRequiredViewAsType(source, R.id.title_back_btn, "field 'title_back_btn'", LinearLayout.class);
    target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
    target.draftsRecyclerView = Utils.findRequiredViewAsType(source, R.id.drafts_recyclerView, "field 'draftsRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DraftsActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_back_btn = null;
    target.title_text = null;
    target.draftsRecyclerView = null;
  }
}
