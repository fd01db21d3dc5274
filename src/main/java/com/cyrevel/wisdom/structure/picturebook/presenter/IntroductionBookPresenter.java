/*
 * Presenter for a single picture book's introduction screen; the activity it receives must
 * implement IntroduceView, and it relays detail, config, collect, download and unzip results from
 * IntroduceModel to that view. checkFileExist decides whether the local zip is ready, waiting to
 * be unzipped, or already unzipping. A finished download is marked with saveDownloadSuccess(2) and
 * then unzipped, which ends in onUnZipSuccess or onUnZipError. Pause and progress updates are
 * posted to the UI thread with runOnUiThread.
 */
package com.cyrevel.wisdom.structure.picturebook.presenter;

import android.app.Activity;
import android.util.Log;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.preferences.BookDetailCachePreferences;
import com.cyrevel.wisdom.structure.dialog.LoginDialog;
import com.cyrevel.wisdom.structure.picturebook.bean.DownloadInfoBean;
import com.cyrevel.wisdom.structure.picturebook.model.IntroduceModel;
import com.cyrevel.wisdom.structure.picturebook.view.IntroduceView;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.utils.VipUtils;

public class IntroductionBookPresenter extends BasePresenter implements IntroducePresenterListener {

    private IntroduceView mView;
    public Activity activity;
    private PictureBookBean pictureBookBean;
    private ImageBookConfigBean pictureBookConfig;
    private IntroduceModel mModel;
    private static final String TAG = "introducePresenter";
    private long mTotalSize;
    private long mCurrentSize;

    public IntroductionBookPresenter(BaseActivity activity, PictureBookBean pictureBookBean) {
        super(activity);
        this.pictureBookBean = pictureBookBean;
        this.activity = activity;
        // The activity is cast to IntroduceView, so an activity that does not implement it throws
        // ClassCastException here.
        mView = (IntroduceView) activity;
        mModel = new IntroduceModel(activity, this);
        // With a null book the model is left uninitialised until setPictureBean or setConfigBean
        // supplies one.
        if (pictureBookBean != null) {
            mModel.initData(pictureBookBean);
        }
    }


    public PictureBookBean getPictureBookBean() {
        return pictureBookBean;
    }

    public void initQuery() {
        // The first detail query passes false and an empty id, whereas queryBookConfigForRead
        // passes true and a real book id.
        mModel.queryBookDetail(false, "");
    }

    @Override
    public void download() {
        mModel.downloadBookZip();
    }

