/*
 * Runs the user-center network calls: profile lookup, reading-type and reading-trajectory chart
 * data for a user or a class, class reading rankings, nickname and birthday edits, daily sign-in
 * and a report check. Each call is enqueued and answers through UserCenterPresenterListener.
 * Successful edits and sign-ins also update the locally saved UserModule through UserModelManger.
 * Most calls go through the normal service created in the constructor, while profile edits use the
 * user service, which is fetched lazily. The chart and ranking callbacks turn a null or empty list
 * into the same error callback as a network failure, so their presenter success methods never get
 * an empty list.
 */
package com.cyrevel.wisdom.structure.user.model;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.base.BaseModel;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.ReportBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadGuiJiBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadRankingBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadTypeBean;
import com.cyrevel.wisdom.structure.user.presenter.UserCenterPresenterListener;

import java.util.ArrayList;

import retrofit2.Callback;

public class UserCenterModel extends BaseModel {
    private final String TAG = "UserCenterModel";
    private UserCenterPresenterListener mPresenter;
    private RetrofitService mNormalRetrofit;
    /**
     * Left null by the constructor and filled on first use by getUserRetrofit.
     */
    private RetrofitService mUserRetrofit;

    /**
     * Lazily fills mUserRetrofit on its first call and returns the cached instance afterwards; the
     * nickname and birthday edits go through it.
     */
    private RetrofitService getUserRetrofit() {
        if (mUserRetrofit == null)
            mUserRetrofit = RetrofitRequest.getInstance().getUserRetrofit();
        return mUserRetrofit;
    }

    public UserCenterModel(UserCenterPresenterListener mPresenter) {
        this.mPresenter = mPresenter;
        mNormalRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
    }

    /**
     * needCompareSign picks the source. True reads the record from the normal service and copies
     * its sign flag into the application's UserModule. False reads the data from the user service
     * and overwrites the fetched sign flag with the application's, so the sign state stays the one
     * last synced. On either path the boolean given to onGetUserInfo echoes needCompareSign,
     * letting the presenter know which path answered.
     */
    public void queryUserInfo(boolean needCompareSign) {
        String id = UserModelManger.getInstance().getUserId();
        if (needCompareSign) {
            mNormalRetrofit.queryUserInfo(id, id).enqueue(new BaseCallback<BaseResponse<UserModule>>() {
                @Override
                public void onSuccess(BaseResponse<UserModule> response) {
                    UserModule userModule = response.getRecord();
                    int isSign = userModule.getIsSign();
                    //更新本地签到数据
                    WisDomApplication.getInstance().getUserModule().setIsSign(isSign);
                    mPresenter.onGetUserInfo(userModule, true);
                }

                @Override
                public void onFailed(int code, String message) {
                    // A failure falls back to the locally saved user model, so the presenter still
                    // receives a user to show.
                    mPresenter.onGetUserInfo(UserModelManger.getInstance().getUserModel(), true);
                }
            });
        } else {
            RetrofitRequest.getInstance().getUserRetrofit().getUserById(id, id).enqueue(new BaseCallback<BaseResponse<UserModule>>() {
                @Override
                public void onSuccess(BaseResponse<UserModule> response) {
                    UserModule userModule = response.getData();
                    //保持签到数据一致
                    userModule.setIsSign(WisDomApplication.getInstance().getUserModule().getIsSign());
                    mPresenter.onGetUserInfo(userModule, false);
                }

                @Override
                public void onFailed(int code, String message) {
                    mPresenter.onGetUserInfo(UserModelManger.getInstance().getUserModel(), false);
                }
            });
        }
    }

    /**
     * Pie-chart data for the current user over a date range; this and both queryClassReadType
     * overloads share getReadTypeBaseCallback, so all three report through onGetUserReadType or
     * its error.
     */
    public void queryUserReadType(String beginDate, String endDate, String readDays, String readType) {
        String operatorId = UserModelManger.getInstance().getUserId();
        mNormalRetrofit.queryUserPieGraphData(operatorId, operatorId, beginDate, endDate, readDays, readType).enqueue(getReadTypeBaseCallback());
    }

