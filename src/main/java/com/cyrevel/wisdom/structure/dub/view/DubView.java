/*
 * Declares what a dubbing screen's view must offer so that code driving it can run the display
 * without touching widgets directly. This covers page-turn buttons and page turns, play, pause and
 * loading states, clock and header text, page and playback progress, the recording tools and
 * bottom bar, evaluation scores, whether pages may flip, showing an ImageBookConfigBean, and page
 * indicators.
 */
package com.cyrevel.wisdom.structure.dub.view;

import com.cyrevel.wisdom.bean.ImageBookConfigBean;

public interface DubView {
    void showLeftAndRightButton();

    void dismissLeftAndRightButton();

    void showLeftButton(int visible);

    void showRightButton(int visible);

    void showPlay();

    void dismissPlay();

    void showClock(String time);

    void dismissClock();

    void showHead();

    void showHeadText(String text);

    void dismissHead();

    void setNoHead();

    void showProgress(int maxPage, int position);

    void showPauseButton();

    void dismissPauseButton();

    void showPlayProgress(long current, long max);

    void dismissLoading();

    void showExpertTV(boolean isEvaluating);

    void setPlaySourceViewAlpha(float alpha);

    void turnPre(int backPage);

    void showLoading();

    void setCurrentPage(int position);

    void turnNext(int nextPage);

    void showPlaying(int time);

    void finishActivity();

    void showRecordTool();

    void showBottomBar();

    void dismissRecordTool();

    void dismissBottomBar();

    void showEvaluateScore(int result);

    void setCanFlip(boolean canFlip);

    void showBook(ImageBookConfigBean currentImageBook);

    void initIndicator(int count);

    void addIndicator(int index);

    boolean isIndicatorContent(int index);


}
