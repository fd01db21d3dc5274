/*
 * Binds DaYiDaActivity's pager, answer button, close icon, counter text and audio board from its
 * layout. It clears them again on unbind, which throws if called twice.
 */
package com.cyrevel.wisdom.structure.practice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.NoScrollViewPager;
import com.cyrevel.wisdom.read.R;

public class DaYiDaActivity_ViewBinding implements Unbinder {
    private DaYiDaActivity target;

    /**
     * Searches from the window's decor view, so it must run after setContentView, as onCreate
     * does.
     */
    @UiThread
    public DaYiDaActivity_ViewBinding(DaYiDaActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DaYiDaActivity_ViewBinding(DaYiDaActivity target, View source) {
        this.target = target;

        target.doPracticeViewPager = Utils.findRequiredViewAsType(source, R.id.answer_vp, "field 'doPracticeViewPager'", NoScrollViewPager.class);
        target.answerButton = Utils.findRequiredViewAsType(source, R.id.answer_button, "field 'answerButton'", Button.class);
        target.answerClose = Utils.findRequiredViewAsType(source, R.id.answer_close, "field 'answerClose'", ImageView.class);
        target.answerCount = Utils.findRequiredViewAsType(source, R.id.answer_count, "field 'answerCount'", TextView.class);
        // The audio board is kept as a plain View, so only its presence is checked, not its type.
        target.audioBoardView = Utils.findRequiredView(source, R.id.playAudio_bottom_board, "field 'audioBoardView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DaYiDaActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind fail with the "already cleared" error.
        this.target = null;

        target.doPracticeViewPager = null;
        target.answerButton = null;
        target.answerClose = null;
        target.answerCount = null;
        target.audioBoardView = null;
    }
}
