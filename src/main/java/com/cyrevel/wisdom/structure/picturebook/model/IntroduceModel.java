/*
 * Handles the data side of one picture book's detail screen. It fetches the book config from the
 * server and falls back to a local cache, finds the book's zip through the xUtils database and the
 * download manager, then downloads or unzips it and reports each result to the presenter. initData
 * must run before the download, unzip and database methods, because it sets mPictureBookBean,
 * dbUtils, sdFileManager and downloadManager. The fields downloadInfoBean and mDownloadControl are
 * shared by getFileBean, downloadBookZip, pause, checkDownloadThread and saveDownloadSuccess, and
 * each of these may refill them. A successful unzip stores the download time, saves unZipState 3
 * and reports the download to the server.
 */
package com.cyrevel.wisdom.structure.picturebook.model;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.waterfairy.retrofit.download.DownloadControl;
import com.waterfairy.retrofit.download.DownloadManager;
import com.waterfairy.retrofit.download.OnDownloadListener;
import com.waterfairy.utils.FileUtils;
import com.waterfairy.utils.ToastUtils;
import com.cyrevel.utils.LogUtil;
import com.cyrevel.utils.NetWorkUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.utils.ZipManager;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.preferences.BookDetailCachePreferences;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.manger.UnZipManger;
import com.cyrevel.wisdom.structure.manger.zip.ZipControl;
import com.cyrevel.wisdom.structure.picturebook.bean.DownloadInfoBean;
import com.cyrevel.wisdom.structure.picturebook.presenter.IntroducePresenterListener;
import com.cyrevel.wisdom.structure.picturebook.presenter.IntroductionBookPresenter;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

public class IntroduceModel {


    private static final String TAG = "introduceModel";
    private Activity mActivity;
    private IntroducePresenterListener mPresenter;
    private SDFileManager sdFileManager;
    private DbUtils dbUtils;
    private DownloadManager downloadManager;
    private BaseEntry mQueryBookDetailEntry;
    private RetrofitService mRetrofit;
    private BaseEntry mParentingReadingEntry;
    private String bookZipFile;

    private DownloadControl mDownloadControl;
    /**
     * Holds the last DownloadInfoBean that was found, created or taken from the control. Several
     * methods reuse it instead of querying again, so it can still hold a value set by an earlier
     * call.
     */
    private DownloadInfoBean downloadInfoBean;
    private OnDownloadListener mOnDownloadListener;
    public PictureBookBean mPictureBookBean;

    /**
     * Only the Retrofit service is set up here; the other collaborators stay null until initData
     * is called.
     */
    public IntroduceModel(BaseActivity activity, IntroductionBookPresenter mPresenter) {
        this.mActivity = activity;
        this.mPresenter = mPresenter;
        mRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
    }


    public void initData(PictureBookBean pictureBookBean) {
        this.mPictureBookBean = pictureBookBean;
        sdFileManager = WisDomApplication.getInstance().getSDFileManager();
        dbUtils = WisDomApplication.getInstance().getDbUtils();
        downloadManager = DownloadManager.getInstance();
        bookZipFile = sdFileManager.getBookZipFile(mPictureBookBean);

    }


