/*
 * Connects HuaFragment's layout to the fragment. The constructor looks up each required view by
 * id, stores twelve of them in the fragment's fields, and gives eleven a DebouncingOnClickListener
 * that forwards to target.onClick. It keeps its own references to the clickable views so unbind
 * can later detach their listeners. unbind clears every field and listener it set, then refuses a
 * second call. The save and next views have no field in the fragment and are held only here.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrevel.ui.CircleImageView;
import com.cyrevel.ui.SketchView;
import com.cyrevel.wisdom.read.R;

public class HuaFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it as the marker that the bindings were cleared.
   */
  private HuaFragment target;

  /**
   * These view references are kept only so unbind can remove each click listener.
   */
  private View huaPanSmallView;
  private View huaPanMiddleView;
  private View huaPanBigView;
  private View eraserSmallView;
  private View eraserMiddleView;
  private View eraserBigView;
  private View redoView;
  private View bgImgView;
  private View backView;
  private View saveView;
  private View nextView;

  @UiThread
  public HuaFragment_ViewBinding(final HuaFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // description names the field in that error.
    target.readingHuaColor = Utils.findRequiredViewAsType(source, R.id.reading_hua_color, "field 'readingHuaColor'", CircleImageView.class);
    View view;
    // The description string appears only in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.hua_pan_small, "field 'huaPanSmall' and method 'onClick'");
    target.huaPanSmall = Utils.castView(view, R.id.hua_pan_small, "field 'huaPanSmall'", ImageView.class);
    huaPanSmallView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every button shares onClick, which switches on p0's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hua_pan_middle, "field 'huaPanMiddle' and method 'onClick'");
    target.huaPanMiddle = Utils.castView(view, R.id.hua_pan_middle, "field 'huaPanMiddle'", ImageView.class);
    huaPanMiddleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hua_pan_big, "field 'huaPanBig' and method 'onClick'");
    target.huaPanBig = Utils.castView(view, R.id.hua_pan_big, "field 'huaPanBig'", ImageView.class);
    huaPanBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eraser_small, "field 'eraserSmall' and method 'onClick'");
    target.eraserSmall = Utils.castView(view, R.id.eraser_small, "field 'eraserSmall'", ImageView.class);
    eraserSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eraser_middle, "field 'eraserMiddle' and method 'onClick'");
    target.eraserMiddle = Utils.castView(view, R.id.eraser_middle, "field 'eraserMiddle'", ImageView.class);
    eraserMiddleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eraser_big, "field 'eraserBig' and method 'onClick'");
    target.eraserBig = Utils.castView(view, R.id.eraser_big, "field 'eraserBig'", ImageView.class);
    eraserBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound without a listener, so these two views take no clicks through this class.
    target.mSketchView = Utils.findRequiredViewAsType(source, R.id.hua_canvas, "field 'mSketchView'", SketchView.class);
    target.eraser = Utils.findRequiredViewAsType(source, R.id.reading_hua_eraser, "field 'eraser'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.redo, "field 'redo' and method 'onClick'");
    target.redo = Utils.castView(view, R.id.redo, "field 'redo'", ImageView.class);
    redoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bg_img, "field 'bgImg' and method 'onClick'");
    target.bgImg = Utils.castView(view, R.id.bg_img, "field 'bgImg'", ImageView.class);
    bgImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'backImg' and method 'onClick'");
    target.backImg = Utils.castView(view, R.id.back, "field 'backImg'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Save and next have no field in the fragment, so only this class holds their views.
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HuaFragment target = this.target;
    // A second unbind throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so any later call hits the check above.
    this.target = null;

    // Nulling the fragment's fields lets the destroyed view hierarchy be collected while the
    // fragment object lives on.
    target.readingHuaColor = null;
    target.huaPanSmall = null;
    target.huaPanMiddle = null;
    target.huaPanBig = null;
    target.eraserSmall = null;
    target.eraserMiddle = null;
    target.eraserBig = null;
    target.mSketchView = null;
    target.eraser = null;
    target.redo = null;
    target.bgImg = null;
    target.backImg = null;

    // Each listener holds target, so removing it breaks the reference from view to fragment.
    huaPanSmallView.setOnClickListener(null);
    huaPanSmallView = null;
    huaPanMiddleView.setOnClickListener(null);
    huaPanMiddleView = null;
    huaPanBigView.setOnClickListener(null);
    huaPanBigView = null;
    eraserSmallView.setOnClickListener(null);
    eraserSmallView = null;
    eraserMiddleView.setOnClickListener(null);
    eraserMiddleView = null;
    eraserBigView.setOnClickListener(null);
    eraserBigView = null;
    redoView.setOnClickListener(null);
    redoView = null;
    bgImgView.setOnClickListener(null);
    bgImgView = null;
    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
