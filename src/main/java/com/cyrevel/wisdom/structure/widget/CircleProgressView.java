/*
 * Draws a score from 0 to 100 as a grey full ring, a green arc that starts at the top and sweeps
 * clockwise, and the number in the middle. setProgress clamps the stored value and asks for a
 * redraw, and onDraw reads that value on each pass. The constructor scales the stroke widths and
 * text size by screen density, so they keep the same physical size on every screen.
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
 * 圆环进度：0 到 100 的分数画成圆环上的一段弧，分数写在中间（专家点评的三项得分）。
 */
public class CircleProgressView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.parseColor("#e0e0e0"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setColor(Color.parseColor("#28a886"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
    }

    /**
     * The score, kept within 0 to 100.
     */
    public void setProgress(int progress) {
        // Values outside the range are pinned, e.g. 130 becomes 100 and -5 becomes 0, so the sweep
        // in onDraw never goes past 360 degrees.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke width so the outer edge of the stroke stays inside
        // the view. The oval uses the full width and height, so a view that is not square draws an
        // ellipse.
        float half = ringPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // -90 degrees is twelve o'clock. The sweep is progress times 3.6, so 75 gives 270 degrees.
        canvas.drawArc(oval, -90, progress * 3.6f, false, progressPaint);
        // ascent is negative and descent positive, so subtracting their mean centres the glyph
        // box. For example, ascent -15 and descent 4 give a baseline at half the height plus 5.5.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(progress), getWidth() / 2f, y, textPaint);
    }
}
