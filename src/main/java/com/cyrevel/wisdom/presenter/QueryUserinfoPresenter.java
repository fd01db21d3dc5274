/*
 * Reads and updates the current user's account: it fetches the profile, changes the avatar URL and
 * changes the password. Each action builds its own BaseEntry once and reuses it. The profile query
 * parses the record into a UserModule and keeps the class list the presenter already held. When
 * the server sends 0 for the VIP flag, it works that flag out from the end date, then caches the
 * bean and informs the optional listener. Every profile reply posts UserInfoEvent(0); the avatar
 * change posts UserInfoEvent(1) on any reply, the password change only on success.
 */
package com.cyrevel.wisdom.presenter;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.GsonUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.UserInfoEvent;
import com.cyrevel.wisdom.im.OnUpdateUserDataListener;
import com.cyrevel.wisdom.im.PostJsonObjectEntryCallBack;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class QueryUserinfoPresenter extends BasePresenter {
    public BaseEntry queryUserEntry;
    public BaseEntry commitUserEntry;
    public BaseEntry commitBirthDayEntry;
    public BaseEntry commitUserLogoEntry;
    public BaseEntry modifyPsdEntry;
    /**
     * Holds the listener from the latest queryUserInfo call. The callback reads this field when
     * the reply arrives, so overlapping queries all report to the listener passed most recently.
     */
    private OnUpdateUserDataListener queryListener;

    public QueryUserinfoPresenter(BaseActivity activity) {
        super(activity);
    }

    //查询用户信息
    public void queryUserInfo(String userId) {
        // Runs the same query with no listener; results then reach callers only through the cache
        // and the event.
        queryUserInfo(userId, null);
    }

    //查询用户信息
    public void queryUserInfo(String userId, final OnUpdateUserDataListener listener) {
        queryListener = listener;
        if (queryUserEntry == null) {
            queryUserEntry = new BaseEntry(activity, new PostJsonObjectEntryCallBack() {
                @Override
                public void postJsonObjectFinish(String code, String message, JSONObject jsonObject) {
                    if (code.equals("0")) {
                        UserModule userModule1 = GsonUtils.fromJsonObject(jsonObject.optString("record"), UserModule.class);
                        //把班级信息给他
                        userModule1.setClassInfoList(userModule.getClassInfoList());
                        // A nonzero isValid from the server is kept; only 0 is recomputed from the
                        // end date.
                        if (userModule1.getIsValid() == 0) {
                            userModule1.setIsValid(checkIsVip(userModule1.getEndTime()));
                        }
                        UserSharedPreferences.catchUserBean(activity, userModule1);
                        if (queryListener != null) {
                            queryListener.onUpdate(userModule1);
                        }
                    } else {
                        // On failure the server message is shown as a toast and also passed to the
                        // listener; nothing is cached.
                        ToastUtils.show(message);
                        if (queryListener != null) {
                            queryListener.onUpdateError(message);
                        }
                    }
                    EventBus.getDefault().post(new UserInfoEvent(0));
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("operatorId", userId);
        params.put("userId", userId);
        params.put("version", "1.0");
        queryUserEntry.getUrl("http://reading.example/api/", "center/queryUserInfo", params, "record",0);
    }

    /**
     * Returns 1 when the end date plus one day is at or after now, else 0. The string is parsed as
     * yyyy-MM-dd in the default time zone, which gives midnight at the start of that day. Adding
     * 24 hours keeps the user VIP through the whole end day: for an end date of today, time plus a
     * day is tonight's midnight, still ahead of now, so the result is 1.
     */
    private int checkIsVip(String endTime) {
        int isVip = 0;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        long time = 0;
        try {
            // If parsing fails, time stays 0, so the check compares one day after the epoch with
            // now and yields 0.
            time = f.parse(endTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long todayTime = new Date().getTime();
        if ((time + 24 * 60 * 60 * 1000) >= todayTime) {
            isVip = 1;
        }
        return isVip;
    }

    public void commitUserLogo(String userId, String logoPath) {
        if (commitUserLogoEntry == null) {
            commitUserLogoEntry = new BaseEntry(activity, new PostJsonObjectEntryCallBack() {
                @Override
                public void postJsonObjectFinish(String code, String message, JSONObject jsonObject) {
                    if (code.equals("0")) {
                        // On success the toast text is read from the reply's message field; on
                        // failure the message given to the callback is shown.
                        String msg = jsonObject.optString("message");
                        CommonUtils.showShortToast(activity, msg);
                    } else {
                        CommonUtils.showShortToast(activity, message);
                    }
                    EventBus.getDefault().post(new UserInfoEvent(1));
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("logoUrl", logoPath);
        params.put("operatorId", userId);
        params.put("version", "1.0");
        // Uses postUrl with a different base address than the profile query.
        commitUserLogoEntry.postUrl("https://mobile.example/", "hyun/user/modifyUserInfo", params, "");
    }

    public void modifyUserPsd(String userId, String oldPwd, String newPwd, String usertype) {
        if (modifyPsdEntry == null) {
            modifyPsdEntry = new BaseEntry(activity, new PostJsonObjectEntryCallBack() {
                @Override
                public void postJsonObjectFinish(String code, String message, JSONObject jsonObject) {
                    if (code.equals("0")) {
                        String msg = jsonObject.optString("message");
                        CommonUtils.showShortToast(activity, msg);
                        // The event is posted only on success, unlike commitUserLogo, which posts
                        // it on every reply.
                        EventBus.getDefault().post(new UserInfoEvent(1));
                    } else {
                        CommonUtils.showShortToast(activity, message);
                    }
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // Both passwords are digested with MD5Util before sending, so only the digests go into the
        // parameters.
        params.put("originPwd", MD5Util.getMD5Code(oldPwd));
        params.put("newPwd", MD5Util.getMD5Code(newPwd));
        params.put("userType", usertype);
        params.put("operatorId", userId);
        params.put("version", "1.0");
        modifyPsdEntry.postUrl("https://mobile.example/", "users/user/modifyPwd", params, "");
    }
}
