/*
 * Drives the user center page. queryData reads the cached user, selects the first class, sets the
 * period to this week and starts every request; each model callback then stores its list and
 * redraws a chart or list on the view. year, season, month and week are held as text and sent
 * together with each statistics request and detail page, so changing the period or the class
 * reruns queryStatistics with all four. The stored lists also feed the pie drill-down and the
 * detail pages opened from the menu.
 */
package com.cyrevel.wisdom.structure.user.presenter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.dialog.ScoreInfoDialog;
import com.cyrevel.wisdom.structure.dialog.SpinnerDialog;
import com.cyrevel.wisdom.structure.home.activity.SelectSchoolActivity;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.pay.VipIntroduceActivity;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.activity.UserCenterGZLActivity;
import com.cyrevel.wisdom.structure.user.activity.UserCenterTypeBaseActivity;
import com.cyrevel.wisdom.structure.user.adapter.CenterButtonAdapter;
import com.cyrevel.wisdom.structure.user.bean.CenterButton;
import com.cyrevel.wisdom.structure.user.bean.ReportBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadGuiJiBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadRankingBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadTypeBean;
import com.cyrevel.wisdom.structure.user.dialog.DateSelectDialog;
import com.cyrevel.wisdom.structure.user.manager.DateSelectTool;
import com.cyrevel.wisdom.structure.user.model.UserCenterModel;
import com.cyrevel.wisdom.structure.user.view.UserCenterView;
import com.cyrevel.wisdom.structure.utils.DataTransUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 个人中心：用户信息，所选时间段（默认本周）的阅读分类饼图、阅读轨迹柱状图和班级排行
 * （学生看自己的和所在班级的，老师看所选班级的），按钮和它们的"新"标记，阅读报告，
 * 以及从页面打开的修改、选择和详情页。
 */
public class UserCenterPresenter implements UserCenterPresenterListener {
    private final Activity mActivity;
    private final UserCenterView mView;
    private final UserCenterModel mModel;
    /**
     * Set by queryData, which must run before the callbacks and the methods that read it.
     */
    private UserModule mUser;
    private boolean isTeacher;
    private List<UserModule.ClassInfoListBean> mClasses = new ArrayList<>();
    /**
     * 老师所选的班级；学生所在的班级（没有时为 null）
     */
    private UserModule.ClassInfoListBean mSelectClass;
    /**
     * Each holds the text of an int from the chosen DataBean, e.g. week 23 gives "23"; all four
     * are "0" until queryData sets this week.
     */
    private String year = "0", season = "0", month = "0", week = "0";
    /**
     * null until data arrives and again after an error, which turns clickPiePosition into a no-op.
     */
    private ArrayList<UserReadTypeBean> mReadTypeList;
    private ArrayList<UserReadGuiJiBean> mReadGuiJiList;
    /**
     * Becomes an empty list on error, so the menu passes an empty list, not null.
     */
    private ArrayList<UserReadRankingBean> mRankingList;

    /**
     * The view must also be an Activity so the presenter can show dialogs and start pages;
     * mActivity and mView are the same object.
     */
    public <V extends Activity & UserCenterView> UserCenterPresenter(V view) {
        mActivity = view;
        mView = view;
        // The model reports back through this presenter's on... methods.
        mModel = new UserCenterModel(this);
    }

    public void queryData() {
        mUser = UserModelManger.getInstance().getUserModel();
        mView.setUserInfo(mUser);
        // Only the exact string "teacher" selects the teacher path; any other value, including
        // null, takes the student path.
        isTeacher = TextUtils.equals(mUser.getUserType(), "teacher");
        // A null class list keeps the previous mClasses, which starts out empty.
        if (mUser.getClassInfoList() != null) {
            mClasses = mUser.getClassInfoList();
        }
        mSelectClass = mClasses.isEmpty() ? null : mClasses.get(0);
        if (isTeacher) {
            mView.setViewForTeacher();
            // Passes GONE when the teacher has no class and VISIBLE otherwise.
            mView.setNoClass(mSelectClass == null ? View.GONE : View.VISIBLE);
            mView.displayClassesInfo(mSelectClass);
        } else {
            mView.setViewForUnTeacher();
            if (mSelectClass == null) {
                mView.set2CUserState();
            }
        }
        // 默认本周
        List<DateSelectDialog.DataBean> weeks = DateSelectTool.getWeek();
        // The last entry of getWeek is the current week.
        DateSelectDialog.DataBean thisWeek = weeks.get(weeks.size() - 1);
        // The period must be set before queryStatistics, which reads these fields.
        setPeriod(thisWeek.getYear(), thisWeek.getSeason(), thisWeek.getMonth(), thisWeek.getWeek());
        mView.setDateSelectText(thisWeek.getContent());
        queryUserUserInfo();
        mModel.queryHasReport();
        queryCenterButton();
        queryStatistics();
    }

    public void queryUserUserInfo() {
        mModel.queryUserInfo(false);
    }

    private void setPeriod(int year, int season, int month, int week) {
        this.year = year + "";
        this.season = season + "";
        this.month = month + "";
        this.week = week + "";
    }

