/*
 * Turns the platform's scroll-offset callbacks into start, change and stop events for one
 * listener. Each change reports start if no scroll is under way, reports the change, records x and
 * re-arms a 100 ms check. The check reports stop if x has not moved since then, and otherwise
 * polls again. The scrolling flag and lastX are shared by onScrollChanged and the check, and only
 * the horizontal offset decides when scrolling stops.
 */
package com.cyrevel.wisdom.structure.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 横向滚动的视图，报告滚动的开始、每次位置变化和停止（位置 100ms 不再变化即为停止）
 */
public class HorizontalScrollView extends android.widget.HorizontalScrollView {
    private static final long STOP_DELAY = 100;
    private OnScrollChangeListener onScrollChangeListener;
    /**
     * Set by the first change of a scroll and cleared only by stopCheck, so onScrollStart fires
     * once for each scroll.
     */
    private boolean scrolling;
    private int lastX;

    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == lastX) {
                scrolling = false;
                if (onScrollChangeListener != null) {
                    onScrollChangeListener.onScrollStopped();
                }
            } else {
                // The offset moved since the last look, so record it and wait another 100 ms
                // before deciding again.
                lastX = getScrollX();
                postDelayed(this, STOP_DELAY);
            }
        }
    };

    public HorizontalScrollView(Context context) {
        super(context);
    }

    public HorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // With no listener, nothing is tracked: scrolling stays false and no check is posted.
        if (onScrollChangeListener == null) {
            return;
        }
        if (!scrolling) {
            scrolling = true;
            onScrollChangeListener.onScrollStart();
        }
        onScrollChangeListener.onScrollChange(this, x, y, oldX, oldY);
        lastX = x;
        // Removing before posting keeps at most one check pending, so the stop comes 100 ms after
        // the last change and not after the first.
        removeCallbacks(stopCheck);
        postDelayed(stopCheck, STOP_DELAY);
    }

    public interface OnScrollChangeListener {
        void onScrollStart();

        void onScrollStopped();

        void onScrollChange(HorizontalScrollView scrollView, int x, int y, int oldX, int oldY);
    }
}
