/*
 * Loads pages of circle posts into one shared list and lets the user narrow them to a school,
 * grade or class. The home-feed query and the my-posts query each enqueue a Retrofit call. The
 * callback from getCallback fills huiBenCirclePostBeanList, resetting it on page 1, then posts a
 * page event on EventBus so the screen can read the list back through getHuiBenCirclePostBeanList.
 * queryClassList fetches either the teacher's classes or the student's own record, builds a tree
 * of ExpandBean rows and shows ClassSelectDialog. A click in that dialog returns through
 * onClickItem, which reloads page 1 for the chosen scope and notifies the OnSpinnerSelectListener.
 */
package com.cyrevel.wisdom.presenter;

import android.text.TextUtils;

import com.waterfairy.widget.recyclerview.expand.ExpandBean;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.HuiBenCircleHomePageEvent;
import com.cyrevel.wisdom.event.HuiBenCirclePageEvent;
import com.cyrevel.wisdom.read.HbCircleModuleActivity;
import com.cyrevel.wisdom.structure.circle.bean.ClassBean;
import com.cyrevel.wisdom.structure.circle.bean.SelectClassFirstLevelBean;
import com.cyrevel.wisdom.structure.dialog.ClassSelectDialog;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.bean.StudentModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Callback;

public class HuiBenCircleHomePresenter extends BasePresenter implements ClassSelectDialog.OnItemClickListener {

    private static final String TAG = "huibenCirclehomePre";

    private BaseEntry queryHomeListEntry;
    private BaseEntry queryMySendListEntry;

    /**
     * Shared by both query kinds: a page-1 response replaces its contents and later pages append,
     * so the order in which responses arrive decides the order of the posts.
     */
    private ArrayList<HuiBenCirclePostBean> huiBenCirclePostBeanList = new ArrayList<>();
    /**
     * Chooses which event the callbacks post: HuiBenCircleHomePageEvent when true,
     * HuiBenCirclePageEvent otherwise.
     */
    private boolean isHome = true;//是否是首页
    private String circleId;
    /**
     * When true, onClickItem reloads through queryMySendList instead of queryHomeDataList.
     */
    private boolean isMineCircle;//是否是我的

    /**
     * Created on the first showSelectDialog call and reused after that.
     */
    private ClassSelectDialog classSelectDialog;
    /**
     * Anchor position for the dialog, saved by queryClassList; only the values present when the
     * dialog is first built reach its constructor.
     */
    private int left, bottom;

    private final String SCOPE_ALL = "";
    private final String SCOPE_SCHOOL = "school";
    private final String SCOPE_GRADE = "grade";
    private final String SCOPE_CLASS = "class";

    private String scope, scopeId;

    public HuiBenCircleHomePresenter(BaseActivity activity, boolean isHome) {
        super(activity);
        this.isHome = isHome;
    }

    /**
     * Only this constructor sets circleId, isMineCircle and the spinner listener, which
     * onClickItem relies on; with the other constructor they stay null or false.
     */
    public HuiBenCircleHomePresenter(HbCircleModuleActivity activity, String circleId, boolean isHome, boolean isMineCircle, OnSpinnerSelectListener onSpinnerSelectListener) {
        super(activity);
        setSpinnerSelectListener(onSpinnerSelectListener);
        this.isHome = isHome;
        this.circleId = circleId;
        this.isMineCircle = isMineCircle;
    }


    /**
     * Requests 20 posts per page and sends the current user id, passed through
     * CommonUtils.nullToString, as both the user and the operator argument.
     */
    public void queryHomeDataList(String circleId, int pageNumber, String scope, String scopeId) {
        String userId = CommonUtils.nullToString(userModule.getUserId());
        RetrofitRequest.getInstance().getNormalRetrofit().queryPost(userId, userId, circleId, scope, scopeId, 20, pageNumber).enqueue(getCallback(pageNumber));
    }


