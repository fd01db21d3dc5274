/*
 * Looks up the four views that PictrueBookAuthorizationFragment marks with @BindView in the given
 * source view and assigns them to its fields. unbind clears them again and may run only once per
 * binding.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.wisdom.read.R;

public class PictrueBookAuthorizationFragment_ViewBinding implements Unbinder {
    private PictrueBookAuthorizationFragment target;

    @UiThread
    public PictrueBookAuthorizationFragment_ViewBinding(PictrueBookAuthorizationFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type, and
        // the quoted field name appears in that error message.
        target.huibenName = Utils.findRequiredViewAsType(source, R.id.huiben_name, "field 'huibenName'", TextView.class);
        target.recycleEmptyView = Utils.findRequiredViewAsType(source, R.id.recycle_empty_view, "field 'recycleEmptyView'", RecycleEmptyView.class);
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", AutoFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PictrueBookAuthorizationFragment target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.huibenName = null;
        target.recycleEmptyView = null;
        target.recycleView = null;
        target.rootView = null;
    }
}
