// Replacement of the outside library com.waterfairy.retrofit2 (not served by any registry): written from the app's calls.
package com.waterfairy.retrofit2.download;

import com.waterfairy.retrofit2.base.BaseProgressInfo;

/**
 * One file to download: the url (absolute, or relative to baseUrl) and the path it is saved to.
 * Plain fields only, so a subclass can be stored as a database row.
 */
public class DownloadInfo extends BaseProgressInfo {
    private String baseUrl;
    private String savePath;
    private String url;

    /**
     * For subclasses that are read back from a database.
     */
    protected DownloadInfo() {
    }

    public DownloadInfo(String baseUrl, String savePath, String url) {
        this.baseUrl = baseUrl;
        this.savePath = savePath;
        this.url = url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getUrl() {
        return url;
    }
}
