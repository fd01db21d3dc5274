/*
 * Loads a teacher's classes and a given class's students over the normal Retrofit service,
 * forwarding each result or failure to the presenter supplied at construction. Nothing in this
 * class makes queryClass run before queryClassStudent, and no state is kept between the two calls;
 * each stands alone. Both calls are enqueued, so the presenter hears back later through its
 * success or error methods. Failures pass on neither the code nor the message, so the presenter
 * learns only that a call failed.
 */
package com.cyrevel.wisdom.structure.user.model;

import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;
import com.cyrevel.wisdom.structure.user.bean.TeacherClassBean;
import com.cyrevel.wisdom.structure.user.presenter.SelectBookForSampleReelsPresenterListener;

public class SelectBookForSampleReelsModel {
    private SelectBookForSampleReelsPresenterListener mPresenter;
    private RetrofitService retrofitService;

    public SelectBookForSampleReelsModel(SelectBookForSampleReelsPresenterListener mPresenter) {
        this.mPresenter = mPresenter;
        retrofitService = RetrofitRequest.getInstance().getNormalRetrofit();
    }

    public void queryClass(String operatorId) {
        // operatorId is passed as both arguments of queryTeacherClass, and the success path takes
        // getClassList from the response rather than getList.
        retrofitService.queryTeacherClass(operatorId, operatorId).enqueue(new BaseCallback<BaseResponse<TeacherClassBean>>() {
            @Override
            public void onSuccess(BaseResponse<TeacherClassBean> response) {
                mPresenter.onGetTeacherClassSuccess(response.getClassList());
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onGetTeacherClassError();
            }
        });
    }

    public void queryClassStudent(String operatorId, long classId) {
        // classId is a long turned into text by concatenation, so 1024 is sent as "1024"; the
        // students come from getStudentInfos in the response.
        retrofitService.queryClassStudentFromClassId(operatorId, classId + "").enqueue(new BaseCallback<BaseResponse<StudentInfoBean>>() {
            @Override
            public void onSuccess(BaseResponse<StudentInfoBean> response) {
                mPresenter.onGetClassStudentSuccess(response.getStudentInfos());
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onGetClassStudentError();
            }
        });
    }


}
