/*
 * Binds NationalCitySearchActivity's three view fields and its back() handler to views under a
 * root, and undoes this in unbind. The one-argument constructor uses the window's decor view as
 * that root. The findRequired calls throw when an id is missing or of the wrong type, naming the
 * field or method in the message. unbind works once; a second call throws IllegalStateException.
 */
package com.mimevio.app.ui.uimine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.mimevio.app.R;

public class NationalCitySearchActivity_ViewBinding implements Unbinder {
  private NationalCitySearchActivity target;

  /**
   * Holds the view found for title_back_img, so unbind can remove its click listener.
   */
  private View view2131689639;

  @UiThread
  public NationalCitySearchActivity_ViewBinding(NationalCitySearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NationalCitySearchActivity_ViewBinding(final NationalCitySearchActivity target,
      View source) {
    this.target = target;

    View view;
    target.rv_contacts = Utils.findRequiredViewAsType(source, R.id.rv_contacts, "field 'rv_contacts'", RecyclerView.class);
    target.side_bar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'side_bar'", WaveSideBar.class);
    target.search_Et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_Et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.title_back_img, "method 'back'");
    view2131689639 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before calling
    // back().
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
    NationalCitySearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail the check above instead of nulling the
    // fields twice.
    this.target = null;

    target.rv_contacts = null;
    target.side_bar = null;
    target.search_Et = null;

    view2131689639.setOnClickListener(null);
    view2131689639 = null;
  }
}
