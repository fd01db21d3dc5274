/*
 * Starts or resumes a file upload through the shared UploadManager, keyed by tag.
 */
package com.cyrevel.wisdom.structure.utils;

import com.waterfairy.retrofit2.base.IBaseControl;
import com.waterfairy.retrofit2.base.OnProgressListener;
import com.waterfairy.retrofit2.upload.UploadControl;
import com.waterfairy.retrofit2.upload.UploadInfo;
import com.waterfairy.retrofit2.upload.UploadManager;

public class UploadUtils {
    /**
     * A tag that is already registered reuses its control, so uploadPath and filePath are ignored
     * and only the listener is replaced before start.
     */
    public static void upload(String tag, String uploadPath, String filePath, OnProgressListener onProgressListener) {
        //上传管理
        UploadManager uploadManager = UploadManager.getInstance();
        //获取已有上传
        IBaseControl existing = uploadManager.get(tag);
        //没有?->新建->保存
        UploadControl uploadControl = existing == null ? (UploadControl) uploadManager.add(new UploadInfo("http://files.example/upload/", tag, uploadPath, filePath), tag) : (UploadControl) existing;
        //监听
        uploadControl.setLoadListener(onProgressListener);
        //开始
        uploadControl.start();
    }

}
