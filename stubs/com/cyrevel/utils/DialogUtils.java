// Replacement of the outside library com.cyrevel.utils (not served by any registry): written from the app's calls.
package com.cyrevel.utils;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 常用对话框（material-dialogs）。
 */
public class DialogUtils {

    /**
     * Shows and returns a spinning "uploading" dialog that the user cannot cancel; the caller
     * dismisses it when the upload ends and may show it again later.
     */
    public static MaterialDialog getUploadDialog(Activity activity) {
        return new MaterialDialog.Builder(activity)
                .content("正在上传，请稍候...")
                .progress(true, 0)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
    }
}
