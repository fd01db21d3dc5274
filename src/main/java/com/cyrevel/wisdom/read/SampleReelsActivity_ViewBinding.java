/*
 * Binds the sample-reels screen's views into fields of SampleReelsActivity and routes clicks on
 * seven image buttons to its single onClick method. The constructor looks up each view, checks its
 * type, stores it in the activity and, for clickable ones, keeps the view in a local field so
 * unbind can detach the listener later. Binding must finish before the activity reads any of these
 * fields, and after unbind they are all null.
 */
package com.cyrevel.wisdom.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.android.percent.support.PercentFrameLayout;
import com.zhy.android.percent.support.PercentLinearLayout;

public class SampleReelsActivity_ViewBinding implements Unbinder {
    private SampleReelsActivity target;

    /**
     * Each of these seven fields holds a view that received a click listener; views bound only as
     * fields get no slot here because unbind has nothing to detach from them.
     */
    private View view2131297408;
    private View view2131297411;
    private View view2131297410;
    private View view2131297416;
    private View view2131297412;
    private View view2131297413;
    private View view2131297309;

    @UiThread
    public SampleReelsActivity_ViewBinding(SampleReelsActivity target) {
        // Uses the window's decor view as the search root, so every id below may sit anywhere in
        // the activity's full view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SampleReelsActivity_ViewBinding(final SampleReelsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, quoting this description, when the id is absent from the tree,
        // so a layout missing any of these views fails at bind time instead of leaving a null
        // field.
        view = Utils.findRequiredView(source, R.id.sample_bian, "field 'sampleBian' and method 'onClick'");
        // castView throws if the found view is not an ImageView, naming the field in the message.
        target.sampleBian = Utils.castView(view, R.id.sample_bian, "field 'sampleBian'", ImageView.class);
        view2131297408 = view;
        // Every button forwards to the same target.onClick, which must tell the buttons apart by
        // the view it receives; the debouncing listener filters repeated rapid clicks before
        // doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sample_jiang, "field 'sampleJiang' and method 'onClick'");
        target.sampleJiang = Utils.castView(view, R.id.sample_jiang, "field 'sampleJiang'", ImageView.class);
        view2131297411 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sample_hua, "field 'sampleHua' and method 'onClick'");
        target.sampleHua = Utils.castView(view, R.id.sample_hua, "field 'sampleHua'", ImageView.class);
        view2131297410 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sample_yan, "field 'sampleYan' and method 'onClick'");
        target.sampleYan = Utils.castView(view, R.id.sample_yan, "field 'sampleYan'", ImageView.class);
        view2131297416 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sample_pai, "field 'samplePai' and method 'onClick'");
        target.samplePai = Utils.castView(view, R.id.sample_pai, "field 'samplePai'", ImageView.class);
        view2131297412 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sample_peiyin, "field 'samplePeiyin' and method 'onClick'");
        target.samplePeiyin = Utils.castView(view, R.id.sample_peiyin, "field 'samplePeiyin'", ImageView.class);
        view2131297413 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These four lookups, and editStateImage below, are fields only: no listener is attached,
        // so unbind just nulls them.
        target.modulerList = Utils.findRequiredViewAsType(source, R.id.moduler_list, "field 'modulerList'", PercentLinearLayout.class);
        target.sampleTitle = Utils.findRequiredViewAsType(source, R.id.sample_title, "field 'sampleTitle'", TextView.class);
        target.sampleFragment = Utils.findRequiredViewAsType(source, R.id.sample_fragment, "field 'sampleFragment'", FrameLayout.class);
        target.fragmentReadingSampleModule = Utils.findRequiredViewAsType(source, R.id.fragment_reading_sample_module, "field 'fragmentReadingSampleModule'", PercentFrameLayout.class);
        // The close button follows the same pattern as the six buttons above and also lands in
        // target.onClick.
        view = Utils.findRequiredView(source, R.id.reading_sample_close, "field 'readingSampleClose' and method 'onClick'");
        target.readingSampleClose = Utils.castView(view, R.id.reading_sample_close, "field 'readingSampleClose'", ImageView.class);
        view2131297309 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.editStateImage = Utils.findRequiredViewAsType(source, R.id.edit_state, "field 'editStateImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SampleReelsActivity target = this.target;
        // A second unbind reaches this check because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else means any later unbind fails fast instead of
        // nulling fields twice.
        this.target = null;

        // Nulling the fields drops the activity's references to the view tree once binding ends.
        target.sampleBian = null;
        target.sampleJiang = null;
        target.sampleHua = null;
        target.sampleYan = null;
        target.samplePai = null;
        target.samplePeiyin = null;
        target.modulerList = null;
        target.sampleTitle = null;
        target.sampleFragment = null;
        target.fragmentReadingSampleModule = null;
        target.readingSampleClose = null;
        target.editStateImage = null;

        // Each anonymous listener captured target, so removing them keeps the views from holding
        // the activity after unbind.
        view2131297408.setOnClickListener(null);
        view2131297408 = null;
        view2131297411.setOnClickListener(null);
        view2131297411 = null;
        view2131297410.setOnClickListener(null);
        view2131297410 = null;
        view2131297416.setOnClickListener(null);
        view2131297416 = null;
        view2131297412.setOnClickListener(null);
        view2131297412 = null;
        view2131297413.setOnClickListener(null);
        view2131297413 = null;
        view2131297309.setOnClickListener(null);
        view2131297309 = null;
    }
}