    /**
     * Loads the server config for the current book and caches it by config id. The presenter's
     * read(page) is triggered only when read is true and the server actually returned a record.
     */
    public void queryBookDetail(final boolean read, final String page) {

        String userId = UserModelManger.getInstance().getUserId();

        if (mPictureBookBean != null) {
            mRetrofit.queryBookDetail(userId, userId, mPictureBookBean.getId() + "").enqueue(new BaseCallback<BaseResponse<ImageBookConfigBean>>() {
                @Override
                public void onSuccess(BaseResponse<ImageBookConfigBean> response) {
                    ImageBookConfigBean bookConfigBean = response.getRecord();
                    // An empty record falls back to the config cached under the book id, and in
                    // that case reading is not started.
                    if (bookConfigBean == null) {
                        mPresenter.onGetPictureBookConfig(BookDetailCachePreferences.getBookConfig(mPictureBookBean.getId() + ""));
                        return;
                    }
                    BookDetailCachePreferences.catchBookConfig(bookConfigBean.getId(), bookConfigBean);
                    mPresenter.onGetPictureBookConfig(bookConfigBean);
                    if (read) {
                        mPresenter.read(page);
                    }
                }

                @Override
                public void onFailed(int errorNo, String strMsg) {
                    // On a failed request the presenter gets whatever the cache holds, which can
                    // be null, and read is never triggered.
                    ImageBookConfigBean bookConfigBean = BookDetailCachePreferences.getBookConfig(mPictureBookBean.getId() + "");
                    mPresenter.onGetPictureBookConfig(bookConfigBean);
                }
            });

        }
    }

    /**
     * Used when only a book id is known. A non-null record produces both a config and a
     * PictureBookBean built from it. A null record or a failed request produces no callback at
     * all.
     */
    public void queryBookInfo(String bookId) {

        final String userId =UserModelManger.getInstance().getUserId();

        mRetrofit.queryBookDetail(userId, userId, bookId).enqueue(new BaseCallback<BaseResponse<ImageBookConfigBean>>() {
            @Override
            public void onSuccess(BaseResponse<ImageBookConfigBean> response) {
                ImageBookConfigBean bookConfigBean = response.getRecord();
                if (bookConfigBean != null) {
                    mPresenter.onGetPictureBookConfig(bookConfigBean);
                    mPresenter.onGetPictureBean(bookConfigBean.copyToPictureBean());
                }
            }

            @Override
            public void onFailed(int errorNo, String strMsg) {

            }
        });
    }


