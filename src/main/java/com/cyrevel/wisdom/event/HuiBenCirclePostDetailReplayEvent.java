/*
 * Immutable signal; the what code is set once and only read afterwards, so receivers compare it to
 * 1.
 */
package com.cyrevel.wisdom.event;

/**
 * 圈子帖子详情的回复有变（what 1：发表了回复或回复列表已更新）
 */
public class HuiBenCirclePostDetailReplayEvent {
    private final int what;

    public HuiBenCirclePostDetailReplayEvent(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
