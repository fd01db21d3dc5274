/*
 * Assigns four Button fields and the root AutoFrameLayout of a CircleTypeFragment from an inflated
 * view, and clears them again on unbind, which may run only once per binding.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.wisdom.read.R;

public class CircleTypeFragment_ViewBinding implements Unbinder {
  private CircleTypeFragment target;

  @UiThread
  public CircleTypeFragment_ViewBinding(CircleTypeFragment target, View source) {
    this.target = target;

    target.all = Utils.findRequiredViewAsType(source, R.id.all, "field 'all'", Button.class);
    target.pyq = Utils.findRequiredViewAsType(source, R.id.pyq, "field 'pyq'", Button.class);
    target.ycq = Utils.findRequiredViewAsType(source, R.id.ycq, "field 'ycq'", Button.class);
    target.alq = Utils.findRequiredViewAsType(source, R.id.alq, "field 'alq'", Button.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", AutoFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleTypeFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding instance can be
    // cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.all = null;
    target.pyq = null;
    target.ycq = null;
    target.alq = null;
    target.rootView = null;
  }
}
