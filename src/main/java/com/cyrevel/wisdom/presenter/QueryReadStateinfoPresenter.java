/*
 * Fetches three reading-status lists for a school (per book, per teacher class, and per student in
 * a class) and keeps the latest of each in public fields. Each query method builds its BaseEntry
 * on the first call and reuses it afterwards, sending a fresh parameter map each time. When a
 * reply arrives, the callback updates only its own list. It then posts a ReadStateInfoEvent whose
 * number says which list changed: 0 for books, 1 for classes, 2 for students. Subscribers read the
 * matching getter after that event.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.ReadStateBookBean;
import com.cyrevel.wisdom.bean.ReadStateClassBean;
import com.cyrevel.wisdom.bean.ReadStateTeacherBean;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.ReadStateInfoEvent;
import com.cyrevel.wisdom.im.QueryDaoListEntryCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QueryReadStateinfoPresenter extends BasePresenter {
    public BaseEntry queryClassStudentStateEntry;
    public BaseEntry queryBookStateEntry;
    public BaseEntry queryClassStateEntry;

    /**
     * Each list starts empty, so a getter called before the first reply returns an empty list. A
     * successful reply replaces the whole list object rather than adding to it.
     */
    public List<ReadStateBookBean> readStateBookList = new ArrayList<>();
    public List<ReadStateClassBean> readStateClassList = new ArrayList<>();
    public List<ReadStateTeacherBean> readStateTeacherList = new ArrayList<>();


    public QueryReadStateinfoPresenter(BaseActivity activity) {
        super(activity);
    }


    /**
     * 书本阅读情况
     */
    public void queryBookStateInfo(String schoolId) {
        // The entry is created only on the first call; later calls reuse it and its callback, so
        // only the parameters differ between requests.
        if (queryBookStateEntry == null) {
            queryBookStateEntry = new BaseEntry(activity, new QueryDaoListEntryCallBack() {
                @Override
                public void queryDaoListFinish(String resultCode, String message, String records) {
                    // On "0" the records are parsed into a new list; on "-2" the current list is
                    // emptied; on any other code the old list stays and the server message is
                    // shown. The event is posted in all three cases, so subscribers refresh even
                    // after an error.
                    if (resultCode.equals("0")) {
                        readStateBookList = GsonUtils.fromJsonArray(records, ReadStateBookBean.class);
                    } else if (resultCode.equals("-2")) {
                        readStateBookList.clear();
                    } else {
                        CommonUtils.showShortToast(activity, message);
                    }
                    EventBus.getDefault().post(new ReadStateInfoEvent(0));
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("schoolId", schoolId);
        // The operator id comes from the inherited userModule, not from a parameter, so this query
        // depends on the user module held by BasePresenter.
        params.put("operatorId", userModule.getUserId());
        params.put("version", "1.0");
        queryBookStateEntry.getUrl("user/getBookReadRecord", params, "result",0);

    }

    /**
     * 班级阅读情况
     */
    public void queryClassStateInfo(String schoolId, String userId) {
        if (queryClassStateEntry == null) {
            queryClassStateEntry = new BaseEntry(activity, new QueryDaoListEntryCallBack() {
                @Override
                public void queryDaoListFinish(String resultCode, String message, String records) {
                    if (resultCode.equals("0")) {
                        readStateClassList = GsonUtils.fromJsonArray(records, ReadStateClassBean.class);
                    } else if (resultCode.equals("-2")) {
                        readStateClassList.clear();
                    } else {
                        CommonUtils.showShortToast(activity, message);
                    }
                    EventBus.getDefault().post(new ReadStateInfoEvent(1));
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("schoolId", schoolId);
        // Here both userId and operatorId take the caller's userId, whereas the book query takes
        // the operator from userModule.
        params.put("userId", userId);
        params.put("operatorId", userId);
        params.put("version", "1.0");
        // Unlike the book and student queries, this request passes a base address ahead of the
        // path.
        queryClassStateEntry.getUrl("http://reading.example/api/", "user/getTeacherClassRecord", params, "result",0);

    }

    /**
     * 班级学生阅读情况
     */
    public void queryClassStudnerStateInfo(String schoolId, String userId, String classId) {
        if (queryClassStudentStateEntry == null) {
            queryClassStudentStateEntry = new BaseEntry(activity, new QueryDaoListEntryCallBack() {
                @Override
                public void queryDaoListFinish(String resultCode, String message, String records) {
                    if (resultCode.equals("0")) {
                        readStateTeacherList = GsonUtils.fromJsonArray(records, ReadStateTeacherBean.class);
                    } else if (resultCode.equals("-2")) {
                        readStateTeacherList.clear();
                    } else {
                        CommonUtils.showShortToast(activity, message);
                    }
                    // Number 2 marks the student list, so subscribers should read
                    // getReadStateTeacherList after this event.
                    EventBus.getDefault().post(new ReadStateInfoEvent(2));
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("schoolId", schoolId);
        params.put("operatorId", userId);
        params.put("userId", userId);
        params.put("classId", classId);
        params.put("version", "1.0");
        queryClassStudentStateEntry.getUrl("user/getStudentsReadRecord", params, "result",0);

    }


    public List<ReadStateBookBean> getReadStateBookList() {
        return readStateBookList;
    }

    public void setReadStateBookList(List<ReadStateBookBean> readStateBookList) {
        this.readStateBookList = readStateBookList;
    }

    public List<ReadStateClassBean> getReadStateClassList() {
        return readStateClassList;
    }

    public void setReadStateClassList(List<ReadStateClassBean> readStateClassList) {
        this.readStateClassList = readStateClassList;
    }

    public List<ReadStateTeacherBean> getReadStateTeacherList() {
        return readStateTeacherList;
    }
}
