/*
 * Drives a picture-book dubbing screen. It takes the book from the launching Intent and finds the
 * page configuration in the Intent, then a preference cache, then one model query. It keeps the
 * view's page arrows, indicator marks, head text, score and source-audio icon in step with the
 * current page. Recording starts after a countdown on a Handler and is either plain or evaluated
 * through DubModel, which reports back through the DubPresenterListener callbacks. The flags
 * isRecording and isPlaying gate taps, page flipping and sharing. initData must run first, because
 * the other calls read the book config and the per-book cache folder.
 */
package com.cyrevel.wisdom.structure.dub.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.waterfairy.utils.FileUtils;
import com.waterfairy.utils.PermissionUtils;
import com.waterfairy.utils.ToastUtils;
import com.waterfairy.utils.TxtUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.ImageBookPageBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.preferences.BookDetailCachePreferences;
import com.cyrevel.wisdom.read.DubShareActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.dialog.DubRankDialog;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog;
import com.cyrevel.wisdom.structure.dub.database.DubDB;
import com.cyrevel.wisdom.structure.dub.dialog.ExpertEvaDialog;
import com.cyrevel.wisdom.structure.dub.model.DubModel;
import com.cyrevel.wisdom.structure.dub.view.DubView;
import com.cyrevel.wisdom.structure.media.sing.ExpertResultBean;
import com.cyrevel.wisdom.structure.media.sing.SingEvaluateBean;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.io.File;
import java.util.List;

public class DubPresenter implements DubPresenterListener {
    private ImageBookConfigBean bookConfigBean;
    private PictureBookBean pictureBookBean;
    /**
     * Index of the page on screen. Only setCurrentPageFromViewPager changes it; nextPage and
     * prePage just ask the view to turn.
     */
    private int currentPage;
    /**
     * Number of pages that have a recording file, shown as progress out of totalPage.
     */
    private int currentNum;
    private int totalPage;
    /**
     * Track what the view currently shows; setHeadShow and setHeadDismiss keep isHeadShow in step
     * with the view.
     */
    private boolean isBottomBarShow = true, isHeadShow = true;
    /**
     * False when the book's evaluatable value is 0 (apart from one exempt id) or the current page
     * has no evaluation text. It decides head toggling, evaluated versus plain recording, and
     * whether stopping shows a loading state.
     */
    private boolean isEvaluable = true;
    /**
     * Countdown counter for handler. startRecord sets it to 4, so the clock shows 3, 2, 1 a second
     * apart and recording begins when it reaches 0.
     */
    private int time;
    private static final String TAG = "dubPresenter";

