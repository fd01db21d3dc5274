/*
 * Fetches the work-book list for a class on behalf of the current user and hands the list, or the
 * failure message, to the presenter. The user id is read from UserModelManger only once, in the
 * constructor, so a later change of user is not seen by this instance's queries.
 */
package com.cyrevel.wisdom.structure.user.model;

import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.WorkBookBean;
import com.cyrevel.wisdom.structure.user.presenter.SelectBookPresenterListener;

public class SelectBookModel {
    private SelectBookPresenterListener mPresenter;
    private RetrofitService mRetrofit;
    private String mOperatorId;

    public SelectBookModel(SelectBookPresenterListener mPresenter) {
        this.mPresenter = mPresenter;
        mRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        mOperatorId = UserModelManger.getInstance().getUserId();
    }

    public void queryBookList(String classId) {
        // classId goes first and the cached mOperatorId second; unlike the other models in this
        // package, the failure message reaches the presenter.
        mRetrofit.queryUserWorkBookList(classId, mOperatorId).enqueue(new BaseCallback<BaseResponse<WorkBookBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<WorkBookBean> response) {
                mPresenter.onGetWorkBookListSuccess(response.getList());
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onGetWorkBookListError(message);
            }
        });

    }
}
