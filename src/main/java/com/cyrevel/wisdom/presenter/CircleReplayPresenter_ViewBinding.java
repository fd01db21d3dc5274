/*
 * ButterKnife binding for CircleReplayPresenter. The constructor looks up the reply text field and
 * send button in the source view and assigns them to the target's fields, and unbind nulls them
 * again. findRequiredViewAsType throws if the view is missing or has the wrong type.
 */
package com.cyrevel.wisdom.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.read.R;

public class CircleReplayPresenter_ViewBinding implements Unbinder {
    private CircleReplayPresenter target;

    @UiThread
    public CircleReplayPresenter_ViewBinding(CircleReplayPresenter target, View source) {
        this.target = target;

        target.editText = Utils.findRequiredViewAsType(source, R.id.replay_content, "field 'editText'", EditText.class);
        target.replayButton = Utils.findRequiredViewAsType(source, R.id.replay, "field 'replayButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleReplayPresenter target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;
        target.replayButton = null;
    }
}