    /**
     * Each request gets a new callback that captures the requested page, because onFailed receives
     * only a code and a message and still needs to know whether page 1 was asked for.
     */
    private Callback<BaseResponse<HuiBenCirclePostBean>> getCallback(int pageNum) {
        return new BaseCallback<BaseResponse<HuiBenCirclePostBean>>() {
            @Override
            public void onSuccess(BaseResponse<HuiBenCirclePostBean> response) {
                // On success the page number comes from the response, not from pageNum; a page-1
                // response empties the list first, so reloading from page 1 replaces the old posts
                // instead of appending duplicates.
                int pageNumber = response.getPageNumber();
                if (pageNumber == 1)
                    huiBenCirclePostBeanList.clear();

                List<HuiBenCirclePostBean> list = response.getList();
                // Each bean is stamped with its page number and page size so getPageNumber can
                // later derive the last loaded page from the tail of the list.
                for (HuiBenCirclePostBean bean : list) {
                    bean.setPageNumber(pageNumber);
                    bean.setPageSize(response.getPageSize());
                }
                huiBenCirclePostBeanList.addAll(list);

                // The event only signals that the list changed; listeners read the data back from
                // this presenter.
                if (isHome) {
                    EventBus.getDefault().post(new HuiBenCircleHomePageEvent(1));
                } else {
                    EventBus.getDefault().post(new HuiBenCirclePageEvent(1));
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // Code -2 is handled apart from other failures: a page-1 request clears the list,
                // and the toast depends on whether posts remain, e.g. a -2 for page 3 with 40
                // posts loaded keeps them and shows the no-more-posts message.
                if (code == -2) {
                    if (pageNum == 1) {
                        huiBenCirclePostBeanList.clear();
                    }
                    if (isHome) {
                        EventBus.getDefault().post(new HuiBenCircleHomePageEvent(1));
                    } else {
                        EventBus.getDefault().post(new HuiBenCirclePageEvent(1));
                    }
                    if (huiBenCirclePostBeanList.size() > 0)
                        CommonUtils.showShortToast(activity, "没有更多帖子信息了");
                    else
                        CommonUtils.showShortToast(activity, "暂无帖子信息");
                } else {
                    // Other failures leave the list untouched but still post the event so
                    // listeners are notified, then show the server message.
                    if (isHome) {
                        EventBus.getDefault().post(new HuiBenCircleHomePageEvent(1));
                    } else {
                        EventBus.getDefault().post(new HuiBenCirclePageEvent(1));
                    }
                    CommonUtils.showShortToast(activity, message);
                }
            }
        };
    }

    /**
     * Convenience form with no scope filter; scope and scopeId are sent as null.
     */
    public void queryHomeDataList(String circleId, int pageNumber) {
        queryHomeDataList(circleId, pageNumber, null, null);
    }

    /**
     * Same paging and callback as queryHomeDataList, but against the my-posts endpoint, with user
     * and operator ids supplied by the caller.
     */
    public void queryMySendList(String userId, String opetatorentId, String circleId, String scope, String scopeId, int pageNumber) {
        RetrofitRequest.getInstance().getNormalRetrofit().queryMyPost(userId,opetatorentId, circleId, scope, scopeId, 20, pageNumber).enqueue(getCallback(pageNumber));
    }

    public void queryMySendList(String userId, String opetatorentId, String circleId, int pageNumber) {
        queryMySendList(userId,opetatorentId, circleId, null, null, pageNumber);
    }

    public List<HuiBenCirclePostBean> getHuiBenCirclePostBeanList() {
        return huiBenCirclePostBeanList;
    }

    /**
     * 获取当前请求的页码
     */
    public int getPageNumber() {
        // Returns 0 when nothing is loaded; otherwise it returns the page stamped on the last
        // post, e.g. after pages 1 and 2 of 20 posts each, the 40th post carries 2.
        if (huiBenCirclePostBeanList == null || huiBenCirclePostBeanList.size() == 0) {
            return 0;
        }
        return huiBenCirclePostBeanList.get(huiBenCirclePostBeanList.size() - 1).getPageNumber();
    }

    public void addClickCount(String sendId) {
        // Blank ids send nothing; the user id comes from the application-wide user module, and
        // both callbacks ignore the outcome.
        if (!TextUtils.isEmpty(sendId)) {
            RetrofitService retrofitService = RetrofitRequest.getInstance().getNormalRetrofit();
            String userId = WisDomApplication.getInstance().getUserModule().getUserId();
            retrofitService.addSendCount(userId, userId, sendId).enqueue(new BaseCallback<BaseResponse>(false) {
                @Override
                public void onSuccess(BaseResponse response) {

                }

                @Override
                public void onFailed(int code, String message) {

                }
            });
        }
    }

    /**
     * 查询班级/年级列表
     */
    public void queryClassList(int left, int bottom) {
        // The position is stored before the request so showSelectDialog, reached later from the
        // asynchronous callback, can use it.
        this.left = left;
        this.bottom = bottom;
        RetrofitService retrofitService = RetrofitRequest.getInstance().getNormalRetrofit();
        String userId = userModule.getUserId();
        // Only a user type of exactly "teacher" gets the list of taught classes; every other type
        // takes the student path and fetches its own record.
        if (TextUtils.equals(userModule.getUserType(), "teacher")) {//老师
            retrofitService.queryClassListByTeacherId(userId, userId)
                    .enqueue(new BaseCallback<BaseResponse<ClassBean>>(false) {
                        @Override
                        public void onSuccess(BaseResponse<ClassBean> response) {
                            handleTeacher(response.getResult());
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            // A -2 still opens the dialog with just the all and school rows; any
                            // other failure opens nothing.
                            if (code == -2) {
                                handleTeacher(null);
                            }
                        }
                    });
        } else {
            retrofitService.queryStudentInfo(userId, userId).enqueue(new BaseCallback<BaseResponse<StudentModel>>() {
                @Override
                public void onSuccess(BaseResponse<StudentModel> response) {
                    StudentModel studentModel = response.getRecord();
                    handleStudentData(studentModel);
                }

                // Failures on the student path are silent, and no dialog appears.
                @Override
                public void onFailed(int code, String message) {

                }
            });
        }

    }

    /**
     * 处理老师所带年级、班级数据
     */
    private void handleTeacher(ArrayList<ClassBean> list) {

        // Builds the dialog tree: fixed all and school rows, then, only when the list is
        // non-empty, a grade group with one child per ClassBean and a class group with one child
        // per nested class entry.
        List<ExpandBean> expandBeans = new ArrayList<>();
        ExpandBean expandAll = new ExpandBean(new SelectClassFirstLevelBean(SCOPE_ALL, "　全　部　", "all"));
        expandBeans.add(expandAll);
        //学校
        String schoolId = userModule.getSchoolId();
        ExpandBean expandSchool = new ExpandBean(new SelectClassFirstLevelBean(SCOPE_SCHOOL, "　学　校　", schoolId));
        expandBeans.add(expandSchool);

        //年级
        if (list != null && list.size() > 0) {
            ExpandBean expandGrade = new ExpandBean(new SelectClassFirstLevelBean("　年　级　", ""));
            for (int i = 0; i < list.size(); i++) {
                ClassBean classBean = list.get(i);
                expandGrade.addChild(new ExpandBean(1, classBean));
            }
            expandBeans.add(expandGrade);
        }

        //班级
        if (list != null && list.size() > 0) {
            ExpandBean expandClass = new ExpandBean(new SelectClassFirstLevelBean("　班　级　", ""));
            for (int i = 0; i < list.size(); i++) {
                ClassBean classBean = list.get(i);
                // Null ClassBean entries and empty class lists add no children to the class group.
                if (classBean != null) {
                    List<ClassBean.ClassListBean> classList = classBean.getClassList();
                    if (classList != null && classList.size() > 0) {
                        for (int j = 0; j < classList.size(); j++) {
                            ClassBean.ClassListBean classListBean = classList.get(j);
                            expandClass.addChild(new ExpandBean(1, classListBean));
                        }
                    }
                }
            }
            expandBeans.add(expandClass);
        }
        showSelectDialog(expandBeans);
    }


    /**
     * 处理学生所在年级、班级数据
     */
    private void handleStudentData(StudentModel studentModel) {

        List<ExpandBean> expandBeans = new ArrayList<>();
        // The all row carries the literal "null" as its id, which onClickItem turns into an empty
        // scope id before querying.
        ExpandBean expandAll = new ExpandBean(new SelectClassFirstLevelBean(SCOPE_ALL, "　全　部　", "null"));
        expandBeans.add(expandAll);

        String schoolId = userModule.getSchoolId();
        ExpandBean expandSchool = new ExpandBean(new SelectClassFirstLevelBean(SCOPE_SCHOOL, "　学　校　", schoolId));
        expandBeans.add(expandSchool);

        // Unlike the teacher path, grade and class are single rows taken from the student's
        // record, with numeric ids turned into strings by concatenation; studentModel must be
        // non-null here.
        ExpandBean expandGrade = new ExpandBean(new SelectClassFirstLevelBean(SCOPE_GRADE, studentModel.getGradeName(), studentModel.getGrade() + ""));
        expandBeans.add(expandGrade);

        ExpandBean expandClass = new ExpandBean(new SelectClassFirstLevelBean(SCOPE_CLASS, studentModel.getClassName(), studentModel.getClassId() + ""));
        expandBeans.add(expandClass);
        showSelectDialog(expandBeans);
    }


    /**
     * 弹出范围选择列表
     */
    private void showSelectDialog(List<ExpandBean> expandBeans) {
        // The dialog is built once, so its position is fixed by the left and bottom of the first
        // queryClassList call; later calls only replace its data.
        if (classSelectDialog == null) {
            classSelectDialog = new ClassSelectDialog(activity, left, bottom);
        }
        classSelectDialog.setData(expandBeans, this);
        classSelectDialog.show();
    }

    @Override
    public void onClickItem(String title, String scope, String scopeId) {
        // Rows with an empty or null scopeId are ignored and leave the dialog open.
        if (!TextUtils.isEmpty(scopeId)) {
            String queryScopeId = scopeId;
            // Only the literal "null" is mapped to an empty id for the query; the listener still
            // receives the original scopeId.
            if (TextUtils.equals("null", scopeId)) {
                queryScopeId = "";
            }
            // Both branches reload from page 1, so the callback clears the list and posts for the
            // new scope replace the old ones.
            if (isMineCircle) {
                queryMySendList(userModule.getUserId(),userModule.getUserId(), circleId, scope, queryScopeId, 1);
            } else {
                queryHomeDataList(circleId, 1, scope, queryScopeId);
            }
            classSelectDialog.dismiss();
            if (onSpinnerSelectListener != null) {
                onSpinnerSelectListener.onSpinnerSelect(title, scope, scopeId);
            }
        }
    }

    /**
     * Called after each accepted scope choice with the row title, the scope and the unmapped
     * scopeId.
     */
    public interface OnSpinnerSelectListener {
        public void onSpinnerSelect(String title, String scope, String scopeId);
    }

    /**
     * Null unless set; onClickItem checks for null before calling it.
     */
    private OnSpinnerSelectListener onSpinnerSelectListener;

    public void setSpinnerSelectListener(OnSpinnerSelectListener onSpinnerSelectListener) {
        this.onSpinnerSelectListener = onSpinnerSelectListener;
    }

}
