/*
 * Binds the close button and the two yun image views of an EyeProtectFragment, and wires the close
 * button's clicks to the fragment's onClick through a debouncing listener. unbind is valid once;
 * it nulls the three fields and removes that listener.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.read.R;

public class EyeProtectFragment_ViewBinding implements Unbinder {
  private EyeProtectFragment target;

  /**
   * Kept only so unbind can detach the listener, which holds a reference to the fragment.
   */
  private View restCloseClickView;

  @UiThread
  public EyeProtectFragment_ViewBinding(final EyeProtectFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rest_close, "field 'restClose' and method 'onClick'");
    target.restClose = Utils.castView(view, R.id.rest_close, "field 'restClose'", ImageView.class);
    restCloseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.yun1 = Utils.findRequiredViewAsType(source, R.id.yun1, "field 'yun1'", ImageView.class);
    target.yun2 = Utils.findRequiredViewAsType(source, R.id.yun2, "field 'yun2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EyeProtectFragment target = this.target;
    // Nulling target before clearing makes a second call throw instead of working on cleared
    // state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.restClose = null;
    target.yun1 = null;
    target.yun2 = null;

    restCloseClickView.setOnClickListener(null);
    restCloseClickView = null;
  }
}
