// Replacement of the outside library com.cyrevel.ui.autolayout (not served by any registry): written from the app's calls.
package com.cyrevel.ui.autolayout;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * 屏幕适配配置：屏幕长宽比，以及 AutoFrameLayout / AutoRelativeLayout 的设计稿尺寸。
 * <p>
 * The design size comes from the manifest's application meta-data "design_width" and
 * "design_height" (pixels of the screen the layouts were drawn for). Without it the auto layouts
 * leave their children's sizes as they are.
 */
public class AutoLayoutConifg {
    private static final String KEY_DESIGN_WIDTH = "design_width";
    private static final String KEY_DESIGN_HEIGHT = "design_height";
    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    private boolean designRead;
    private int designWidth;
    private int designHeight;

    private AutoLayoutConifg() {
    }

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    /**
     * The screen's long side over its short side, whatever the orientation: 1920x1080 gives
     * 1.78 (16:9), 1024x768 gives 1.33 (4:3).
     */
    public float getAspectRatio() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide == 0 ? 1f : (float) longSide / shortSide;
    }

    /**
     * Horizontal and vertical factors from the design size to this screen, e.g. design
     * 1920x1080 on a 1280x720 screen gives {0.667, 0.667}; null without a design size.
     */
    synchronized float[] getScale(Context context) {
        if (!designRead) {
            designRead = true;
            readDesignSize(context);
        }
        if (designWidth <= 0 || designHeight <= 0) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new float[]{(float) metrics.widthPixels / designWidth, (float) metrics.heightPixels / designHeight};
    }

    private void readDesignSize(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                designWidth = metaData.getInt(KEY_DESIGN_WIDTH, 0);
                designHeight = metaData.getInt(KEY_DESIGN_HEIGHT, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            designWidth = 0;
            designHeight = 0;
        }
    }
}
