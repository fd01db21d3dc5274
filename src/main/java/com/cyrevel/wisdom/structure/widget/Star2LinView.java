/*
 * Shows a rating as a row of five Star2View children that share the width equally. setScore clamps
 * the score to 0..5 and rebuilds the children each time. It fills whole stars fully, gives the
 * next star the fractional part, and leaves the rest empty.
 */
package com.cyrevel.wisdom.structure.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class Star2LinView extends LinearLayout {
    private float score;

    public Star2LinView(Context context) {
        super(context);
    }

    public Star2LinView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setScore(5f);
    }

    public void setScore(float score) {
        removeAllViews();

        // For example -2 becomes 0 and 7.5 becomes 5.
        if (score < 0) {
            score = 0;
        }
        if (score > 5) {
            score = 5;
        }
        this.score = score;

        int star = (int) score;
        float fraction = score - star;

        for (int i = 0; i < 5; i++) {
            Star2View starView = new Star2View(getContext());


            // For 3.4, stars 0–2 are full, star 3 is 0.4 full and star 4 is empty. For 5, every
            // star takes the first branch.
            if (i < star) {
                starView.setScore(1);
            } else if (i == star) {
                starView.setScore(fraction);
            } else if (i > star) {
                starView.setScore(0);
            }

            addView(starView);
            LayoutParams layoutParams = (LayoutParams) starView.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.MATCH_PARENT;
            // With equal weights and MATCH_PARENT width, the five stars end up equal in width
            // across the row.
            layoutParams.weight = 1;
            starView.setLayoutParams(layoutParams);
        }


    }

}
