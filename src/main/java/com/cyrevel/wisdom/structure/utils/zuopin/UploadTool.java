package com.cyrevel.wisdom.structure.utils.zuopin;

import com.cyrevel.wisdom.structure.qiniu.QiNiuManger;

/**
 * Uploads a work's file (a drawing, a recording) to the app's file server through QiNiuManger
 * and reports the progress in whole percent and the file's address when it is stored.
 */
public class UploadTool {

    public interface UploadListener {
        /**
         * @param isComplete true when the file is stored, false when the upload failed
         * @param msg        why it failed
         * @param fileUrl    the stored file's address
         */
        void onUpload(boolean isComplete, String msg, String fileUrl);

        /**
         * @param progress 0 to 100
         */
        void onUploading(int progress);
    }

    public void uploadFile3(String filePath, final UploadListener uploadListener) {
        QiNiuManger.getInstance().uploadFile(filePath, new QiNiuManger.UploadListener() {
            @Override
            public void onUploadStart(String path) {
                uploadListener.onUploading(0);
            }

            @Override
            public void onUploading(double percent) {
                uploadListener.onUploading((int) percent);
            }

            @Override
            public void onUploadError(String path, String error) {
                uploadListener.onUpload(false, error, null);
            }

            @Override
            public void onUploadSuccess(String path, String fileName, String url) {
                uploadListener.onUpload(true, "", url);
            }
        });
    }
}
