/*
 * Finds the one view that PictrueBookCommentFragment marks with @BindView, the pull-to-refresh
 * list, and assigns it to its field. unbind clears the field and throws if called a second time.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.wisdom.read.R;

public class PictrueBookCommentFragment_ViewBinding implements Unbinder {
    private PictrueBookCommentFragment target;

    @UiThread
    public PictrueBookCommentFragment_ViewBinding(PictrueBookCommentFragment target, View source) {
        this.target = target;

        // Fails with the quoted field name if R.id.recycle_view is missing or is not a
        // PullRefreshRecyclerView.
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", PullRefreshRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PictrueBookCommentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycleView = null;
    }
}
