/*
 * Shows a teacher's or a student's book-list tasks in a pull-to-refresh list, fetched from the
 * server ten per page, and opens an edit, detail, book-intro or VIP screen when a row is tapped.
 * The role comes from the "isTeacher" argument: teachers load once when the view is built, while
 * students load on every onResume through freshList. pageNum and mAdapter are shared paging state:
 * freshList resets them, pull-up advances the page, a successful response replaces or appends
 * rows, and a failed one rolls the page back. Teachers can long-press a row to confirm and delete
 * its task; deletePos carries that row from the press through the dialog to the server callback. A
 * Handler-driven 500 ms lock drops rapid repeat taps.
 */
package com.cyrevel.wisdom.structure.bookList.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.waterfairy.utils.ToastUtils;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.QYRecyclerView;
import com.cyrevel.wisdom.structure.bookList.activity.BookListAddActivity;
import com.cyrevel.wisdom.structure.bookList.activity.BookListStudentTaskDetailActivity;
import com.cyrevel.wisdom.structure.bookList.activity.BookListTeacherTaskDetailActivity;
import com.cyrevel.wisdom.structure.bookList.activity.BookListTeacherTaskDetailOneActivity;
import com.cyrevel.wisdom.structure.bookList.adapter.BookListShowAdapter;
import com.cyrevel.wisdom.structure.bookList.bean.TaskTeacherBean;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.pay.VipIntroduceActivity;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroduceBookGZLActivity;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;

import retrofit2.Callback;

public class BookListGZLShowFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2, BookListShowAdapter.OnItemClickListener, View.OnLongClickListener {
    private static final String TAG = "bookListShowFragment";

    private PullRefreshRecyclerView mPullRefreshRecyclerView;
    private QYRecyclerView mRecyclerView;
    private BookListShowAdapter mAdapter;
    private RetrofitService mRetrofit;
    private String userId;
    /**
     * Stays false when no arguments are given, so the fragment then acts for a student.
     */
    private boolean isTeacher = false;
    /**
     * One-based page number sent to the server; raised by pull-up and lowered again if that
     * request fails.
     */
    private int pageNum = 1;

    /**
     * Cleared on each accepted tap and set again by the handler 500 ms later or by onResume.
     */
    private boolean canClick = true;
    /**
     * Row index of the pending long-press delete; -1 means none, and the delete callback then
     * ignores success.
     */
    private int deletePos = -1;

