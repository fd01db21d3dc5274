/*
 * Connects each view field of LoginActivity to the view with the matching id under a root view,
 * and clears them all again on unbind. The one-argument constructor uses the window's decor view
 * as that root, so it must run after setContentView has inflated the layout. Each lookup is
 * required: a missing id or a view of the wrong type fails at bind time with an exception that
 * names the field.
 */
package com.cyrevel.wisdom.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.waterfairy.widget.SizeChangeView;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterward, and a second unbind call checks for
   * that.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the whole window, which includes the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // The quoted description appears in the error when the view is missing or has the wrong type,
    // so it tells which field failed.
    target.mSIVClearUserAccount = Utils.findRequiredViewAsType(source, R.id.siv_bt_clear_user_info, "field 'mSIVClearUserAccount'", ScaleImageView.class);
    target.mSIVClearUserPwd = Utils.findRequiredViewAsType(source, R.id.siv_bt_clear_user_pwd, "field 'mSIVClearUserPwd'", ScaleImageView.class);
    target.loginDuozai = Utils.findRequiredViewAsType(source, R.id.login_duozai, "field 'loginDuozai'", ImageView.class);
    target.loginYue = Utils.findRequiredViewAsType(source, R.id.login_yue, "field 'loginYue'", ImageView.class);
    target.mETUsername = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'mETUsername'", EditText.class);
    target.mETPassword = Utils.findRequiredViewAsType(source, R.id.login_psd, "field 'mETPassword'", EditText.class);
    target.loginTick = Utils.findRequiredViewAsType(source, R.id.login_tick, "field 'loginTick'", ImageView.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", Button.class);
    target.loginRegister = Utils.findRequiredViewAsType(source, R.id.login_register, "field 'loginRegister'", TextView.class);
    target.loginForget = Utils.findRequiredViewAsType(source, R.id.login_forget, "field 'loginForget'", TextView.class);
    target.loginQq = Utils.findRequiredViewAsType(source, R.id.login_qq, "field 'loginQq'", ImageView.class);
    target.frameLogin = Utils.findRequiredViewAsType(source, R.id.activity_login, "field 'frameLogin'", LinearLayout.class);
    target.loginFrame = Utils.findRequiredViewAsType(source, R.id.login_frame, "field 'loginFrame'", FrameLayout.class);
    target.recycleEmptyView = Utils.findRequiredViewAsType(source, R.id.fresh_view, "field 'recycleEmptyView'", RecycleEmptyView.class);
    target.sizeChangeView = Utils.findRequiredViewAsType(source, R.id.size_change_view, "field 'sizeChangeView'", SizeChangeView.class);
    target.mTVCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'mTVCompany'", TextView.class);
    target.mSIVSelectAccount = Utils.findRequiredViewAsType(source, R.id.siv_bt_select_account, "field 'mSIVSelectAccount'", ScaleImageView.class);
    target.mRLUserAccount = Utils.findRequiredViewAsType(source, R.id.rel_user_name, "field 'mRLUserAccount'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, so the views are released; the activity must not
    // touch these fields after unbind.
    target.mSIVClearUserAccount = null;
    target.mSIVClearUserPwd = null;
    target.loginDuozai = null;
    target.loginYue = null;
    target.mETUsername = null;
    target.mETPassword = null;
    target.loginTick = null;
    target.loginBtn = null;
    target.loginRegister = null;
    target.loginForget = null;
    target.loginQq = null;
    target.frameLogin = null;
    target.loginFrame = null;
    target.recycleEmptyView = null;
    target.sizeChangeView = null;
    target.mTVCompany = null;
    target.mSIVSelectAccount = null;
    target.mRLUserAccount = null;
  }
}
