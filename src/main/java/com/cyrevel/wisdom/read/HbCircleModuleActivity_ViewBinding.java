/*
 * Attaches views from HbCircleModuleActivity's layout to the activity's fields and later releases
 * them. The one-argument constructor searches the window's decor view, and the two-argument one
 * searches any given root. Each lookup here is required, so the layout must contain all ten ids.
 * unbind may run only once after binding, and it nulls every field that was set so the activity
 * stops holding the views.
 */
package com.cyrevel.wisdom.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.RecycleEmptyView;
import com.zhy.android.percent.support.PercentFrameLayout;

public class HbCircleModuleActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the binding as already
   * cleared.
   */
  private HbCircleModuleActivity target;

  @UiThread
  public HbCircleModuleActivity_ViewBinding(HbCircleModuleActivity target) {
    // The decor view is the window's root, so setContentView must run before this, or every
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HbCircleModuleActivity_ViewBinding(HbCircleModuleActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the exception thrown when the id is missing or its
    // view is not the given class.
    target.circleHome = Utils.findRequiredViewAsType(source, R.id.circle_home, "field 'circleHome'", ImageView.class);
    target.circleMytiezi = Utils.findRequiredViewAsType(source, R.id.circle_mytiezi, "field 'circleMytiezi'", ImageView.class);
    target.circleJoinActivity = Utils.findRequiredViewAsType(source, R.id.circle_join_activity, "field 'circleJoinActivity'", ImageView.class);
    target.circleRecycleView = Utils.findRequiredViewAsType(source, R.id.circle_recycle_view, "field 'circleRecycleView'", PullRefreshRecyclerView.class);
    target.circleTextNews = Utils.findRequiredViewAsType(source, R.id.circle_text_news, "field 'circleTextNews'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycle_empty_view, "field 'emptyView'", RecycleEmptyView.class);
    target.circleHeadView = Utils.findRequiredViewAsType(source, R.id.circle_head, "field 'circleHeadView'", PercentFrameLayout.class);
    target.circleReplayMeView = Utils.findRequiredViewAsType(source, R.id.circle_img_news, "field 'circleReplayMeView'", PercentFrameLayout.class);
    // A lookup without a cast, so a view of any type satisfies this field.
    target.audioBoardView = Utils.findRequiredView(source, R.id.playAudio_bottom_board, "field 'audioBoardView'");
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'mSpinner'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HbCircleModuleActivity target = this.target;
    // A second unbind fails loudly instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so a repeated call is caught by the check above.
    this.target = null;

    target.circleHome = null;
    target.circleMytiezi = null;
    target.circleJoinActivity = null;
    target.circleRecycleView = null;
    target.circleTextNews = null;
    target.emptyView = null;
    target.circleHeadView = null;
    target.circleReplayMeView = null;
    target.audioBoardView = null;
    target.mSpinner = null;
  }
}
