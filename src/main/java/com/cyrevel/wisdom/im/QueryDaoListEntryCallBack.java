package com.cyrevel.wisdom.im;

/**
 * BaseEntry 的回调：请求时给的 key 下的列表（JSON 数组）
 */
public interface QueryDaoListEntryCallBack {
    void queryDaoListFinish(String code, String message, String list);
}
