/*
 * Binds AiliaoShareActivity's views with ButterKnife. The constructor finds each required view
 * under the source view and casts it into the activity's field. For the five clickable views it
 * also attaches a debouncing listener that forwards to the activity's single onClick, which must
 * tell them apart by the view passed in. unbind undoes all of this once: it nulls the activity's
 * fields, detaches the listeners and drops its own references, and a second call throws
 * IllegalStateException.
 */
package com.cyrevel.wisdom.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.android.percent.support.PercentFrameLayout;

public class AiliaoShareActivity_ViewBinding implements Unbinder {
  private AiliaoShareActivity target;

  /**
   * This is kept only so unbind can remove the click listener again; the four view fields below
   * serve the same purpose for the other clickable views.
   */
  private View view2131296441;

  private View view2131296442;

  private View view2131296446;

  private View view2131296444;

  private View view2131296300;

  /**
   * The window's decor view is used as the root, so the activity's content must already be set, or
   * the required views are not found.
   */
  @UiThread
  public AiliaoShareActivity_ViewBinding(AiliaoShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AiliaoShareActivity_ViewBinding(final AiliaoShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.dub_share_qq, "field 'dubShareQq' and method 'onClick'");
    target.dubShareQq = Utils.castView(view, R.id.dub_share_qq, "field 'dubShareQq'", ImageView.class);
    view2131296441 = view;
    // DebouncingOnClickListener drops clicks that follow one another too quickly, so a fast double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dub_share_qqkj, "field 'dubShareQqkj' and method 'onClick'");
    target.dubShareQqkj = Utils.castView(view, R.id.dub_share_qqkj, "field 'dubShareQqkj'", ImageView.class);
    view2131296442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dub_share_wx, "field 'dubShareWx' and method 'onClick'");
    target.dubShareWx = Utils.castView(view, R.id.dub_share_wx, "field 'dubShareWx'", ImageView.class);
    view2131296446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dub_share_pyq, "field 'dubSharePyq' and method 'onClick'");
    target.dubSharePyq = Utils.castView(view, R.id.dub_share_pyq, "field 'dubSharePyq'", ImageView.class);
    view2131296444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_dub_share, "field 'activityDubShare' and method 'onClick'");
    // The root layout is bound as a PercentFrameLayout and also forwards its own clicks to
    // onClick.
    target.activityDubShare = Utils.castView(view, R.id.activity_dub_share, "field 'activityDubShare'", PercentFrameLayout.class);
    view2131296300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views get no listener, so unbind only has to null their fields.
    target.dubSharetoText = Utils.findRequiredViewAsType(source, R.id.dub_shareto_text, "field 'dubSharetoText'", TextView.class);
    target.dubShareText = Utils.findRequiredViewAsType(source, R.id.dub_share_text, "field 'dubShareText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local first, so the activity's fields can still be cleared after
    // this.target is nulled.
    AiliaoShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dubShareQq = null;
    target.dubShareQqkj = null;
    target.dubShareWx = null;
    target.dubSharePyq = null;
    target.activityDubShare = null;
    target.dubSharetoText = null;
    target.dubShareText = null;

    // Removing each listener drops the anonymous class that holds the activity, so the views no
    // longer keep it reachable.
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
    view2131296442.setOnClickListener(null);
    view2131296442 = null;
    view2131296446.setOnClickListener(null);
    view2131296446 = null;
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131296300.setOnClickListener(null);
    view2131296300 = null;
  }
}
