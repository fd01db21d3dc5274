/*
 * Fetches picture book data through the Retrofit service and reports each result to the presenter
 * passed in at construction. The user id, school id and service are read once in the constructor
 * and reused by every query. Catalog grades count as loaded only when resultCode is "0"; other
 * codes and network failures both call the error callback and show a toast. The two book list
 * queries store their request in the shared call field and then go through queryBook, which
 * enqueues it and forwards the list, albums, series and paging to the presenter.
 */
package com.cyrevel.wisdom.structure.picturebook.model;

import android.text.TextUtils;
import android.util.Log;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.picturebook.bean.CatalogGrade;
import com.cyrevel.wisdom.structure.picturebook.bean.SeriesBean;
import com.cyrevel.wisdom.structure.picturebook.presenter.HuibenGridShowPresenterListener;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;

import retrofit2.Call;

public class HuibenGridShowModel {

    private static final String TAG = "HuibenGridShowModel";
    /**
     * Latest book list request; it is set only by queryBookList and querySeriesBookList and is
     * enqueued by queryBook, which needs it to be non-null.
     */
    Call<BaseResponse<PictureBookBean>> call = null;
    private String mUserId;
    private String mSchoolId;
    private RetrofitService retrofit;

    private HuibenGridShowPresenterListener mPresenter;

    public HuibenGridShowModel(HuibenGridShowPresenterListener presenter) {
        mUserId = UserModelManger.getInstance().getUserId();
        mSchoolId = UserModelManger.getInstance().getUserModel().getSchoolId();
        retrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        this.mPresenter = presenter;
    }

    public void queryCatalog(String categoryId) {
        retrofit.queryCatalogGradeList(mUserId, categoryId, mSchoolId)
                .enqueue(new BaseCallback<CatalogGrade>() {
                    @Override
                    public void onSuccess(CatalogGrade response) {
                        // A response that arrives with a result code other than "0" is treated
                        // like a failure, but with a fixed toast text instead of the server
                        // message.
                        if (TextUtils.equals(response.getResultCode(), "0")) {
                            mPresenter.onGetCatalogGradeSuccess(response);
                        } else {
                            mPresenter.onGetCatalogGradeError();
                            ToastUtils.show("获取分类信息失败了");
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        mPresenter.onGetCatalogGradeError();
                        ToastUtils.show(msg);
                    }
                });
    }

    public void queryBookList(String category, String gradeId, String keyword,
                              String sort, int pageIndex) {
        // Both list queries share one call field, so the newer query replaces the older one. A
        // call still in that field is cancelled, so its late response is not delivered.
        if (call != null) {
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
        // The user id fills the first two parameters, and the page size is fixed at 20 items.
        call = retrofit.queryBookList(mUserId, mUserId, category, mSchoolId,
                gradeId, keyword, sort, pageIndex, 20);
        queryBook();
    }


    /**
     * Uses the same cancel-and-replace step as queryBookList, for the pages of one series at 20
     * per page.
     */
    public void querySeriesBookList(String seriesId, int pageNumber) {
        if (call != null) {
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
        call = retrofit.querySeriesBookList(mUserId, mUserId, seriesId, pageNumber, 20);
        queryBook();
    }

    /**
     * Enqueues whichever request the caller has just stored in call, so it must run right after
     * that assignment.
     */
    private void queryBook() {
        call.enqueue(new BaseCallback<BaseResponse<PictureBookBean>>() {
            @Override
            public void onSuccess(BaseResponse<PictureBookBean> response) {
                ArrayList<PictureBookBean> list = response.getList();
                int pageSize = response.getPageSize();
                int pageIndex = response.getPageNumber();
                Log.i(TAG, "onSuccess: " + list.size());
                // The series row and the albums come with page 1; paging values are passed
                // through from the response.
                mPresenter.onGetBookListSuccess(list, response.getAlbumList(), response.getSeriesList(), pageIndex, pageSize);
            }

            @Override
            public void onFailed(int code, String message) {
                // Failures pass on no code or message and show no toast, unlike the catalog query.
                mPresenter.onGetBookListError();
            }
        });
    }

    /**
     * Series lists use the BaseCallback(false) constructor, unlike the other queries, and the
     * failure message goes to the presenter instead of a toast.
     */
    public void querySeriesList(String catalogId) {
        retrofit.querySeriesList(mUserId, catalogId)
                .enqueue(new BaseCallback<BaseResponse<SeriesBean>>(false) {
                    @Override
                    public void onSuccess(BaseResponse<SeriesBean> response) {
                        mPresenter.onGetSeriesList(response.getList());
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        mPresenter.onGetSeriesListError(message);
                    }
                });
    }
}