    private DubModel mModel;
    private DubView mView;
    private Activity activity;
    private boolean isRecording, isPlaying;
    private List<ImageBookPageBean> imageBookPageBeanList;
    /**
     * Allows a single model query for a missing config; a second miss closes the screen.
     */
    private boolean isFirstInitBookConfig = true;
    private String localDubCachePath;
    private ImageBookPageBean currentPageBean;
    /**
     * Stays -1 until initType copies a book evaluatable value of 1 or 2; any other value leaves it
     * at -1.
     */
    private int evaluateType = -1;
    private ExpertResultBean expertResultBean;
    private DubRankDialog dubRankDialog;
    private boolean canAnim = true;
    /**
     * Tap debounce: message 0 clears canAnim and schedules message 1 300 ms later to set it again,
     * so onViewPagerClick ignores taps inside that window. Message 2 runs onRecordComplete on this
     * handler's thread.
     */
    private Handler animClickDelay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                canAnim = false;
                sendEmptyMessageDelayed(1, 300);
            } else if (msg.what == 1) {
                canAnim = true;
            } else if (msg.what == 2) {
                onRecordComplete();
            }
        }
    };

    /**
     * The view must also be an Activity, since it is cast. The presenter passes itself to DubModel
     * as its DubPresenterListener.
     */
    public DubPresenter(DubView view) {
        this.mView = view;
        activity = (Activity) view;
        mModel = new DubModel(this);
    }

    /**
     * Without a PictureBookBean the screen toasts and finishes. A null config is allowed here and
     * resolved in showBook.
     */
    public void initData(Intent intent) {
        pictureBookBean = intent.getParcelableExtra("PictureBookBean");
        bookConfigBean = intent.getParcelableExtra("ImageBookConfigBean");
        if (pictureBookBean == null) {
            ToastUtils.show("数据不完整,打开失败");
            mView.finishActivity();
            return;
        }
        initPath();
        showBook();
    }


    /**
     * The cache folder is the MD5 of the book name under the app's local cache path. If a folder
     * named with the plain book name exists, its files are copied across, and copy errors are only
     * printed. If creation fails, only a toast appears and localDubCachePath is still set.
     */
    private void initPath() {
        String loaclCachePath = WisDomApplication.getInstance().getSDFileManager().getLoaclCachePath();
        final String md5Code = MD5Util.getMD5Code(pictureBookBean.getBookName());
        File file = new File(loaclCachePath, md5Code);
        localDubCachePath = file.getAbsolutePath();
        if (!file.exists() && !file.mkdirs()) {
            ToastUtils.show("文件创建失败,不能使用录音功能了");
        } else {
            File oldPath = new File(loaclCachePath, pictureBookBean.getBookName());
            if (oldPath.exists()) {
                try {
                    FileUtils.copyPath(oldPath.getAbsolutePath(), localDubCachePath, true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resolution order is Intent, then cached preference by book id, then the model query. The
     * query's answer comes back through onGetPictureBookConfig, which calls this method again.
     * With a config in hand it initialises the model, sets evaluability, draws the book and its
     * indicators, and asks for rank data.
     */
    private void showBook() {
        if (bookConfigBean == null) {
            bookConfigBean = BookDetailCachePreferences.getBookConfig(pictureBookBean.getId() + "");
        }
        if (bookConfigBean == null) {
            if (isFirstInitBookConfig) {
                mModel.queryBookDetail(pictureBookBean.getId());
            } else {
                ToastUtils.show("数据不完整,打开失败");
                mView.finishActivity();
            }
            isFirstInitBookConfig = false;
        } else {
            mModel.initData(bookConfigBean);
            imageBookPageBeanList = bookConfigBean.getImageBookPageBeanList();
            // Evaluatable 0 removes the head and evaluation, except for the book whose id is
            // "2793".
            if (bookConfigBean.getEvalatable() == 0 && !bookConfigBean.getId().equals("2793")) {
                mView.setNoHead();
                isEvaluable = false;
            } else {
                isEvaluable = true;
            }
            mView.showBook(bookConfigBean);
            initIndicator();
            handleIndicator();
            mModel.queryDubRank(bookConfigBean.getId());
        }
    }

    @Override
    public void onGetRankData(boolean isData) {
        if (isData) {
            // The third argument tells the dialog whether the book's evaluatable value is
            // non-zero.
            dubRankDialog = new DubRankDialog(activity, bookConfigBean.getId(), bookConfigBean.getEvalatable() != 0);
            dubRankDialog.show();
        }
    }

    /**
     * With a null page list, totalPage stays 0, so nextPage and the recount do nothing.
     */
    private void initIndicator() {
        List<ImageBookPageBean> imageBookPageBeanList = bookConfigBean.getImageBookPageBeanList();
        if (imageBookPageBeanList != null) {
            totalPage = imageBookPageBeanList.size();
            mView.initIndicator(totalPage);
        }
    }

    /**
     * Recounts from zero by probing each page's record file. For example, 5 pages with record0 and
     * record3 present give marks at 0 and 3 and progress 2/5.
     */
    private void handleIndicator() {
        if (bookConfigBean.getImageBookPageBeanList() != null) {
            currentNum = 0;
            for (int i = 0; i < totalPage; i++) {
                File file = new File(getPath(i));
                if (file.exists()) {
                    mView.addIndicator(i);
                    currentNum++;
                }
            }
            mView.showProgress(currentNum, totalPage);
        }
    }

    /**
     * For example, pos 2 gives <cache folder>/record2.mp3.
     */
    private String getPath(int pos) {
        return localDubCachePath + "/record" + pos + ".mp3";
    }

    public void nextPage() {
        if (currentPage < totalPage - 1) {
            mView.turnNext(currentPage + 1);
        }
    }

    public void prePage() {
        if (currentPage > 0) {
            mView.turnPre(currentPage - 1);
        }
    }

    /**
     * Arrows change only while the bottom bar is visible: the first page hides the left arrow, the
     * last page hides the right one.
     */
    private void showLeftAndRightButtonState() {
        if (isBottomBarShow) {
            if (currentPage == 0) {
                mView.showLeftButton(View.GONE);
                mView.showRightButton(View.VISIBLE);
            } else if (currentPage == totalPage - 1) {
                mView.showLeftButton(View.VISIBLE);
                mView.showRightButton(View.GONE);
            } else {
                mView.showLeftButton(View.VISIBLE);
                mView.showRightButton(View.VISIBLE);
            }
        }
    }

    /**
     * Main page-change step. It stores the index, updates arrows, and sets head text and
     * evaluability from the page's evaluation text. It shows the saved score if a take exists and
     * fetches source audio if no local copy is found.
     */
    public void setCurrentPageFromViewPager(int currentPage) {
        this.currentPage = currentPage;
        showLeftAndRightButtonState();
        if (imageBookPageBeanList != null) {
            // currentPage must be a valid index into the page list, or get throws.
            currentPageBean = imageBookPageBeanList.get(currentPage);
            if (currentPageBean != null) {
                String evalateText = currentPageBean.getEvalateText();
                if (!TextUtils.isEmpty(evalateText)) {
                    mView.showHeadText(evalateText);
                    setHeadShow();
                    isEvaluable = true;
                    initType();
                } else {
                    mView.showHeadText("");
                    setHeadDismiss();
                    isEvaluable = false;
                }
            }
        }
        File file = new File(getPath(currentPage));
        if (file.exists()) {
            mView.showPlay();
            // The score comes from the model's stored DubDB for this page; handleResult shows -1
            // when it is null.
            handleResult(mModel.getDubDBScore(currentPage));
        } else {
            mView.dismissPlay();
            mView.showEvaluateScore(-1);
        }
        // With no local source audio, the play-source control is dimmed to half alpha and a
        // download starts. onDownloadMp3Success restores the alpha if the user is still on that
        // page.
        if (TextUtils.isEmpty(getSourceMp3())) {
            mView.setPlaySourceViewAlpha(0.5f);
            String mp3Url = getSourceMp3Url();
            mModel.downloadMp3(mp3Url, getCurrentMp3SavePath(mp3Url), currentPage);
        } else {
            mView.setPlaySourceViewAlpha(1);
        }
    }

    /**
     * Saves under the book's relative path plus the MD5 of the URL's file name, which is the
     * second location getSourceMp3 checks.
     */
    private String getCurrentMp3SavePath(String mp3Url) {
        String urlContrainFileName = com.cyrevel.utils.FileUtils.getUrlContrainFileName(mp3Url);
        return bookConfigBean.getRelativePath() + MD5Util.getMD5Code(urlContrainFileName);
    }

    /**
     * Runs while evaluateType is -1. Evaluatable 1 or 2 is copied across, and the model's sing
     * evaluator is initialised with the resulting type.
     */
    private void initType() {
        if (evaluateType == -1) {
            switch (bookConfigBean.getEvalatable()) {
                case 1:
                    evaluateType = 1;
                    break;
                case 2:
                    evaluateType = 2;
                    break;
            }
            mModel.initSing(activity, evaluateType);
        }
    }

    /**
     * Ignored during the 300 ms debounce. While recording, only the head toggles, and only if
     * requested and evaluable. When neither recording nor playing, it toggles the bottom bar and
     * its arrows, and moves the head with it if asked. Arrows at the book's ends are left alone
     * because showLeftAndRightButtonState already hid them.
     */
    public void onViewPagerClick(boolean triggerHeadDismissAndShow) {
        if (!canAnim) {
            return;
        }
        animClickDelay.sendEmptyMessage(0);
        if (isRecording && triggerHeadDismissAndShow && isEvaluable) {
            if (isHeadShow) {
                setHeadDismiss();
            } else {
                setHeadShow();
            }
        } else if (!isRecording && !isPlaying) {
            if (isBottomBarShow) {
                isBottomBarShow = false;
                mView.dismissBottomBar();
                if (currentPage != 0) {
                    mView.showLeftButton(View.GONE);
                }
                if (currentPage != totalPage - 1) {
                    mView.showRightButton(View.GONE);
                }
                if (triggerHeadDismissAndShow && isHeadShow && isEvaluable) {
                    setHeadDismiss();
                }
            } else {
                isBottomBarShow = true;
                mView.showBottomBar();
                if (currentPage != 0) {
                    mView.showLeftButton(View.VISIBLE);
                }
                if (currentPage != totalPage - 1) {
                    mView.showRightButton(View.VISIBLE);
                }
                if (triggerHeadDismissAndShow && !isHeadShow && isEvaluable) {
                    setHeadShow();
                }
            }
        }
    }

    /**
     * Returns early without permission or while a recording runs. An existing take for this page
     * is deleted only when the confirm dialog's positive button is pressed.
     */
    public void record() {
        if (!PermissionUtils.requestPermission(activity, 4)) {
            ToastUtils.show("请开启录音权限");
            return;
        }
        if (isRecording) {
            return;
        }
        final File file = new File(getPath(currentPage));
        if (file.exists()) {
            new EnsureDialog(activity, "确定要重新录制吗?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        file.delete();
                        startRecord();
                        mView.dismissPlay();
                    }
                }
            }).show();
        } else {
            startRecord();
        }
    }

    private void startRecord() {
        // This runs before isRecording is set, so unless debounced it takes the idle branch and
        // hides or shows the bottom bar without touching the head.
        onViewPagerClick(false);
        isRecording = true;
        mView.setCanFlip(false);
        time = 4;
        handler.sendEmptyMessage(0);
    }

    /**
     * Countdown: each message 0 decrements time and shows it, re-posting after 1000 ms. At 0 it
     * posts message 1, which hides the clock and starts recording.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {// time
                time--;
                if (time <= 0) {
                    handler.sendEmptyMessage(1);
                } else {
                    mView.showClock(time + "");
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            } else if (msg.what == 1) {
                mView.dismissClock();
                String evalateText = currentPageBean.getEvalateText();
                // Evaluated recording needs an evaluable page, a book type other than "School" and
                // non-empty text; the model writes it into the cache folder for this page.
                // Otherwise the plain recorder writes straight to getPath.
                if (isEvaluable && !TextUtils.equals(bookConfigBean.getType(), "School") && !TextUtils.isEmpty(evalateText)) {
                    mModel.recordForEvaluate(activity, evalateText, evaluateType, localDubCachePath, currentPage);
                } else {
                    mModel.recordNormal(getPath(currentPage));
                }
                mView.showRecordTool();
            }
        }
    };

    /**
     * True while audio plays or a recording runs.
     */
    public boolean getCanClick() {
        return isPlaying || isRecording;
    }

    public void destroy() {
        mModel.destroy();
    }

    /**
     * Works only when idle. The model's score for the whole cache folder goes along, and showScore
     * is true for VIP users or album-paid books. overridePendingTransition(0, 0) turns off the
     * transition animation.
     */
    public void shareDub(boolean isLandscape) {
        if (!isPlaying && !isRecording) {
            Intent intent = new Intent(activity, DubShareActivity.class);
            intent.putExtra("recordDir", localDubCachePath);
            intent.putExtra("bookId", bookConfigBean.getId());
            intent.putExtra("userId", WisDomApplication.getInstance().getUserModule().getUserId());
            intent.putExtra("bookIcon", bookConfigBean.getBookIcon());
            intent.putExtra("bookName", bookConfigBean.getBookName());
            intent.putExtra("bookImgUrl", bookConfigBean.getBookIcon());
            intent.putExtra("recordScore", mModel.getDubScore(localDubCachePath));
            intent.putExtra("isLandscape", isLandscape);
            intent.putExtra("showScore", UserModelManger.getInstance().getUserModel().isVip() || getIsAlbumPay());
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }


    public boolean isRecording() {
        return isRecording;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public int getCurrentPos() {
        return currentPage;
    }

    @Override
    public void onRecording(int vol) {
        // Volume maps to five images in steps of 20; for example, 65 gives dub_vol4 and anything
        // below 20 keeps dub_vol1.
        int imgId = R.drawable.dub_vol1;
        if (vol >= 80) {
            imgId = R.drawable.dub_vol5;
        } else if (vol >= 60) {
            imgId = R.drawable.dub_vol4;
        } else if (vol >= 40) {
            imgId = R.drawable.dub_vol3;
        } else if (vol >= 20) {
            imgId = R.drawable.dub_vol2;
        }
        mView.showPlaying(imgId);
    }

    @Override
    public void onDownloadMp3Success(final String position) {
        // Views are touched on the UI thread. The update applies only if the reported position
        // string equals the current page index, so a download finishing after a page flip changes
        // nothing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(position, currentPage + "")) {
                    if (TextUtils.isEmpty(getSourceMp3())) {
                        mView.setPlaySourceViewAlpha(0.5f);
                    } else {
                        mView.setPlaySourceViewAlpha(1);
                    }
                }
            }
        });
    }

    /**
     * Called for a user stop, and by onStop with false. The loading state appears only for an
     * evaluated, interrupted take, and the model is told whether to evaluate.
     */
    public void stopRecord(boolean isInterrupt) {
        isRecording = false;
        if (isEvaluable && isInterrupt) {
            mView.showLoading();
        }
        mModel.stopRecord(isEvaluable);
        mView.dismissRecordTool();
        mView.setCanFlip(true);
    }

    @Override
    public void onRecordComplete() {
        // Marks the page before clearing isRecording. onViewPagerClick(true) then runs with
        // isRecording false, which toggles the bottom bar and head back.
        handleIndicatorOnRecordComplete();
        isRecording = false;
        onViewPagerClick(true);
        mView.dismissRecordTool();
        mView.setCanFlip(true);
        mView.showPlay();
    }

    /**
     * Counts a page only on its first mark, so re-recording does not raise the progress.
     */
    private void handleIndicatorOnRecordComplete() {
        boolean isContent = mView.isIndicatorContent(currentPage);
        if (!isContent) {
            mView.addIndicator(currentPage);
            currentNum++;
            mView.showProgress(currentNum, totalPage);
        }
    }

    @Override
    public void onGetPictureBookConfig() {
        // isFirstInitBookConfig is already false here, so a config that is still missing closes
        // the screen.
        showBook();
    }

    @Override
    public void onRecordCompleteForEva(SingEvaluateBean.ResultBean resultBean, int score) {
        mView.showEvaluateScore(score);
        // The head is redrawn with per-word colours from the result converted into a DubDB.
        handleResult(resultBean.transDubDb());
        mView.dismissLoading();
        mView.setCanFlip(true);
    }

    /**
     * Null gives score -1, and so does a missing result or missing details, after the score was
     * briefly shown. Otherwise it fills the expert bean when the result has data and builds HTML
     * spans per detail.
     */
    private void handleResult(DubDB dubDb) {
        if (dubDb == null) {
            mView.showEvaluateScore(-1);
        } else {
            mView.showEvaluateScore(dubDb.getScore());
            SingEvaluateBean.ResultBean resultBean = dubDb.getResultBean();
            List<SingEvaluateBean.ResultBean.DetailsBean> detailsBeanList = dubDb.getDetailsBean();
            if (resultBean == null || detailsBeanList == null) {
                mView.showEvaluateScore(-1);
                return;
            }
            //专家评价结果
            expertResultBean = new ExpertResultBean();
            if (resultBean.isHasData()) {
                expertResultBean.setIntegrity(resultBean.getIntegrity());
                expertResultBean.setAccuracy(resultBean.getAccuracy());
                if (resultBean.getFluency() != null) {
                    expertResultBean.setFluency(resultBean.getFluency().getOverall());
                    expertResultBean.setSpeed(resultBean.getFluency().getSpeed());
                }
            }

            String evaulateText = currentPageBean.getEvalateText();
            String resultStr = "";
            int size = detailsBeanList.size();
            for (int i = 0; i < size; i++) {
                SingEvaluateBean.ResultBean.DetailsBean detailsBean = detailsBeanList.get(i);
                int detailScore = detailsBean.getScore();
                String chnChar = detailsBean.getChn_char();
                String word = chnChar;
                // Details with a Chinese char take trailing non-Chinese text via getCurrentWord.
                // The others use charX plus a space and feed the expert bean's type, pause and
                // single-word data.
                if (TextUtils.isEmpty(chnChar)) {
                    word = detailsBean.getCharX() + " ";
                }
                if (!TextUtils.isEmpty(chnChar)) {
                    word = getCurrentWord(evaulateText, word, i);
                } else {
                    if (resultBean.isHasData()) {
                        expertResultBean.handleDbType(dubDb.getScore(), detailsBean.getDp_type(), word);
                        //流畅
                        expertResultBean.addPause(detailsBean.getIs_pause());
                        if (size == 1) {
                            expertResultBean.setIsOneWord(true);
                            expertResultBean.handleOneWorld(detailsBean.getStress(), detailsBean.getPhone());
                        }

                    }
                }

                String color = "";
                // Score 0 or below is grey, under 60 is red, 60 to 100 is green, and above 100
                // leaves the colour empty; for example, scores 0, 45 and 88 give grey, red and
                // green.
                if (detailScore <= 0) {
                    color = "#b4b4b4";
                } else if (detailScore < 60) {
                    color = "#d86758";
                } else if (detailScore <= 100) {
                    color = "#28a886";
                }
                resultStr = resultStr + "<font color= '" + color + "'>" + word + "</font>";
            }
            mView.showHeadText(resultStr);
            // The expert button stays only for evaluation type 1 with result data.
            if (evaluateType != 1 || !resultBean.isHasData()) {
                mView.showExpertTV(false);
            }
        }
    }

    // Appends the non-Chinese characters that follow the matched Chinese character in the text
    private String getCurrentWord(String evulateText, String chnChar, int position) {
        // num counts the non-Chinese chars seen so far, so num + position is the text index of the
        // position-th Chinese char. For example, with text "你好,世界", position 1 and chnChar "好",
        // index 1 matches, "," is appended, and the loop breaks at "世" giving "好,". chnChar must
        // be non-empty for charAt(0).
        int num = 0;
        boolean startChar = false;
        for (int i = 0; i < evulateText.length(); i++) {
            char c = evulateText.charAt(i);
            if (TxtUtils.isChineseByBlock(c)) {
                if (startChar) {
                    break;
                }
                if (num + position == i) {
                    char startChatTemp = chnChar.charAt(0);
                    if (startChatTemp == c) {
                        startChar = true;
                    }
                }
            } else {
                num++;
                if (startChar) {
                    chnChar += Character.toString(c);
                }
            }
        }
        return chnChar;
    }

    @Override
    public void onRecordErrorForEva() {
        mView.dismissLoading();
        mView.setCanFlip(true);
        ToastUtils.show("评测失败了");
    }

    /**
     * Does nothing unless this page's take exists; loading shows until onPlayStart.
     */
    public void playRecord() {
        String path = getPath(currentPage);
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            isPlaying = true;
            mView.showLoading();
            mView.setCanFlip(false);
            mModel.playAudio(path);
        }
    }

    /**
     * getSourceMp3 returns null when no local copy exists, and then nothing happens.
     */
    public void playSource() {
        String mp3 = getSourceMp3();
        if (!TextUtils.isEmpty(mp3) && new File(mp3).exists()) {
            mView.setCanFlip(false);
            mView.showLoading();
            isPlaying = true;
            mModel.playAudio(mp3);
        }
    }

    /**
     * Type 2 uses the page's mp3 URL and type 1 its English URL. Otherwise the English URL is
     * used, falling back to the mp3 URL when it is empty.
     */
    private String getSourceMp3Url() {
        String mp3Url = "";
        if (evaluateType == 2) {
            mp3Url = currentPageBean.getMp3Url();
        } else if (evaluateType == 1) {
            mp3Url = currentPageBean.getEnglishUrl();
        } else {
            mp3Url = currentPageBean.getEnglishUrl();
            if (TextUtils.isEmpty(mp3Url)) {
                mp3Url = currentPageBean.getMp3Url();
            }
        }
        return mp3Url;
    }

    /**
     * Checks the relative path plus the URL's file name, then the relative path plus the MD5 of
     * that name, where downloads are saved. Returns null if the URL is empty or neither file
     * exists. The relative path is joined without adding a separator.
     */
    private String getSourceMp3() {
        String mp3Url = getSourceMp3Url();
        if (!TextUtils.isEmpty(mp3Url)) {
            String fileName = com.cyrevel.utils.FileUtils.getUrlContrainFileName(mp3Url);
            String result = bookConfigBean.getRelativePath() + fileName;
            File file = new File(result);
            if (!file.exists()) {
                String userId = bookConfigBean.getRelativePath();
                userId += MD5Util.getMD5Code(fileName);
                if (new File(userId).exists()) {
                    return userId;
                }
            } else {
                return result;
            }
        }
        return null;
    }

    @Override
    public void onPlayStart() {
        mView.dismissLoading();
        mView.showPauseButton();
        mView.dismissLeftAndRightButton();
        mView.dismissBottomBar();
    }

    @Override
    public void onPlaying(long position, long duration) {
        mView.showPlayProgress(position, duration);
    }

    @Override
    public void onPlayError(String msg) {
        // Errors get the same cleanup as a normal end.
        ToastUtils.show(msg);
        onPlayEnd();
    }

    @Override
    public void onPlayEnd() {
        mView.dismissLoading();
        mView.dismissPauseButton();
        mView.showLeftAndRightButton();
        mView.showBottomBar();
        mView.setCanFlip(true);
        isPlaying = false;
    }

    public void stopPlay() {
        // Cleans up directly rather than waiting for a model callback.
        mModel.stopPlay();
        onPlayEnd();
    }


    /**
     * Calls the view only on a real change, keeping isHeadShow in step with it.
     */
    private void setHeadShow() {
        if (!isHeadShow) {
            mView.showHead();
            isHeadShow = true;
        }

    }

    private void setHeadDismiss() {
        if (isHeadShow) {
            mView.dismissHead();
            isHeadShow = false;
        }
    }

    /**
     * Removes pending countdown messages so a take cannot start after the screen stops. Any active
     * playback or recording is then stopped without the evaluation loading state.
     */
    public void onStop() {
        handler.removeMessages(0);
        handler.removeMessages(1);
        mView.dismissClock();
        if (isPlaying) {
            stopPlay();
        }
        if (isRecording) {
            stopRecord(false);
        }
    }

    public void onResume() {
        // The rank dialog exists only after onGetRankData reported data.
        if (dubRankDialog != null) {
            dubRankDialog.onResume();
        }
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void showExpert(int evaluateType) {
        // Nothing is shown until handleResult has built expertResultBean.
        if (expertResultBean != null) {
            new ExpertEvaDialog(activity, evaluateType + 12, expertResultBean).show();
        }
    }

    public void markRead() {
        // Needs bookConfigBean loaded, since it reads its id.
        mModel.markRead(bookConfigBean.getId());
    }

    public boolean getIsAlbumPay() {
        // Reads from the PictureBookBean supplied by the Intent.
        return pictureBookBean.getIsAlbumPay();
    }
}