    @Override
    public void pause() {
        mModel.pause();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.showDownloadViewState(false, "继续下载");

            }
        });

    }

    @Override
    public void onDownloadState(boolean downloadComplete, boolean isUnZipping, long totalSize, long currentSize) {
        mTotalSize = totalSize;
        mCurrentSize = currentSize;
        int percent = 0;

        // A zero total skips the division and shows 0%; float math avoids long division truncating
        // to 0, for example 512 of 2048 gives 0.25 × 100 = 25, shown as "暂停(25%)".
        if (mTotalSize != 0) {
            percent = (int) (mCurrentSize / (mTotalSize * 1f) * 100);
        }
        final int finalPercent = percent;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.showDownloadViewState(false, "暂停(" + finalPercent + "%)");

                // On completion the button is disabled, the download is recorded with state 2, and
                // unzipping starts, which is the same sequence as dealUnZip(true).
                if (downloadComplete) {
                    Log.i(TAG, "run: 完成,开始解压");
                    mView.showDownloadViewState(false, "暂停(100%)");
                    mView.setDownloadCanClick(false);
                    mModel.saveDownloadSuccess(2);
                    mModel.unZipFile();

                }
            }
        });
    }

    @Override
    public void onUnZipSuccess() {
        mView.setFileExist(true);
        mView.showDownloadViewState(true, null);
    }

    @Override
    public void onDownloadState(int state) {
        // State 2 maps to button tag 1, and every other state maps to tag 2.
        if (state == 2) {

            mView.setDownloadButtonTag(1);
        } else {

            mView.setDownloadButtonTag(2);
        }
    }

    @Override
    public void read(final String type) {
        mView.read(type);
    }

    @Override
    public void onUnZipError() {
        // A failed unzip resets the view to the initial downloadable state: file missing, tag 0,
        // button clickable.
        mView.setFileExist(false);
        mView.setDownloadButtonTag(0);
        mView.setDownloadCanClick(true);
        mView.showDownloadViewState(false, "下载绘本");
        ToastUtils.show("一个不小心书本数据丢了,重新下载吧");
    }

    @Override
    public void downloadSuccess() {

    }

    @Override
    public void downloadError() {

    }

    @Override
    public void onGetCollectState(boolean isCollect) {
        // When a config is loaded, the collect flag is written into it and re-cached by id; the
        // view is updated either way.
        if (pictureBookConfig != null) {
            pictureBookConfig.setIsCollect(isCollect ? 1 : 0);
            BookDetailCachePreferences.catchBookConfig(pictureBookConfig.getId(), pictureBookConfig);
        }
        mView.setCollectState(isCollect);
    }

    @Override
    public void onGetPictureBookConfig(ImageBookConfigBean body) {
        if (body != null) {
            pictureBookConfig = body;
            mView.showScore(pictureBookConfig.getScore());
            // The collect flag from the config goes through onGetCollectState so that the cache
            // and the view stay in step.
            onGetCollectState(pictureBookConfig.getIsCollect() == 1);
            // Evalatable 0 clears the dub score; otherwise a positive score shows as, for example,
            // "85分", and a score of 0 or less shows "可评测".
            if (pictureBookConfig.getEvalatable() == 0) {
                mView.setDubScore("");
            } else {
                int evalateScore = pictureBookConfig.getEvalateScore();
                if (evalateScore > 0) {
                    mView.setDubScore(evalateScore + "分");
                } else {
                    mView.setDubScore("可评测");
                }
            }
        } else {
            ToastUtils.show("数据丢失");
        }
    }

    @Override
    public void onRequestParentReadSuccess() {

    }

    @Override
    public void onRequestParentReadError() {

    }

    @Override
    public void onGetPictureBean(PictureBookBean bean) {
        mView.showView(bean);
    }


    public void updateCollectState() {
        if (UserModelManger.getInstance().getUserModel().isLogin()) {
            mModel.updateCollect();
        } else {
            // Without a login, a login dialog is shown instead, and its callback takes no action
            // here.
            new LoginDialog(activity, new LoginDialog.OnLoginListener() {
                @Override
                public void onLogin(boolean success) {

                }
            }).show();

        }
    }

    public ImageBookConfigBean getPictureBookConfig() {
        return pictureBookConfig;
    }


    public void queryBookConfigForRead(String bookId) {
        mModel.queryBookDetail(true, bookId);
    }


    public void update() {
        //更新收藏状态
        updateCollectState();

        //可评测时重新查询详情
        if (pictureBookConfig != null && pictureBookConfig.getEvalatable() == 1) {
            // Only an evaluable book is queried again, so its dub score can refresh.
            mModel.queryBookDetail(false, "");
        }
    }

    /**
     * Returns whether the caller should still check free or VIP access; it returns false once
     * unzipping has been started or is already under way.
     */
    @Override
    public boolean checkFileExist() {
        boolean isExist = false;
        boolean needCheckFree = true;
        DownloadInfoBean fileBean = mModel.getFileBean();
        if (fileBean == null) {
            //下载数据为空,文件不存在
            mView.setFileExist(false);
        } else {
            //下载数据不为空,判断文件是否存在
            boolean zipExist = mModel.checkLocalZipFileExist(fileBean) && mModel.checkLocalZipFileFolderExist();
            switch (mModel.getUnZipState()) {
                case 1:
                    //待解压,可阅读时开始解压
                    if (VipUtils.canReadBook(activity, pictureBookBean, false)) {
                        // If the book cannot be read yet, nothing is started, the file is reported
                        // missing, and the access check still runs.
                        dealUnZip(true);
                        needCheckFree = false;
                    }
                    break;
                case 2:
                    //解压中,只更新界面
                    dealUnZip(false);
                    needCheckFree = false;
                    break;
                default:
                    // Outside the pending and unzipping states, the file counts as present only
                    // when both the zip and its unzip folder exist.
                    isExist = zipExist;
                    break;

            }
        }
        mView.setFileExist(isExist);

        //检查下载线程状态
        if (!isExist) mModel.checkDownloadThread();
        return needCheckFree;
    }

    /**
     * Both paths show 100% and lock the button and register the unzip callback, so a running unzip
     * reports to this presenter; only true also records the state and starts unzipping.
     */
    private void dealUnZip(boolean isPreUnZipping) {
        mView.showDownloadViewState(false, "暂停(100%)");
        mView.setDownloadCanClick(false);
        mModel.initUnZipCallback();
        if (isPreUnZipping) {
            mModel.saveDownloadSuccess(2);
            mModel.unZipFile();
        }
    }

    public void queryBookInfo(String bookId) {
        mModel.queryBookInfo(bookId);
    }

    public void setPictureBean(PictureBookBean pictureBookBean) {
        this.pictureBookBean = pictureBookBean;
        mModel.initData(pictureBookBean);
    }

    /**
     * The book bean is derived from the config and the model is reinitialised; a null config
     * leaves the previous book bean in place.
     */
    public void setConfigBean(ImageBookConfigBean configBean) {
        this.pictureBookConfig = configBean;
        if (this.pictureBookConfig != null) {
            setPictureBean(this.pictureBookConfig.copyToPictureBean());
        }
    }

    @Override
    public void initBook() {

    }
}
