/*
 * Collects a book list's data through BoolListAddView and sends it to the server through
 * RetrofitService. The chosen books and students live in static fields of
 * BookListSelectBookAdapter and BookListSelectClassAdapter. initTaskBean resets those fields at
 * the start and onDestroy resets them at the end, so only one editor can use them at a time. The
 * expected order is initTaskBean, then queryClass, then the user's picks, then save or send. Every
 * request goes through enqueue, so onDestroy can cancel it.
 */
package com.cyrevel.wisdom.structure.bookList.presenter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;

import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.bookList.adapter.BookListSelectBookAdapter;
import com.cyrevel.wisdom.structure.bookList.adapter.BookListSelectClassAdapter;
import com.cyrevel.wisdom.structure.bookList.bean.BookListBookBean;
import com.cyrevel.wisdom.structure.bookList.bean.TaskTeacherBean;
import com.cyrevel.wisdom.structure.bookList.view.BoolListAddView;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog;
import com.cyrevel.wisdom.structure.dialog.SpinnerDialog;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;
import com.cyrevel.wisdom.structure.user.bean.TeacherClassBean;
import com.cyrevel.wisdom.structure.widget.SpinnerBookListView;
import com.waterfairy.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import retrofit2.Call;

/**
 * Edits one book list for BookListAddActivity: the teacher's classes and the students chosen of
 * them, the end time, and the books (BookListSelectBookAdapter.mAllSelectBookHashMap). save keeps it
 * as a draft (task/saveListInfo); send gives it to the chosen students (task/shareListInfo). A list
 * without books, or sent to no student, is refused.
 */
public class BookListPresenter {
    /**
     * Shared by parsing the shown end time and formatting the picked date, so both use the same
     * text form.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private BoolListAddView mView;
    private Activity mActivity;
    private RetrofitService mRetrofit;
    private UserModule mUser;
    private List<UserModule.ClassInfoListBean> mClassList = new ArrayList<>();
    private UserModule.ClassInfoListBean mSelectClass;
    /**
     * The draft being edited, or "" for a new list.
     */
    private String mTaskId = "";
    /**
     * Every call started here stays in this list until onDestroy; the list is not trimmed as calls
     * finish.
     */
    private List<Call<?>> mCalls = new ArrayList<>();

    public BookListPresenter(BoolListAddView view) {
        mView = view;
        // The view must also be an Activity; any other implementation makes this cast throw
        // ClassCastException.
        mActivity = (Activity) view;
        mRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        mUser = UserModelManger.getInstance().getUserModel();
    }

    private <T> void enqueue(Call<T> call, BaseCallback<T> callback) {
        mCalls.add(call);
        call.enqueue(callback);
    }

