/*
 * Declares calls only, with no state: one implementation is both called by the page and called
 * back with results, so the same object handles each step of a download. The two onDownloadState
 * overloads are told apart by their arguments: flags with byte counts while a transfer runs, or a
 * single state code for a thread that already exists.
 */
package com.cyrevel.wisdom.structure.picturebook.presenter;

import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.PictureBookBean;

/**
 * 书本详情的 presenter：页面的操作（下载、暂停、检查本地文件）和 IntroduceModel 的回报
 * （下载进度、解压结果、详情、收藏）
 */
public interface IntroducePresenterListener {

    void download();

    void pause();

    /**
     * 下载进度：downloadComplete 下载完成（随后解压）
     */
    void onDownloadState(boolean downloadComplete, boolean isUnZipping, long totalSize, long currentSize);

    /**
     * 已有的下载线程的状态（2 下载中，其他为暂停）
     */
    void onDownloadState(int state);

    void onUnZipSuccess();

    void onUnZipError();

    void read(String type);

    void downloadSuccess();

    void downloadError();

    void onGetCollectState(boolean isCollect);

    void onGetPictureBookConfig(ImageBookConfigBean body);

    void onGetPictureBean(PictureBookBean bean);

    void onRequestParentReadSuccess();

    void onRequestParentReadError();

    /**
     * 检查书本是否已下载解压
     */
    boolean checkFileExist();

    void initBook();
}
