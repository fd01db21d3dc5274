/*
 * Loads a teacher's classes and checks whether a school has a module list, reporting each result
 * through EventBus. The class query runs only for a logged-in teacher. Its reply is written into
 * the application's user module, which is then serialized and stored again through
 * UserAccountManage, so the class list is saved with the account. The module check reduces the
 * server code to 0 or -1. Both entries are built lazily, and onDestroy cancels and drops them.
 */
package com.cyrevel.wisdom.presenter;

import com.google.gson.Gson;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.GsonUtils;
import com.cyrevel.utils.LogUtil;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.application.UserAccountManage;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.SchoolHuiBenExistEvent;
import com.cyrevel.wisdom.event.UserInfoEvent;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;
import com.cyrevel.wisdom.im.QueryDaoListEntryCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QueryTeacherClassPresenter extends BasePresenter {
    public BaseEntry querySchoolHuiBenEntry;
    /**
     * Holds the last parsed class list; on success this same list is handed to the user module.
     */
    private List<UserModule.ClassInfoListBean> classInfoList = new ArrayList<>();

    public BaseEntry queryTeacherClassEntry;

    public QueryTeacherClassPresenter(BaseActivity activity) {
        super(activity);
    }

    /*
    * 查询用户对应班级数据
    */
    public void queryTeacherClass(String userId) {
        // For a guest or a non-teacher user this returns without a request, so no UserInfoEvent
        // follows in that case.
        if (!userModule.isLogin() || !"teacher".equals(userModule.getUserType())) {
            return;
        }
        if (queryTeacherClassEntry == null) {
            queryTeacherClassEntry = new BaseEntry(activity, new QueryDaoListEntryCallBack() {
                @Override
                public void queryDaoListFinish(String resultCode, String message, String records) {
                    // The user module is reloaded from the application when the reply arrives, so
                    // the class list is attached to the current user rather than to whatever
                    // object the presenter held before.
                    userModule = WisDomApplication.getInstance().getUserModule();
                    if (resultCode.equals("0")) {
                        classInfoList = GsonUtils.fromJsonArray(records, UserModule.ClassInfoListBean.class);

                        LogUtil.i("addList", "setClassInfoList: 1");
                        userModule.setClassInfoList(classInfoList);
                        String user = new Gson().toJson(userModule);
                        // After the class list is set, the whole module is turned into JSON and
                        // passed to userLogin, which stores the user together with its classes.
                        UserAccountManage.userLogin(activity, user);
                    } else if (resultCode.equals("-2")) {
                        // On "-2" only the local list is emptied; the stored user keeps whatever
                        // class list it had.
                        classInfoList.clear();
                    } else {
                        CommonUtils.showShortToast(activity, message);
                    }
                    EventBus.getDefault().post(new UserInfoEvent(1));
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("operatorId", userId);
        params.put("version", "1.0");
        queryTeacherClassEntry.getUrl("http://reading.example/api/", "user/getTeacherClass", params, "classList",0);
    }

    //    查询学校是否存在该文阅读版本
    public void queryModuleList(String schoolId) {
        if (querySchoolHuiBenEntry == null) {
            querySchoolHuiBenEntry = new BaseEntry(activity, new QueryDaoEntryCallBack() {
                @Override
                public void queryDaoFinish(String resultCode, String message, String records) {
                    // Any code other than "0" is reported as -1, so subscribers see only two
                    // outcomes.
                    int code = -1;
                    if (resultCode.equals("0")) {
                        code = 0;
                    }
                    EventBus.getDefault().post(new SchoolHuiBenExistEvent(code));
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("schoolId", schoolId);
        params.put("operatorId", userModule.getUserId());
        params.put("version", "1.0");
        querySchoolHuiBenEntry.getUrl("http://reading.example/api/", "book/queryModuleList", params, "",0);
    }

    //查询用户vip信息
    public void queryUserVipInfo(String userId) {
        // Each call makes a new QueryUserinfoPresenter without a listener. Its reply caches the
        // user and posts UserInfoEvent(0).
        QueryUserinfoPresenter queryUserinfoPresenter = new QueryUserinfoPresenter(activity);
        queryUserinfoPresenter.queryUserInfo(userId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each entry is cancelled and then set to null, so a query made after onDestroy would
        // build a new entry.
        if (queryTeacherClassEntry != null) {
            queryTeacherClassEntry.cancelEntry();
            queryTeacherClassEntry = null;
        }
        if (querySchoolHuiBenEntry != null) {
            querySchoolHuiBenEntry.cancelEntry();
            querySchoolHuiBenEntry = null;
        }
    }
}
