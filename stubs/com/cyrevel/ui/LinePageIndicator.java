// Replacement of the outside library com.cyrevel.ui (not served by any registry): written from the app's calls.
package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * 线条页码指示器：跟随 ViewPager，每页一段线，段间留空。当前页用 selectedColor，
 * 已完成的页（addPositon）用 completedColor，其余用灰色。
 * Page changes of the pager are passed on to the listener given to setOnPageChangeListener.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint completedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Set<Integer> completed = new HashSet<>();

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private float lineWidth;
    private float gapWidth;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        lineWidth = 12 * density;
        gapWidth = 4 * density;
        unselectedPaint.setColor(Color.rgb(187, 187, 187));
        selectedPaint.setColor(Color.WHITE);
        completedPaint.setColor(Color.rgb(2, 166, 137));
        setStrokeWidth(1 * density);
    }

    /**
     * Follows this pager from now on: its page count, current page and page changes.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.removeOnAdapterChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            pager.addOnAdapterChangeListener(this);
            currentPage = pager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Marks a page as completed (e.g. recorded). */
    public void addPositon(int position) {
        completed.add(position);
        invalidate();
    }

    /** True when the page was marked completed. */
    public boolean isContent(int position) {
        return completed.contains(position);
    }

    public void setSelectedColor(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    public void setCompletedColor(int color) {
        completedPaint.setColor(color);
        invalidate();
    }

    /** Thickness of the lines in pixels. */
    public void setStrokeWidth(float width) {
        unselectedPaint.setStrokeWidth(width);
        selectedPaint.setStrokeWidth(width);
        completedPaint.setStrokeWidth(width);
        requestLayout();
        invalidate();
    }

    /** Length of each page's line in pixels. */
    public void setLineWidth(float width) {
        lineWidth = width;
        requestLayout();
        invalidate();
    }

    /** Space between two lines in pixels. */
    public void setGapWidth(float width) {
        gapWidth = width;
        requestLayout();
        invalidate();
    }

    public float getGapWidth() {
        return gapWidth;
    }

    private int pageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        float lines = count * lineWidth + Math.max(0, count - 1) * gapWidth;
        int width = resolveSize((int) Math.ceil(lines) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) Math.ceil(selectedPaint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float lines = count * lineWidth + (count - 1) * gapWidth;
        float content = getWidth() - getPaddingLeft() - getPaddingRight();
        // The row of lines is centred when the view is wider than it.
        float left = getPaddingLeft() + Math.max(0, (content - lines) / 2f);
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float start = left + i * (lineWidth + gapWidth);
            Paint paint = i == currentPage ? selectedPaint : completed.contains(i) ? completedPaint : unselectedPaint;
            canvas.drawLine(start, y, start + lineWidth, y, paint);
        }
    }

    /** A new page count: measure and draw again. */
    @Override
    public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
        currentPage = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
