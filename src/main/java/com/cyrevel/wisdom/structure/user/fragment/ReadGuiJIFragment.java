/*
 * Draws a reading-trace histogram for one class, lets the user pick a student from a grid to draw
 * that student's trace instead, and opens a detail dialog for a tapped bar of a student's
 * histogram. initDataBeforeView reads the class trace list, the class info and the year, season,
 * month and week filters from the intent. initView styles the histogram and the "see all"
 * checkbox, and initData loads the student grid and draws the class data. displayHistogram stores
 * TAG_CLASS or TAG_STUDENT as the view's tag, and the last loaded student list is kept for bar
 * taps. Checking the box switches back to the class view.
 */
package com.cyrevel.wisdom.structure.user.fragment;

import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.waterfairy.widget.Histogram2View;
import com.waterfairy.widget.HistogramEntity;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.base.BaseFragment;
import com.cyrevel.wisdom.structure.dialog.ReadBookDetailInReadGuijiDialog;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.adapter.StudentInGuijiAdapter;
import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadGuiJiBean;
import com.cyrevel.wisdom.structure.utils.DataTransUtils;

import java.util.ArrayList;
import java.util.List;

public class ReadGuiJIFragment extends BaseFragment implements StudentInGuijiAdapter.OnClickListener, CompoundButton.OnCheckedChangeListener, Histogram2View.OnClickHistogramListener {

    private GridView mGVStudent;
    private CheckBox mCBSeeAll;
    private Histogram2View mHistogram2View;
    private StudentInGuijiAdapter mAdapter;
    /**
     * Tags for the histogram: TAG_CLASS while class data is shown, TAG_STUDENT while one student's
     * data is shown; onClickHistogram compares its type argument with TAG_STUDENT.
     */
    private static final int TAG_CLASS = 1, TAG_STUDENT = 2;


    public static ReadGuiJIFragment newInstance() {
        ReadGuiJIFragment readGuiJIFragment = new ReadGuiJIFragment();
        readGuiJIFragment.initLayoutId(R.layout.fragment_read_gui_ji);
        return readGuiJIFragment;
    }

    @Override
    protected void initDataBeforeView() {
        // The histogram view is looked up here, before initView, which configures it.
        mHistogram2View = (Histogram2View) mRootView.findViewById(R.id.histogram);
        mHistogram2View.setOnClickHistogramListener(this);
        userReadGuiJiBeenList = (ArrayList<UserReadGuiJiBean>) mIntent.getSerializableExtra("listData");
        // classData must be present, because getClassId is called on it without a null check.
        UserModule.ClassInfoListBean classInfoListBean = mIntent.getParcelableExtra("classData");
        year = mIntent.getStringExtra("year");
        season = mIntent.getStringExtra("season");
        month = mIntent.getStringExtra("month");
        week = mIntent.getStringExtra("week");
        classId = classInfoListBean.getClassId();
        userId = UserModelManger.getInstance().getUserId();
    }

    /**
     * Period filters come from the intent and are sent unchanged with every student query; userId
     * is the signed-in user.
     */
    private String year, season, month, week, userId, classId;

