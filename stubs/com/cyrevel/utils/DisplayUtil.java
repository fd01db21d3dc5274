// Replacement of the outside library com.cyrevel.utils (not served by any registry): written from the app's calls.
package com.cyrevel.utils;

import android.graphics.Rect;
import android.view.View;

/**
 * 屏幕与 View 位置工具。
 */
public class DisplayUtil {

    /**
     * The view's bounds in screen coordinates: left/top from getLocationOnScreen, right/bottom
     * from its measured size, e.g. a 300x60 view at (100, 500) gives Rect(100, 500, 400, 560).
     */
    public static Rect getViewLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
