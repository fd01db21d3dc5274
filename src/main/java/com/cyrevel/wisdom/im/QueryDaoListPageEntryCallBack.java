package com.cyrevel.wisdom.im;

/**
 * BaseEntry 的回调：分页的列表，带返回的 pageSize 和 pageNumber
 */
public interface QueryDaoListPageEntryCallBack {
    void queryDaoListFinish(String code, String message, String list, int pageSize, int pageNumber);
}
