/*
 * A ScrollView that keeps its parent from taking over a touch gesture while that gesture is on it.
 */
package com.cyrevel.wisdom.structure.practice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 放在另一个可滚动页面里的 ScrollView：手指在它上面时由它自己滚动，外层不拦截。
 */
public class InnerScrollView extends ScrollView {

    public InnerScrollView(Context context) {
        super(context);
    }

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            int action = ev.getActionMasked();
            // Each event of a gesture blocks interception again; ACTION_UP or ACTION_CANCEL lifts
            // the block, so the outer view can take the next gesture.
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
