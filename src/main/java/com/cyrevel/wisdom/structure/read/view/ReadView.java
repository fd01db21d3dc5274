/*
 * Callbacks a reading presenter uses to drive the reading page. setTransTxt hands the page the
 * translation text to show.
 */
package com.cyrevel.wisdom.structure.read.view;

/**
 * 阅读页（ReadBookFragment）：翻页、读完后的推荐页、护眼提醒和译文
 */
public interface ReadView {

    /**
     * 自动翻到 nextPage
     */
    void onSetNextPage(int nextPage);

    /**
     * 翻过最后一页：打开读完后的推荐页
     */
    void jumpSharePage();

    /**
     * 护眼时间到了
     */
    void showEyeProtect();

    void setTransTxt(String txt);
}
