/*
 * Declares the display calls a personal-center screen implements: profile and birthday, nickname
 * editing, the reading-type pie chart with its empty and drill-down states, the reading-track
 * histogram, class ranking and class info, separate teacher and non-teacher layouts, the reading
 * report, sign-in and VIP state. Each method receives ready-made data. How each call is shown, and
 * how calls combine, is left to the implementing screen.
 */
package com.cyrevel.wisdom.structure.user.view;

import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.user.bean.CenterButton;
import com.cyrevel.wisdom.structure.user.bean.UserReadRankingBean;
import com.waterfairy.widget.HistogramEntity;
import com.waterfairy.widget.PieView2;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心页面：UserCenterPresenter 把数据交给它显示
 */
public interface UserCenterView {
    void setUserInfo(UserModule userInfo);

    void setBirthday(String birthday);

    /**
     * @param canEdit        true 进入编辑昵称；false 结束编辑
     * @param needUseNewName 结束编辑时是否显示新昵称（修改成功）
     */
    void setEditNickNameState(boolean canEdit, boolean needUseNewName);

    void showCenterButton(ArrayList<CenterButton> list);

    /**
     * 所选时间段的文字（":" 之后的部分不显示）
     */
    void setDateSelectText(String date);

    /**
     * Replaces the chart's data only; setPieViewState decides whether the chart or an empty view
     * is visible.
     */
    void displayPieView(List<PieView2.PieViewDataBean> list);

    /**
     * @param hasData     false 时显示空图代替饼图
     * @param typeOfEmpty 空的原因（UserCenterGZLActivity.EMPTY_TYPE_LEVEL_1 没有阅读，EMPTY_TYPE_LEVEL_2 没有班级）
     */
    void setPieViewState(boolean hasData, int typeOfEmpty);

    void displayEmptyViewForPie(int resId);

    /**
     * 饼图显示某一类的细分时显示返回按钮
     */
    void setBackReadTypeState(boolean show);

    void displayHistogramView(List<HistogramEntity> list);

    void displayClassStudentRankingD(ArrayList<UserReadRankingBean> data);

    /**
     * @param ranking 名次（从 1 起）
     */
    void displayMyRanking(int ranking, UserReadRankingBean dateForRanking);

    void displayClassesInfo(UserModule.ClassInfoListBean settingClass);

    void setNoClass(int visibility);

    void setViewForTeacher();

    void setViewForUnTeacher();

    /**
     * 没有班级的用户：不显示班级排行
     */
    void set2CUserState();

    void showReport(String path);

    void setSignAndScore(boolean configEnable, boolean flag, int todayScore, int tomorrowScore, String signDesc);

    void setSignGif();

    void setVipAddState(int state, String time, int flag);

    void showVipTime(String time);
}
