/*
 * Binds ten views of the password reset layout to a FindPsdFragment. Clicks on the send-code
 * label, the submit button and the back label go to the fragment's onClick through debouncing
 * listeners. The constructor requires every id to be present with the expected class and throws
 * otherwise. unbind is valid once after construction; it nulls the fields and detaches the three
 * listeners.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.read.R;

public class FindPsdFragment_ViewBinding implements Unbinder {
  private FindPsdFragment target;

  /**
   * The three clickable views are kept so unbind can remove listeners that reference the fragment.
   */
  private View sendCodeClickView;
  private View registerBtnClickView;
  private View registerBackClickView;

  @UiThread
  public FindPsdFragment_ViewBinding(final FindPsdFragment target, View source) {
    this.target = target;

    View view;
    target.registerPhoneNumber = Utils.findRequiredViewAsType(source, R.id.register_phone_number, "field 'registerPhoneNumber'", EditText.class);
    target.registerPsd = Utils.findRequiredViewAsType(source, R.id.register_psd, "field 'registerPsd'", EditText.class);
    target.sureOde = Utils.findRequiredViewAsType(source, R.id.sure_ode, "field 'sureOde'", EditText.class);
    // A missing id makes findRequiredView throw an IllegalStateException naming the field, so
    // renaming an id in the layout fails at bind time.
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onClick'");
    target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", TextView.class);
    sendCodeClickView = view;
    // The fragment's onClick is the single entry point for all three views. The debouncing base
    // class suppresses rapid repeat clicks, which is separate from the fragment's own 60-second
    // resend limit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.agreeText = Utils.findRequiredViewAsType(source, R.id.agree_text, "field 'agreeText'", TextView.class);
    target.agreeLabel = Utils.findRequiredViewAsType(source, R.id.agree_label, "field 'agreeLabel'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'onClick'");
    target.registerBtn = Utils.castView(view, R.id.register_btn, "field 'registerBtn'", Button.class);
    registerBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_back, "field 'registerBack' and method 'onClick'");
    target.registerBack = Utils.castView(view, R.id.register_back, "field 'registerBack'", TextView.class);
    registerBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.modifyPsdBg = Utils.findRequiredViewAsType(source, R.id.modify_psd_bg, "field 'modifyPsdBg'", FrameLayout.class);
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPsdFragment target = this.target;
    // A second unbind throws because target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerPhoneNumber = null;
    target.registerPsd = null;
    target.sureOde = null;
    target.sendCode = null;
    target.agreeText = null;
    target.agreeLabel = null;
    target.registerBtn = null;
    target.registerBack = null;
    target.modifyPsdBg = null;
    target.pageTitle = null;

    // Removing the listeners drops their captured reference to the fragment.
    sendCodeClickView.setOnClickListener(null);
    sendCodeClickView = null;
    registerBtnClickView.setOnClickListener(null);
    registerBtnClickView = null;
    registerBackClickView.setOnClickListener(null);
    registerBackClickView = null;
  }
}
