/*
 * A RelativeLayout that passes each layout pass to one listener once its children have been
 * placed. It also makes children that are added without layout parameters take the layout's full
 * width and height.
 */
package com.cyrevel.wisdom.structure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout 在每次布局后报告它的位置（如阅读页的缩略图栏据此判断是否已展开）
 */
public class MyRelativeLayout extends RelativeLayout {
    /**
     * Only one listener is kept. Setting a new one replaces the old, and null stops the callbacks.
     */
    private OnLayoutChangeListener onLayoutChangeListener;

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 不带布局参数加入的子 View（ReadLastPageFragment 填入的结束页）铺满本布局 */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setOnLayoutChangeListener(OnLayoutChangeListener onLayoutChangeListener) {
        this.onLayoutChangeListener = onLayoutChangeListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Calling super first means the children are already positioned when the listener runs.
        // The changed flag is passed on as given, so the listener also runs on passes where the
        // bounds stayed the same.
        super.onLayout(changed, left, top, right, bottom);
        if (onLayoutChangeListener != null) {
            onLayoutChangeListener.onLayoutChange(changed, left, top, right, bottom);
        }
    }

    public interface OnLayoutChangeListener {
        void onLayoutChange(boolean changed, int left, int top, int right, int bottom);
    }
}
