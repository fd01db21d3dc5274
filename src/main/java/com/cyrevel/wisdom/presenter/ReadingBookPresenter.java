/*
 * Loads the configuration of one picture book for a reading screen and hands it to a listener. The
 * request goes through the shared Retrofit service with the current user's id. A good reply is
 * cached in BookDetailCachePreferences and passed on. A failed or empty reply falls back to the
 * cached config for the same id, and only when neither is available does the listener get
 * onGetConfigError.
 */
package com.cyrevel.wisdom.presenter;

import android.app.Activity;

import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.preferences.BookDetailCachePreferences;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;

public class ReadingBookPresenter extends BasePresenter {
    private PictureBookBean pictureBookBean;
    private Activity activity;
    /**
     * queryBookConfig does not fill this field; it holds only what setImageBookConfigBean stores.
     */
    private ImageBookConfigBean imageBookConfigBean;
    private ReadingBookConfigListener listener;

    /**
     * Receives config results from queryBookConfig, along with audio start, audio stop and
     * next-page notices.
     */
    public interface ReadingBookConfigListener {
        void onGetConfigSuccess(ImageBookConfigBean imageBookConfigBean);

        void onGetConfigError();

        void onAudioPlayStart();

        void onAudioPlayStop();

        void onNextpage();
    }

    private SDFileManager sdFileManager = null;
    private BaseEntry queryBookDetailEntry;

    public ReadingBookPresenter(BaseActivity activity, PictureBookBean pictureBookBean, ReadingBookConfigListener listener) {
        super(activity);
        this.pictureBookBean = pictureBookBean;
        this.activity = activity;
        this.listener = listener;
        sdFileManager = WisDomApplication.getInstance().getSDFileManager();
    }

    public PictureBookBean getPictureBookBean() {
        return pictureBookBean;
    }

    public void initQuery(final int id) {
        queryBookConfig(id);
    }

    public void queryBookConfig(final int id) {
        RetrofitService retrofitService = RetrofitRequest.getInstance().getNormalRetrofit();
        String userId = UserModelManger.getInstance().getUserId();
        // The user id is passed as the first two arguments, and the book id is turned into a
        // string for the third.
        retrofitService.queryBookDetail(userId, userId, id + "")
                .enqueue(new BaseCallback<BaseResponse<ImageBookConfigBean>>() {
            @Override
            public void onSuccess(BaseResponse<ImageBookConfigBean> imageBookConfigBeanBaseResponse) {
                ImageBookConfigBean imageBookConfig = imageBookConfigBeanBaseResponse.getRecord();
                // A reply without a record is handled as a failure, so the cached config can still
                // be used.
                if (imageBookConfig == null) {
                    onFailed(0, null);
                    return;
                }
                // The fresh config is cached under its own id before the listener sees it, so a
                // later failed request for that book can fall back to it.
                BookDetailCachePreferences.catchBookConfig(imageBookConfig.getId(), imageBookConfig);
                if (listener != null) {
                    listener.onGetConfigSuccess(imageBookConfig);
                }
            }

            @Override
            public void onFailed(int code, String error) {
                // The cache is looked up by the requested id as a string, so a config is found
                // only if it was stored under the same key.
                ImageBookConfigBean imageBookConfig = BookDetailCachePreferences.getBookConfig(id + "");
                if (imageBookConfig != null) {
                    ReadingBookPresenter.this.listener.onGetConfigSuccess(imageBookConfig);
                } else {
                    ReadingBookPresenter.this.listener.onGetConfigError();
                }
            }
        });
    }

    public ImageBookConfigBean getImageBookConfigBean() {
        return imageBookConfigBean;
    }

    public void setImageBookConfigBean(ImageBookConfigBean imageBookConfigBean) {
        this.imageBookConfigBean = imageBookConfigBean;
    }
}
