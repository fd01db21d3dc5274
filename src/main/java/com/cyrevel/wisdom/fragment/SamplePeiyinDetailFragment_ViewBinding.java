/*
 * Wires the six views the dubbing detail fragment uses from its inflated layout, and clears them
 * again. The views are the page indicator, the pager, the next, prev and back arrows, and the
 * listen button. The constructor looks up each required view by id and casts it to the field's
 * type, storing it straight into the target. unbind drops the target reference and nulls every
 * field it filled.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.waterfairy.widget.NoScrollViewPager;
import com.cyrevel.ui.LinePageIndicator;
import com.cyrevel.wisdom.read.R;

public class SamplePeiyinDetailFragment_ViewBinding implements Unbinder {
  private SamplePeiyinDetailFragment target;

  @UiThread
  public SamplePeiyinDetailFragment_ViewBinding(SamplePeiyinDetailFragment target, View source) {
    this.target = target;

    target.dubIndocator = Utils.findRequiredViewAsType(source, R.id.dub_indocator, "field 'dubIndocator'", LinePageIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_no_scroll, "field 'viewPager'", NoScrollViewPager.class);
    target.dubNext = Utils.findRequiredViewAsType(source, R.id.dub_next, "field 'dubNext'", ImageView.class);
    target.dubPre = Utils.findRequiredViewAsType(source, R.id.dub_pre, "field 'dubPre'", ImageView.class);
    target.dubBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'dubBack'", ImageView.class);
    target.peiyinListen = Utils.findRequiredViewAsType(source, R.id.peiyin_listen, "field 'peiyinListen'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SamplePeiyinDetailFragment target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dubIndocator = null;
    target.viewPager = null;
    target.dubNext = null;
    target.dubPre = null;
    target.dubBack = null;
    target.peiyinListen = null;
  }
}
