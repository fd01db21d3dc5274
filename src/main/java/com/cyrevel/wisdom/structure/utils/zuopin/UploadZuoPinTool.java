/*
 * Uploads a user's works and can open sharing for them. Text goes through uploadTxt to
 * UploadBianEntry in one step. Media takes three steps: uploadMedia shows a progress dialog while
 * UploadTool sends the file, rename asks for a title, and commitData registers the uploaded file
 * URL with WoDeCommitEntry and reports to the OnCommitListener. The isLoadingDialogShow flag and
 * onCancelListener are shared across these steps. The overloads without isLandScreen pass true.
 */
package com.cyrevel.wisdom.structure.utils.zuopin;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.waterfairy.utils.ToastUtils;
import com.cyrevel.wisdom.entry.UploadBianEntry;
import com.cyrevel.wisdom.entry.WoDeCommitEntry;
import com.cyrevel.wisdom.structure.dialog.LoadingDialog;
import com.cyrevel.wisdom.structure.share.bean.ShareBean;

public class UploadZuoPinTool {
    /**
     * Called whenever the progress dialog or the name dialog is dismissed, including after a
     * finished upload, not only when the user backs out.
     */
    private OnCancelListener onCancelListener;
    /**
     * Set when the progress dialog opens and cleared by its dismiss listener; the upload callback
     * reads it to decide whether to go on to the naming step.
     */
    private boolean isLoadingDialogShow;

    /**
     * Reports only whether the text upload succeeded.
     */
    public interface OnUploadTxtListener {
        void onUploadTxt(boolean success);
    }

    /**
     * type is the same value that was passed into uploadMedia.
     */
    public interface OnCommitListener {
        void onCommit(boolean success, String type);
    }

    /**
     * Builds a share entry for a work; the same URL becomes both the content and the file URL, and
     * type becomes the file type.
     */
    public ShareBean createShareBean(String title, String type, String url) {
        ShareBean shareBean = new ShareBean();
        shareBean.setType(ShareBean.TYPE_SHARE_ZUO_PIN);
        shareBean.setContent(url);
        shareBean.setFileUrl(url);
        shareBean.setShareText(title);
        shareBean.setFileType(type);
        return shareBean;
    }

    /**
     * Dubbing variant: carries a record id and sets no content or file type.
     */
    public ShareBean createShareBeanPeiyin(String title, String url, String recodeId) {
        ShareBean shareBean = new ShareBean();
        shareBean.setType(ShareBean.TYPE_SHARE_ZUO_PIN_PEI_YIN);
        shareBean.setFileUrl(url);
        shareBean.setShareText(title);
        shareBean.setRecordId(recodeId);
        return shareBean;
    }


    public void uploadTxt(final Activity activity, final boolean isShare, final String userId, final String title, final String content, final String bookType, final String bookAge, final String bookId, final String bookName, final OnUploadTxtListener listener) {
        // Defaults to landscape sharing.
        uploadTxt(activity, true, isShare, userId, title, content, bookType, bookAge, bookId, bookName, listener);

    }

    public void uploadTxt(final Activity activity, final boolean isLandScreen, final boolean isShare, final String userId, final String title, final String content, final String bookType, final String bookAge, final String bookId, final String bookName, final OnUploadTxtListener listener) {
        new UploadBianEntry(activity, new UploadBianEntry.UploadBianListener() {
            @Override
            public void onScuess(String objectId, String msg) {
                // The listener hears about both success and failure.
                if (listener != null) {
                    listener.onUploadTxt(true);
                }
                ToastUtils.show("上传成功");
                if (isShare) {
                    // The text content is passed where createShareBean takes a URL, and bookType
                    // becomes the file type.
                    ShareBean shareBean = createShareBean(title, bookType, content);
                    shareBean.setBookId(bookId);
                    shareBean.setBookName(bookName);
                    new ShareTool().share(activity, isLandScreen, shareBean, null);
                }
            }

            @Override
            public void onfault(String code, String msg) {
                if (listener != null) {
                    listener.onUploadTxt(false);
                }
                ToastUtils.show("上传失败");
            }
        }).upload(userId, title, content, bookType, bookAge, bookId);

    }

