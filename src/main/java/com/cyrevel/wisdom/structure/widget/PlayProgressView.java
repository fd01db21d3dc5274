/*
 * Draws a translucent full ring, a green arc for progress out of max that starts at the top and
 * runs clockwise, and a green square in the centre. setProgress stores both numbers as given and
 * asks for a redraw. onDraw does all the bounding, so callers can pass raw positions.
 */
package com.cyrevel.wisdom.structure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放进度按钮：中间一个停止方块，外圈的弧随播放进度增长（setProgress(进度, 总长)）。
 */
public class PlayProgressView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * The value and the total are in any unit the caller picks, as long as both use the same one.
     */
    private int progress;
    private int max;

    public PlayProgressView(Context context) {
        this(context, null);
    }

    public PlayProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(Color.parseColor("#80ffffff"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setColor(Color.parseColor("#1EDEA5"));
        stopPaint.setColor(Color.parseColor("#1EDEA5"));
    }

    /**
     * max 0 (not known yet) shows an empty ring.
     */
    public void setProgress(int progress, int max) {
        this.progress = progress;
        this.max = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // Skipping the arc for a max of 0 or less avoids dividing by zero.
        if (max > 0) {
            // Progress above max is capped at a full circle. For example, 30 of 120 gives 360 × 30
            // / 120 = 90 degrees. The multiplication is done in float, so it neither truncates to
            // 0 nor overflows int.
            canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, progressPaint);
        }
        // The square's side is a third of the smaller dimension, so a 90×60 view gets a 20 px
        // square centred at (45, 30).
        float side = Math.min(getWidth(), getHeight()) / 3f;
        canvas.drawRect((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2, stopPaint);
    }
}
