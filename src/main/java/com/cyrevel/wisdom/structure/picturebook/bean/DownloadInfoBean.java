package com.cyrevel.wisdom.structure.picturebook.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.waterfairy.retrofit2.download.DownloadInfo;

/**
 * 绘本 zip 的下载记录，存在 wisdomConfig_2.db（IntroduceModel 按 url 查找）。
 * 下载状态 state 见 BaseProgressInfo（5 下载完成）；
 * 解压状态 unZipState：1 待解压，2 解压中，3 解压完成（旧版数据迁移来的记为 5，已可阅读）。
 */
@Table(name = "DownloadInfoBean")
public class DownloadInfoBean extends DownloadInfo {
    /**
     * 数据库自动编号
     */
    @Column(column = "id")
    private int id;
    @Column(column = "unZipState")
    private int unZipState;

    public DownloadInfoBean() {
    }

    public DownloadInfoBean(String baseUrl, String savePath, String url) {
        super(baseUrl, savePath, url);
    }

    public int getUnZipState() {
        return unZipState;
    }

    public void setUnZipState(int unZipState) {
        this.unZipState = unZipState;
    }
}
