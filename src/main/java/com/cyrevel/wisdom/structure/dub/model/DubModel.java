/*
 * Handles the data side of dubbing one picture book. It records pages through a bound recorder
 * service or through a scoring engine, converts scored WAV recordings to MP3, keeps one score row
 * per user, book and page in the local database, plays and downloads audio, and makes a few server
 * calls. Every result goes back through the presenter listener given to the constructor. initData
 * sets the bookId that all database queries filter on, and initSing must run before any evaluated
 * recording. The position and savePath fields carry the current page from the start of a recording
 * to its asynchronous result.
 */
package com.cyrevel.wisdom.structure.dub.model;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.waterfairy.retrofit2.base.BaseProgressInfo;
import com.waterfairy.retrofit2.base.OnProgressListener;
import com.waterfairy.retrofit2.download.DownloadControl;
import com.waterfairy.retrofit2.download.DownloadInfo;
import com.waterfairy.retrofit2.download.DownloadManager;
import com.waterfairy.utils.GsonUtils;
import com.cyrevel.audiorecord.RecorderService;
import com.cyrevel.media.MediaManger;
import com.cyrevel.utils.LogUtil;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.preferences.BookDetailCachePreferences;
import com.cyrevel.wisdom.structure.asyncTask.LameConvertToMp3AsyncTask;
import com.cyrevel.wisdom.structure.dub.bean.DubRankBean;
import com.cyrevel.wisdom.structure.dub.database.DubDB;
import com.cyrevel.wisdom.structure.dub.presenter.DubPresenterListener;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.manger.DataBaseManger;
import com.cyrevel.wisdom.structure.media.sing.SingEvaluateBean;
import com.cyrevel.wisdom.structure.media.sing.SingEvaluateManger;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DubModel {
    private static final String TAG = "dubModel";
    private DubPresenterListener mPresenter;
    /**
     * One connection object is reused for every bind, and the same instance must be passed to
     * unbindService.
     */
    private RecordServiceConnection conn = new RecordServiceConnection();
    private Context context;
    private RetrofitService retrofitService;
    private DbUtils dbUtils;
    private String userId;
    private MediaManger mediaManger;
    /**
     * Page of the recording in progress; saveDubDB reads it when the engine's result arrives
     * later.
     */
    private int position;
    private SingEvaluateManger singEvaluateManger;
    /**
     * WAV path of the latest evaluated recording, read by convertToMp3 once recording completes.
     */
    private String savePath;
    private ImageBookConfigBean bookConfigBean;
    private int evaluateType;
    private String bookId;

    public DubModel(DubPresenterListener presenterListener) {
        this.mPresenter = presenterListener;
        context = WisDomApplication.getInstance().getApplicationContext();
        retrofitService = RetrofitRequest.getInstance().getNormalRetrofit();
        dbUtils = DataBaseManger.getDataBase();
        // Captured once at construction, so a later user switch is not seen by the database
        // queries.
        userId = UserModelManger.getInstance().getUserId();
        mediaManger = MediaManger.getInstance();
    }

    public void initData(ImageBookConfigBean bookConfigBean) {
        this.bookConfigBean = bookConfigBean;
        bookId = bookConfigBean.getId();
    }

    public void queryBookDetail(int bookId) {
        String userId = UserModelManger.getInstance().getUserId();
        retrofitService.queryBookDetail(userId, userId, bookId + "").enqueue(new BaseCallback<BaseResponse<ImageBookConfigBean>>() {

            @Override
            public void onSuccess(BaseResponse<ImageBookConfigBean> response) {
                ImageBookConfigBean record = response.getRecord();
                if (record != null) {
                    // The presenter is notified on success and on failure alike, so the screen
                    // proceeds either way; only a non-null record is cached.
                    BookDetailCachePreferences.catchBookConfig(record.getId(), record);
                }
                mPresenter.onGetPictureBookConfig();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mPresenter.onGetPictureBookConfig();
            }
        });
    }

    /**
     * 普通录音
     *
     * @param savePath
     */
    public void recordNormal(String savePath) {
        // Recording output and completion arrive through RecordServiceConnection once the service
        // is connected.
        bindRecorderService(new File(savePath));
    }

    /**
     * 评测录音
     *
     * @param i
     * @param folderPath
     * @param position
     */
    public void recordForEvaluate(Activity activity, String content, int i, String folderPath, int position) {
        this.position = position;
        // For example folderPath "/sdcard/dub" and position 3 give "/sdcard/dub/record3.wav",
        // which convertToMp3 later turns into record3.mp3.
        savePath = folderPath + "/record" + position + ".wav";
        LogUtil.i(TAG, "recordForEvaluate: " + savePath);
        // Throws a NullPointerException if initSing has not run, because singEvaluateManger is
        // only assigned there.
        singEvaluateManger.start(content, evaluateType, savePath);
    }

    public void recordForEvaluateFromLocalWav(Activity activity, String content, int i, String wavPath, int position) {
        this.position = position;
        singEvaluateManger.startFromLocalWav(content, evaluateType, wavPath);
    }

    /**
     * 初始化评测引擎
     *
     * @param evaluateType
     */
    public void initSing(Activity activity, int evaluateType) {
        // Kept so every later start or startFromLocalWav uses the same evaluation type.
        this.evaluateType = evaluateType;
        singEvaluateManger = SingEvaluateManger.getInstance();
        singEvaluateManger.initSingEngine(activity, getSingListener());
    }

    private SingEvaluateManger.OnEvaluateListener getSingListener() {
        return new SingEvaluateManger.OnEvaluateListener() {
            @Override
            public void onEvaluateReady() {
                LogUtil.i(TAG, "onEvaluateReady: ");
            }

            @Override
            public void onBegin() {
                LogUtil.i(TAG, "onBegin: ");
            }

            @Override
            public void onEvaluateSuccess(SingEvaluateBean.ResultBean resultBean) {
                int scoreFull = resultBean.getOverall();
                // The score is saved before the presenter is told, so a presenter that reads
                // getDubDBScore in its callback finds the new row.
                saveDubDB(scoreFull, resultBean.getRefText(), resultBean);
                mPresenter.onRecordCompleteForEva(resultBean, scoreFull);
            }

            @Override
            public void onEvaluateError(String error) {
                LogUtil.i(TAG, "onEvaluateError: " + error);
                mPresenter.onRecordErrorForEva();
            }

            @Override
            public void onRecording(int decibel) {
                mPresenter.onRecording(decibel);
            }

            @Override
            public void onRecordComplete() {
                // The engine's WAV file is converted after recording; the presenter's
                // onRecordComplete fires only when that conversion succeeds.
                convertToMp3();
            }
        };
    }

    private void convertToMp3() {
        LameConvertToMp3AsyncTask task = new LameConvertToMp3AsyncTask(new LameConvertToMp3AsyncTask.OnConvertListener() {
            @Override
            public void onConvertSuccess() {
                LogUtil.i(TAG, "onConvertSuccess: ");
                mPresenter.onRecordComplete();
            }

            @Override
            public void onConvertProgress(int progress) {
                LogUtil.i(TAG, "onConvertProgress: " + progress);
            }

            @Override
            public void onConvertError() {
                // On conversion failure only a log line is written, so the presenter receives no
                // completion call.
                LogUtil.i(TAG, "onConvertError: ");
            }
        });
        // String.replace swaps every ".wav" in the path, e.g. "/a/record3.wav" becomes
        // "/a/record3.mp3".
        String path = savePath.replace(".wav", ".mp3");
        task.execute(savePath, path);
    }

    /**
     * 停止录音
     *
     * @param isRecord
     */
    public void stopRecord(boolean isRecord) {
        // true stops the scoring engine (a no-op if initSing never ran); false unbinds the plain
        // recorder service, and Android throws IllegalArgumentException if that connection is not
        // currently bound.
        if (isRecord) {
            if (singEvaluateManger == null)
                return;
            singEvaluateManger.stop();
        } else {
            unBindRecorderService();
        }
    }

    public void saveDubDB(int scoreFull, String refText, SingEvaluateBean.ResultBean bean) {
        DubDB findDubScore = null;
        try {
            // A failed lookup is only logged and treated as no row, so a new row is created.
            findDubScore = dbUtils.findFirst(getSelector(position));
        } catch (DbException e) {
            e.printStackTrace();
        }
        DubDB saveDubScore = null;
        // Reusing the found row updates it in place, which keeps one row per user, book and page.
        if (findDubScore != null) {
            saveDubScore = findDubScore;
        } else {
            saveDubScore = new DubDB();
        }
        String detailsJson = GsonUtils.objectToJson(bean.getDetails());
        // Extra1 holds the whole result as JSON, while detailsJson holds only its details list.
        saveDubScore.setExtra1(GsonUtils.objectToJson(bean));
        saveDubScore.setDetailsJson(detailsJson);
        saveDubScore.setUserId(userId);
        saveDubScore.setBookId(bookId);
        saveDubScore.setScore(scoreFull);
        saveDubScore.setPosition(position);
        saveDubScore.setRefText(refText);
        try {
            dbUtils.saveOrUpdate(saveDubScore);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no row matches and when the query throws.
     */
    public DubDB getDubDBScore(int position) {
        try {
            return dbUtils.findFirst(getSelector(position));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Selector getSelector(int position) {
        // Matches rows by book, page and user together, the same key saveDubDB writes under.
        return Selector.from(DubDB.class).where("bookId", "=", bookId).and("position", "=", position).and("userId", "=", userId);
    }


    public void playAudio(String path) {
        mediaManger.playMp3(path, new MediaManger.OnPlayingProgressListener() {
            @Override
            public void onProgress(int progress, int totalTime) {
                mPresenter.onPlaying(progress, totalTime);
            }

            @Override
            public void onPlayStart(int totalTime) {
                mPresenter.onPlayStart();
            }

            @Override
            public void onPlayEnd() {
                mPresenter.onPlayEnd();
            }

            @Override
            public void onPlayError(String msg) {
                mPresenter.onPlayError(msg);
            }
        });
    }

    public void stopPlay() {
        mediaManger.release();
    }

    private void bindRecorderService(File file) {
        Intent intent = new Intent(context, RecorderService.class);
        intent.putExtra("filePath", file);
        // The path is set on the connection before binding because onServiceConnected passes it to
        // the service.
        context.bindService(intent, conn.setSavePath(file.getAbsolutePath()), Context.BIND_AUTO_CREATE);
    }

    private void unBindRecorderService() {
        context.unbindService(conn);
    }

    public void destroy() {
        try {
            // Any exception from releasing the player is swallowed so teardown always continues.
            stopPlay();
        } catch (Exception e) {

        }
    }

    public int getDubScore(String savePath) {
        List<DubDB> all = null;
        try {
            // Averages stored scores for this book and user, counting only pages whose MP3 still
            // exists under savePath; for example scores 80 and 91 with both files present give 171
            // / 2 = 85, since integer division truncates.
            all = dbUtils.findAll(Selector.from(DubDB.class).where("bookId", "=", bookId).and("userId", "=", userId));
            // No rows means no average, so 0 is returned, as it is when no matching file exists or
            // the query throws.
            if (all == null || all.size() == 0)
                return 0;
            int scoreFul = 0;
            int total = 0;
            for (int i = 0; i < all.size(); i++) {
                DubDB dubDB = all.get(i);
                int position = dubDB.getPosition();
                File file = new File(savePath, "record" + position + ".mp3");
                if (file.exists()) {
                    total++;
                    scoreFul += dubDB.getScore();
                }
            }
            if (total != 0) {
                return scoreFul / total;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private class RecordServiceConnection implements ServiceConnection {
        /**
         * Path handed to the service and deleted when the service reports a failed recording.
         */
        private String savePath;

        public RecordServiceConnection setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ((RecorderService.RecorderServiceBinder) service).getService().setOnProgressListener(new RecorderService.onRecordMessageListener() {
                @Override
                public void Message(int message, String tip) {
                    // 2: recording saved, -1: recording failed
                    if (message == 2) {
                        mPresenter.onRecordComplete();
                    } else if (message == -1) {
                        // Removes the partial file so a failed take leaves nothing on disk.
                        new File(savePath).delete();
                    }
                }

                @Override
                public void onCompleted(int timeSE, long timeMS) {

                }

                @Override
                public void OnDecibel(double decibel) {
                    // The cast truncates the level toward zero, e.g. 57.9 becomes 57.
                    mPresenter.onRecording((int) decibel);
                }
            }, savePath);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    public void downloadMp3(String downloadKey, final String savePath, int pagePosition) {
        DownloadControl control = (DownloadControl) DownloadManager.getInstance().get(downloadKey);
        // A download already registered under this key is left alone, so repeated calls never
        // start a second transfer.
        if (control != null) {
            return;
        }
        DownloadInfo info = new DownloadInfo("http://media-host.example/", savePath, downloadKey);
        // The page number travels with the download as a string and comes back through
        // getExtraInfo on completion.
        info.setExtraInfo(pagePosition + "");
        control = (DownloadControl) DownloadManager.getInstance().add(info, downloadKey);
        control.setLoadListener(new OnProgressListener() {
            @Override
            public void onLoading(BaseProgressInfo baseProgressInfo, boolean isComplete, long sum, long pro) {
                // Only the completed state is forwarded; intermediate progress updates are
                // dropped.
                if (isComplete) {
                    String extraInfo = baseProgressInfo.getExtraInfo();
                    mPresenter.onDownloadMp3Success(extraInfo);
                    LogUtil.i(TAG, "onLoading: " + pro + "/" + sum);
                }
            }

            @Override
            public void onChange(int state) {

            }

            @Override
            public void onError(int code) {

            }

            @Override
            public void onWarm(int code) {

            }
        });

        control.start();
    }

    public void queryDubRank(String bookId) {
        retrofitService.queryDubRank(userId, userId, bookId, 1, 1).enqueue(new BaseCallback<BaseResponse<DubRankBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<DubRankBean> response) {
                // The presenter gets true only for a non-empty list, and false for an empty or
                // null list or a failed request.
                ArrayList<DubRankBean> list = response.getList();
                if (list != null && list.size() != 0) {
                    mPresenter.onGetRankData(true);
                } else {
                    mPresenter.onGetRankData(false);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mPresenter.onGetRankData(false);
            }

        });
    }

    public void markRead(String bookId) {
        // The response is not used; both callbacks do nothing.
        RetrofitRequest.getInstance().getNormalRetrofit().requestParentRead(userId, userId, "0", bookId).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
    }

}
