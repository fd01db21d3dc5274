/*
 * Loads and plays picture-book page audio and reports reading events to the server. play stops
 * current playback, then plays the local file if it exists, or else starts or restarts a download
 * keyed by url. When the download completes it calls the presenter's onDownloadAudio(pos), which
 * can call play again now that the file exists. readOverBook posts a finished-reading record and
 * on success requests medal info, whose list goes to the presenter. playAudio plays a completion
 * sound copied from assets into a cache file, at most once per model. play, stopPlay and playAudio
 * share one lazily obtained MediaManger.
 */
package com.cyrevel.wisdom.structure.read.model;

import android.text.TextUtils;
import android.util.Log;

import com.waterfairy.retrofit2.base.BaseProgressInfo;
import com.waterfairy.retrofit2.base.IBaseControl;
import com.waterfairy.retrofit2.base.OnProgressListener;
import com.waterfairy.retrofit2.download.DownloadControl;
import com.waterfairy.retrofit2.download.DownloadInfo;
import com.waterfairy.retrofit2.download.DownloadManager;
import com.waterfairy.utils.AssetsUtils;
import com.cyrevel.media.MediaManger;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.read.presenter.ReadPresenterListener;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.MedalInfoBean;

import java.io.File;

public class ReadModel {
    private static final String TAG = "ReadModel";
    /**
     * Null until play or playAudio runs, so an earlier stopPlay does nothing.
     */
    private MediaManger mediaManger;
    private String mAudioComplete = "audio_read_complete.mp3";
    /**
     * Once true, later playAudio calls only stop playback.
     */
    private boolean hasPLayComplete = false;

    private ReadPresenterListener mPresenter;
    private String userId;
    private RetrofitService retrofit;

    /**
     * The user id is read once here, so every request from this model uses it.
     */
    public ReadModel(ReadPresenterListener presenterListener) {
        this.mPresenter = presenterListener;
        userId = UserModelManger.getInstance().getUserId();
        retrofit = RetrofitRequest.getInstance().getNormalRetrofit();
    }

    public void play(final int pos, String url, String localPath, MediaManger.OnPlayingProgressListener listener) {
        if (mediaManger == null) {
            mediaManger = MediaManger.getInstance();
        }
        // Stopping first keeps the previous page's clip from overlapping; with an empty url the
        // old clip is stopped and nothing new plays.
        stopPlay();

        if (!TextUtils.isEmpty(url)) {
            // localPath must not be null when url is non-empty, since new File(null) throws. A
            // missing file is only downloaded here; playback waits for the presenter's
            // onDownloadAudio callback.
            if (!new File(localPath).exists()) {
                downloadAudio(pos, url, localPath);
            } else {
                mediaManger.playMp3(localPath, listener);
            }
        }
    }

    private void downloadAudio(final int pos, String url, final String localPath) {
        DownloadManager downloadManager = DownloadManager.getInstance();
        // Downloads are looked up by url, so a repeat request restarts the existing control
        // instead of adding a second one with another listener.
        IBaseControl iControl = downloadManager.get(url);
        if (iControl == null) {
            Log.i(TAG, "downloadAudio: 下载 " + url);
            iControl = downloadManager.add(new DownloadInfo("http://audio.example/books/", localPath, url), url);
            ((DownloadControl) iControl).setLoadListener(new OnProgressListener() {
                @Override
                public void onLoading(BaseProgressInfo baseProgressInfo, boolean isComplete, long sum, long pro) {
                    // When isComplete is set the download is logged as complete and the presenter is told
                    // to play pos. Errors are only logged, so the page stays silent.
                    if (isComplete) {
                        Log.i(TAG, "onLoading: 下载完成");
                        // pos goes back so the presenter can ignore a download for a page that is
                        // no longer current.
                        mPresenter.onDownloadAudio(pos);
                    }
                }

                @Override
                public void onError(int code) {
                    Log.i(TAG, "onError: " + code);
                }

                @Override
                public void onChange(int state) {
                    Log.i(TAG, "onChange: " + state);
                }

                @Override
                public void onWarm(int code) {
                    Log.i(TAG, "onWarm: " + code);
                }
            });
            ((DownloadControl) iControl).start();
        } else {
            // An existing control keeps the listener set when it was first added.
            iControl.start();
        }
    }

    //停止播放
    public void stopPlay() {
        if (mediaManger != null) {
            mediaManger.release();
        }
    }

    public void readOverBook(final String bookId) {
        // Failures are ignored, so no medal request follows a failed record.
        retrofit.readOverBook(
                userId, userId,
                bookId
        ).enqueue(new BaseCallback<BaseResponse<PictureBookBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<PictureBookBean> response) {
                // 读完记下后，再看这本书是否得到勋章
                readBookForMedal(bookId);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
    }

    public void readBookForMedal(String bookId) {
        retrofit.readBookForMedal(
                userId, userId,
                bookId
        ).enqueue(new BaseCallback<BaseResponse<MedalInfoBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<MedalInfoBean> response) {
                // The list may be null; the presenter checks for that before showing anything.
                mPresenter.onRequestMedalSuccess(response.getList());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
    }

    public void requestReadType(String type, String bookId) {
        // Neither the result nor a failure is acted on.
        retrofit.requestParentRead(
                userId, userId, type,
                bookId
        ).enqueue(new BaseCallback<BaseResponse>(false) {
            @Override
            public void onSuccess(BaseResponse response) {
                //并不做处理
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
    }

    //播放阅读完成语音
    public void playAudio() {
        // Playback is stopped on every call, even after the sound has already played once.
        stopPlay();
        if (!hasPLayComplete) {
            hasPLayComplete = true;
            // The cache name is the MD5 of the asset name, so later calls find the same file and
            // copy from assets only when it is missing.
            String path = WisDomApplication.getInstance().getSDFileManager().getRootPath() + File.separator + "cache" + File.separator + MD5Util.getMD5Code(mAudioComplete);
            File file = new File(path);
            if (!file.exists()) {
                AssetsUtils.copyFile(WisDomApplication.getInstance(), "audio/" + mAudioComplete, path);
            }
            if (mediaManger == null) {
                mediaManger = MediaManger.getInstance();
            }
            // No progress listener is passed, so the end of this sound does not schedule an auto
            // page turn.
            mediaManger.playMp3(path);
        }
    }
}
