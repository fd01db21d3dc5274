/*
 * A single method, so each caller can implement it inline.
 */
package com.cyrevel.wisdom.structure.listener;

/**
 * 动画每一帧的进度（AnimUtils 的动画：0 到 1）
 */
public interface FloatListener {
    void onGetFloatValue(float floatValue);
}
