/*
 * Immutable event whose type is set once at construction and only read.
 */
package com.cyrevel.wisdom.event;

/**
 * 用户信息已更新（0 查询用户信息，1 修改了头像、密码或班级）
 */
public class UserInfoEvent {
    private final int type;

    public UserInfoEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
