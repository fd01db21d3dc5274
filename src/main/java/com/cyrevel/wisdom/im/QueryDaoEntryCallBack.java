package com.cyrevel.wisdom.im;

/**
 * BaseEntry 的回调：请求时给的 key 下的数据（key 为空时为整个返回）
 */
public interface QueryDaoEntryCallBack {
    void queryDaoFinish(String code, String message, String data);
}
