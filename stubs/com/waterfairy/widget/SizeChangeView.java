// Replacement of the outside library com.waterfairy.widget (not served by any registry): written from the app's calls.
package com.waterfairy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that reports its layouts and its size changes (e.g. when the keyboard or a rotation
 * resizes the window) to listeners.
 */
public class SizeChangeView extends FrameLayout {
    private OnLayoutChangListener onLayoutChangListener;
    private OnScreenSizeChangListener onScreenSizeChangListener;

    public SizeChangeView(Context context) {
        super(context);
    }

    public SizeChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutChangListener(OnLayoutChangListener listener) {
        this.onLayoutChangListener = listener;
    }

    public void setOnScreenSizeChangListener(OnScreenSizeChangListener listener) {
        this.onScreenSizeChangListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (onLayoutChangListener != null) {
            onLayoutChangListener.onChange(changed, left, top, right, bottom);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onScreenSizeChangListener != null) {
            onScreenSizeChangListener.onChange(w, h);
        }
    }

    public interface OnLayoutChangListener {
        /**
         * Each layout pass: whether the bounds changed, and the bounds in the parent.
         */
        void onChange(boolean changed, int left, int top, int right, int bottom);
    }

    public interface OnScreenSizeChangListener {
        /**
         * The new size in pixels.
         */
        void onChange(int width, int height);
    }
}
