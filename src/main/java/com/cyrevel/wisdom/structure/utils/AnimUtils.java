/*
 * Each public factory builds a fresh animator through getAnim and only sets its own interpolator,
 * so all of them share the value range and the listener wiring. getPlusMinusValue re-centres a
 * single frame's value.
 */
package com.cyrevel.wisdom.structure.utils;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.cyrevel.wisdom.structure.listener.FloatListener;

/**
 * 动画工具：从 0 到 1 的 ValueAnimator，每一帧的值交给 FloatListener。
 * 时长、重复方式由调用方设置，也由调用方启动。
 */
public class AnimUtils {

    /**
     * 先加速后减速
     */
    public static ValueAnimator getAccelerateDecelerateInterpolatorAnim(FloatListener listener) {
        ValueAnimator animator = getAnim(listener);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        return animator;
    }

    /**
     * 减速
     */
    public static ValueAnimator getDecelerateInterpolatorAnim(FloatListener listener) {
        ValueAnimator animator = getAnim(listener);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    /**
     * 0 到 1 的进度变为 -0.5 到 0.5（摆动时以中间为 0）
     */
    public static float getPlusMinusValue(float floatValue) {
        // Example: 0.2 gives -0.3, and 1 gives 0.5.
        return floatValue - 0.5f;
    }

    private static ValueAnimator getAnim(final FloatListener listener) {
        // The interpolator changes only the timing, not the range, so values still begin at 0 and
        // end at 1.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A null listener is allowed; the frames then run with no effect.
                if (listener != null) {
                    listener.onGetFloatValue((float) animation.getAnimatedValue());
                }
            }
        });
        return animator;
    }
}