    /**
     * Asks for a title for the uploaded file before committing; the loading dialog and the other
     * arguments pass straight through to commitData.
     */
    private void rename(final Activity activity, final boolean isLandScreen, final boolean isShare, final String userId, final String bookId, final String bookName, final String type, final String duration, final String fileUrl, final LoadingDialog loadingDialog, final OnCommitListener onCommitListener) {
        // autoDismiss is off, so the buttons do not close the dialog by themselves. Cancel and a
        // non-empty input dismiss it explicitly; an empty input only shows a toast and leaves the
        // dialog open.
        final MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .title("输入名称").contentColor(Color.parseColor("#000000")).titleColor(Color.parseColor("#000000"))
                .inputType(InputType.TYPE_CLASS_TEXT)
                .autoDismiss(false)
                .negativeText("取消").onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .input("", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        if (TextUtils.isEmpty(input)) {
                            ToastUtils.show("请输入名称");
                        } else {
                            commitData(activity, isLandScreen, isShare, userId, bookId, bookName, type, duration, input.toString(), fileUrl, loadingDialog, onCommitListener);
                            dialog.dismiss();
                        }

                    }
                })
                .show();
        // Taps outside cannot close it, which leaves the cancel button and the back key.
        dialog.setCanceledOnTouchOutside(false);
        // Any close of this dialog notifies onCancelListener, including the close that follows the
        // call to commitData.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
            }
        });

    }

    public void uploadMedia(Activity activity, boolean isShare, String userId, String filePath, String bookId, String bookName, String type, OnCommitListener onCommitListener) {
        // Defaults to landscape and a null duration.
        uploadMedia(activity, true, isShare, userId, filePath, bookId, bookName, type, null, onCommitListener);
    }

    public void uploadMedia(final Activity activity, final boolean isLandScreen, final boolean isShare, final String userId, final String filePath, final String bookId, final String bookName, final String type, final String duration, final OnCommitListener onCommitListener) {

        // The back key may close the progress dialog but background taps may not. Closing it
        // clears isLoadingDialogShow, so a later upload result skips the naming step.
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCanClickBGDismiss(false);
        loadingDialog.setCanBackClickDismiss(true);
        loadingDialog.show();
        isLoadingDialogShow = true;

        UploadTool uploadTool = new UploadTool();
        uploadTool.uploadFile3(filePath, new UploadTool.UploadListener() {
            @Override
            public void onUpload(final boolean isComplete, String msg, final String fileUrl) {
                // runOnUiThread hands the dialog and toast work to the main thread whatever thread
                // reports the result.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        // only ask for a name if the loading dialog was not cancelled meanwhile
                        if (isComplete && isLoadingDialogShow) {
                            rename(activity, isLandScreen, isShare, userId, bookId, bookName, type, duration, fileUrl, loadingDialog, onCommitListener);
                        } else if (!isComplete) {
                            ToastUtils.show("上传失败");
                        }
                    }
                });

            }

            @Override
            public void onUploading(final int progress) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is capped below 100, so 100 shows as 99% and 42 shows as
                            // 42%; the dialog is closed by onUpload, not by reaching 100.
                            loadingDialog.setText((progress >= 100 ? 99 : progress) + "%");
                        }
                    });
                }
            }
        });
        // Registered after the upload starts; it fires both when the user closes the dialog and
        // when onUpload dismisses it.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isLoadingDialogShow = false;
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
            }
        });


    }


    /**
     * Registers an uploaded file under the given title and reports the outcome to onCommitListener
     * on the UI thread; onCommitListener is used without a null check, so it must be set.
     */
    private void commitData(final Activity activity, final boolean isLandScreen, final boolean isShare, final String userId, final String bookId, final String bookName, final String type, final String duration, final String title, final String fileUrl, final LoadingDialog loadingDialog, final OnCommitListener onCommitListener) {
        // An empty fileUrl leaves nothing to register, so failure is reported without contacting
        // WoDeCommitEntry.
        if (!TextUtils.isEmpty(fileUrl)) {
            // The commit sends the user, title, file URL, type, duration (null from the short
            // uploadMedia overload), an empty string and the book id.
            new WoDeCommitEntry(activity, new WoDeCommitEntry.UploadCommitListener() {
                @Override
                public void onScuess(final String objectId, final String content) {
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only an objectId of "0" counts as success; any other value is a
                                // failure, and content is shown in the toast.
                                if (TextUtils.equals(objectId, "0")) {
                                    // Sharing starts before the success toast and the callback,
                                    // using the uploaded file URL.
                                    if (isShare) {
                                        ShareBean shareBean = createShareBean(title, type, fileUrl);
                                        shareBean.setBookId(bookId);
                                        shareBean.setBookName(bookName);
                                        new ShareTool().share(activity, isLandScreen, shareBean, null);
                                    }
                                    ToastUtils.show("上传成功");
                                    onCommitListener.onCommit(true, type);
                                } else {
                                    ToastUtils.show("上传失败-" + content);
                                    onCommitListener.onCommit(false, type);
                                }

                            }
                        });

                    }
                }

                @Override
                public void onfault(final String code, final String msg) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onCommitListener.onCommit(false, type);
                            ToastUtils.show("上传失败-" + msg);
                        }
                    });
                }
            }).commit(userId, title, fileUrl, type, duration, "", bookId);
        } else {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCommitListener.onCommit(false, type);
                        ToastUtils.show("上传失败");
                    }
                });
            }
        }


    }

    /**
     * The field is read when a dialog closes, so setting it any time before that is enough to hear
     * the dismissal.
     */
    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public interface OnUploadListener {
        void onUploadTxt(boolean isOK, String code, String msg);

    }

    public interface OnCancelListener {
        void onCancel();
    }
}