    /**
     * 所选时间段的饼图、柱状图和排行
     */
    private void queryStatistics() {
        // A teacher with no class gets an empty pie and an empty histogram and no requests; with a
        // class, the class endpoints are used. A student always uses their own endpoints.
        if (isTeacher) {
            if (mSelectClass == null) {
                mView.displayEmptyViewForPie(R.drawable.pie_empty_no_class);
                mView.setPieViewState(false, UserCenterGZLActivity.EMPTY_TYPE_LEVEL_2);
                mView.displayHistogramView(DataTransUtils.transToHistogramData(null));
                return;
            }
            String classId = mSelectClass.getClassId();
            mModel.queryClassReadType(classId, year, season, month, week);
            mModel.queryClassReadGuiJi(classId, year, season, month, week);
        } else {
            mModel.queryUserReadType(year, season, month, week);
            mModel.queryUserReadGuiJi(year, season, month, week);
        }
        // The ranking needs a class, so a student without one never requests it.
        if (mSelectClass != null) {
            mModel.queryClassStudentReadRanking(mSelectClass.getClassId(), year, season, month, week);
        }
    }

    /**
     * 按钮来自 CenterButtonAdapter 的固定列表，服务器（center/getCenterButton）给出哪些带"新"标记
     */
    private void queryCenterButton() {
        // The fixed button list is taken first; the server only supplies flags. An entry with an
        // unknown id is ignored, and when ids repeat the later entry wins.
        final ArrayList<CenterButton> buttons = CenterButtonAdapter.getDataList();
        String id = UserModelManger.getInstance().getUserId();
        RetrofitRequest.getInstance().getNormalRetrofit().queryCenterButton(id, id, null)
                .enqueue(new BaseCallback<BaseResponse<CenterButton>>(false) {
                    @Override
                    public void onSuccess(BaseResponse<CenterButton> response) {
                        ArrayList<CenterButton> marks = response.getList();
                        // A null list skips the loop, and the buttons are shown with their default
                        // flags.
                        for (int i = 0; marks != null && i < marks.size(); i++) {
                            for (CenterButton button : buttons) {
                                if (TextUtils.equals(button.getId(), marks.get(i).getId())) {
                                    button.setIsNew(marks.get(i).getIsNew());
                                }
                            }
                        }
                        // Buttons are shown only on success; on failure the view gets nothing.
                        mView.showCenterButton(buttons);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                    }
                });
    }

