/*
 * Drives a picture-book reading page. It tracks the current page, has ReadModel play that page's
 * audio, and runs two timers on one Handler: an auto page turn and a one-minute countdown for the
 * eye-protection reminder. Page selection, sound and language changes and resume all go through
 * play(int). It picks the English or default clip and either plays it, or skips it for non-VIP
 * users on VIP-gated books. On the last page it plays the completion sound and cancels any pending
 * turn instead. A clip's start cancels a pending turn and its end schedules one after 1 second.
 * initData must come before any method that reads the book config or page list.
 */
package com.cyrevel.wisdom.structure.read.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.media.MediaManger;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.ImageBookPageBean;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;
import com.cyrevel.wisdom.structure.read.fragment.ReadBookFragment;
import com.cyrevel.wisdom.structure.read.model.ReadModel;
import com.cyrevel.wisdom.structure.read.view.ReadView;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.activity.MedalShowActivity;
import com.cyrevel.wisdom.structure.user.bean.MedalInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ReadPresenter implements ReadPresenterListener {

    private ReadView mView;
    private Activity mActivity;
    private ReadModel mMode;

    /**
     * Both are null until initData sets them.
     */
    private ImageBookConfigBean bookConfigBean;
    /**
     * Starts at 0 and becomes -1 in onDestroy, so late download callbacks then match no page.
     */
    private int currentPos;
    private List<ImageBookPageBean> pageBeanList;
    private boolean hasPlayCompleteAudio;
    private static final int WHAT_AUTO_PLAY = 0;
    private static final int WHAT_EYE_TIME_DELAY = 1;
    /**
     * Auto-turn interval in milliseconds, used whenever no clip end has scheduled the shorter
     * 1-second turn.
     */
    private final int DELAY_TIME_AUTO_PLAY = 5000;

    private boolean isAutoPlay = true;//自动播放
    private boolean isHasSound = true;
    private boolean isPlayEnglish = true;
    /**
     * Remaining eye-protection time in milliseconds, lowered by 60000 on each one-minute tick.
     */
    private long delayTime;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_AUTO_PLAY:
                    // The page at index size - 2 is the last one auto-turned to; from there the
                    // share page is opened. Example: with 10 pages, currentPos 7 goes to page 8
                    // and currentPos 8 jumps to the share page. The message then reschedules
                    // itself, so it repeats every 5 s until it is removed.
                    if (currentPos != pageBeanList.size() - 2) {
                        mView.onSetNextPage(currentPos + 1);
                    } else {
                        mView.jumpSharePage();
                    }
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, DELAY_TIME_AUTO_PLAY);
                    }
                    break;
                case WHAT_EYE_TIME_DELAY:
                    // Example: 10 minutes is 600000 ms, which reaches 0 on the tenth tick; the
                    // reminder is then shown and no further tick is queued.
                    delayTime -= 1000 * 60;
                    if (delayTime <= 0) {
                        mView.showEyeProtect();
                    } else {
                        handler.sendEmptyMessageDelayed(WHAT_EYE_TIME_DELAY, 1000 * 60);
                    }
                    break;
            }
        }
    };

    public ReadPresenter(ReadBookFragment readBookView) {
        mView = readBookView;
        mActivity = readBookView.getActivity();
        // The model gets this presenter as its listener for download-complete and medal callbacks.
        mMode = new ReadModel(this);
    }

    //初始化数据
    public void initData(ImageBookConfigBean imageBookConfigBean) {
        this.bookConfigBean = imageBookConfigBean;
        pageBeanList = imageBookConfigBean.getImageBookPageBeanList();

        setAutoPlay(true);
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
        if (autoPlay) {
            // Unlike resetAutoPlay, this does not clear a turn that is already pending.
            handler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, DELAY_TIME_AUTO_PLAY);
        } else {
            handler.removeMessages(WHAT_AUTO_PLAY);
        }
    }

    /**
     * Clears first and then reschedules, so the full 5 s count starts again from now.
     */
    public void resetAutoPlay() {
        if (handler != null) {
            handler.removeMessages(WHAT_AUTO_PLAY);
        }
        if (isAutoPlay && handler != null) {
            handler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, DELAY_TIME_AUTO_PLAY);
        }
    }

    /**
     * 播放指定页的语音
     */
    public void play(int currentPage) {
        //播放
        if (isHasSound && pageBeanList != null && pageBeanList.size() > currentPage) {
            ImageBookPageBean imageBookPageBean = pageBeanList.get(currentPage);
            String sourceUrl = imageBookPageBean.getMp3Url();
            // Default clip URL and its cache path under the book's relative path.
            String cachePath = imageBookPageBean.getMp3UrlTrans(bookConfigBean.getRelativePath());

            if (isPlayEnglish) {
                String englishUrl = imageBookPageBean.getEnglishUrl();
                String englishMp3Url = imageBookPageBean.getEnglishMp3UrlTrans(bookConfigBean.getRelativePath());
                // The English clip is used only when its URL is non-empty. Otherwise the default
                // clip is kept, and playback is stopped when that one is empty too.
                if (!TextUtils.isEmpty(englishUrl)) {
                    sourceUrl = englishUrl;
                    cachePath = englishMp3Url;
                } else {
                    if (TextUtils.isEmpty(sourceUrl)) {
                        mMode.stopPlay();
                    }
                }
            }

            //放当前页就是最后一页的话直接开始播放
            if (currentPage + 1 == pageBeanList.size()) {
                // currentPage + 1 == size means the last page, which gets the completion sound
                // instead of its own clip.
                play();
            } else {
                // A non-VIP user on a book whose isVipPlay is 1 gets no clip, and nothing here
                // stops the clip already playing.
                if (!UserModelManger.getInstance().getUserModel().isVip() && bookConfigBean.getIsVipPlay() == 1) {

                } else {
                    // The listener links playback events to the auto-turn timer.
                    mMode.play(currentPage, sourceUrl, cachePath, getPlayListener());
                }
            }
        } else {//无声音设置 则只有结束页的处理
            // Reached when sound is off, the list is unset or the index is out of range; with
            // sound off, the last page still gets the completion sound.
            if (!isHasSound && currentPage + 1 == pageBeanList.size()) {
                play();
            } else {
                mMode.stopPlay();
            }
        }
    }

    /**
     * Removing the pending turn keeps the page from changing while the completion sound plays;
     * ReadModel plays that sound at most once.
     */
    private void play() {
        //播放语音 关闭自动播放
        handler.removeMessages(WHAT_AUTO_PLAY);
        mMode.playAudio();
    }

    /**
     * Unlike the private play(), this stops the current clip before the completion sound.
     */
    public void playReadComplete() {
        handler.removeMessages(WHAT_AUTO_PLAY);
        mMode.stopPlay();
        play();
    }

    private MediaManger.OnPlayingProgressListener getPlayListener() {
        return new MediaManger.OnPlayingProgressListener() {
            @Override
            public void onPlayStart(int duration) {
                // A pending turn is cancelled when a clip starts, so the page does not change
                // mid-clip.
                handler.removeMessages(WHAT_AUTO_PLAY);

            }

            @Override
            public void onProgress(int currentPosition, int totalDuration) {
            }

            @Override
            public void onPlayEnd() {
                if (isAutoPlay) {
                    // With auto play on, the next turn comes 1 s after the clip ends rather than
                    // after the usual 5 s.
                    handler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, 1000);
                }
            }

            @Override
            public void onPlayError(String error) {
                ToastUtils.show(error);
                // After an error the full 5 s auto-turn timer is restarted, so the book keeps
                // advancing.
                resetAutoPlay();
            }
        };
    }

    //停止自动播放
    public void onDestroy() {
        // Both message types are removed before the handler is nulled. After this call,
        // setAutoPlay, onPause and initEyeProtectClock must not be called, as they use the handler
        // without a null check.
        currentPos = -1;
        mMode.stopPlay();
        handler.removeMessages(WHAT_AUTO_PLAY);
        handler.removeMessages(WHAT_EYE_TIME_DELAY);
        handler = null;
    }

    @Override
    public void onDownloadAudio(final int pos) {
        // Only the current page's download triggers playback; the replay is posted to the UI
        // thread rather than run on the callback's thread.
        if (pos == currentPos) {
            //下载后开始播放
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    play(pos);
                }
            });
        }
    }

    @Override
    public void onRequestMedalSuccess(ArrayList<MedalInfoBean> list) {
        // A null list opens no medal screen.
        if (list != null) {
            Intent intent = new Intent(mActivity, MedalShowActivity.class);
            intent.putExtra("list", list);
            mActivity.startActivity(intent);
        }
    }

    //页面选中后播放语音   ---》
    public void onPageSelect(int pageIndex) {
        // The page is recorded before playing so that a download finishing later matches it in
        // onDownloadAudio.
        currentPos = pageIndex;
        play(pageIndex);
    }

    public void setHasSound(boolean hasSound) {
        isHasSound = hasSound;
        if (hasSound) {
            // Turning sound back on replays the current page at once.
            play(currentPos);
        } else {
            mMode.stopPlay();
        }
    }

    public void setLanguage(boolean isEnglish) {
        isPlayEnglish = isEnglish;
        // Replays the current page right away in the new language.
        play(currentPos);
    }

    public void onResume() {
        onResume(true);
    }

    public void onResume(boolean language) {
        // With false nothing happens; with true the auto-turn timer restarts and, if sound is on,
        // the current page plays again.
        if (language) {
            if (isAutoPlay) {
                resetAutoPlay();
            }

            if (isHasSound && language) {
                play(currentPos);
            }
        }
    }

    public void onPause() {
        // The eye-protection countdown keeps running while paused.
        handler.removeMessages(WHAT_AUTO_PLAY);
        mMode.stopPlay();
    }

    public void readOverBook() {
        // Needs initData first, since the book id comes from bookConfigBean.
        mMode.readOverBook(bookConfigBean.getId());
    }

    public void readBookForMedal() {
        mMode.readBookForMedal(bookConfigBean.getId());
    }

    public void requestReadType(String type) {
        mMode.requestReadType(type, bookConfigBean.getId());
    }

    public void initEyeProtectClock() {
        handler.removeMessages(WHAT_EYE_TIME_DELAY);
        // Stored values "1" to "5" mean 10, 20, 30, 40 and 60 minutes and "0" turns the reminder
        // off; any other value keeps the previous delayTime. Example: "3" gives 1800000 ms, so the
        // reminder shows after 30 ticks.
        switch (UserSharedPreferences.getString(mActivity, "eyeProtectTime", "0")) {
            case "5":
                delayTime = 1000 * 60 * 60;
                break;
            case "4":
                delayTime = 1000 * 60 * 40;
                break;
            case "3":
                delayTime = 1000 * 60 * 30;
                break;
            case "2":
                delayTime = 1000 * 60 * 20;
                break;
            case "1":
                delayTime = 1000 * 60 * 10;
                break;
            case "0":
                delayTime = 0;
                break;
        }
        // Any pending tick was removed above, so the countdown starts afresh from now.
        if (delayTime != 0) {
            handler.sendEmptyMessageDelayed(WHAT_EYE_TIME_DELAY, 1000 * 60);
        }
    }

    public int getCurrentPage() {
        return currentPos;
    }

    /**
     * Unlike onPageSelect, this changes the page without playing its audio.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPos = currentPage;
    }
}
