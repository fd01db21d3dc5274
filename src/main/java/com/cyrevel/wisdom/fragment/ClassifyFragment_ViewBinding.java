/*
 * Assigns ClassifyFragment's RecyclerView and sends clicks on the closeWindows view to
 * onCloseWindows through a debouncing listener; unbind clears the field and detaches that
 * listener.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.read.R;

public class ClassifyFragment_ViewBinding implements Unbinder {
  private ClassifyFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View view2131296602;

  @UiThread
  public ClassifyFragment_ViewBinding(final ClassifyFragment target, View source) {
    this.target = target;

    View view;
    target.classifyRecyclerview = Utils.findRequiredViewAsType(source, R.id.classify_recyclerview, "field 'classifyRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.closeWindows, "method 'onCloseWindows'");
    view2131296602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseWindows();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyFragment target = this.target;
    // Throws on a second unbind because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classifyRecyclerview = null;

    view2131296602.setOnClickListener(null);
    view2131296602 = null;
  }
}
