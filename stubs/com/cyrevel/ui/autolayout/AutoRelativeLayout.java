// Replacement of the outside library com.cyrevel.ui.autolayout (not served by any registry): written from the app's calls.
package com.cyrevel.ui.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 自适应 RelativeLayout：子 View 的像素尺寸和边距按设计稿尺寸缩放到本屏幕（见 AutoLayoutConifg）。
 */
public class AutoRelativeLayout extends RelativeLayout {
    private final AutoLayoutHelper helper = new AutoLayoutHelper(this);

    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        helper.adjustChildren();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
