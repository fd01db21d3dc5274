/*
 * Binds UcChangeIconActivity's title, icon grid and three clickable views, and sends every click
 * to the activity's onClick. The constructor stores each clickable view in a field so unbind can
 * detach its listener; unbind then nulls the activity's fields and may run only once.
 */
package com.cyrevel.wisdom.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.android.percent.support.PercentFrameLayout;

public class UcChangeIconActivity_ViewBinding implements Unbinder {
    private UcChangeIconActivity target;

    /**
     * Slots for the three views that got listeners, kept only so unbind can remove them.
     */
    private View view2131296805;
    private View view2131297589;
    private View view2131297398;

    @UiThread
    public UcChangeIconActivity_ViewBinding(UcChangeIconActivity target) {
        // The decor view is the search root, so the ids may appear anywhere in the window's tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UcChangeIconActivity_ViewBinding(final UcChangeIconActivity target, View source) {
        this.target = target;

        View view;
        // Title and grid are fields only; each lookup throws if the id is missing or the view has
        // another type.
        target.ucIconTitle = Utils.findRequiredViewAsType(source, R.id.uc_icon_title, "field 'ucIconTitle'", TextView.class);
        target.iconViewList = Utils.findRequiredViewAsType(source, R.id.iconViewList, "field 'iconViewList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.getPicture, "field 'getPicture' and method 'onClick'");
        target.getPicture = Utils.castView(view, R.id.getPicture, "field 'getPicture'", ImageView.class);
        view2131296805 = view;
        // All three clickable views call the same onClick, which picks gallery, camera or finish
        // by view id; the debouncing listener filters rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.takePhoto, "field 'takePhoto' and method 'onClick'");
        target.takePhoto = Utils.castView(view, R.id.takePhoto, "field 'takePhoto'", ImageView.class);
        view2131297589 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rootView, "field 'rootView' and method 'onClick'");
        target.rootView = Utils.castView(view, R.id.rootView, "field 'rootView'", PercentFrameLayout.class);
        view2131297398 = view;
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
        UcChangeIconActivity target = this.target;
        // Fails on a second call because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ucIconTitle = null;
        target.iconViewList = null;
        target.getPicture = null;
        target.takePhoto = null;
        target.rootView = null;

        // Each listener captured target, so detaching them stops the views from keeping the
        // activity reachable.
        view2131296805.setOnClickListener(null);
        view2131296805 = null;
        view2131297589.setOnClickListener(null);
        view2131297589 = null;
        view2131297398.setOnClickListener(null);
        view2131297398 = null;
    }
}
