/*
 * Callbacks for the list and score requests; each list result carries the page index it was
 * requested for.
 */
package com.cyrevel.wisdom.structure.user.presenter;

import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.structure.user.bean.MyZuoPinBean;

import java.util.ArrayList;

/**
 * SampleReelsListModel 的结果：pos 是发出请求的作品类型页，原样带回
 */
public interface SampleReelsListPresenterListener {
    /**
     * 某类作品的列表和老师给这类作品的评分（未评为 0）
     */
    void onGetTypeData(ArrayList<MyZuoPinBean> list, int score, int pos);

    /**
     * 配音作品的列表
     */
    void onGetPeiYinListSuccess(ArrayList<SamplePeiyinBean> list, int pos);

    /**
     * Load failure for that page, so the caller can mark only that page as failed.
     */
    void onGetDataError(int pos);

    void onSaveScoreSuccess();

    void onSaveScoreError();
}
