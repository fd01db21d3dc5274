/*
 * Immutable event pairing a what code with a float value, both fixed at construction; receivers
 * act on getWhat.
 */
package com.cyrevel.wisdom.event;

/**
 * 书本详情的事件：what 为 1 时评论有变（发表了新评论），评论列表重新加载；value 带上评分等数值
 */
public class IntroductionBookEventMessage {
    private final float value;
    private final int what;

    public IntroductionBookEventMessage(float value, int what) {
        this.value = value;
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
