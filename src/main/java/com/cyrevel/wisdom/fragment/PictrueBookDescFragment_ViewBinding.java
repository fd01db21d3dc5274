/*
 * Assigns the TextView with id book_desc from the source view to PictrueBookDescFragment's
 * bookDesc field. unbind sets the field back to null and may run only once.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.read.R;

public class PictrueBookDescFragment_ViewBinding implements Unbinder {
    private PictrueBookDescFragment target;

    @UiThread
    public PictrueBookDescFragment_ViewBinding(PictrueBookDescFragment target, View source) {
        this.target = target;

        // Fails when the id is missing or the view is not a TextView.
        target.bookDesc = Utils.findRequiredViewAsType(source, R.id.book_desc, "field 'bookDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PictrueBookDescFragment target = this.target;
        // target is nulled before the field is cleared, so a repeated unbind hits this check and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bookDesc = null;
    }
}
