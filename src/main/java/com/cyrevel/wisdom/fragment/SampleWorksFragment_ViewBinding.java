/*
 * Binds SampleWorksFragment's RecyclerView from the inflated layout and clears it again;
 * ButterKnife.bind in onCreateView builds this binding and onDestroyView calls unbind.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.read.R;

public class SampleWorksFragment_ViewBinding implements Unbinder {
  private SampleWorksFragment target;

  @UiThread
  public SampleWorksFragment_ViewBinding(SampleWorksFragment target, View source) {
    this.target = target;

    target.woBianRecyclerview = Utils.findRequiredViewAsType(source, R.id.wo_bian_recyclerview, "field 'woBianRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SampleWorksFragment target = this.target;
    // A second unbind throws, so each binding can be cleared only once; afterwards it no longer
    // refers to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.woBianRecyclerview = null;
  }
}
