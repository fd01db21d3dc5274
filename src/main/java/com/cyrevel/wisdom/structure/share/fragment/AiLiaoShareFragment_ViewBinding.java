/*
 * Connects a fragment's layout to its fields and click handling. The constructor looks up an edit
 * text, four image buttons and the root layout in the source view, stores them on the target, and
 * sends clicks from all five views to the one target.onClick. It keeps the clicked views in its
 * own fields so unbind can detach their listeners. unbind then clears the target's fields, and it
 * can run only once per binding.
 */
package com.cyrevel.wisdom.structure.share.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.read.R;
import com.zhy.android.percent.support.PercentFrameLayout;

public class AiLiaoShareFragment_ViewBinding implements Unbinder {
  private AiLiaoShareFragment target;

  private View qqView;
  private View qqkjView;
  private View wxView;
  private View pyqView;
  private View activityView;

  @UiThread
  public AiLiaoShareFragment_ViewBinding(final AiLiaoShareFragment target, View source) {
    this.target = target;

    // A required lookup: if the id is missing from source, the library throws, using this
    // description in the message. The layout must therefore contain every id bound here.
    target.dubShareText = Utils.findRequiredViewAsType(source, R.id.dub_share_text, "field 'dubShareText'", EditText.class);
    View view;
    // The lookup and the type check are separate steps so the untyped view can be kept in a field.
    // unbind later needs it to remove the listener.
    view = Utils.findRequiredView(source, R.id.dub_share_qq, "field 'dubShareQq' and method 'onClick'");
    target.dubShareQq = Utils.castView(view, R.id.dub_share_qq, "field 'dubShareQq'", ImageView.class);
    qqView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks. All five listeners forward to
    // the same target.onClick, which has to tell the views apart by the view it is given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dub_share_qqkj, "field 'dubShareQqkj' and method 'onClick'");
    target.dubShareQqkj = Utils.castView(view, R.id.dub_share_qqkj, "field 'dubShareQqkj'", ImageView.class);
    qqkjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dub_share_wx, "field 'dubShareWx' and method 'onClick'");
    target.dubShareWx = Utils.castView(view, R.id.dub_share_wx, "field 'dubShareWx'", ImageView.class);
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dub_share_pyq, "field 'dubSharePyq' and method 'onClick'");
    target.dubSharePyq = Utils.castView(view, R.id.dub_share_pyq, "field 'dubSharePyq'", ImageView.class);
    pyqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root layout also gets the handler, so taps outside the four buttons reach onClick too.
    view = Utils.findRequiredView(source, R.id.activity_dub_share, "field 'activityDubShare' and method 'onClick'");
    target.activityDubShare = Utils.castView(view, R.id.activity_dub_share, "field 'activityDubShare'", PercentFrameLayout.class);
    activityView = view;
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
    AiLiaoShareFragment target = this.target;
    // target also serves as the bound flag: null means unbind already ran, so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dubShareText = null;
    target.dubShareQq = null;
    target.dubShareQqkj = null;
    target.dubShareWx = null;
    target.dubSharePyq = null;
    target.activityDubShare = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // target.
    qqView.setOnClickListener(null);
    qqView = null;
    qqkjView.setOnClickListener(null);
    qqkjView = null;
    wxView.setOnClickListener(null);
    wxView = null;
    pyqView.setOnClickListener(null);
    pyqView = null;
    activityView.setOnClickListener(null);
    activityView = null;
  }
}
