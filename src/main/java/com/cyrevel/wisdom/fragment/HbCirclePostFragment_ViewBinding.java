/*
 * Connects HbCirclePostFragment's annotated fields to views in its inflated layout and clears them
 * again. The constructor looks up each id in the source view and assigns the result to the
 * matching target field. unbind releases the target and nulls every field, and it can run only
 * once.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.read.R;
import com.zhy.android.percent.support.PercentFrameLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class HbCirclePostFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private HbCirclePostFragment target;

  @UiThread
  public HbCirclePostFragment_ViewBinding(HbCirclePostFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the layout must contain all nine ids.
    target.commentInput = Utils.findRequiredViewAsType(source, R.id.commentInput, "field 'commentInput'", EditText.class);
    target.takeCamera = Utils.findRequiredViewAsType(source, R.id.takeCamera, "field 'takeCamera'", ImageView.class);
    target.getPhoto = Utils.findRequiredViewAsType(source, R.id.getPhoto, "field 'getPhoto'", ImageView.class);
    target.recordAudio = Utils.findRequiredViewAsType(source, R.id.recordAudio, "field 'recordAudio'", ImageView.class);
    target.commentButton = Utils.findRequiredViewAsType(source, R.id.commentButton, "field 'commentButton'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", PercentFrameLayout.class);
    target.content_root_view = Utils.findRequiredViewAsType(source, R.id.content_root_view, "field 'content_root_view'", PercentRelativeLayout.class);
    target.attachViewList = Utils.findRequiredViewAsType(source, R.id.attachViewList, "field 'attachViewList'", RecyclerView.class);
    // audioBoardView is typed as plain View, so only its presence is checked.
    target.audioBoardView = Utils.findRequiredView(source, R.id.playAudio_bottom_board, "field 'audioBoardView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HbCirclePostFragment target = this.target;
    // A second call throws because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so the binding keeps no hold on the
    // fragment.
    this.target = null;

    target.commentInput = null;
    target.takeCamera = null;
    target.getPhoto = null;
    target.recordAudio = null;
    target.commentButton = null;
    target.rootView = null;
    target.content_root_view = null;
    target.attachViewList = null;
    target.audioBoardView = null;
  }
}
