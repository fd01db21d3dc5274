/*
 * Callbacks a presenter receives from the dubbing model: recording volume and completion,
 * evaluation results and errors, config and rank loading, finished source downloads, and playback
 * start, progress, error and end.
 */
package com.cyrevel.wisdom.structure.dub.presenter;

import com.cyrevel.wisdom.structure.media.sing.SingEvaluateBean;

public interface DubPresenterListener {

    void onRecording(int vol);

    void onRecordComplete();

    void onGetPictureBookConfig();

    void onRecordCompleteForEva(SingEvaluateBean.ResultBean resultBean, int score);

    void onRecordErrorForEva();

    void onDownloadMp3Success(String url);

    void onPlayStart();

    void onPlaying(long curTime, long totalTime);

    void onPlayError(String msg);

    void onPlayEnd();

    void onGetRankData(boolean isData);
}
