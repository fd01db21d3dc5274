// Replacement of the outside library com.cyrevel.utils (not served by any registry): written from the app's calls.
package com.cyrevel.utils;

import android.widget.ImageView;

/**
 * 评分星星：按分数给一排星星设置空、半、满三种图。
 */
public class CommentStarUtils {

    /**
     * Star i (from 1) shows full when score >= i, half when score >= i - 0.5, else empty; e.g.
     * score 3.5 over five stars gives full, full, full, half, empty. Null views are skipped.
     */
    public static void showStar(int emptyResId, int halfResId, int fullResId, float score, ImageView... stars) {
        if (stars == null) {
            return;
        }
        for (int i = 0; i < stars.length; i++) {
            ImageView star = stars[i];
            if (star == null) {
                continue;
            }
            int number = i + 1;
            if (score >= number) {
                star.setImageResource(fullResId);
            } else if (score >= number - 0.5f) {
                star.setImageResource(halfResId);
            } else {
                star.setImageResource(emptyResId);
            }
        }
    }
}
