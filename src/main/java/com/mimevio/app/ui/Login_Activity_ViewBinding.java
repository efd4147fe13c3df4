/*
 * Binds the login screen's views and clicks. The constructor finds each required view under
 * source, stores it in the matching Login_Activity field, and sets debounced click listeners that
 * call getCode, clickBtn and loginoK. unbind reverses this: it nulls the target's fields and
 * detaches the three listeners. It can run only once per binding.
 */
package com.mimevio.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.app.R;

public class Login_Activity_ViewBinding implements Unbinder {
  private Login_Activity target;

  /**
   * Holds the send-code view so unbind can remove its listener after the target's fields are
   * nulled.
   */
  private View view2131689835;

  private View view2131689638;

  private View view2131689836;

  @UiThread
  public Login_Activity_ViewBinding(Login_Activity target) {
    // With no root given, the activity's decor view is searched, which covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Login_Activity_ViewBinding(final Login_Activity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field, or the field and method, for the library's error when the
    // id is not found.
    target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_sendCode, "field 'login_sendCode' and method 'getCode'");
    target.login_sendCode = Utils.castView(view, R.id.login_sendCode, "field 'login_sendCode'", TextView.class);
    view2131689835 = view;
    // The debouncing listener drops a click that follows too soon after the last one, so a double
    // tap does not call getCode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    target.inputMobile = Utils.findRequiredViewAsType(source, R.id.login_inputMobile, "field 'inputMobile'", EditText.class);
    target.inputCode = Utils.findRequiredViewAsType(source, R.id.login_inputCode, "field 'inputCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.title_back_btn, "method 'clickBtn'");
    view2131689638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_Ok, "method 'loginoK'");
    view2131689836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginoK();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Login_Activity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_text = null;
    target.login_sendCode = null;
    target.inputMobile = null;
    target.inputCode = null;

    view2131689835.setOnClickListener(null);
    view2131689835 = null;
    view2131689638.setOnClickListener(null);
    view2131689638 = null;
    view2131689836.setOnClickListener(null);
    view2131689836 = null;
  }
}
