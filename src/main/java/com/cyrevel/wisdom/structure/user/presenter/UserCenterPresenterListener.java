/*
 * Callbacks through which the user-center model hands its results to a listener. The reading-type,
 * reading-track and class-ranking requests each have a success callback with a list and a separate
 * error callback that carries no details, so the listener must pick its own empty state. Nickname
 * and birthday edits report only whether they succeeded, and sign-in reports a single boolean.
 */
package com.cyrevel.wisdom.structure.user.presenter;

import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.user.bean.ReportBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadGuiJiBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadRankingBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadTypeBean;

import java.util.ArrayList;

/**
 * UserCenterModel 的结果：用户信息、阅读分类（饼图）、阅读轨迹（柱状图）、班级排行、昵称和生日的修改、签到、阅读报告
 */
public interface UserCenterPresenterListener {
    /**
     * @param needCompareSign 来自 center/queryUserInfo（true）或 hyun/user/getUserById（false）
     */
    void onGetUserInfo(UserModule userModule, boolean needCompareSign);

    void onGetUserReadType(ArrayList<UserReadTypeBean> list);

    /**
     * 请求失败或该时间段没有阅读
     */
    void onGetUserReadTypeError();

    void onGetUserReadGuiJi(ArrayList<UserReadGuiJiBean> list);

    void onGetUserReadGuiJiError();

    void onGetClassStudentReadRanking(ArrayList<UserReadRankingBean> list);

    void onGetClassStudentReadRankingError();

    void onChangeNickNameResult(boolean success);

    /**
     * @param birthday 新生日；失败时为 null
     */
    void onChangeBirthdayResult(boolean success, String birthday);

    void onSignState(boolean signed);

    void onGetReportState(ReportBean reportBean);
}