    /**
     * Looks up the stored download record for this book's zip, but only when the book itself has a
     * database row and a zip URL. Otherwise, or on a DbException, it returns the field unchanged,
     * so the result may come from an earlier call.
     */
    public DownloadInfoBean getFileBean() {
        String url = mPictureBookBean.getZipUrl();
        try {
            if (getPictureBookBean() != null) {
                if (!TextUtils.isEmpty(url)) {
                    String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
                    downloadInfoBean = dbUtils.findFirst(Selector.from(DownloadInfoBean.class).where("url", "like", "%" + fileName));
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return downloadInfoBean;
    }


    /**
     * Returns null when no row has this id or the query throws. getFileBean relies on this as its
     * guard.
     */
    public PictureBookBean getPictureBookBean() {
        PictureBookBean bean = null;
        try {
            bean = dbUtils.findFirst(Selector.from(PictureBookBean.class).where("id", "=", mPictureBookBean.getId()));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * A zip counts as present only when the record exists, its state is 5 and the saved file is
     * still on disk.
     */
    public boolean checkLocalZipFileExist(DownloadInfoBean fileInfo) {
        return fileInfo != null && fileInfo.getState() == 5 && new File(fileInfo.getSavePath()).exists();
    }

    public boolean checkLocalZipFileFolderExist() {
        String filePath = sdFileManager.getBookZipFolder(mPictureBookBean);
        return new File(filePath).exists();
    }


    public void downloadBookZip() {
        if (mPictureBookBean == null) {
            return;
        }
        String url = mPictureBookBean.getZipUrl();
        mDownloadControl = downloadManager.get(url);
        // Unzips directly only if a finished local zip is found and the manager is not holding a
        // control in state 5 for this URL. Every other case goes to the download branch.
        if (checkLocalZipFileExist(getFileBean()) && (mDownloadControl == null || mDownloadControl.getState() != 5)) {
            unZipFile();
        } else {
            //下载文件
            if (!NetWorkUtils.isAvailable(mActivity)) {
                ToastUtils.show("当前网络不可用");
                return;
            }
            String fileName = sdFileManager.getBookZipFile(mPictureBookBean);
            // An existing control for this URL is reused, so the same file is not registered twice
            // with the manager.
            if (mDownloadControl == null) {
                downloadInfoBean = new DownloadInfoBean("http://books.example/reading/", fileName, url);
                mDownloadControl = downloadManager.add(downloadInfoBean);
            }
            // A new listener is attached each time, replacing any earlier one.
            mDownloadControl.setDownloadListener(getOnDownloadListener());
            mDownloadControl.start();
        }
    }

    /**
     * Builds a new listener on every call and keeps it in mOnDownloadListener. Progress is
     * forwarded as (hasThread, true, current, total). Error 6 shows a toast and pauses through the
     * presenter. Other errors and all state changes are only logged.
     */
    private OnDownloadListener getOnDownloadListener() {
        mOnDownloadListener = new OnDownloadListener() {
            @Override
            public void onDownloading(boolean hasDownloadThread, long currentLen, long totalLen) {

                mPresenter.onDownloadState(hasDownloadThread, true, currentLen, totalLen);
            }

            @Override
            public void onError(int errorNo) {
                LogUtil.i(TAG, "onError: " + errorNo);
                if (errorNo == 6) {
                    ToastUtils.show("当前网络不可用");
                    mPresenter.pause();
                }
            }

            @Override
            public void onChange(int state) {
                LogUtil.i(TAG, "onChange: " + state);
            }
        };
        return mOnDownloadListener;
    }


    /**
     * Reattaches this model's zip callback to a job for this book's zip that UnZipManger already
     * holds. It does nothing if no such job exists.
     */
    public void initUnZipCallback() {

        String zipFileUrl = sdFileManager.getBookZipFile(mPictureBookBean);
        ZipControl mZipControl = UnZipManger.getInstance().get(zipFileUrl);
        if (mZipControl != null) {
            mZipControl.setCallBack(getZipCallback());
        }
    }

    private ZipManager.ZipCallBack getZipCallback() {
        return new ZipManager.ZipCallBack() {
            @Override
            public void zipScuess(String zipFilePath) {
                try {
                    mPictureBookBean.setDownloadTime(new Date().getTime());
                    dbUtils.saveOrUpdate(mPictureBookBean);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                saveDownloadSuccess(3);
                mPresenter.onUnZipSuccess();
                LogUtil.i(TAG, "run: 解压完成");
                LogUtil.i(TAG, "zipFailed: " + zipFilePath);
                requestDownloadMark();
            }

            @Override
            public void zipFailed(String zipFilePath) {
                try {
                    // On failure the download record for this URL is deleted. The next
                    // checkLocalZipFileExist then returns false and downloadBookZip downloads
                    // again.
                    dbUtils.delete(DownloadInfoBean.class, WhereBuilder.b("url", "=", mPictureBookBean.getZipUrl()));
                    if (!TextUtils.isEmpty(zipFilePath)) {
                        // Deletes the path with its last three characters removed, when that file
                        // or folder exists. Delete errors are swallowed, so onUnZipError is still
                        // called.
                        File unReadFile = new File(zipFilePath.substring(0, zipFilePath.length() - 3));
                        if (unReadFile.exists()) {
                            try {
                                FileUtils.deleteFile(unReadFile);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    mPresenter.onUnZipError();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Sends a single request with the user and book ids and ignores the reply. The user id comes
     * from the application's UserModule rather than from UserModelManger.
     */
    private void requestDownloadMark() {
        BaseEntry entry = new BaseEntry(mActivity);
        UserModule userModule = WisDomApplication.getInstance().getUserModule();
        HashMap map = new HashMap<>();
        map.put("userId", userModule.getUserId());
        map.put("operatorId", userModule.getUserId());
        map.put("bookId", mPictureBookBean.getId() + "");
        map.put("version", "1.0");
        entry.getUrl("http://books.example/reading/", "user/downLoadBook", map, "result", 0L);
    }


    /**
     * Registers the unzip job with UnZipManger under the zip path; this is the same key
     * initUnZipCallback uses to find it.
     */
    public void unZipFile() {
        String fileName = sdFileManager.getBookZipFile(mPictureBookBean);
        ZipControl mZipControl = UnZipManger.getInstance().add(fileName, sdFileManager.getBookUnZipFolder());
        mZipControl.setCallBack(getZipCallback());
        mZipControl.unzip();
    }

    /**
     * Finds the download record in order: the cached field, then the active control's info, then a
     * database lookup. If all three come up empty, nothing is saved.
     */
    public void saveDownloadSuccess(int unZipState) {
        if (downloadInfoBean == null) {
            downloadInfoBean = mDownloadControl != null ? (DownloadInfoBean) mDownloadControl.getDownloadInfo() : null;
        }
        if (downloadInfoBean == null) {
            // getFileBean assigns downloadInfoBean itself, so its return value is not needed here.
            getFileBean();
        }
        if (downloadInfoBean != null) {
            downloadInfoBean.setUnZipState(unZipState);
            try {
                dbUtils.saveOrUpdate(downloadInfoBean);
                LogUtil.i(TAG, "run: 保存下载信息 成功" + unZipState);
            } catch (DbException e) {
                e.printStackTrace();
                LogUtil.i(TAG, "run: 保存下载信息  失败 " + unZipState);
            }
        }
    }

    public void pause() {
        if (mDownloadControl != null) {
            // The info is captured before pausing, so later saves still have a record even if the
            // control is discarded.
            if (downloadInfoBean == null) {
                downloadInfoBean = (DownloadInfoBean) mDownloadControl.getDownloadInfo();
            }
            mDownloadControl.pause();
        }
    }


    /**
     * Re-binds to a download the manager already tracks for this URL and sends the presenter its
     * current status. If the manager has no control, nothing is reported.
     */
    public void checkDownloadThread() {
        mDownloadControl = downloadManager.get(mPictureBookBean.getZipUrl());
        if (mDownloadControl != null) {
            downloadInfoBean = (DownloadInfoBean) mDownloadControl.getDownloadInfo();
            mDownloadControl.setDownloadListener(getOnDownloadListener());
            int state = mDownloadControl.getState();
            if (state == 5) {
                // State 5 is reported as 1 out of 1, so the presenter shows full progress without
                // real lengths.
                mPresenter.onDownloadState(true, true, 1L, 1L);
            } else if (state == 2 || state == 3) {
                Log.i(TAG, "checkDownloadThread: " + state);
                mPresenter.onDownloadState(state);
                downloadInfoBean = (DownloadInfoBean) mDownloadControl.getDownloadInfo();
                // The second flag is true only for state 2. Lengths are passed from the control's
                // DownloadInfoBean.
                mPresenter.onDownloadState(false, state == 2, downloadInfoBean.getTotalLen(), downloadInfoBean.getCurrentLen());
            }
        }
    }

    /**
     * Returns 1 when no download record is found. Otherwise it returns the stored unZipState.
     */
    public int getUnZipState() {
        int unZipState = 1;
        DownloadInfoBean downloadInfoBean = getFileBean();
        if (downloadInfoBean != null) {
            unZipState = downloadInfoBean.getUnZipState();
        }
        return unZipState;
    }


    /**
     * Sends the collect request for this book. On success the presenter gets the collect state
     * from the response and the server message is shown as a toast. Failures are silent.
     */
    public void updateCollect() {

        String userId = UserModelManger.getInstance().getUserId();

        mRetrofit.updateBookCollect(userId, userId, mPictureBookBean.getId() + "").enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                mPresenter.onGetCollectState(response.isCollect());
                ToastUtils.show(response.getMessage());
            }

            @Override
            public void onFailed(int errorNo, String strMsg) {
                // 收藏请求失败
            }
        });

    }

}
