// Replacement of the outside library com.cyrevel.ui.autolayout (not served by any registry): written from the app's calls.
package com.cyrevel.ui.autolayout;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Scales the pixel sizes and margins of a layout's children, once each, from the design size to
 * the screen (see AutoLayoutConifg). MATCH_PARENT and WRAP_CONTENT stay as they are.
 */
final class AutoLayoutHelper {
    private final ViewGroup host;
    private final Set<View> scaled = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    AutoLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    /** Call at the start of the host's onMeasure. */
    void adjustChildren() {
        if (host.isInEditMode()) {
            return;
        }
        float[] scale = AutoLayoutConifg.getInstance().getScale(host.getContext());
        if (scale == null) {
            return;
        }
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            if (!scaled.add(child)) {
                continue;
            }
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                continue;
            }
            if (params.width > 0) {
                params.width = Math.max(1, Math.round(params.width * scale[0]));
            }
            if (params.height > 0) {
                params.height = Math.max(1, Math.round(params.height * scale[1]));
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.leftMargin = Math.round(margins.leftMargin * scale[0]);
                margins.rightMargin = Math.round(margins.rightMargin * scale[0]);
                margins.topMargin = Math.round(margins.topMargin * scale[1]);
                margins.bottomMargin = Math.round(margins.bottomMargin * scale[1]);
            }
            // Changed in place: the measure pass that follows reads them.
        }
    }
}
