/*
 * Binds ConversationFragment's views. The constructor looks up the title text and the empty-data
 * layout in a source view and routes back-button clicks to title_back_btn. unbind undoes all of
 * this: it nulls the fields and detaches the listener.
 */
package com.mimevio.app.ui.uimessagecenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.app.R;

public class ConversationFragment_ViewBinding implements Unbinder {
  private ConversationFragment target;

  private View view2131689638;

  @UiThread
  public ConversationFragment_ViewBinding(ConversationFragment target) {
    // Uses the target's window decor view as the lookup root, so the target must already have a
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConversationFragment_ViewBinding(final ConversationFragment target, View source) {
    this.target = target;

    View view;
    target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
    target.data_no = Utils.findRequiredViewAsType(source, R.id.data_no, "field 'data_no'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.title_back_btn, "method 'title_back_btn'");
    // Keeps the button so that unbind can remove its listener later.
    view2131689638 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before it passes one
    // to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.title_back_btn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationFragment target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_text = null;
    target.data_no = null;

    view2131689638.setOnClickListener(null);
    view2131689638 = null;
  }
}