    /**
     * Here the operator id goes second, after type, whereas the user pie query sends it first and
     * twice.
     */
    public void queryClassReadType(String type) {
        String operatorId = UserModelManger.getInstance().getUserId();
        mNormalRetrofit.queryClassReadType(type, operatorId).enqueue(getReadTypeBaseCallback());
    }

    /**
     * Line-graph data for the current user; like both queryClassReadGuiJi overloads, it reports
     * through getGuiJiBaseCallback.
     */
    public void queryUserReadGuiJi(String beginDate, String endDate, String type, String readType) {
        String operatorId = UserModelManger.getInstance().getUserId();
        mNormalRetrofit.queryUserLineGraphData(operatorId, operatorId, beginDate, endDate, type, readType).enqueue(getGuiJiBaseCallback());
    }

    public void queryClassReadGuiJi(String classId) {
        String operatorId = UserModelManger.getInstance().getUserId();
        mNormalRetrofit.queryClassReadGuiji(classId, operatorId).enqueue(getGuiJiBaseCallback());
    }

    /**
     * Builds a new callback for each request so no state is shared between calls. A server list of
     * size 0 or a null list gives onGetUserReadGuiJiError, while a list of 3 entries goes to
     * onGetUserReadGuiJi as is.
     */
    private Callback<BaseResponse<UserReadGuiJiBean>> getGuiJiBaseCallback() {
        return new BaseCallback<BaseResponse<UserReadGuiJiBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<UserReadGuiJiBean> response) {
                ArrayList<UserReadGuiJiBean> list = response.getList();
                if (list == null || list.size() == 0) {
                    mPresenter.onGetUserReadGuiJiError();
                } else {
                    mPresenter.onGetUserReadGuiJi(list);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onGetUserReadGuiJiError();
            }
        };
    }

    /**
     * Applies the same rule for pie data: a null list or a size of 0 or less reports
     * onGetUserReadTypeError, and any positive size passes the list on.
     */
    private BaseCallback<BaseResponse<UserReadTypeBean>> getReadTypeBaseCallback() {
        return new BaseCallback<BaseResponse<UserReadTypeBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<UserReadTypeBean> response) {
                ArrayList<UserReadTypeBean> list = response.getList();
                if (list == null || list.size() <= 0) {
                    mPresenter.onGetUserReadTypeError();
                } else {
                    mPresenter.onGetUserReadType(list);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onGetUserReadTypeError();
            }
        };
    }


    /**
     * nickName is final so the callback can use it. On success the new name is written into the
     * saved model as userEngName and persisted before the presenter is told; on failure nothing
     * local changes.
     */
    public void changeNickName(final String nickName) {
        String id = getUserId();
        getUserRetrofit().changeUserName(id, id, nickName).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                ToastUtils.show("你的昵称修改完成啦");
                // Updates and resaves the shared model so later reads from UserModelManger see the
                // new value without another fetch.
                UserModule userModel = UserModelManger.getInstance().getUserModel();
                userModel.setUserEngName(nickName);
                UserModelManger.getInstance().saveUserModel(userModel);
                mPresenter.onChangeNickNameResult(true);
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onChangeNickNameResult(false);
            }
        });
    }

    /**
     * Follows the same flow as changeNickName; the presenter gets the new birthday on success and
     * null on failure.
     */
    public void changBirthday(final String birthday) {
        String id = getUserId();
        getUserRetrofit().changeBirthday(id, id, birthday).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                ToastUtils.show("你的生日修改完成啦");
                UserModule userModel = UserModelManger.getInstance().getUserModel();
                userModel.setBirthday(birthday);
                UserModelManger.getInstance().saveUserModel(userModel);
                mPresenter.onChangeBirthdayResult(true, birthday);
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onChangeBirthdayResult(false, null);
            }
        });
    }

    /**
     * A failure whose message exactly matches the fixed already-signed text is handled like
     * success, saving isSign 1 and reporting true with a different toast. Any other failure
     * reports false and leaves local data alone.
     */
    public void sign() {
        String id = getUserId();
        mNormalRetrofit.sign(id, id).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // This refresh is asynchronous, so its onGetUserInfo can arrive after the
                // onSignState call below; the local isSign is set to 1 straight away rather than
                // waiting for it.
                queryUserInfo(true);
                UserModule userModel = UserModelManger.getInstance().getUserModel();
                userModel.setIsSign(1);
                UserModelManger.getInstance().saveUserModel(userModel);
                mPresenter.onSignState(true);
                ToastUtils.show("签到成功");
            }

            @Override
            public void onFailed(int code, String message) {
                if ("今天已经签到".equals(message)) {
                    UserModule userModel = UserModelManger.getInstance().getUserModel();
                    userModel.setIsSign(1);
                    UserModelManger.getInstance().saveUserModel(userModel);
                    mPresenter.onSignState(true);
                    ToastUtils.show("签到成功,不同设备同一天签到积分不增加");
                } else {
                    mPresenter.onSignState(false);
                }
            }
        });
    }

    /**
     * This overload sends no date range; both ranking queries treat an empty or null list as an
     * error and share the same presenter callbacks.
     */
    public void queryClassStudentReadRanking(String classId) {
        String operatorId = UserModelManger.getInstance().getUserId();
        mNormalRetrofit.queryClassStudentReadRanking(operatorId, classId).enqueue(new BaseCallback<BaseResponse<UserReadRankingBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<UserReadRankingBean> response) {
                ArrayList<UserReadRankingBean> list = response.getList();
                if (list == null || list.size() == 0) {
                    mPresenter.onGetClassStudentReadRankingError();
                } else {
                    mPresenter.onGetClassStudentReadRanking(list);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onGetClassStudentReadRankingError();
            }
        });
    }

    /**
     * In this dated class variant, the class id takes the second slot of queryPieGraphData where
     * the user query repeats the operator id, and the pie callback is reused.
     */
    public void queryClassReadType(String classId, String beginDate, String endDate, String readDays, String readType) {
        String operatorId = getUserId();
        mNormalRetrofit.queryPieGraphData(operatorId, classId, beginDate, endDate, readDays, readType).enqueue(getReadTypeBaseCallback());
    }

    /**
     * Pairs with the dated pie query above, taking the same parameters, and reuses the trajectory
     * callback.
     */
    public void queryClassReadGuiJi(String classId, String beginDate, String endDate, String readDays, String readType) {
        String operatorId = getUserId();
        mNormalRetrofit.queryLineGraphData(operatorId, classId, beginDate, endDate, readDays, readType).enqueue(getGuiJiBaseCallback());
    }

    /**
     * sortType is forwarded unchanged; the presenter gets the list in the order the response holds
     * it.
     */
    public void queryClassStudentReadRanking(String classId, String beginDate, String endDate, String readDays, String sortType) {
        String operatorId = getUserId();
        mNormalRetrofit.queryClassStudentsReadList(operatorId, classId, beginDate, endDate, readDays, sortType).enqueue(new BaseCallback<BaseResponse<UserReadRankingBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<UserReadRankingBean> response) {
                ArrayList<UserReadRankingBean> list = response.getList();
                if (list == null || list.size() == 0) {
                    mPresenter.onGetClassStudentReadRankingError();
                } else {
                    mPresenter.onGetClassStudentReadRanking(list);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onGetClassStudentReadRankingError();
            }
        });
    }

    /**
     * The ReportBean from getData goes straight to onGetReportState, with no list or emptiness
     * check like the chart queries.
     */
    public void queryHasReport() {
        mNormalRetrofit.queryHasReport(getUserId()).enqueue(new BaseCallback<BaseResponse<ReportBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<ReportBean> response) {
                mPresenter.onGetReportState(response.getData());
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }
}