    /**
     * The teacher's classes; the first is chosen and its students shown.
     */
    public void queryClass() {
        enqueue(mRetrofit.queryTeacherClass(mUser.getUserId(), mUser.getUserId()), new BaseCallback<BaseResponse<TeacherClassBean>>() {
            @Override
            public void onSuccess(BaseResponse<TeacherClassBean> response) {
                // Cleared first so a repeated query replaces the classes instead of appending
                // duplicates; each TeacherClassBean becomes the class type that SpinnerDialog and
                // selectClass use.
                mClassList.clear();
                if (response.getClassList() != null) {
                    for (TeacherClassBean bean : response.getClassList()) {
                        mClassList.add(bean.transClassInfo());
                    }
                }
                // With no classes nothing is selected and mSelectClass stays null, while
                // showClassSpinner refuses to open.
                if (!mClassList.isEmpty()) {
                    selectClass(mClassList.get(0));
                }
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
    }

    private void selectClass(final UserModule.ClassInfoListBean classInfo) {
        // Set before the request goes out, so the reply can be compared against the latest choice.
        mSelectClass = classInfo;
        mView.showClass(classInfo.getClassName());
        enqueue(mRetrofit.queryClassStudentFromClassId(mUser.getUserId(), classInfo.getClassId()), new BaseCallback<BaseResponse<StudentInfoBean>>() {
            @Override
            public void onSuccess(BaseResponse<StudentInfoBean> response) {
                // The reference check drops stale replies: if a teacher picks class A, then B, and
                // A's students arrive last, mSelectClass is B and A's list is not shown.
                if (classInfo == mSelectClass) {
                    mView.showStudent(classInfo.getClassName(), response.getStudentInfos());
                }
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
    }

    /**
     * A new list starts empty; a draft (taskBean) brings its name, end time, introduction and books.
     */
    public void initTaskBean(TaskTeacherBean taskBean) {
        // Static selections are wiped first so a previous editor's books or students do not carry
        // over; for a new list the method returns here with mTaskId still "".
        BookListSelectBookAdapter.mAllSelectBookHashMap = null;
        BookListSelectClassAdapter.mSelectStudentHashMap.clear();
        if (taskBean == null) {
            return;
        }
        // The numeric task id becomes the string that save and send pass, in place of "".
        mTaskId = taskBean.getTaskId() + "";
        mView.setTitle(taskBean.getTaskName());
        mView.setEndTime(taskBean.getEndTime());
        mView.showIntroduce(taskBean.getTaskDesc());
        // The draft's books go into a fresh map keyed by id, each marked selected so getBookIds
        // counts it; repeated ids collapse to one entry.
        BookListSelectBookAdapter.mAllSelectBookHashMap = new java.util.HashMap<>();
        if (taskBean.getBookList() != null) {
            for (TaskTeacherBean.BookListBean book : taskBean.getBookList()) {
                BookListBookBean bean = book.copyToBookListBookBean();
                bean.setSelect(true);
                BookListSelectBookAdapter.mAllSelectBookHashMap.put(bean.getId(), bean);
            }
        }
    }

    public void showClassSpinner(SpinnerBookListView spinner) {
        if (mClassList.isEmpty()) {
            ToastUtils.show("没有获取到班级");
            return;
        }
        // location holds the spinner's left and top in the window; adding its height opens the
        // dialog just under it.
        int[] location = new int[2];
        spinner.getLocationInWindow(location);
        new SpinnerDialog(mActivity, location[0], location[1] + spinner.getHeight(), mClassList, mSelectClass, new SpinnerDialog.OnSpinnerSelectListener() {
            @Override
            public void onSelect(UserModule.ClassInfoListBean classInfoListBean) {
                selectClass(classInfoListBean);
            }
        }).show();
    }

    /**
     * A date picker from the shown end time; the end time can't be before today.
     */
    public void showTimeSelect(String endTime) {
        final SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            // If endTime doesn't parse, the ParseException is ignored and the picker opens on
            // today.
            calendar.setTime(format.parse(endTime));
        } catch (ParseException ignored) {
        }
        DatePickerDialog dialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar date = Calendar.getInstance();
                // DatePicker and Calendar both count months from 0, so month passes unchanged; the
                // time of day left in date is dropped by the yyyy-MM-dd format.
                date.set(year, month, dayOfMonth);
                mView.showEndTime(format.format(date.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is one second before now, so days before today can't be picked.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

    /**
     * The chosen books' ids in id order, comma separated ("" when none).
     */
    private String getBookIds() {
        // TreeSet sorts and drops repeats: selected ids 12, 3 and 7 give "3,7,12". Books in the
        // map whose isSelect is false are skipped, and a null map gives "".
        TreeSet<Long> ids = new TreeSet<>();
        if (BookListSelectBookAdapter.mAllSelectBookHashMap != null) {
            for (BookListBookBean bean : BookListSelectBookAdapter.mAllSelectBookHashMap.values()) {
                if (bean.isSelect()) {
                    ids.add(bean.getId());
                }
            }
        }
        return TextUtils.join(",", ids);
    }

    private boolean canSave(boolean send) {
        // Checks run in this order and stop at the first failure with a toast: books, then a
        // non-blank name, then, only when sending, at least one student, so a draft can be saved
        // with no students.
        if (TextUtils.isEmpty(getBookIds())) {
            ToastUtils.show("请选择书籍");
            return false;
        }
        if (TextUtils.isEmpty(mView.getTaskName().trim())) {
            ToastUtils.show("请输入书单名称");
            return false;
        }
        if (send && BookListSelectClassAdapter.mSelectStudentHashMap.isEmpty()) {
            ToastUtils.show("请选择班级学生");
            return false;
        }
        return true;
    }

    public void save() {
        if (canSave(false)) {
            // mTaskId is "" for a new list. The name is trimmed, while the end time and
            // introduction go as the view returns them.
            enqueue(mRetrofit.saveListInfo(mUser.getUserId(), mTaskId, mUser.getUserId(), mView.getTaskName().trim(),
                    mUser.getUserName(), mView.getEndTime(), getBookIds(), mView.getIntroduce()), getSaveCallback());
        }
    }

    public void send() {
        if (canSave(true)) {
            // Argument order differs from saveListInfo and has to follow
            // RetrofitService.shareListInfo's parameters.
            enqueue(mRetrofit.shareListInfo(mUser.getUserId(), mUser.getUserId(), mUser.getUserName(), mTaskId,
                    mView.getTaskName().trim(), mView.getEndTime(), BookListSelectClassAdapter.getSelectStudentIds(),
                    getBookIds(), mView.getIntroduce()), getSaveCallback());
        }
    }

    private BaseCallback<BaseResponse> getSaveCallback() {
        return new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // On success the server's message is shown, the caller receives RESULT_OK and the
                // editor closes; onFailed does nothing, so the editor stays open with its data.
                ToastUtils.show(response.getMessage());
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            }

            @Override
            public void onFailed(int code, String message) {
            }
        };
    }

    /**
     * Leaving asks first when the list holds something not yet saved.
     */
    public void onBackClick() {
        // Only the books and the name count here; a list with just an end time or introduction
        // exits without asking.
        if (TextUtils.isEmpty(getBookIds()) && TextUtils.isEmpty(mView.getTaskName().trim())) {
            mActivity.finish();
            return;
        }
        new EnsureDialog(mActivity, "书单还没有保存，确定退出吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any button other than the positive one leaves the editor open.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    mActivity.finish();
                }
            }
        }).show();
    }

    public void onDestroy() {
        // Cancels every recorded request, including ones already done, then resets the static
        // selections as initTaskBean does, so the next editor starts empty.
        for (Call<?> call : mCalls) {
            call.cancel();
        }
        mCalls.clear();
        BookListSelectBookAdapter.mAllSelectBookHashMap = null;
        BookListSelectClassAdapter.mSelectStudentHashMap.clear();
    }
}
