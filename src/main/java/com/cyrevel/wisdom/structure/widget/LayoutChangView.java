/*
 * Plain view that reports its edge coordinates relative to its parent to an optional listener on
 * every layout pass.
 */
package com.cyrevel.wisdom.structure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LayoutChangView extends View {
    private OnLayoutChangeListener onLayoutChangeListener;

    public LayoutChangView(Context context) {
        super(context);
    }

    public LayoutChangView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This runs on each layout pass even when `changed` is false, so the listener can receive
        // the same bounds repeatedly.
        if (onLayoutChangeListener != null)
            onLayoutChangeListener.onChange(left, top, right, bottom);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    public void setOnLayoutChangeListener(OnLayoutChangeListener onLayoutChangeListener) {
        this.onLayoutChangeListener = onLayoutChangeListener;
    }

    public interface OnLayoutChangeListener {
        void onChange(float l, float t, float r, float b);
    }
}
