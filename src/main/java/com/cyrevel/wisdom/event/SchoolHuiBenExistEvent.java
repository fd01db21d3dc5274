/*
 * Immutable event whose code is fixed in the constructor and only read.
 */
package com.cyrevel.wisdom.event;

/**
 * 学校是否开通了绘本阅读：code 为 0 已开通，-1 未开通
 */
public class SchoolHuiBenExistEvent {
    private final int code;

    public SchoolHuiBenExistEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
