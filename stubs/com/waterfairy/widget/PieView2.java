// Replacement of the outside library com.waterfairy.widget (not served by any registry): written from the app's calls.
package com.waterfairy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A pie chart: one slice per entry, sized by its ratio, with a legend (colour, name, percent)
 * beside it. A tapped slice moves out a little and is reported with its index and value.
 */
public class PieView2 extends View {
    private final List<PieViewDataBean> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int bgColor = Color.TRANSPARENT;
    private int textColor = Color.DKGRAY;
    private int textSize;
    private int selected = -1;
    private OnPositionSelectedListener listener;
    // The pie as last drawn, for taps.
    private float centerX, centerY, radius;

    public PieView2(Context context) {
        this(context, null);
    }

    public PieView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void initData(List<PieViewDataBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        selected = -1;
        invalidate();
    }

    public void setOnSelectedListener(OnPositionSelectedListener listener) {
        this.listener = listener;
    }

    private float total() {
        float total = 0;
        for (PieViewDataBean bean : data) {
            total += Math.max(0, bean.ratio);
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(bgColor);
        float ts = textSize;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The pie takes the left part (at most 55% of the width), the legend the rest.
        radius = Math.min(height, width * 0.55f) / 2f - ts * 0.5f;
        if (radius <= 0) {
            return;
        }
        centerX = getPaddingLeft() + ts * 0.5f + radius;
        centerY = getPaddingTop() + height / 2f;
        paint.setStyle(Paint.Style.FILL);
        float total = total();
        if (total <= 0) {
            paint.setColor(Color.LTGRAY);
            canvas.drawCircle(centerX, centerY, radius, paint);
            return;
        }

        float start = -90;
        float shift = radius * 0.06f;
        for (int i = 0; i < data.size(); i++) {
            PieViewDataBean bean = data.get(i);
            float sweep = 360f * Math.max(0, bean.ratio) / total;
            float dx = 0, dy = 0;
            if (i == selected) {
                double middle = Math.toRadians(start + sweep / 2);
                dx = (float) (shift * Math.cos(middle));
                dy = (float) (shift * Math.sin(middle));
            }
            float r = radius - shift;
            oval.set(centerX - r + dx, centerY - r + dy, centerX + r + dx, centerY + r + dy);
            paint.setColor(bean.color);
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }

        // legend, centred beside the pie
        paint.setTextSize(ts);
        paint.setTextAlign(Paint.Align.LEFT);
        float rowHeight = ts * 1.6f;
        float x = centerX + radius + ts * 1.5f;
        float y = centerY - rowHeight * data.size() / 2f;
        for (PieViewDataBean bean : data) {
            paint.setColor(bean.color);
            canvas.drawRect(x, y + (rowHeight - ts * 0.8f) / 2, x + ts * 0.8f, y + (rowHeight + ts * 0.8f) / 2, paint);
            paint.setColor(textColor);
            String text = (bean.name == null ? "" : bean.name) + String.format(Locale.US, "  %.1f%%", 100f * Math.max(0, bean.ratio) / total);
            canvas.drawText(text, x + ts * 1.2f, y + rowHeight / 2 + ts / 3, paint);
            y += rowHeight;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty() || radius <= 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - centerX, dy = event.getY() - centerY;
            float total = total();
            if (total > 0 && dx * dx + dy * dy <= radius * radius) {
                // Angle from the top, clockwise, as the slices are drawn.
                double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 90 + 360) % 360;
                float start = 0;
                for (int i = 0; i < data.size(); i++) {
                    float sweep = 360f * Math.max(0, data.get(i).ratio) / total;
                    if (sweep > 0 && angle >= start && angle < start + sweep) {
                        selected = i;
                        invalidate();
                        if (listener != null) {
                            listener.onPieSelect(i, Math.round(data.get(i).ratio));
                        }
                        performClick();
                        break;
                    }
                    start += sweep;
                }
            }
        }
        return true;
    }

    /**
     * One slice: its value (its share is value / sum of values), colour and name.
     */
    public static class PieViewDataBean {
        private float ratio;
        private int color;
        private String name;

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public interface OnPositionSelectedListener {
        /**
         * @param position the slice's index in the data
         * @param value    the slice's value (its ratio, rounded)
         */
        void onPieSelect(int position, int value);
    }
}
