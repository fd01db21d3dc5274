/*
 * Immutable event; the type, set once, tells which work list should query again.
 */
package com.cyrevel.wisdom.event;

/**
 * 删除作品成功：type 为 0 删除的是原创作品（user/deleteData），1 是配音作品（center/deleteStudentRecord）。
 * 作品列表收到后重新查询
 */
public class SuccessDeleteEvent {
    private final int type;

    public SuccessDeleteEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
