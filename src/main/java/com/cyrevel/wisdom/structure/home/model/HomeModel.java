/*
 * Fetches home-screen data over Retrofit and plays a bundled welcome sound, reporting network
 * results to the HomePresenterCallback given at construction. Requests are enqueued
 * asynchronously, so results arrive later through the callback rather than as return values.
 * updateUserInfo and updateClassList save the fetched UserModule as JSON through
 * UserAccountManage.userLogin before passing it on, so the stored login matches what is shown. The
 * MediaPlayer field and the isPlaying flag are shared by playAudio and stopPlay. queryReply
 * registers a ClockManger entry whose handler asks for the reply count.
 */
package com.cyrevel.wisdom.structure.home.model;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.waterfairy.utils.AssetsUtils;
import com.waterfairy.utils.GsonUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.wisdom.application.UserAccountManage;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.home.presenter.HomePresenterCallback;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.manger.ClockManger;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.MedalInfoBean;
import com.cyrevel.wisdom.structure.user.bean.TeacherClassBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomeModel {
    /**
     * The normal Retrofit service, used by every request here except updateUserInfo, which goes
     * through the user service instead.
     */
    private RetrofitService mRetrofit;
    private static final String TAG = "homeModel";
    private MediaPlayer mMediaPlayer;
    /**
     * Set true only after start returns, and cleared on completion or in stopPlay.
     */
    private boolean isPlaying;

    private HomePresenterCallback mCallBack;

    /**
     * Every response handler below calls mCallBack, so it must not be null.
     */
    public HomeModel(HomePresenterCallback callBack) {
        this.mCallBack = callBack;
        mRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
    }

    /**
     * On success the fetched user replaces the stored login and is shown. On failure the cached
     * model from UserModelManger is sent instead, so the callback gets a user on both paths.
     */
    public void updateUserInfo(String userId, final boolean isTeacher) {
        RetrofitRequest.getInstance().getUserRetrofit().getUserById(userId, userId).enqueue(new BaseCallback<BaseResponse<UserModule>>() {
            @Override
            public void onSuccess(BaseResponse<UserModule> response) {
                UserModule userInfoData = response.getData();
                String json = GsonUtils.objectToJson(userInfoData);
                UserAccountManage.userLogin(WisDomApplication.getInstance(), json);
                mCallBack.onGetUserInfo(userInfoData);
            }

            @Override
            public void onFailed(int code, String msg) {
                mCallBack.onGetUserInfo(UserModelManger.getInstance().getUserModel());
            }
        });
    }

    /**
     * Reports only whether the school query succeeded; the response body is not read.
     */
    public void querySchoolHuiBen(String userId, String schoolId) {
        mRetrofit.querySchoolModel(userId, schoolId)
                .enqueue(new BaseCallback<BaseResponse>(false) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        mCallBack.onGetSchoolModel(true);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        mCallBack.onGetSchoolModel(false);
                    }
                });
    }


    /**
     * If the response has a class list, it replaces the one in userModule. Otherwise the existing
     * list is kept, and the user is still saved and shown. On failure the unchanged userModule is
     * passed on without being saved.
     */
    public void updateClassList(String userId, final UserModule userModule) {
        mRetrofit.queryTeacherClass(userId, userId).enqueue(new BaseCallback<BaseResponse<TeacherClassBean>>() {
            @Override
            public void onSuccess(BaseResponse<TeacherClassBean> response) {
                ArrayList<TeacherClassBean> list = response.getClassList();
                if (list != null) {
                    List<UserModule.ClassInfoListBean> classInfoList = new ArrayList<>();
                    // Each TeacherClassBean is converted with transClassInfo in turn, so the new
                    // list has the same length and order as the response list.
                    for (int i = 0; i < list.size(); i++) {
                        classInfoList.add(list.get(i).transClassInfo());
                    }
                    userModule.setClassInfoList(classInfoList);
                }
                String json = GsonUtils.objectToJson(userModule);
                UserAccountManage.userLogin(WisDomApplication.getInstance(), json);
                mCallBack.onGetUserInfo(userModule);
            }

            @Override
            public void onFailed(int code, String msg) {
                mCallBack.onGetUserInfo(userModule);
            }
        });

    }

    /**
     * A null or empty userId returns at once, with no request and no callback. A non-null medal
     * list is passed on even when it is empty, and a failed request produces no callback.
     */
    public void requestMedal(String userId) {
        if (TextUtils.isEmpty(userId)) return;
        mRetrofit.startForMedal(userId, userId)
                .enqueue(new BaseCallback<BaseResponse<MedalInfoBean>>(false) {
                    @Override
                    public void onSuccess(BaseResponse<MedalInfoBean> response) {
                        ArrayList<MedalInfoBean> list = response.getList();
                        if (list != null && list.size() >= 0) {
                            mCallBack.onGetMedal(list);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }
                });

    }

    /**
     * Plays welcome.mp3 from the audio folder in the cache, copying it from the assets path
     * audio/welcome.mp3 the first time. The second exists check skips playback if the copy did not
     * produce the file.
     */
    public void playWelcome() {
        String dir = FileUtils.getCache(1, 2) + "/audio";
        String welcomePath = dir + "/welcome.mp3";
        File welcomeFile = new File(welcomePath);
        if (welcomeFile.exists()) {
            playAudio(welcomePath);
        } else {
            AssetsUtils.copyFile(WisDomApplication.getInstance(), "audio/welcome.mp3", welcomePath);
            if (welcomeFile.exists()) playAudio(welcomePath);
        }
    }

    /**
     * Releases any earlier player and builds a new one, then prepares it synchronously on the
     * calling thread before starting. If setDataSource or prepare throws IOException, the trace is
     * printed, start is never reached and isPlaying keeps its old value.
     */
    private void playAudio(String path) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            mMediaPlayer.release();
            // a released player cannot be reused
            mMediaPlayer = new MediaPlayer();
        }
        try {
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepare();
            // On natural completion the listener clears isPlaying and releases the player it was
            // given, so a later stopPlay skips that player.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPlaying = false;
                    mp.release();
                }
            });
            mMediaPlayer.start();
            isPlaying = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on a player still marked as playing. It clears the field afterwards, so the next
     * playAudio takes the null branch.
     */
    public void stopPlay() {
        if (mMediaPlayer != null && isPlaying) {
            isPlaying = false;
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Registers a ClockManger entry under the key queryReplyMessage, with 10 * 1000 as its time
     * value. Failures are reported as -1, so receivers can tell a failed query from a real count
     * of zero or more.
     */
    public void queryReply() {
        ClockManger.getInstance().addClock("queryReplyMessage", new ClockManger.ClockBean(
                10 * 1000,
                new ClockManger.OnClickListener() {
                    @Override
                    public void onClock() {
                        // Read at each tick, not at registration, so the query follows whichever
                        // user is current when it runs.
                        String userId = UserModelManger.getInstance().getUserId();
                        mRetrofit.queryReplyNum(userId, userId).enqueue(new BaseCallback<BaseResponse>(false) {
                            @Override
                            public void onSuccess(BaseResponse response) {
                                mCallBack.onGetReplyNum(response.getCount());
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                mCallBack.onGetReplyNum(-1);
                            }
                        });
                    }
                }
        ));
    }
}
