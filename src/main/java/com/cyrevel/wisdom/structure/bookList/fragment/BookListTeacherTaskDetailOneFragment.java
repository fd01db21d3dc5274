/*
 * Lets a teacher pick one of the task's classes and see which students have finished the task and
 * which have not, each in a six-column grid with a head count. The class list comes from the
 * fragment arguments. For each class a radio button is added that carries the class bean as its
 * tag and the list index as its id. Checking a button fires onCheckedChanged, which requests that
 * class's results. A response is applied only if its class is still the checked one, so a slow
 * reply for an earlier class cannot overwrite the current view.
 */
package com.cyrevel.wisdom.structure.bookList.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.bookList.adapter.BoolListTaskDetailStudentAdapter;
import com.cyrevel.wisdom.structure.bookList.bean.TaskResultStudentBean;
import com.cyrevel.wisdom.structure.bookList.bean.TaskTeacherBean;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;

public class BookListTeacherTaskDetailOneFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    @Nullable
    private View mRootView;
    private RadioGroup mRGClass;
    private RecyclerView mRVStudentComplete;
    private RecyclerView mRVStudentUnComplete;
    private TextView mTVComplete;
    private TextView mTVUnComplete;
    /**
     * Classes from the arguments, in button order; index i matches button id i.
     */
    private ArrayList<TaskTeacherBean.ClassListBean> classListBeans;
    private int dp10;
    /**
     * Set only in initViewFromData, so requests happen only when the argument list is non-empty.
     */
    private RetrofitService mRetrofit;
    private String userId;
    private static final String TAG = "bookListDetail";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_book_list_teacher_task_detail_one, container, false);
        findView();
        initView();
        initData();
        return mRootView;
    }

    private void findView() {
        mRGClass = ((RadioGroup) mRootView.findViewById(R.id.radio_group));
        mRVStudentComplete = ((RecyclerView) mRootView.findViewById(R.id.student_complete_recycler_view));
        mRVStudentUnComplete = ((RecyclerView) mRootView.findViewById(R.id.student_un_complete_recycler_view));
        mTVComplete = ((TextView) mRootView.findViewById(R.id.has_complete_num));
        mTVUnComplete = ((TextView) mRootView.findViewById(R.id.has_un_complete_num));
    }

    private void initView() {
        FontUtils.setFontType(((TextView) mRootView.findViewById(R.id.tv_has_complete_num)));
        FontUtils.setFontType(((TextView) mRootView.findViewById(R.id.tv_has_un_complete_num)));
        mRVStudentComplete.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        mRVStudentUnComplete.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        mRGClass.setOrientation(LinearLayout.HORIZONTAL);
        // The listener is attached before initViewFromData calls check(0), so the first class
        // loads without a tap.
        mRGClass.setOnCheckedChangeListener(this);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Unchecked cast of the serialized argument; an absent key gives null and falls
            // through to the toast.
            classListBeans = ((ArrayList<TaskTeacherBean.ClassListBean>) bundle.getSerializable("classList"));
            if (classListBeans != null && classListBeans.size() > 0) {
                initViewFromData();
                return;
            }
        }
        ToastUtils.show("没有获取到数据");
    }


    private void initViewFromData() {
        dp10 = getResources().getDimensionPixelSize(R.dimen.dp10);
        mRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        userId = UserModelManger.getInstance().getUserId();
        for (int i = 0; i < classListBeans.size(); i++) {
            TaskTeacherBean.ClassListBean bean = classListBeans.get(i);
            RadioButton button = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.radio_button_for_select_book, mRGClass, false);
            button.setText(bean.getClassName());
            button.setTag(bean);
            // Ids are list indexes, so check(0) selects the first class; onCheckedChanged reads
            // the bean back from the tag, not from the index.
            button.setId(i);
            // Vertical padding is half of dp10 by integer division, so 25 px gives 12 px.
            button.setPadding(dp10, dp10 / 2, dp10, dp10 / 2);
            mRGClass.addView(button, i);
            // Only buttons after the first get a left margin, so with three classes the gaps sit
            // before the second and third buttons.
            if (i != 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
                layoutParams.leftMargin = dp10;
                button.setLayoutParams(layoutParams);
            }
        }
        mRGClass.check(0);
    }

    /**
     * Compares by reference: true only when the checked button's tag is this same bean object,
     * which holds because each tag is the element taken from classListBeans.
     */
    private boolean isCurrent(TaskTeacherBean.ClassListBean bean) {
        View checked = mRGClass.findViewById(mRGClass.getCheckedRadioButtonId());
        return checked != null && checked.getTag() == bean;
    }

    private void request(final TaskTeacherBean.ClassListBean bean) {
        // The numeric ids become strings by concatenation, and the user id is passed as both the
        // first and the last argument.
        mRetrofit.queryUserTaskDetail(userId, "" + bean.getTaskId(), "" + bean.getClassId(), userId).enqueue(new BaseCallback<BaseResponse<TaskResultStudentBean>>() {
            @Override
            public void onSuccess(BaseResponse<TaskResultStudentBean> response) {
                // Drops a reply whose class has since been deselected.
                if (!isCurrent(bean)) return;
                ArrayList<TaskResultStudentBean> finishList = response.getFinishList();
                ArrayList<TaskResultStudentBean> unFinishList = response.getUnFinishList();
                // A null list keeps the previous count text, but the adapter is still replaced;
                // for example, 12 finished students show (12人).
                if (finishList != null) {
                    mTVComplete.setText("(" + finishList.size() + "人)");
                }
                mRVStudentComplete.setAdapter(new BoolListTaskDetailStudentAdapter(getActivity(), finishList));
                if (unFinishList != null) {
                    mTVUnComplete.setText("(" + unFinishList.size() + "人)");
                }
                mRVStudentUnComplete.setAdapter(new BoolListTaskDetailStudentAdapter(getActivity(), unFinishList));
            }

            @Override
            public void onFailed(int code, String msg) {
                if (!isCurrent(bean)) return;
                // Failure shows zero counts and empty grids, but only for the class that is still
                // selected.
                mTVComplete.setText("(0人)");
                mTVUnComplete.setText("(0人)");
                mRVStudentComplete.setAdapter(new BoolListTaskDetailStudentAdapter(getActivity(), null));
                mRVStudentUnComplete.setAdapter(new BoolListTaskDetailStudentAdapter(getActivity(), null));
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The tag set in initViewFromData yields the class bean for the newly checked id.
        TaskTeacherBean.ClassListBean bean = (TaskTeacherBean.ClassListBean) ((RadioButton) group.findViewById(checkedId)).getTag();
        request(bean);

    }
}