    @Override
    protected void initView() {
        mCBSeeAll = (CheckBox) mRootView.findViewById(R.id.see_class_all);
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.check_student));
        FontUtils.setFontType(mCBSeeAll);
        mGVStudent = (GridView) mRootView.findViewById(R.id.grid_view);
        int color = getResources().getColor(R.color.bg_color_user_center_2);
        // The text size is 1.5 times the pie text dimension, truncated to whole pixels, e.g. 21 px
        // gives 31.
        mHistogram2View.initTextSize((int) (1.5 * getResources().getDimensionPixelSize(R.dimen.text_size_pie)));
        mHistogram2View.initBgColor(color);
        mHistogram2View.initTitle("时间", "本数");
        mHistogram2View.initColor(Color.parseColor("#2080cd"), Color.parseColor("#2080cd"), Color.parseColor("#7acd0a"));
        mHistogram2View.initShadowColor(Color.parseColor("#9ecd4e"), Color.parseColor("#009ecd4e"));
        // The box starts out not clickable; onClickPos makes it clickable when a student is picked
        // while it is checked.
        mCBSeeAll.setClickable(false);
        mCBSeeAll.setOnCheckedChangeListener(this);
    }

    private RetrofitService mNormalRetrofit;
    private ArrayList<UserReadGuiJiBean> userReadGuiJiBeenList;

    @Override
    protected void initData() {
        mNormalRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        // The student request runs asynchronously, so the class histogram is drawn before the
        // students arrive.
        queryClassStudent();
        displayHistogram(userReadGuiJiBeenList, TAG_CLASS);
    }

    private void displayHistogram(ArrayList<UserReadGuiJiBean> list, int tag) {
        mHistogram2View.setTag(tag);
        List<HistogramEntity> histogramData = DataTransUtils.transToHistogramData(list);
        // transToHistogramData never returns an empty list: an empty result gives seven zero bars.
        if (histogramData.size() != 0) {
            mHistogram2View.initData(histogramData);
        }
    }

    private void queryClassStudent() {
        // On success the grid gets a new adapter whose item clicks come back to onClickPos.
        mNormalRetrofit.queryClassStudentFromClassId(userId, classId).enqueue(new BaseCallback<BaseResponse<StudentInfoBean>>() {

            @Override
            public void onSuccess(BaseResponse<StudentInfoBean> response) {
                mAdapter = new StudentInGuijiAdapter(getActivity(), response.getStudentInfos());
                mAdapter.setOnItemClickListener(ReadGuiJIFragment.this);
                mGVStudent.setAdapter(mAdapter);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    private void queryStudentGuiji(String studentId) {
        // Grid clicks stay disabled until this request succeeds or fails, so only one student
        // query is in flight at a time.
        mAdapter.setCanClick(false);
        mNormalRetrofit.queryUserLineGraphData(userId, studentId, year, season, month, week).enqueue(new BaseCallback<BaseResponse<UserReadGuiJiBean>>() {
            @Override
            public void onSuccess(BaseResponse<UserReadGuiJiBean> response) {
                // Kept for onClickHistogram, which looks up the tapped bar by index in this list.
                studentReadGuiJiBeanList = response.getList();
                displayHistogram(studentReadGuiJiBeanList, TAG_STUDENT);
                mAdapter.setCanClick(true);
            }

            @Override
            public void onFailed(int code, String msg) {
                mAdapter.setCanClick(true);
            }
        });
    }


    @Override
    public void onClickPos(long id, String studentName) {
        // If the class view is on, the box is made clickable and clicked in code. performClick
        // toggles it to unchecked, and onCheckedChanged ignores the unchecked state. That leaves
        // the box clickable, so the user can tap it to return to the class view.
        if (mCBSeeAll.isChecked()) {
            mCBSeeAll.setClickable(true);
            mCBSeeAll.performClick();
        }
        // The numeric id is sent as its decimal string.
        queryStudentGuiji(id + "");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the box returns to the class view: it locks the box again, clears the grid's
        // selected position with -1 and redraws the class list.
        if (isChecked) {
            mCBSeeAll.setClickable(false);
            mAdapter.setLastPos(-1);
            mAdapter.notifyDataSetChanged();
            displayHistogram(userReadGuiJiBeenList, TAG_CLASS);
        }
    }

    private ArrayList<UserReadGuiJiBean> studentReadGuiJiBeanList;

    @Override
    public void onClickHistogram(int index, int offsetX, int type) {
        // Only bars of a student histogram open the detail dialog, and only bars with student data
        // behind them (an empty result is drawn as seven zero bars).
        if (type == TAG_STUDENT) {
            if (studentReadGuiJiBeanList != null && index < studentReadGuiJiBeanList.size()) {
                List<String> strings = DataTransUtils.transStudentGuiJiToStringList(studentReadGuiJiBeanList.get(index));
                if (strings == null) {
                    return;
                }
                // The dialog's horizontal position is the grid's right edge plus the bar's offset,
                // e.g. right 300 and offsetX 40 give 340.
                int width = mGVStudent.getRight();
                new ReadBookDetailInReadGuijiDialog(getActivity(), width + offsetX, strings).show();
            }
        }
    }

}
