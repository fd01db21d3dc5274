/*
 * Connects the fragment's annotated fields to views in the inflated layout and sends clicks on the
 * close and send views to the fragment's onClick. The unbind method later clears those fields and
 * detaches the two click listeners.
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

import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.widget.chart.InputContentStyleSwitch;
import com.cyrevel.wisdom.structure.widget.chart.InputStyleSwitch;

public class HaveAChatFragment_ViewBinding implements Unbinder {
  private HaveAChatFragment target;

  /**
   * Holds the close view so unbind can detach its click listener.
   */
  private View view2131297298;

  private View view2131297301;

  @UiThread
  public HaveAChatFragment_ViewBinding(final HaveAChatFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is not in the layout, so a
    // missing view surfaces at binding time.
    view = Utils.findRequiredView(source, R.id.reading_chat_close, "field 'readingChatClose' and method 'onClick'");
    target.readingChatClose = Utils.castView(view, R.id.reading_chat_close, "field 'readingChatClose'", ImageView.class);
    view2131297298 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap calls
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reading_chat_send, "field 'readingChatSend' and method 'onClick'");
    target.readingChatSend = Utils.castView(view, R.id.reading_chat_send, "field 'readingChatSend'", TextView.class);
    view2131297301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The other three views only need a typed lookup, since they have no click handler.
    target.readingChatPullrecyclerview = Utils.findRequiredViewAsType(source, R.id.reading_chat_pullrecyclerview, "field 'readingChatPullrecyclerview'", PullRefreshRecyclerView.class);
    target.inputStyleSwitch = Utils.findRequiredViewAsType(source, R.id.input_switch, "field 'inputStyleSwitch'", InputStyleSwitch.class);
    target.inputContentStyleSwitch = Utils.findRequiredViewAsType(source, R.id.input_content_switch, "field 'inputContentStyleSwitch'", InputContentStyleSwitch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HaveAChatFragment target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.readingChatClose = null;
    target.readingChatSend = null;
    target.readingChatPullrecyclerview = null;
    target.inputStyleSwitch = null;
    target.inputContentStyleSwitch = null;

    // Listeners are removed from the held views so they no longer call into the fragment.
    view2131297298.setOnClickListener(null);
    view2131297298 = null;
    view2131297301.setOnClickListener(null);
    view2131297301 = null;
  }
}
