/*
 * Caches screen height, width, density and the ratio of the long side to the short side in one
 * eagerly created singleton, filled from the context's DisplayMetrics. The getters that take a
 * context call init lazily while their field is still zero. The no-argument getters and the ratio
 * checks only read cached values, so init or a context getter must run first.
 */
package com.cyrevel.wisdom.structure.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenInfoTool {
    private float density;
    private int screenHeight;
    private int screenWidth;
    /**
     * Long side divided by short side, so the ratio does not depend on orientation: 1920x1080
     * gives about 1.78 either way. It stays 0 until init runs.
     */
    private float radio;

    private ScreenInfoTool() {

    }

    private static final ScreenInfoTool screenInfoTool = new ScreenInfoTool();

    public static ScreenInfoTool getInstance() {
        return screenInfoTool;
    }

    public void init(Context context) {
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;
            // Stores densityDpi, the dots-per-inch value such as 480, not the scale factor.
            density = dm.densityDpi;
            // Must follow the two size assignments, because getMax and getMin read those fields.
            radio = (float) getMax() / getMin();
        }
    }

    public int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            init(context);
        }
        return screenHeight;
    }

    public int getMax() {
        return Math.max(getScreenHeight(), getScreenWidth());
    }

    public int getMin() {
        return Math.min(getScreenHeight(), getScreenWidth());
    }

    public float getRadio() {
        return radio;
    }

    //屏幕宽高比小于等于 3:2 为标准屏
    public boolean is43() {
        // Before init the ratio is 0, so this returns true and is21 returns false.
        return getRadio() <= 3f / 2f;
    }

    //宽高比大于等于2:1
    public boolean is21() {
        return getRadio() >= 2f;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            init(context);
        }
        return screenWidth;
    }

    public float getDensity(Context context) {
        if (density == 0) {
            init(context);
        }
        return density;
    }


}
