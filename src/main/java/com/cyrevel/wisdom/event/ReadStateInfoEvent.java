/*
 * Immutable event; receivers branch on the what code, which is fixed at construction.
 */
package com.cyrevel.wisdom.event;

/**
 * 阅读情况查询的结果已到（QueryReadStateinfoPresenter）：what 0 书本，1 班级，2 班级学生
 */
public class ReadStateInfoEvent {
    private final int what;

    public ReadStateInfoEvent(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
