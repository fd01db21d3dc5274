// Replacement of the outside library com.waterfairy.widget (not served by any registry): written from the app's calls.
package com.waterfairy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.waterfairy.widget.baseView.BaseSelfView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar chart: one bar per entry with its value above and its label below, a value axis with
 * grid lines, and the two axis titles. A tap on a bar is reported with the bar's index, its
 * centre x and the view's Integer tag (0 without one).
 */
public class Histogram2View extends BaseSelfView {
    private static final int STEPS = 4;
    private final List<HistogramEntity> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int bgColor = Color.TRANSPARENT;
    private int lineColor = Color.GRAY;
    private int textColor = Color.DKGRAY;
    private int barColor = Color.BLUE;
    private int shadowStartColor = 0x990000ff;
    private int shadowEndColor = 0x000000ff;
    private int textSize;
    private String xTitle = "";
    private String yTitle = "";
    private OnClickHistogramListener listener;
    // Where the bars were last drawn, for taps.
    private float chartLeft, slotWidth;

    public Histogram2View(Context context) {
        this(context, null);
    }

    public Histogram2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
    }

    public void initBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void initTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }

    /**
     * @param xTitle title of the label axis (at its right end)
     * @param yTitle title of the value axis (at its top)
     */
    public void initTitle(String xTitle, String yTitle) {
        this.xTitle = xTitle == null ? "" : xTitle;
        this.yTitle = yTitle == null ? "" : yTitle;
        invalidate();
    }

    /**
     * @param lineColor the axes and grid
     * @param textColor values, labels and titles
     * @param barColor  the bars' outline
     */
    public void initColor(int lineColor, int textColor, int barColor) {
        this.lineColor = lineColor;
        this.textColor = textColor;
        this.barColor = barColor;
        invalidate();
    }

    /**
     * The bars' fill, fading from startColor at the top to endColor at the axis.
     */
    public void initShadowColor(int startColor, int endColor) {
        this.shadowStartColor = startColor;
        this.shadowEndColor = endColor;
        invalidate();
    }

    public void initData(List<HistogramEntity> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        onInitDataOk();
    }

    public void setOnClickHistogramListener(OnClickHistogramListener listener) {
        this.listener = listener;
    }

    @Override
    protected void drawOne(Canvas canvas) {
        canvas.drawColor(bgColor);
        int count = data.size();
        if (count == 0) {
            return;
        }
        float ts = textSize;
        paint.setTextSize(ts);
        paint.setShader(null);

        float max = 0;
        for (HistogramEntity entity : data) {
            max = Math.max(max, entity.value);
        }
        // Whole steps, so the axis reads 0, 2, 4, 6, 8 for a maximum of 7.
        int step = Math.max(1, (int) Math.ceil(max / STEPS));
        int topValue = step * STEPS;

        float left = getPaddingLeft() + paint.measureText(String.valueOf(topValue)) + ts * 0.6f;
        float right = mWidth - getPaddingRight() - paint.measureText(xTitle) - ts * 0.6f;
        float top = getPaddingTop() + ts * 2.4f;
        float bottom = mHeight - getPaddingBottom() - ts * 1.6f;
        if (right <= left || bottom <= top) {
            return;
        }

        // grid and values of the value axis
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= STEPS; i++) {
            float y = bottom - (bottom - top) * i / STEPS;
            paint.setColor(lineColor);
            paint.setAlpha(i == 0 ? 255 : 60);
            paint.setStrokeWidth(1);
            canvas.drawLine(left, y, right, y, paint);
            paint.setColor(textColor);
            canvas.drawText(String.valueOf(step * i), left - ts * 0.3f, y + ts / 3, paint);
        }
        // axes and titles
        paint.setColor(lineColor);
        paint.setStrokeWidth(Math.max(2, ts / 10));
        canvas.drawLine(left, top - ts, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(yTitle, left + ts * 0.3f, getPaddingTop() + ts, paint);
        canvas.drawText(xTitle, right + ts * 0.3f, bottom + ts / 3, paint);

        // bars
        chartLeft = left;
        slotWidth = (right - left) / count;
        float barWidth = slotWidth * 0.5f;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            HistogramEntity entity = data.get(i);
            float cx = left + slotWidth * (i + 0.5f);
            float barTop = bottom - (bottom - top) * Math.max(0, entity.value) / topValue;
            if (bottom - barTop > 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setShader(new LinearGradient(0, barTop, 0, bottom, shadowStartColor, shadowEndColor, Shader.TileMode.CLAMP));
                canvas.drawRect(cx - barWidth / 2, barTop, cx + barWidth / 2, bottom, paint);
                paint.setShader(null);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(barColor);
                paint.setStrokeWidth(Math.max(2, ts / 8));
                canvas.drawRect(cx - barWidth / 2, barTop, cx + barWidth / 2, bottom, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            canvas.drawText(format(entity.value), cx, barTop - ts * 0.3f, paint);
            if (entity.name != null) {
                canvas.drawText(entity.name, cx, bottom + ts * 1.2f, paint);
            }
        }
    }

    private static String format(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || data.isEmpty() || slotWidth <= 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = (int) ((event.getX() - chartLeft) / slotWidth);
            if (event.getX() >= chartLeft && index >= 0 && index < data.size()) {
                Object tag = getTag();
                listener.onClickHistogram(index, (int) (chartLeft + slotWidth * (index + 0.5f)), tag instanceof Integer ? (Integer) tag : 0);
                performClick();
            }
        }
        return true;
    }

    public interface OnClickHistogramListener {
        /**
         * @param index   the bar tapped
         * @param offsetX the bar's centre x in this view
         * @param type    the view's Integer tag (0 without one)
         */
        void onClickHistogram(int index, int offsetX, int type);
    }
}
