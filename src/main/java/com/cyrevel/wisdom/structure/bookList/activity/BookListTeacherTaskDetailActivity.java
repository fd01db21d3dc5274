/*
 * Shows a teacher the results of one reading task, one student at a time. A start-side drawer
 * lists the classes passed in the intent. Picking a class fetches that class's finished and
 * unfinished students for the task into a three-column grid. Picking a student retitles the
 * screen, asks the embedded book fragment to show that student's reading for the task, and closes
 * the drawer. The activity's fields taskId, userId and mShownClass are shared between the click
 * handlers and the asynchronous request callbacks.
 */
package com.cyrevel.wisdom.structure.bookList.activity;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.application.UMengAppCompateActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.bookList.adapter.BoolListTaskDetailStudentAdapter;
import com.cyrevel.wisdom.structure.bookList.bean.TaskResultStudentBean;
import com.cyrevel.wisdom.structure.bookList.bean.TaskTeacherBean;
import com.cyrevel.wisdom.structure.bookList.fragment.BookListTaskDetailShowBookFragment;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.adapter.TeacherClassSelectAdapter;
import com.cyrevel.wisdom.structure.user.bean.TeacherClassBean;
import com.cyrevel.wisdom.structure.widget.BackGroundView;

import java.util.ArrayList;

public class BookListTeacherTaskDetailActivity extends UMengAppCompateActivity implements TeacherClassSelectAdapter.OnClickClassListener, View.OnClickListener, BoolListTaskDetailStudentAdapter.OnStudentClickListener {
    /**
     * Extra keys; the class list must be a serializable ArrayList of
     * TaskTeacherBean.ClassListBean, and BookListTeacherTaskDetailOneActivity forwards it under
     * the same key.
     */
    public static final String EXTRA_STR_TASK_ID = "taskId";
    public static final String EXTRA_STR_CLASS_LIST = "classList";

