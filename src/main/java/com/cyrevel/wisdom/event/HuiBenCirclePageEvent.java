/*
 * Immutable event whose what code, fixed in the constructor, tells receivers which data of the
 * module page arrived.
 */
package com.cyrevel.wisdom.event;

/**
 * 圈子模块页（HbCircleModuleActivity）的帖子列表到了（what 1）
 */
public class HuiBenCirclePageEvent {
    private final int what;

    public HuiBenCirclePageEvent(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
