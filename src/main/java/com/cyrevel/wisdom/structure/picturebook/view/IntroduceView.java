/*
 * Declares display calls only, with no logic of its own. Three separate calls drive the download
 * button: showDownloadViewState sets its text, setDownloadButtonTag its state code and
 * setDownloadCanClick whether it takes taps, so callers have to keep the three consistent.
 */
package com.cyrevel.wisdom.structure.picturebook.view;

import com.cyrevel.wisdom.bean.PictureBookBean;

/**
 * 书本详情页（IntroduceBookGZLActivity）：书本信息、评分、收藏和下载/阅读按钮的状态
 */
public interface IntroduceView {

    void read(String extra);

    void setDubScore(String extra);

    /**
     * canRead 为 true 时按钮读书，否则显示 size（下载、进度、继续下载）
     */
    void showDownloadViewState(boolean canRead, String size);

    void setFileExist(boolean isExist);

    /**
     * 下载按钮的状态：0 未下载，1 下载中，2 暂停
     */
    void setDownloadButtonTag(int tag);

    void setDownloadCanClick(boolean canClick);

    void setCollectState(boolean isCollect);

    void showView(PictureBookBean pictureBook);

    void showScore(float score);
}
