/*
 * Connects the dub screen's fields to the views in its layout, and later releases them. A binder
 * is built with the activity and, optionally, a root view. The constructor looks up each layout id
 * under that root, checks its type and stores it in the matching activity field. Calling unbind
 * once clears those same fields so the activity stops holding the views, and a second call fails.
 * Binding must happen after the activity's content is set, or the lookups find nothing.
 */
package com.cyrevel.wisdom.structure.dub.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.waterfairy.widget.NoScrollViewPager;
import com.waterfairy.widget.ShadowView;
import com.cyrevel.ui.DonutProgress;
import com.cyrevel.ui.LinePageIndicator;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.widget.PlayProgressView;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

public class DubActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It is set in the constructor and cleared to null by
     * unbind, which uses that null to detect a repeated call.
     */
    private DubActivity target;

    /**
     * Uses the window's decor view as the search root, so any id in the activity's content is
     * reachable. The window must already have its content for the lookups below to succeed.
     */
    @UiThread
    public DubActivity_ViewBinding(DubActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lets the caller choose the root view instead of the decor view. Every lookup below searches
     * only under source.
     */
    @UiThread
    public DubActivity_ViewBinding(DubActivity target, View source) {
        this.target = target;

        // Each lookup throws an IllegalStateException naming the quoted field if the id is absent
        // under source or the view is not of the given class. A layout change that drops or
        // retypes one of these views therefore fails here, not later as a null field.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_no_scroll, "field 'viewPager'", NoScrollViewPager.class);
        target.mSIVPageLeft = Utils.findRequiredViewAsType(source, R.id.page_left, "field 'mSIVPageLeft'", ScaleImageView.class);
        target.mSIVPageRight = Utils.findRequiredViewAsType(source, R.id.page_right, "field 'mSIVPageRight'", ScaleImageView.class);
        target.mSIVShare = Utils.findRequiredViewAsType(source, R.id.share, "field 'mSIVShare'", ScaleImageView.class);
        // Several fields pair a RelativeLayout container with the ScaleImageView inside it (play
        // record, start record, play source). Each is fetched by its own id.
        target.mRLPlayRecord = Utils.findRequiredViewAsType(source, R.id.lin_play_record, "field 'mRLPlayRecord'", RelativeLayout.class);
        target.mSIVPlayRecord = Utils.findRequiredViewAsType(source, R.id.play_record, "field 'mSIVPlayRecord'", ScaleImageView.class);
        target.mRLStartRecord = Utils.findRequiredViewAsType(source, R.id.lin_start_record, "field 'mRLStartRecord'", RelativeLayout.class);
        target.mSIVStartRecord = Utils.findRequiredViewAsType(source, R.id.start_record, "field 'mSIVStartRecord'", ScaleImageView.class);
        target.mRLPlaySource = Utils.findRequiredViewAsType(source, R.id.lin_play_source, "field 'mRLPlaySource'", RelativeLayout.class);
        target.mSIVPlaySource = Utils.findRequiredViewAsType(source, R.id.play_source, "field 'mSIVPlaySource'", ScaleImageView.class);
        target.mBottomView = Utils.findRequiredViewAsType(source, R.id.lin_bottom, "field 'mBottomView'", LinearLayout.class);
        target.mHeadView = Utils.findRequiredViewAsType(source, R.id.line_head, "field 'mHeadView'", RelativeLayout.class);
        target.mTVEvaluateText = Utils.findRequiredViewAsType(source, R.id.evaluate_text, "field 'mTVEvaluateText'", TextView.class);
        target.mTVEvaluateScore = Utils.findRequiredViewAsType(source, R.id.evaluate_score, "field 'mTVEvaluateScore'", TextView.class);
        target.mIVStop = Utils.findRequiredViewAsType(source, R.id.stop_play, "field 'mIVStop'", PlayProgressView.class);
        target.dubDonutProgressbar = Utils.findRequiredViewAsType(source, R.id.dub_donut_progressbar, "field 'dubDonutProgressbar'", DonutProgress.class);
        target.mTVDubCount = Utils.findRequiredViewAsType(source, R.id.dub_donut_text, "field 'mTVDubCount'", TextView.class);
        target.dubIndicator = Utils.findRequiredViewAsType(source, R.id.dub_indicator, "field 'dubIndicator'", LinePageIndicator.class);
        target.mSIVStopRecord = Utils.findRequiredViewAsType(source, R.id.stop_record, "field 'mSIVStopRecord'", ScaleImageView.class);
        target.mSIVRecordLevel = Utils.findRequiredViewAsType(source, R.id.record_level, "field 'mSIVRecordLevel'", ScaleImageView.class);
        target.mTVRecord = Utils.findRequiredViewAsType(source, R.id.text_record, "field 'mTVRecord'", TextView.class);
        target.mShadowView = Utils.findRequiredViewAsType(source, R.id.shadow_bg, "field 'mShadowView'", ShadowView.class);
        target.mTVClock = Utils.findRequiredViewAsType(source, R.id.clock, "field 'mTVClock'", TextView.class);
        target.mRLDubNoti = Utils.findRequiredViewAsType(source, R.id.dub_noti, "field 'mRLDubNoti'", RelativeLayout.class);
        target.mLLEva = Utils.findRequiredViewAsType(source, R.id.eva_lin, "field 'mLLEva'", LinearLayout.class);
        target.mLLEva1 = Utils.findRequiredViewAsType(source, R.id.eva_lin_1, "field 'mLLEva1'", LinearLayout.class);
        target.mTVExpertEva = Utils.findRequiredViewAsType(source, R.id.tv_expert, "field 'mTVExpertEva'", TextView.class);
        target.mIVPay = Utils.findRequiredViewAsType(source, R.id.bt_to_pay, "field 'mIVPay'", ImageView.class);
    }

    /**
     * Releases the activity's view references. Every field set in the constructor is set back to
     * null here, so a new binding must be added in both places.
     */
    @Override
    @CallSuper
    public void unbind() {
        DubActivity target = this.target;
        // A null target means unbind has already run, so a double call raises an error instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binder drops its own reference to the activity before clearing the fields, so it no
        // longer points at the activity once this returns.
        this.target = null;

        target.viewPager = null;
        target.mSIVPageLeft = null;
        target.mSIVPageRight = null;
        target.mSIVShare = null;
        target.mRLPlayRecord = null;
        target.mSIVPlayRecord = null;
        target.mRLStartRecord = null;
        target.mSIVStartRecord = null;
        target.mRLPlaySource = null;
        target.mSIVPlaySource = null;
        target.mBottomView = null;
        target.mHeadView = null;
        target.mTVEvaluateText = null;
        target.mTVEvaluateScore = null;
        target.mIVStop = null;
        target.dubDonutProgressbar = null;
        target.mTVDubCount = null;
        target.dubIndicator = null;
        target.mSIVStopRecord = null;
        target.mSIVRecordLevel = null;
        target.mTVRecord = null;
        target.mShadowView = null;
        target.mTVClock = null;
        target.mRLDubNoti = null;
        target.mLLEva = null;
        target.mLLEva1 = null;
        target.mTVExpertEva = null;
        target.mIVPay = null;
    }
}
