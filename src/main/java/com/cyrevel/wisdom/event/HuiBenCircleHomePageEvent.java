/*
 * Carries which home-page data set has loaded; the no-argument constructor leaves what at -1,
 * which matches neither 0 nor 1.
 */
package com.cyrevel.wisdom.event;

/**
 * 绘本圈主页（HuiBenCircleActivity）的数据到了：what 0 是轮播图，1 是帖子列表
 */
public class HuiBenCircleHomePageEvent {
    private int what = -1;

    public HuiBenCircleHomePageEvent() {
    }

    public HuiBenCircleHomePageEvent(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }
}
