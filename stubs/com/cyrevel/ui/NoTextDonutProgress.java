// Replacement of the outside library com.cyrevel.ui (not served by any registry): written from the app's calls.
package com.cyrevel.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 无文字的圆环进度：和 DonutProgress 一样画环，不写文字。
 */
public class NoTextDonutProgress extends DonutProgress {

    public NoTextDonutProgress(Context context) {
        this(context, null);
    }

    public NoTextDonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoTextDonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawText = false;
    }
}
