/*
 * Wires the layout's views to the fields of IntroduceBookGZLActivity and routes their taps to its
 * onClick. The constructor finds each required view by id under the source root, casts it and
 * assigns it. Seven views get a debouncing click listener that forwards to target.onClick. Those
 * views are also kept in fields so that unbind can detach the listeners later. unbind clears every
 * field and the listeners, and rejects a second call.
 */
package com.cyrevel.wisdom.structure.picturebook.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.widget.StarLinGZLView;

public class IntroduceBookGZLActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the binding as already
     * cleared.
     */
    private IntroduceBookGZLActivity target;

    /**
     * Each of these seven fields holds one view that received a click listener, kept only so
     * unbind can remove it.
     */
    private View view2131297699;
    private View view2131297684;
    private View view2131296969;
    private View view2131296976;
    private View view2131296971;
    private View view2131296382;
    private View view2131297372;

    @UiThread
    public IntroduceBookGZLActivity_ViewBinding(IntroduceBookGZLActivity target) {
        // Uses the window's decor view as the lookup root, so it only works after setContentView
        // has inflated the layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IntroduceBookGZLActivity_ViewBinding(final IntroduceBookGZLActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view has another type; the quoted text names the
        // field in that error message.
        target.mIVBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mIVBackground'", ImageView.class);
        target.mTVRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'mTVRecord'", TextView.class);
        // Views that are both fields and click targets are first found as plain Views, then cast,
        // so one lookup serves both roles.
        view = Utils.findRequiredView(source, R.id.tv_download, "field 'mTVDownload' and method 'onClick'");
        target.mTVDownload = Utils.castView(view, R.id.tv_download, "field 'mTVDownload'", TextView.class);
        view2131297699 = view;
        // The debouncing listener drops rapid repeated taps before calling the activity's single
        // onClick, which then dispatches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_comment, "field 'mTVComment' and method 'onClick'");
        target.mTVComment = Utils.castView(view, R.id.tv_comment, "field 'mTVComment'", TextView.class);
        view2131297684 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTVScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTVScore'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
        target.mIVBookIcon = Utils.findRequiredViewAsType(source, R.id.iv_book, "field 'mIVBookIcon'", ImageView.class);
        target.mTVBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mTVBookName'", TextView.class);
        target.mStarView = Utils.findRequiredViewAsType(source, R.id.book_star_layout, "field 'mStarView'", StarLinGZLView.class);
        target.mTVIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'mTVIntroduce'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_collect, "field 'mIVCollect' and method 'onClick'");
        target.mIVCollect = Utils.castView(view, R.id.iv_collect, "field 'mIVCollect'", ImageView.class);
        view2131296969 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pinglun, "field 'mTVPingLun' and method 'onClick'");
        target.mTVPingLun = Utils.castView(view, R.id.iv_pinglun, "field 'mTVPingLun'", TextView.class);
        view2131296976 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_daodu, "field 'mTVDaoDu' and method 'onClick'");
        target.mTVDaoDu = Utils.castView(view, R.id.iv_daodu, "field 'mTVDaoDu'", TextView.class);
        view2131296971 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // back and rel_record have no field in the activity; they are bound only for their click
        // listener.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        view2131296382 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rel_record, "method 'onClick'");
        view2131297372 = view;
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
        IntroduceBookGZLActivity target = this.target;
        // Calling unbind twice is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind call fails at the check
        // above.
        this.target = null;

        target.mIVBackground = null;
        target.mTVRecord = null;
        target.mTVDownload = null;
        target.mTVComment = null;
        target.mTVScore = null;
        target.scrollView = null;
        target.frameLayout = null;
        target.mIVBookIcon = null;
        target.mTVBookName = null;
        target.mStarView = null;
        target.mTVIntroduce = null;
        target.mIVCollect = null;
        target.mTVPingLun = null;
        target.mTVDaoDu = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer reference it after unbinding.
        view2131297699.setOnClickListener(null);
        view2131297699 = null;
        view2131297684.setOnClickListener(null);
        view2131297684 = null;
        view2131296969.setOnClickListener(null);
        view2131296969 = null;
        view2131296976.setOnClickListener(null);
        view2131296976 = null;
        view2131296971.setOnClickListener(null);
        view2131296971 = null;
        view2131296382.setOnClickListener(null);
        view2131296382 = null;
        view2131297372.setOnClickListener(null);
        view2131297372 = null;
    }
}
