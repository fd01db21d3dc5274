/*
 * Draws one drawable scaled to cover the view. When a listener is set, it also turns vertical
 * drags into a direction and a 0-to-1 distance. Apart from the press position, the drawable and
 * the listener are the only state. Setting the drawable triggers a redraw, and destroy nulls both
 * so that later draws and touches do nothing.
 */
package com.cyrevel.wisdom.structure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 页面的背景：把 android:src（或 setBackGroundDrawable）的图铺满整个视图（按比例放大，居中裁剪）。
 * 设置了 onScrollChangeListener 时，上下拖动背景会报告拖动的进度：
 * 向下拖为 isDown true，value 为拖动距离占视图高度的比例（0 到 1）。
 * 页面关闭时调用 destroy 放开图片和监听。
 */
public class BackGroundView extends View {
    private Drawable mDrawable;
    private onScrollChangeListener mListener;
    private float mDownY;

    public BackGroundView(Context context) {
        super(context);
    }

    public BackGroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Reads the standard android:src attribute by its namespace; 0 means the attribute was
            // not set.
            int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
            if (resId != 0) {
                setBackGroundDrawable(context.getResources().getDrawable(resId));
            }
        }
    }

    public void setBackGroundDrawable(Drawable drawable) {
        mDrawable = drawable;
        invalidate();
    }

    public void setOnScrollChangeListener(onScrollChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int w = mDrawable.getIntrinsicWidth();
        int h = mDrawable.getIntrinsicHeight();
        // Drawables with no intrinsic size, such as a plain colour, are simply stretched to fill
        // the view.
        if (w <= 0 || h <= 0) {
            mDrawable.setBounds(0, 0, getWidth(), getHeight());
        } else {
            // The larger ratio makes the image cover both sides. Example: a 1080x1920 view and a
            // 540x1280 image give ratios 2 and 1.5, so the scale is 2 and the size 1080x2560. The
            // top is (1920-2560)/2 = -320, so 320 px are cropped at the top and at the bottom.
            float scale = Math.max(getWidth() / (float) w, getHeight() / (float) h);
            int dw = Math.round(w * scale);
            int dh = Math.round(h * scale);
            int left = (getWidth() - dw) / 2;
            int top = (getHeight() - dh) / 2;
            mDrawable.setBounds(left, top, left + dw, top + dh);
        }
        mDrawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, or before layout when the height would make the division by zero,
        // touches fall back to normal View handling.
        if (mListener == null || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Distances are measured from this press point, not from the previous move.
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - mDownY;
                // Example: a height of 1000 and a 250 px drag downward report isDown true and
                // 0.25. Drags longer than the view cap at 1, and zero movement reports isDown
                // false.
                float value = Math.min(1f, Math.abs(dy) / getHeight());
                mListener.onScrollValue(dy > 0, value);
                // Lifting the finger counts as a click, even after a long drag, so click listeners
                // and accessibility actions still fire.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 页面关闭：不再画图，不再报告拖动
     */
    public void destroy() {
        mDrawable = null;
        mListener = null;
    }

    public interface onScrollChangeListener {
        /**
         * @param isDown 是否向下
         * @param value  进度 0 到 1
         */
        void onScrollValue(boolean isDown, float value);
    }
}