    public static final String EXTRA_STR_TEACHER = "isTeacher";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list view is built in code, not inflated; the refreshable RecyclerView must be
        // fetched before initView configures it, and listeners are set before initData may issue
        // the first query.
        mPullRefreshRecyclerView = new PullRefreshRecyclerView(getActivity());
        findView();
        initView();
        initData();
        return mPullRefreshRecyclerView;
    }

    private void initData() {
        userId = UserModelManger.getInstance().getUserId();
        mRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        Bundle arguments = getArguments();
        if (null != arguments) {
            isTeacher = arguments.getBoolean(EXTRA_STR_TEACHER, false);
        }
        if (isTeacher) {
            queryTask();
        }
    }

    /**
     * The same userId fills both id parameters, and the page size is fixed at 10.
     */
    private void queryTask() {
        if (isTeacher) {
            //老师身份
            mRetrofit.queryTeacherTaskList(userId, userId, pageNum, 10)
                    .enqueue(getCallBack());
        } else {
            //学生身份
            mRetrofit.queryStudentTaskList(userId, userId, pageNum, 10)
                    .enqueue(getCallBack());
        }
    }

    /**
     * Success and failure both end up stopping the refresh indicator, through the two handlers
     * below.
     */
    private Callback<BaseResponse<TaskTeacherBean>> getCallBack() {
        return new BaseCallback<BaseResponse<TaskTeacherBean>>() {
            @Override
            public void onSuccess(BaseResponse<TaskTeacherBean> response) {
                onGetDataSuccess(response);
            }

            @Override
            public void onFailed(int code, String errorMessage) {
                onGetDataError();
            }
        };
    }

    /**
     * 获取数据成功
     *
     * @param response
     */
    private void onGetDataSuccess(BaseResponse<TaskTeacherBean> response) {
        // A null list changes no rows and leaves pageNum as it is, but the refresh indicator is
        // still stopped.
        ArrayList<TaskTeacherBean> list = response.getList();
        if (null != list) {
            // A null adapter means a first load or a reset by freshList, so this page replaces the
            // shown list, as page 1 always does; otherwise it is appended. Long-press delete is
            // wired for teachers only.
            if (mAdapter == null || pageNum == 1) {
                mAdapter = new BookListShowAdapter(getActivity(), list, isTeacher);
                if (isTeacher) {
                    mAdapter.setOnLongClickListener(this);
                }
                mAdapter.setOnItemClickListener(this);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                // Rows are appended to the adapter's own list; for example, a second page of 10
                // after a first page of 10 shows 20 rows.
                mAdapter.getDataList().addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }
        mPullRefreshRecyclerView.onRefreshComplete();
    }

    /**
     * 获取数据失败
     */
    private void onGetDataError() {
        // Undoes the increment made by pull-up: a failed request for page 3 sets pageNum back to
        // 2, so the next pull-up asks for page 3 again. Page 1 is never lowered.
        if (pageNum > 1) {
            pageNum--;
        }
        mPullRefreshRecyclerView.onRefreshComplete();
    }


    private void findView() {
        mRecyclerView = mPullRefreshRecyclerView.getRefreshableView();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
        // page.
        mPullRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshRecyclerView.setOnRefreshListener(this);
    }

    /**
     * Nulling the adapter makes the next successful response replace the shown rows instead of
     * appending to them.
     */
    public void freshList() {
        pageNum = 1;
        mAdapter = null;
        queryTask();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        freshList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // With nothing loaded yet, for example after a failed first load, pull-up starts again
        // from page 1 instead of asking for page 2.
        if (mAdapter == null) {
            freshList();
            return;
        }
        pageNum++;
        queryTask();
    }

    @Override
    public void onItemClick(TaskTeacherBean bean) {
        if (!canClick) {
            return;
        }
        // Any pending unlock is removed first, so only one is queued and the 500 ms always counts
        // from the latest accepted tap.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 500);
        canClick = false;
        // A tap on a deleted task still takes the lock before the toast is shown.
        if (bean.getTaskStatus() == TaskTeacherBean.STATE_DELETE) {
            ToastUtils.show("该条书单已经删除了!");
            return;
        }
        int taskStatus = bean.getTaskStatus();
        if (isTeacher) {
            if (taskStatus == TaskTeacherBean.STATE_NOT_SEND) {
                //0  待发布
                Intent intent = new Intent(getActivity(), BookListAddActivity.class);
                intent.putExtra("taskBean", bean);
                startActivityForResult(intent, 1);
            } else {
                Intent intent;
                // Only a book count of exactly 1 opens the one-book screen; any other count opens
                // the multi-book detail.
                if (bean.getBookNum() == 1) {
                    intent = new Intent(getActivity(), BookListTeacherTaskDetailOneActivity.class);
                } else {
                    intent = new Intent(getActivity(), BookListTeacherTaskDetailActivity.class);
                }
                intent.putExtra("classList", bean.getClassList());
                intent.putExtra("taskId", bean.getTaskId());
                startActivity(intent);
            }
        } else {
            // VIP status is read at tap time, so a change in membership applies to the next tap.
            if (UserModelManger.getInstance().getUserModel().isVip()) {
                if (bean.getBookNum() == 1) {
                    // Index 0 requires getBookList to hold at least one entry; the first book's id
                    // is cast to int.
                    IntroduceBookGZLActivity.openActivity(getActivity(), (int) bean.getBookList().get(0).getBookId());
                } else {
                    Intent intent = new Intent(getContext(), BookListStudentTaskDetailActivity.class);
                    intent.putExtra("taskId", bean.getTaskId() + "");
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(getActivity(), VipIntroduceActivity.class);
                intent.putExtra("tag", 4);
                startActivity(intent);
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the edit screen opened for unsent tasks; an OK result reloads the list
        // from page 1.
        if (requestCode == 1 && resultCode == getActivity().RESULT_OK) {
            //刷新
            freshList();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The pressed view's tag is taken as the row's index in the adapter list.
        deletePos = (int) v.getTag();
        try {
            // An out-of-range index or a missing adapter throws here and is caught below, which
            // clears deletePos.
            TaskTeacherBean bean = mAdapter.getDataList().get(deletePos);
            // Deleted tasks get no dialog.
            if (bean.getTaskStatus() == TaskTeacherBean.STATE_DELETE) {
                return false;
            }
            new EnsureDialog(getContext(), "是否删除\n" + bean.getTaskName() + "?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The row is looked up again through deletePos when the user confirms.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        TaskTeacherBean bean = mAdapter.getDataList().get(deletePos);
                        if (bean != null) {
                            deleteTask(bean.getTaskId());
                        } else {
                            ToastUtils.show("删除失败");
                        }
                    }
                }
            })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
            deletePos = -1;
        }
        // Every path returns false, so the long press is never reported as consumed.
        return false;
    }

    private void deleteTask(final long taskId) {
        mRetrofit.delTaskListInfo(userId, taskId + "")
                .enqueue(new BaseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // A negative deletePos means the delete flow was cleared, so the response
                        // is ignored.
                        if (deletePos < 0) {
                            return;
                        }
                        try {
                            // The row is found by task id, not by deletePos, so the matching row
                            // is removed even if rows moved after the press; only the first match
                            // is removed.
                            for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                                if (mAdapter.getDataList().get(i).getTaskId() == taskId) {
                                    mAdapter.getDataList().remove(i);
                                    break;
                                }
                            }

                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int code, String errorMessage) {
                        // On failure the rows stay as they are and no message is shown; only the
                        // pending position is cleared.
                        deletePos = -1;
                    }
                });
    }

    /**
     * The no-argument Handler runs handleMessage on the looper of the thread that created the
     * fragment; any message re-enables taps.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //允许点击
            canClick = true;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the lock lets a tap work at once after returning from an opened screen.
        // Students reload from page 1 on each resume, and this is also their first load, since
        // initData queries only for teachers.
        canClick = true;
        if (!isTeacher)
            freshList();
    }

}
