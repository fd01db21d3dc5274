/*
 * Shows a student's books for one reading task, split into a finished grid and an unfinished grid
 * of four columns each, with a book count in each heading. onCreateView finds the views,
 * configures them and then reads the arguments, so mRetrofit and the ids are ready before onResume
 * can call show. When arguments are present the fragment runs in student mode for the logged-in
 * user and reloads on every resume. Without arguments it stays in teacher mode and loads only when
 * show is called from outside. Tapping a book opens its introduction page, in student mode only,
 * with a 500 ms guard against repeated taps.
 */
package com.cyrevel.wisdom.structure.bookList.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.bookList.adapter.BoolListTaskDetailBookAdapter;
import com.cyrevel.wisdom.structure.bookList.bean.TaskResultBookBeanTask;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroduceBookGZLActivity;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;

public class BookListTaskDetailShowBookFragment extends Fragment implements BoolListTaskDetailBookAdapter.OnStudentClickListener, SwipeRefreshLayout.OnRefreshListener {
    @Nullable
    private View mRootView;
    private RecyclerView mRVStudentComplete;
    /**
     * Starts true and is cleared only when initData finds arguments; in teacher mode taps are
     * ignored and onResume does not load.
     */
    private boolean isTeacher = true;
    private RecyclerView mRVStudentUnComplete;
    private TextView mTVComplete;
    private TextView mTVUnComplete;
    private RetrofitService mRetrofit;
    private LinearLayout lin1, lin2;
    private String userId;
    private String taskId, studentId;
    private SwipeRefreshLayout mFresh;
    /**
     * Tap guard: cleared on each accepted tap, and restored by handler after 500 ms or by onResume
     * when the user returns from the opened page.
     */
    private boolean canClick = true;
    /**
     * Any message it receives reopens the tap guard; the no-argument constructor binds it to the
     * looper of the thread that creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canClick = true;
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_book_list_task_detail_show_book, container, false);
        // Order matters: initView uses the views found here, and initData supplies mRetrofit,
        // which show needs.
        findView();
        initView();
        initData();
        return mRootView;
    }


    private void initData() {
        userId = UserModelManger.getInstance().getUserId();
        Bundle bundle = getArguments();
        mRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        if (bundle != null) {
            // Arguments mean a student viewing their own task, so the student id is the logged-in
            // user's id and only taskId comes from the bundle.
            studentId = userId;
            taskId = bundle.getString("taskId");
            isTeacher = false;
        }
    }

    private void findView() {
        mRVStudentComplete = ((RecyclerView) mRootView.findViewById(R.id.student_complete_recycler_view));
        mRVStudentUnComplete = ((RecyclerView) mRootView.findViewById(R.id.student_un_complete_recycler_view));
        mTVComplete = ((TextView) mRootView.findViewById(R.id.has_complete_num));
        mTVUnComplete = ((TextView) mRootView.findViewById(R.id.has_un_complete_num));
        lin1 = ((LinearLayout) mRootView.findViewById(R.id.lin_1));
        lin2 = ((LinearLayout) mRootView.findViewById(R.id.lin_2));
        mFresh = ((SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_fresh));
    }

    private void initView() {
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.tv_has_complete_num));
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.tv_has_un_complete_num));
        mRVStudentComplete.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRVStudentUnComplete.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Both sections stay hidden until a request succeeds.
        lin1.setVisibility(View.GONE);
        lin2.setVisibility(View.GONE);
        mFresh.setColorSchemeColors(Color.parseColor("#2fb9f4"), Color.parseColor("#f6972b"));
        mFresh.setOnRefreshListener(this);
        // With the layout disabled, a pull gesture does not reach onRefresh; show still calls
        // setRefreshing(false) to stop any spinner.
        mFresh.setEnabled(false);
    }

    /**
     * Stores the ids so onResume and onRefresh can repeat the query, then asks the server for this
     * task's books for that student; the callback fills or clears both grids.
     */
    public void show(String studentId, String taskId) {
        this.studentId = studentId;
        this.taskId = taskId;

        mRetrofit.queryBookTaskDetail(userId, taskId, studentId).enqueue(new BaseCallback<BaseResponse<TaskResultBookBeanTask>>() {
            @Override
            public void onSuccess(BaseResponse<TaskResultBookBeanTask> response) {
                lin1.setVisibility(View.VISIBLE);
                lin2.setVisibility(View.VISIBLE);
                ArrayList<TaskResultBookBeanTask> finishList = response.getFinishList();
                ArrayList<TaskResultBookBeanTask> unFinishList = response.getUnFinishList();
                // A null list leaves the previous count text in place, though the adapter still
                // receives the null list; for example, 3 finished books give the label (3本).
                if (finishList != null) {
                    mTVComplete.setText("(" + finishList.size() + "本)");
                }
                if (unFinishList != null) {
                    mTVUnComplete.setText("(" + unFinishList.size() + "本)");
                }
                mRVStudentComplete.setAdapter(new BoolListTaskDetailBookAdapter(getActivity(), finishList, BookListTaskDetailShowBookFragment.this));
                mRVStudentUnComplete.setAdapter(new BoolListTaskDetailBookAdapter(getActivity(), unFinishList, BookListTaskDetailShowBookFragment.this));
                mFresh.setRefreshing(false);
            }

            @Override
            public void onFailed(int code, String msg) {
                // On failure both sections are hidden again and the grids get adapters with no
                // list, which drops any earlier results.
                lin1.setVisibility(View.GONE);
                lin2.setVisibility(View.GONE);
                mRVStudentComplete.setAdapter(new BoolListTaskDetailBookAdapter(getActivity(), null, BookListTaskDetailShowBookFragment.this));
                mRVStudentUnComplete.setAdapter(new BoolListTaskDetailBookAdapter(getActivity(), null, BookListTaskDetailShowBookFragment.this));
                mFresh.setRefreshing(false);
            }
        });

    }

    @Override
    public void onStudentSelect(TaskResultBookBeanTask bean) {
        if (isTeacher) return;
        if (!canClick) return;
        canClick = false;
        // A new timer replaces any pending one, so the guard reopens 500 ms after this tap; a
        // second tap 200 ms later is dropped.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 500);
        Intent intent = new Intent(getActivity(), IntroduceBookGZLActivity.class);
        intent.putExtra("bookId", bean.getId());
        startActivity(intent);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the book page reopens taps at once instead of waiting for the timer.
        canClick = true;
        if (!isTeacher) {
            // TextUtils.isEmpty also covers null, so a missing user id, copied into studentId by
            // initData, skips the request.
            if (!TextUtils.isEmpty(studentId)) {
                show(studentId, taskId);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reloads with the last ids and does nothing until show or student-mode setup has supplied
        // a student id.
        if (!TextUtils.isEmpty(studentId)) {
            show(studentId, taskId);
        }
    }
}
