/*
 * Binds SearchGZLActivity's views and click handling. The constructor finds the recycler view,
 * search field and clear button by id and stores them in the activity's fields. It attaches
 * debouncing click listeners to the clear button, back button and search icon, and all three
 * forward to the activity's onClick. Each clicked view is kept in a field so unbind can detach its
 * listener and release it. unbind clears the target first, so a second call throws.
 */
package com.cyrevel.wisdom.structure.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.read.R;

public class SearchGZLActivity_ViewBinding implements Unbinder {
  private SearchGZLActivity target;

  private View view2131296964;

  private View view2131296382;

  private View view2131296904;

  @UiThread
  public SearchGZLActivity_ViewBinding(SearchGZLActivity target) {
    // Uses the window's decor view as the root to search, so setContentView must have run before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchGZLActivity_ViewBinding(final SearchGZLActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mETSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mETSearch'", EditText.class);
    // The clear button is both a field and a click source, so it is found once and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIVClear' and method 'onClick'");
    target.mIVClear = Utils.castView(view, R.id.iv_clear, "field 'mIVClear'", ImageView.class);
    view2131296964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131296382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_search, "method 'onClick'");
    view2131296904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchGZLActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mETSearch = null;
    target.mIVClear = null;

    // Removing the listeners means the views no longer hold the anonymous listeners that capture
    // the activity.
    view2131296964.setOnClickListener(null);
    view2131296964 = null;
    view2131296382.setOnClickListener(null);
    view2131296382 = null;
    view2131296904.setOnClickListener(null);
    view2131296904 = null;
  }
}
