/*
 * Callback pair for loading the list of books for selection: a list on success, a message on
 * failure.
 */
package com.cyrevel.wisdom.structure.user.presenter;

import com.cyrevel.wisdom.structure.user.bean.WorkBookBean;

import java.util.ArrayList;

/**
 * SelectBookModel 的结果：有作品的书（每本带作品数）
 */
public interface SelectBookPresenterListener {
    void onGetWorkBookListSuccess(ArrayList<WorkBookBean> bookList);

    /**
     * @param message 服务器给的失败原因
     */
    void onGetWorkBookListError(String message);
}
