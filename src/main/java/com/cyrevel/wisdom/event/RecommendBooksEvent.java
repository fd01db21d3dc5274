/*
 * Keeps the list reference it is given without copying; the event does not check it for null.
 */
package com.cyrevel.wisdom.event;

import com.cyrevel.wisdom.bean.PictureBookBean;

import java.util.List;

/**
 * 推荐绘本（book/recommendBookList）查询完毕：ReadingSharePresenter 每次查询后发出，
 * 带着当前的推荐列表（查询失败时是上一次的列表，没有推荐时为空）
 */
public class RecommendBooksEvent {
    private final List<PictureBookBean> pictureBookBeanList;

    public RecommendBooksEvent(List<PictureBookBean> pictureBookBeanList) {
        this.pictureBookBeanList = pictureBookBeanList;
    }

    public List<PictureBookBean> getPictureBookBeanList() {
        return pictureBookBeanList;
    }
}
