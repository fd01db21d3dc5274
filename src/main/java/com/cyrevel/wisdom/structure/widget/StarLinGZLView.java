/*
 * Tappable rating row of five Star2View children using its own star images, filled from a 0..5
 * score the same way as a whole-and-fraction row. Each setScore call clamps the score and rebuilds
 * all five stars. Each star is tagged with its index, and tapping one while editing is enabled
 * sets the score to that index plus one. The new whole-number value is then reported to
 * OnStarChangeListener.
 */
package com.cyrevel.wisdom.structure.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrevel.wisdom.read.R;

public class StarLinGZLView extends LinearLayout implements View.OnClickListener {
    private float score;
    /**
     * False by default, so taps are ignored until setCanChange(true) is called.
     */
    private boolean canChange;
    private OnStarChangeListener onStarChangeListener;

    public StarLinGZLView(Context context) {
        super(context);
    }

    public StarLinGZLView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setScore(5f);
    }

    public void setScore(float score) {
        removeAllViews();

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
            // onClick reads this tag to know which star was tapped.
            starView.setTag(i);
            starView.setOnClickListener(this);
            // The image ids must be set before addView attaches the star, because Star2View
            // decodes them on attachment.
            starView.setResStar(R.mipmap.ic_gzl_star);
            starView.setResStarNo(R.mipmap.ic_gzl_star_no);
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
            layoutParams.weight = 1;
            starView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置是否可以修改
     *
     * @param canChange
     */
    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    @Override
    public void onClick(View v) {
        if (canChange) {
            Object tag = v.getTag();
            // The tag holds a boxed Integer index, so tapping the third star (tag 2) gives the
            // value 3.
            int value = (int) tag + 1;
            // setScore replaces every child, including the star that was just tapped, before the
            // listener is told.
            setScore(value);
            if (onStarChangeListener != null) {
                onStarChangeListener.onStarChange(value);
            }
        }
    }

    public interface OnStarChangeListener {
        void onStarChange(int value);
    }

    /**
     * 设置监听
     *
     * @param onStarChangeListener
     */
    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }
}
