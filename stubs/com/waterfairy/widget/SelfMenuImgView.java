// Replacement of the outside library com.waterfairy.widget (not served by any registry): written from the app's calls.
package com.waterfairy.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A menu button: its picture on a rounded panel of one colour, which turns to a second colour
 * while pressed or selected.
 */
public class SelfMenuImgView extends ImageView {

    public SelfMenuImgView(Context context) {
        super(context);
    }

    public SelfMenuImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initData(int color, int pressedColor) {
        float radius = 8 * getResources().getDisplayMetrics().density;
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, panel(pressedColor, radius));
        states.addState(new int[]{android.R.attr.state_selected}, panel(pressedColor, radius));
        states.addState(new int[]{}, panel(color, radius));
        setBackground(states);
        setClickable(true);
    }

    private static GradientDrawable panel(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
