/*
 * Binds the views of a GasCardParFor screen to its fields and its click handlers, in the Butter
 * Knife style. The constructor looks up each view by id under a root view and stores it in a
 * target field. Five views also get debouncing click listeners that call a target method; their
 * View references are kept here so the listeners can be removed later. unbind reverses all of
 * this, and it may run only once per binding.
 */
package com.mimevio.app.wxapi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevio.app.R;

public class GasCardParFor_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that is how a second unbind is detected.
   */
  private GasCardParFor target;

  /**
   * This field and the next four keep the clickable views only so that unbind can detach their
   * listeners.
   */
  private View payforView;

  private View useRedEnvelopesView;

  private View weixinView;

  private View zhifubaoView;

  private View titleBackBtnView;

  @UiThread
  public GasCardParFor_ViewBinding(GasCardParFor target) {
    // Uses the activity window's decor view as the root, so every id is searched across the whole
    // screen.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if an id is missing or has the wrong type, Butter Knife throws, and
   * the quoted description names the field or method in that error.
   */
  @UiThread
  public GasCardParFor_ViewBinding(final GasCardParFor target, View source) {
    this.target = target;

    View view;
    target.red_envelopes_off = Utils.findRequiredViewAsType(source, R.id.red_envelopes_off, "field 'red_envelopes_off'", ImageView.class);
    target.wx_checkbox = Utils.findRequiredViewAsType(source, R.id.wx_checkbox, "field 'wx_checkbox'", TextView.class);
    target.zfb_checkbox = Utils.findRequiredViewAsType(source, R.id.zfb_checkbox, "field 'zfb_checkbox'", TextView.class);
    target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
    target.cardnumText = Utils.findRequiredViewAsType(source, R.id.cardnumText, "field 'cardnumText'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    target.cardtypeText = Utils.findRequiredViewAsType(source, R.id.cardtypeText, "field 'cardtypeText'", TextView.class);
    // payfor is both a field and a click target, so it is found once as a View, cast for the
    // field, and kept as a View for the listener.
    view = Utils.findRequiredView(source, R.id.payfor, "field 'payfor' and method 'payfor'");
    target.payfor = Utils.castView(view, R.id.payfor, "field 'payfor'", TextView.class);
    payforView = view;
    // A debouncing listener ignores a rapid second click, so a quick double tap does not call
    // payfor twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payfor();
      }
    });
    target.relative_oli = Utils.findRequiredViewAsType(source, R.id.relative_oli, "field 'relative_oli'", RelativeLayout.class);
    target.transferBalance = Utils.findRequiredViewAsType(source, R.id.transferBalance, "field 'transferBalance'", TextView.class);
    target.cardBalance = Utils.findRequiredViewAsType(source, R.id.cardBalance, "field 'cardBalance'", TextView.class);
    target.mTextView1 = Utils.findRequiredViewAsType(source, R.id.mTextView1, "field 'mTextView1'", TextView.class);
    target.mTextView2 = Utils.findRequiredViewAsType(source, R.id.mTextView2, "field 'mTextView2'", TextView.class);
    target.mTextView3 = Utils.findRequiredViewAsType(source, R.id.mTextView3, "field 'mTextView3'", TextView.class);
    target.mTextView4 = Utils.findRequiredViewAsType(source, R.id.mTextView4, "field 'mTextView4'", TextView.class);
    target.mTextView5 = Utils.findRequiredViewAsType(source, R.id.mTextView5, "field 'mTextView5'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.mEditText, "field 'mEditText'", EditText.class);
    target.balanceMoneyLayout = Utils.findRequiredViewAsType(source, R.id.balanceMoneyLayout, "field 'balanceMoneyLayout'", LinearLayout.class);
    // This view and the three after it are bound only for clicks and are not stored on the target.
    view = Utils.findRequiredView(source, R.id.use_red_envelopes_ll, "method 'clickUseRed'");
    useRedEnvelopesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUseRed();
      }
    });
    view = Utils.findRequiredView(source, R.id.weixin_ll, "method 'clickWeixin'");
    weixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeixin();
      }
    });
    view = Utils.findRequiredView(source, R.id.zhifubao_ll, "method 'clickZhiFuBao'");
    zhifubaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickZhiFuBao();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back_btn, "method 'clickBack'");
    titleBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GasCardParFor target = this.target;
    // target is cleared before the fields, so a second call fails here instead of touching views
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing every view field drops the target's references to the view hierarchy.
    target.red_envelopes_off = null;
    target.wx_checkbox = null;
    target.zfb_checkbox = null;
    target.title_text = null;
    target.cardnumText = null;
    target.balance = null;
    target.cardtypeText = null;
    target.payfor = null;
    target.relative_oli = null;
    target.transferBalance = null;
    target.cardBalance = null;
    target.mTextView1 = null;
    target.mTextView2 = null;
    target.mTextView3 = null;
    target.mTextView4 = null;
    target.mTextView5 = null;
    target.mEditText = null;
    target.balanceMoneyLayout = null;

    // Listeners are removed before the references are dropped, so detached views can no longer
    // call back into the activity.
    payforView.setOnClickListener(null);
    payforView = null;
    useRedEnvelopesView.setOnClickListener(null);
    useRedEnvelopesView = null;
    weixinView.setOnClickListener(null);
    weixinView = null;
    zhifubaoView.setOnClickListener(null);
    zhifubaoView = null;
    titleBackBtnView.setOnClickListener(null);
    titleBackBtnView = null;
  }
}
