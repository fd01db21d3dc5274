/*
 * Assigns five CommentFragment views and puts a debouncing click listener on reading_chat_send and
 * re_comment; both forward to onClick, which tells them apart by view id. unbind nulls the fields,
 * detaches those two listeners and throws if called a second time.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.wisdom.read.R;

public class CommentFragment_ViewBinding implements Unbinder {
  private CommentFragment target;

  /**
   * Holds the send view so unbind can remove its listener; the field below does the same for
   * re_comment.
   */
  private View view2131297301;

  private View view2131297263;

  @UiThread
  public CommentFragment_ViewBinding(final CommentFragment target, View source) {
    this.target = target;

    View view;
    target.readingChatPullrecyclerview = Utils.findRequiredViewAsType(source, R.id.reading_chat_pullrecyclerview, "field 'readingChatPullrecyclerview'", PullRefreshRecyclerView.class);
    target.inputContentSwitch = Utils.findRequiredViewAsType(source, R.id.input_content_switch, "field 'inputContentSwitch'", EditText.class);
    // The view is looked up once and used both for the typed field and as the untyped reference
    // that receives the listener.
    view = Utils.findRequiredView(source, R.id.reading_chat_send, "field 'readingChatSend' and method 'onClick'");
    target.readingChatSend = Utils.castView(view, R.id.reading_chat_send, "field 'readingChatSend'", TextView.class);
    view2131297301 = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks, which limits double sends of
    // the same reply.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rel1 = Utils.findRequiredViewAsType(source, R.id.rel1, "field 'rel1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.re_comment, "field 'reComment' and method 'onClick'");
    target.reComment = Utils.castView(view, R.id.re_comment, "field 'reComment'", RelativeLayout.class);
    view2131297263 = view;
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
    CommentFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.readingChatPullrecyclerview = null;
    target.inputContentSwitch = null;
    target.readingChatSend = null;
    target.rel1 = null;
    target.reComment = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbinding.
    view2131297301.setOnClickListener(null);
    view2131297301 = null;
    view2131297263.setOnClickListener(null);
    view2131297263 = null;
  }
}
