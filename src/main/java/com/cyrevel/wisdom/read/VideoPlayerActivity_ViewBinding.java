/*
 * Binds the single video player view of VideoPlayerActivity into its jcVideoPlayer field and nulls
 * it again on unbind, which fails if called twice.
 */
package com.cyrevel.wisdom.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
    private VideoPlayerActivity target;

    @UiThread
    public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
        this.target = target;

        // Throws at bind time if the layout lacks this id or the view is not a
        // JCVideoPlayerStandard.
        target.jcVideoPlayer = Utils.findRequiredViewAsType(source, R.id.jc_video_player, "field 'jcVideoPlayer'", JCVideoPlayerStandard.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPlayerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.jcVideoPlayer = null;
    }
}
