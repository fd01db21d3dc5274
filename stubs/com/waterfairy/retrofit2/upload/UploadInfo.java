// Replacement of the outside library com.waterfairy.retrofit2 (not served by any registry): written from the app's calls.
package com.waterfairy.retrofit2.upload;

import com.waterfairy.retrofit2.base.BaseProgressInfo;

/**
 * One file to upload: posted as multipart (part "file") to uploadPath, which is absolute or
 * relative to baseUrl. tag names the upload.
 */
public class UploadInfo extends BaseProgressInfo {
    private final String baseUrl;
    private final String tag;
    private final String uploadPath;
    private final String filePath;

    public UploadInfo(String baseUrl, String tag, String uploadPath, String filePath) {
        this.baseUrl = baseUrl;
        this.tag = tag;
        this.uploadPath = uploadPath;
        this.filePath = filePath;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public String getFilePath() {
        return filePath;
    }
}
