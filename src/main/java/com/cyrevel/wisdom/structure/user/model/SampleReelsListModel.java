/*
 * Fetches sample-reel data and saves book scores over the shared normal Retrofit service,
 * reporting each outcome asynchronously to the presenter given at construction. Each query takes a
 * caller-supplied pos and hands it back unchanged on both success and failure, so the presenter
 * can match a result to the request that asked for it. Both queries report failures through the
 * same onGetDataError(pos), without the code or message. Every call is enqueued, so results arrive
 * later through BaseCallback's onSuccess or onFailed, and overlapping calls may complete in any
 * order.
 */
package com.cyrevel.wisdom.structure.user.model;

import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.bean.MyZuoPinBean;
import com.cyrevel.wisdom.structure.user.presenter.SampleReelsListPresenterListener;

public class SampleReelsListModel {
    public static final String TAG = "sampleReelsListModel";
    private RetrofitService retrofit;
    private SampleReelsListPresenterListener mPresenter;

    public SampleReelsListModel(SampleReelsListPresenterListener mPresenter) {
        this.mPresenter = mPresenter;
        retrofit = RetrofitRequest.getInstance().getNormalRetrofit();
    }

    /**
     * pos is final because the anonymous callback captures it; a request made with pos 2 answers
     * with onGetTypeData(list, score, 2) or onGetDataError(2), and the response's list and score
     * are passed on together.
     */
    public void queryDataFromType(String operatorId, String classId, String bookId, String type, final int pos) {
        retrofit.queryDataList(operatorId, classId, bookId, type).enqueue(new BaseCallback<BaseResponse<MyZuoPinBean>>() {
            @Override
            public void onSuccess(BaseResponse<MyZuoPinBean> response) {
                mPresenter.onGetTypeData(response.getList(), response.getScore(), pos);
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onGetDataError(pos);
            }
        });
    }

    /**
     * Follows the same pattern as queryDataFromType but for the work list; since both share
     * onGetDataError, the presenter sees only pos and cannot tell which query failed.
     */
    public void queryMyWork(String operatorId, String bookId, String stupid, final int pos) {
        retrofit.queryWorkList(operatorId, bookId, stupid).enqueue(new BaseCallback<BaseResponse<SamplePeiyinBean>>() {
            @Override
            public void onSuccess(BaseResponse<SamplePeiyinBean> response) {
                mPresenter.onGetPeiYinListSuccess(response.getList(), pos);
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onGetDataError(pos);
            }
        });
    }


    public void saveScore(String operatorId, String stupId, String userid, String bookId, int score) {
        // score is turned into text by concatenation, so 85 is sent as "85", and operatorId fills
        // both of the first two arguments of saveBookScore; no pos is carried here.
        retrofit.saveBookScore(operatorId, operatorId, stupId, userid, bookId, "" + score).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                mPresenter.onSaveScoreSuccess();
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onSaveScoreError();
            }
        });
    }
}