    /**
     * The title is looked up under the support library's R.id.title, not the app's R, and the
     * binding class uses the same id.
     */
    @BindView(android.support.v4.R.id.title)
    TextView mTVTitle;
    @BindView(R.id.grid_view_class)
    GridView mGVClass;
    @BindView(R.id.student_recycler_view)
    RecyclerView mRVStudent;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.select_student)
    TextView mTVSelectStudent;

    private boolean isFirst = true;
    private String userId;
    private long taskId;
    /**
     * Stays null when the intent lacks the class-list extra; the class grid then gets no adapter.
     */
    private ArrayList<TaskTeacherBean.ClassListBean> mClassListBeans;
    private RetrofitService mRetrofit;
    private BookListTaskDetailShowBookFragment showBookFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list_teacher_task_detail);
        // Binding must precede initView, which dereferences the bound fields.
        ButterKnife.bind(this);
        findView();
        // Runs before initView so that mRetrofit and userId are set before any class click can
        // reach onClickClass.
        initData();
        initView();
    }

    private void initData() {
        mRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        userId = UserModelManger.getInstance().getUserId();
    }


    private void initView() {
        mTVTitle.setText("阅读详情");
        FontUtils.setFontType(mTVTitle);
        FontUtils.setFontType((TextView) findViewById(R.id.select_student));
        FontUtils.setFontType((TextView) findViewById(R.id.tv_select_class));
        FontUtils.setFontType((TextView) findViewById(R.id.tv_select_student));
        drawerLayout.setScrimColor(getResources().getColor(R.color.shadow_44));
        findViewById(R.id.back).setOnClickListener(this);
        mRVStudent.setLayoutManager(new GridLayoutManager(this, 3));
        // Read before initClass runs, so that each TeacherClassBean carries the real task id, not
        // the default 0.
        mClassListBeans = (ArrayList<TaskTeacherBean.ClassListBean>) getIntent().getSerializableExtra(EXTRA_STR_CLASS_LIST);
        // Falls back to 0 when the extra is missing.
        taskId = getIntent().getLongExtra(EXTRA_STR_TASK_ID, 0);
        //多个班级 选择班级学生
        if (mClassListBeans != null) {
            //可选择学生
            mTVSelectStudent.setVisibility(View.VISIBLE);
            mTVSelectStudent.setOnClickListener(this);
            initClass();
        } else {
            ToastUtils.show("没有获取到数据");
        }
        // After recreation the fragment manager restores the fragment in frameLayout, so a new one
        // is added only when none exists; this avoids stacking a second copy.
        showBookFragment = (BookListTaskDetailShowBookFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (showBookFragment == null) {
            showBookFragment = new BookListTaskDetailShowBookFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, showBookFragment).commit();
        }
        // The drawer opens on entry so that a class is chosen before any student grid exists.
        showDrawerLayout();

    }

    private void initClass() {
        TeacherClassSelectAdapter adapter = new TeacherClassSelectAdapter(this, transClass(mClassListBeans));
        adapter.setOnItemClickListener(this);
        mGVClass.setAdapter(adapter);
    }

    /**
     * Copies the id and name of each class and stamps each one with taskId as a string (for
     * example 42 becomes "42"); a null input yields an empty list.
     */
    private ArrayList<TeacherClassBean> transClass(ArrayList<TaskTeacherBean.ClassListBean> classListBeans) {
        ArrayList<TeacherClassBean> teacherClassBeans = new ArrayList<>();
        if (classListBeans != null) {
            for (int i = 0; i < classListBeans.size(); i++) {
                TaskTeacherBean.ClassListBean classListBean = classListBeans.get(i);
                TeacherClassBean teacherClassBean = new TeacherClassBean();
                teacherClassBean.setClassId(classListBean.getClassId());
                teacherClassBean.setClassName(classListBean.getClassName());
                teacherClassBean.setTaskId(taskId + "");
                teacherClassBeans.add(teacherClassBean);
            }
        }
        return teacherClassBeans;
    }


    /**
     * The most recently clicked class; callbacks compare against it so that a late reply for an
     * earlier click is dropped (click A then B, and A's reply is ignored).
     */
    private TeacherClassBean mShownClass;

    @Override
    public void onClickClass(final TeacherClassBean classBean) {
        mShownClass = classBean;
        // The service takes every id as a string, and userId fills two parameters. On failure, the
        // student grid is cleared.
        mRetrofit.queryUserTaskDetail(userId, taskId + "", classBean.getClassId() + "", userId).enqueue(new BaseCallback<BaseResponse<TaskResultStudentBean>>() {
            @Override
            public void onSuccess(BaseResponse<TaskResultStudentBean> response) {
                // A reference comparison, so only the exact bean from the latest click passes.
                if (classBean != mShownClass) return;
                initStudent(response);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (classBean != mShownClass) return;
                mRVStudent.setAdapter(null);
            }
        });
    }

    /**
     * Builds one list with the finished students first, then the unfinished ones, skipping either
     * list when it is null; 3 finished and 2 unfinished give 5 items, with the finished students
     * at positions 0 to 2.
     */
    private void initStudent(BaseResponse<TaskResultStudentBean> response) {
        ArrayList<TaskResultStudentBean> total = new ArrayList<>();
        ArrayList<TaskResultStudentBean> finishList = response.getFinishList();
        if (finishList != null) {
            total.addAll(finishList);
        }
        ArrayList<TaskResultStudentBean> unFinishList = response.getUnFinishList();
        if (unFinishList != null) {
            total.addAll(unFinishList);
        }
        final BoolListTaskDetailStudentAdapter bookListTaskDetailStudentAdapter = new BoolListTaskDetailStudentAdapter(this, total, BoolListTaskDetailStudentAdapter.TYPE_SELECT);
        // The adapter returned by the listener setter is the one installed in the grid.
        mRVStudent.setAdapter(bookListTaskDetailStudentAdapter.setOnStudentClickListener(this));
    }

    private void showDrawerLayout() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    private void dismissDrawerLayout() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }


    @Override
    public void onClick(View v) {
        // Back closes the screen; the select-student label reopens the drawer.
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.select_student) {
            showDrawerLayout();
        }
    }

    @Override
    public void onStudentSelect(TaskResultStudentBean studentBean) {
        mTVTitle.setText(studentBean.getUserName() + "的阅读详情");
        // The fragment receives both ids as strings.
        showBookFragment.show(studentBean.getUserId() + "", taskId + "");
        dismissDrawerLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BackGroundView backGroundView = (BackGroundView) findViewById(R.id.back_ground_view);
        // destroy runs only when the layout actually contains the background view.
        if (backGroundView != null) {
            backGroundView.destroy();
        }
    }

    private void findView() {
    }
}
