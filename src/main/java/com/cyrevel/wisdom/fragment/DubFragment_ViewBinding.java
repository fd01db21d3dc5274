/*
 * Binds the views of a dubbing screen's layout to fields of a DubFragment and routes eleven of
 * them to the fragment's single onClick(View) method. The constructor looks up each view by id in
 * the inflated source view and assigns it to the matching fragment field. For each clickable view
 * it also keeps the view in a private field and attaches a debouncing listener. unbind must be
 * called once, after binding, to null those fragment fields and detach every listener; a second
 * call throws. Both run on the UI thread because they touch views.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrevel.ui.DonutProgress;
import com.cyrevel.ui.LinePageIndicator;
import com.cyrevel.ui.NoScrollViewPager;
import com.cyrevel.ui.NoTextDonutProgress;
import com.cyrevel.wisdom.read.R;
import com.zhy.android.percent.support.PercentFrameLayout;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class DubFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null, so a second unbind fails fast
   * instead of touching cleared views.
   */
  private DubFragment target;

  /**
   * Each clickable view is remembered here only so unbind can remove its listener; the listener
   * captures target, so leaving it attached would keep the fragment reachable through the view.
   */
  private View recordClickView;
  private View listenClickView;
  private View deleteClickView;
  private View viewpagerClickView;
  private View nextClickView;
  private View preClickView;
  private View shareClickView;
  private View backClickView;
  private View coverClickView;
  private View pauseClickView;
  private View playPauseClickView;

  /**
   * Every id must exist in source with the expected class. A missing view or a wrong type makes
   * Butter Knife's Utils throw an IllegalStateException that names the field from the description
   * string, so a layout change that drops or retypes one of these ids breaks fragment creation.
   */
  @UiThread
  public DubFragment_ViewBinding(final DubFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast in one step, for views that need a field
    // but no listener.
    target.dubIndocator = Utils.findRequiredViewAsType(source, R.id.dub_indocator, "field 'dubIndocator'", LinePageIndicator.class);
    // Clickable views are first found as a plain View and then cast, so the same object can be
    // stored both in the fragment field and in the local click field.
    view = Utils.findRequiredView(source, R.id.dub_record, "field 'dubRecord' and method 'onClick'");
    target.dubRecord = Utils.castView(view, R.id.dub_record, "field 'dubRecord'", ImageView.class);
    recordClickView = view;
    // Every listener forwards to the same target.onClick, so that method has to tell the buttons
    // apart by view id; the debouncing base class suppresses rapid repeat clicks before doClick is
    // reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dub_listen, "field 'dubListen' and method 'onClick'");
    target.dubListen = Utils.castView(view, R.id.dub_listen, "field 'dubListen'", ImageView.class);
    listenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dub_delete, "field 'dubDelete' and method 'onClick'");
    target.dubDelete = Utils.castView(view, R.id.dub_delete, "field 'dubDelete'", ImageView.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dubDonutProgressbar = Utils.findRequiredViewAsType(source, R.id.dub_donut_progressbar, "field 'dubDonutProgressbar'", DonutProgress.class);
    target.dubProgressTv = Utils.findRequiredViewAsType(source, R.id.dub_progress_tv, "field 'dubProgressTv'", TextView.class);
    // The pager is bound like the buttons, with its own click listener forwarding to onClick.
    view = Utils.findRequiredView(source, R.id.dub_viewpager, "field 'dubViepager' and method 'onClick'");
    target.dubViepager = Utils.castView(view, R.id.dub_viewpager, "field 'dubViepager'", NoScrollViewPager.class);
    viewpagerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dub_next, "field 'dubNext' and method 'onClick'");
    target.dubNext = Utils.castView(view, R.id.dub_next, "field 'dubNext'", ImageView.class);
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dub_pre, "field 'dubPre' and method 'onClick'");
    target.dubPre = Utils.castView(view, R.id.dub_pre, "field 'dubPre'", ImageView.class);
    preClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dub_share, "field 'dubShare' and method 'onClick'");
    target.dubShare = Utils.castView(view, R.id.dub_share, "field 'dubShare'", ImageView.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dubProgressGroup = Utils.findRequiredViewAsType(source, R.id.dub_progress_group, "field 'dubProgressGroup'", PercentLinearLayout.class);
    target.dubMenu = Utils.findRequiredViewAsType(source, R.id.dub_menu, "field 'dubMenu'", PercentRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.dub_back, "field 'dubBack' and method 'onClick'");
    target.dubBack = Utils.castView(view, R.id.dub_back, "field 'dubBack'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dub_cover, "field 'dubCover' and method 'onClick'");
    target.dubCover = Utils.castView(view, R.id.dub_cover, "field 'dubCover'", ImageView.class);
    coverClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dubVol = Utils.findRequiredViewAsType(source, R.id.dub_vol, "field 'dubVol'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.dub_pause, "field 'dubPause' and method 'onClick'");
    target.dubPause = Utils.castView(view, R.id.dub_pause, "field 'dubPause'", ImageView.class);
    pauseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dunCount = Utils.findRequiredViewAsType(source, R.id.dun_count, "field 'dunCount'", TextView.class);
    target.dubRecordTv = Utils.findRequiredViewAsType(source, R.id.dub_record_tv, "field 'dubRecordTv'", TextView.class);
    target.dubNotextDonutprogress = Utils.findRequiredViewAsType(source, R.id.dub_notext_donutprogress, "field 'dubNotextDonutprogress'", NoTextDonutProgress.class);
    view = Utils.findRequiredView(source, R.id.dub_play_pause, "field 'dubPlayPause' and method 'onClick'");
    target.dubPlayPause = Utils.castView(view, R.id.dub_play_pause, "field 'dubPlayPause'", ImageView.class);
    playPauseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dubPlayBox = Utils.findRequiredViewAsType(source, R.id.dub_play_box, "field 'dubPlayBox'", PercentFrameLayout.class);
  }

  /**
   * Clears in two groups: first the fragment fields, then the listeners on the remembered click
   * views. It relies on the constructor having set every click-view field.
   */
  @Override
  @CallSuper
  public void unbind() {
    DubFragment target = this.target;
    // Reading this.target into a local and nulling the field before any clearing means a repeated
    // call throws IllegalStateException instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all 21 fields lets the view hierarchy be released even if the fragment object
    // outlives its view.
    target.dubIndocator = null;
    target.dubRecord = null;
    target.dubListen = null;
    target.dubDelete = null;
    target.dubDonutProgressbar = null;
    target.dubProgressTv = null;
    target.dubViepager = null;
    target.dubNext = null;
    target.dubPre = null;
    target.dubShare = null;
    target.dubProgressGroup = null;
    target.dubMenu = null;
    target.dubBack = null;
    target.dubCover = null;
    target.dubVol = null;
    target.dubPause = null;
    target.dunCount = null;
    target.dubRecordTv = null;
    target.dubNotextDonutprogress = null;
    target.dubPlayPause = null;
    target.dubPlayBox = null;

    // setOnClickListener(null) drops the listener that captured target; the field is then nulled
    // so this binding no longer holds the view.
    recordClickView.setOnClickListener(null);
    recordClickView = null;
    listenClickView.setOnClickListener(null);
    listenClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    viewpagerClickView.setOnClickListener(null);
    viewpagerClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
    preClickView.setOnClickListener(null);
    preClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    coverClickView.setOnClickListener(null);
    coverClickView = null;
    pauseClickView.setOnClickListener(null);
    pauseClickView = null;
    playPauseClickView.setOnClickListener(null);
    playPauseClickView = null;
  }
}
