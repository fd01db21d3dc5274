/*
 * Attaches the fourteen views HuiBenCircleActivity uses to its fields: the navigation images,
 * banner pager, message text, empty view, refresh wrapper, list, audio board, add button and app
 * bar. Binding either searches the window's decor view or a root the caller passes in. Every
 * lookup is required, so a missing id or a view of another class stops binding with an exception.
 * unbind reverses this once, clearing each field so the views can be released with the activity.
 */
package com.cyrevel.wisdom.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class HuiBenCircleActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; null after unbind, which is how a repeated unbind is detected.
   */
  private HuiBenCircleActivity target;

  @UiThread
  public HuiBenCircleActivity_ViewBinding(HuiBenCircleActivity target) {
    // Uses the window's root view, which only holds the activity's layout after setContentView has
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HuiBenCircleActivity_ViewBinding(HuiBenCircleActivity target, View source) {
    this.target = target;

    // The string names the target field in the error raised when circle_home is absent or is not
    // an ImageView.
    target.circleHome = Utils.findRequiredViewAsType(source, R.id.circle_home, "field 'circleHome'", ImageView.class);
    target.circlePeiyin = Utils.findRequiredViewAsType(source, R.id.circle_peiyin, "field 'circlePeiyin'", ImageView.class);
    target.circleYuanchuang = Utils.findRequiredViewAsType(source, R.id.circle_yuanchuang, "field 'circleYuanchuang'", ImageView.class);
    target.circleAiliao = Utils.findRequiredViewAsType(source, R.id.circle_ailiao, "field 'circleAiliao'", ImageView.class);
    target.circleMytiezi = Utils.findRequiredViewAsType(source, R.id.circle_mytiezi, "field 'circleMytiezi'", ImageView.class);
    target.bannerViewPage = Utils.findRequiredViewAsType(source, R.id.bannerViewPage, "field 'bannerViewPage'", ViewPager.class);
    target.bannerParent = Utils.findRequiredViewAsType(source, R.id.banner_parent, "field 'bannerParent'", PercentRelativeLayout.class);
    // The field name differs from the id: mTVMessage is filled from circle_text_news.
    target.mTVMessage = Utils.findRequiredViewAsType(source, R.id.circle_text_news, "field 'mTVMessage'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycle_empty_view, "field 'emptyView'", RecycleEmptyView.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xRefreshView'", XRefreshView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // No type check here; any view carrying this id is accepted.
    target.audioBoardView = Utils.findRequiredView(source, R.id.playAudio_bottom_board, "field 'audioBoardView'");
    target.mAdd = Utils.findRequiredViewAsType(source, R.id.add_post, "field 'mAdd'", ScaleImageView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HuiBenCircleActivity target = this.target;
    // Guards against a second call, because the target has already been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields in the same order they were bound, covering every field the constructor
    // set.
    target.circleHome = null;
    target.circlePeiyin = null;
    target.circleYuanchuang = null;
    target.circleAiliao = null;
    target.circleMytiezi = null;
    target.bannerViewPage = null;
    target.bannerParent = null;
    target.mTVMessage = null;
    target.emptyView = null;
    target.xRefreshView = null;
    target.recyclerView = null;
    target.audioBoardView = null;
    target.mAdd = null;
    target.mAppBarLayout = null;
  }
}