    public void showDateSelectDialog(TextView dateSpinner) {
        new DateSelectDialog(mActivity).setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {
            @Override
            public void onDateSelect(String selectContent, int year, int season, int month, int week) {
                // A new period redraws all three statistics for the current role and class.
                setPeriod(year, season, month, week);
                mView.setDateSelectText(selectContent);
                queryStatistics();
            }
        }).show();
    }

    public void showSpinner(TextView spinner, ScrollView scrollView) {
        // With no classes, no dialog is opened.
        if (mClasses.isEmpty()) {
            return;
        }
        int[] location = new int[2];
        spinner.getLocationInWindow(location);
        // The dialog is placed at the spinner's left edge, just below it: y is its top in the
        // window plus its height.
        new SpinnerDialog(mActivity, location[0], location[1] + spinner.getHeight(), mClasses, mSelectClass,
                new SpinnerDialog.OnSpinnerSelectListener() {
                    @Override
                    public void onSelect(UserModule.ClassInfoListBean classInfoListBean) {
                        // Changing the class reloads the statistics for the same period.
                        mSelectClass = classInfoListBean;
                        mView.displayClassesInfo(classInfoListBean);
                        queryStatistics();
                    }
                }).show();
    }

    /**
     * 饼图某一类被点中：显示这一类下各分类
     */
    public void clickPiePosition(int position) {
        // Ignores clicks before data arrives, after an error, or outside the list.
        if (mReadTypeList == null || position < 0 || position >= mReadTypeList.size()) {
            return;
        }
        // Swaps the top-level pie for the sub-categories of that slice and shows the way back.
        mView.displayPieView(DataTransUtils.transToPieData2(mReadTypeList.get(position).getSubList()));
        mView.setBackReadTypeState(true);
    }

    public void resetReadType() {
        if (mReadTypeList != null) {
            // Redraws the top-level pie from the stored list; the back control is hidden even when
            // no list is stored.
            mView.displayPieView(DataTransUtils.transToPieData1(mReadTypeList));
        }
        mView.setBackReadTypeState(false);
    }

    public void showScoreInfo() {
        new ScoreInfoDialog(mActivity).show();
    }

    public void sign() {
        mModel.sign();
    }

    public void editNickName(String newName, String oldName) {
        // The name is trimmed first: " abc " becomes "abc", and if oldName is "abc" no request is
        // sent.
        newName = newName.trim();
        if (TextUtils.isEmpty(newName)) {
            ToastUtils.show("昵称不能为空");
            return;
        }
        if (TextUtils.equals(newName, oldName)) {
            // An unchanged name only closes the edit state; no request is made.
            mView.setEditNickNameState(false, false);
            return;
        }
        mModel.changeNickName(newName);
    }

    public void editBirthday() {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are 0-based, so month index 0 becomes "01", and day 5 becomes
                // "05".
                mModel.changBirthday(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void editSchool() {
        // The activity receives the chosen school in onActivityResult under REQUEST_EDIT_SCHOOL.
        mActivity.startActivityForResult(new Intent(mActivity, SelectSchoolActivity.class), UserCenterGZLActivity.REQUEST_EDIT_SCHOOL);
    }

    public void openPayActivity() {
        mActivity.startActivity(new Intent(mActivity, VipIntroduceActivity.class));
    }

    /**
     * 老师的菜单：1 阅读分类，2 阅读轨迹，3 阅读排行（所选班级、所选时间段）
     */
    public void startActivityFromMenu(int tag) {
        // Without a class there is nothing to show, so only a toast appears.
        if (mSelectClass == null) {
            ToastUtils.show("还没有班级");
            return;
        }
        // Tag 1 takes the type list, 2 the track list, and any other tag the ranking list.
        Serializable listData = tag == 1 ? mReadTypeList : tag == 2 ? mReadGuiJiList : mRankingList;
        Intent intent = periodIntent(tag);
        intent.putExtra("classData", mSelectClass);
        // A missing list is sent as an empty ArrayList, so the detail page always receives a list.
        intent.putExtra("listData", listData == null ? new ArrayList<>() : listData);
        mActivity.startActivity(intent);
    }

    /**
     * 学生的排行一栏：自己在这段时间读过的书
     */
    public void startActivityToMyRanking() {
        Intent intent = periodIntent(4);
        // userId is stored as text; Long.parseLong throws NumberFormatException if it is not a
        // number.
        intent.putExtra("studentId", Long.parseLong(mUser.getUserId()));
        intent.putExtra("userName", mUser.getUserName());
        mActivity.startActivity(intent);
    }

    /**
     * The period goes along as the same four strings the statistics requests use.
     */
    private Intent periodIntent(int tag) {
        Intent intent = new Intent(mActivity, UserCenterTypeBaseActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("year", year);
        intent.putExtra("season", season);
        intent.putExtra("month", month);
        intent.putExtra("week", week);
        return intent;
    }

    @Override
    public void onGetUserInfo(UserModule userModule, boolean needCompareSign) {
        // A null user leaves the info already shown in place.
        if (userModule != null) {
            mView.setUserInfo(userModule);
        }
    }

    @Override
    public void onGetUserReadType(ArrayList<UserReadTypeBean> list) {
        mReadTypeList = list;
        // New data always shows the top level, so the back control is reset.
        mView.setBackReadTypeState(false);
        mView.setPieViewState(true, UserCenterGZLActivity.EMPTY_TYPE_LEVEL_1);
        mView.displayPieView(DataTransUtils.transToPieData1(list));
    }

    @Override
    public void onGetUserReadTypeError() {
        // Clearing the list stops clickPiePosition from drilling into stale data.
        mReadTypeList = null;
        mView.setBackReadTypeState(false);
        mView.displayEmptyViewForPie(R.drawable.pie_empty_no_read);
        mView.setPieViewState(false, UserCenterGZLActivity.EMPTY_TYPE_LEVEL_1);
    }

    @Override
    public void onGetUserReadGuiJi(ArrayList<UserReadGuiJiBean> list) {
        mReadGuiJiList = list;
        mView.displayHistogramView(DataTransUtils.transToHistogramData(list));
    }

    @Override
    public void onGetUserReadGuiJiError() {
        mReadGuiJiList = null;
        // A null list gives the same empty histogram a teacher without a class sees.
        mView.displayHistogramView(DataTransUtils.transToHistogramData(null));
    }

    @Override
    public void onGetClassStudentReadRanking(ArrayList<UserReadRankingBean> list) {
        mRankingList = list;
        mView.displayClassStudentRankingD(list);
        if (!isTeacher) {
            // Finds the student's own row by comparing ids as text; index 2 is shown as rank 3. If
            // the row is missing, displayMyRanking is not called.
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(list.get(i).getUserId() + "", mUser.getUserId())) {
                    mView.displayMyRanking(i + 1, list.get(i));
                }
            }
        }
    }

    @Override
    public void onGetClassStudentReadRankingError() {
        mRankingList = new ArrayList<>();
        mView.displayClassStudentRankingD(mRankingList);
    }

    @Override
    public void onChangeNickNameResult(boolean success) {
        // The edit state closes whether or not the change succeeded; the view gets the outcome.
        mView.setEditNickNameState(false, success);
    }

    @Override
    public void onChangeBirthdayResult(boolean success, String birthday) {
        // On failure the old birthday stays on screen.
        if (success) {
            mView.setBirthday(birthday);
        }
    }

    @Override
    public void onSignState(boolean signed) {
        if (signed) {
            mView.setSignGif();
        }
    }

    @Override
    public void onGetReportState(ReportBean reportBean) {
        // Only status 1 shows the report; any other status, or null, changes nothing.
        if (reportBean != null && reportBean.getStatus() == 1) {
            mView.showReport(reportBean.getUrl());
        }
    }
}
