/*
 * Resolves a book id into either its book type or, on the dubbing path, the first album of the
 * book's series, and reports the outcome through a single registered listener. queryBookDetail
 * picks one of two asynchronous Retrofit requests. Both callbacks call the listener field
 * directly, so setOnBooKDetailQueryListener must be called before any query.
 */
package com.cyrevel.wisdom.presenter;

import android.app.Activity;

import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.picturebook.bean.PictureBookAlbumBean;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;

public class BookDetailPresenter extends BasePresenter {

    public BookDetailPresenter(Activity activity) {
        super(null);
    }

    /**
     * onSuccess carries the type string from a plain detail lookup, and jumpAlbumActivity carries
     * the first album from a series lookup. onFailed carries either the server's message or a
     * fixed message when the series lookup returns no album.
     */
    public interface OnBooKDetailQueryListener {
        void onSuccess(String bookType);

        void onFailed(String message);

        void jumpAlbumActivity(PictureBookAlbumBean pictureBookAlbumBean);

    }

    private OnBooKDetailQueryListener listener;

    /**
     * true routes to the series lookup and false to the detail lookup; both requests send the same
     * user id as their first two parameters.
     */
    public void queryBookDetail(String bookId, boolean isFromDubbingPart) {
        if (isFromDubbingPart) {
            querySeries(bookId);
        } else {
            // The user id here comes from the inherited userModule, while querySeries reads it
            // from the UserModelManger singleton.
            RetrofitRequest.getInstance().getNormalRetrofit().queryBookDetail(userModule.getUserId(), userModule.getUserId(), bookId).enqueue(new BaseCallback<BaseResponse<ImageBookConfigBean>>(false) {
                @Override
                public void onSuccess(BaseResponse<ImageBookConfigBean> response) {
                    // Only the record's type string reaches the listener; the rest of the bean is
                    // dropped.
                    String type = response.getRecord().getType();
                    listener.onSuccess(type);
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    listener.onFailed(message);
                }
            });
        }

    }


    private void querySeries(String bookId) {
        String userId = UserModelManger.getInstance().getUserId();
        RetrofitRequest.getInstance().getNormalRetrofit().querySeriesByBookId(userId, userId, bookId).enqueue(new BaseCallback<BaseResponse<PictureBookAlbumBean>>() {
            @Override
            public void onSuccess(BaseResponse<PictureBookAlbumBean> response) {
                ArrayList<PictureBookAlbumBean> infos = response.getInfos();
                // A null list and an empty list are both reported as failure with a fixed "no
                // related album" message; when there are several albums, only the one at index 0
                // is used.
                if (infos != null && infos.size() > 0) {
                    PictureBookAlbumBean pictureBookAlbumBean = infos.get(0);
                    listener.jumpAlbumActivity(pictureBookAlbumBean);
                } else {
                    listener.onFailed("未查询到相关专辑");
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                listener.onFailed(message);
            }
        });
    }


    public void setOnBooKDetailQueryListener(OnBooKDetailQueryListener listener) {
        this.listener = listener;
    }
}
