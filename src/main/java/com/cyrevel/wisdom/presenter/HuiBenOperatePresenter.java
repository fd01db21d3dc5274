/*
 * Performs single actions on circle posts: liking, deleting, bumping a view count and fetching a
 * count of new messages. Praise, delete and message-count each build their own BaseEntry on first
 * use, with a callback that turns a JSON result into a CirclePostEvent on EventBus. Praise and
 * delete show any non-zero result as a toast, while message-count never does. addClickCount goes
 * through Retrofit instead and ignores the result.
 */
package com.cyrevel.wisdom.presenter;

import android.text.TextUtils;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.CirclePostEvent;
import com.cyrevel.wisdom.im.PostJsonObjectEntryCallBack;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HuiBenOperatePresenter extends BasePresenter {

    /**
     * Each operation keeps its own entry so that a callback reading getParams sees the parameters
     * of its own operation's last request.
     */
    private BaseEntry praiseEntry;

    private BaseEntry deleteEntry;

    private BaseEntry queryMessagecountEntry;

    public HuiBenOperatePresenter(BaseActivity activity) {
        super(activity);
    }


    /**
     * 点赞帖子
     */
    public void praiseCirclePost(final HuiBenCirclePostBean huiBenCirclePostBean) {
        if (praiseEntry == null) {
            praiseEntry = new BaseEntry(activity, new PostJsonObjectEntryCallBack() {
                @Override
                public void postJsonObjectFinish(String result, String message, JSONObject data) {
                    if (result.equals("0")) {
                        // The response supplies the new count and praise state; sendId is read
                        // back from the entry's last params because this callback is created only
                        // once and uses no bean from any call.
                        int praiseCount = data.optInt("praiseCount");
                        String isPraise = data.optString("isPraise");
                        final String sendId = praiseEntry.getParams().get("sendId");
                        CirclePostEvent circlePostEvent = new CirclePostEvent(CirclePostEvent.Praise, sendId, isPraise, praiseCount);
                        EventBus.getDefault().post(circlePostEvent);
                    } else {
                        CommonUtils.showShortToast(activity, message);
                    }
                }
            });
        }
        // userId and operatorId are both the current user; the bean must be non-null so that its
        // id can be sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", CommonUtils.nullToString(userModule.getUserId()));
        map.put("operatorId", CommonUtils.nullToString(userModule.getUserId()));
        map.put("sendId", huiBenCirclePostBean.getId());
        map.put("version", "1.0");
        praiseEntry.getUrl("circle/savaPraiseInfo", map, "", 0L);
    }

    public void addClickCount(String sendId) {
        // Blank ids send nothing; both callbacks are empty, so the outcome is never reported.
        if (!TextUtils.isEmpty(sendId)) {
            RetrofitService retrofitService = RetrofitRequest.getInstance().getNormalRetrofit();
            retrofitService.addSendCount(CommonUtils.nullToString(userModule.getUserId()), CommonUtils.nullToString(userModule.getUserId()), sendId).enqueue(new BaseCallback<BaseResponse>(false) {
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
     * 删除我的帖子
     */
    public void deleteCirclePost(final HuiBenCirclePostBean huiBenCirclePostBean) {
        if (deleteEntry == null) {
            deleteEntry = new BaseEntry(activity, new PostJsonObjectEntryCallBack() {
                @Override
                public void postJsonObjectFinish(String result, String message, JSONObject data) {
                    if (result.equals("0")) {
                        // As with praise, the deleted id comes from the entry's params, so the
                        // event names the post from the most recent delete request.
                        final String sendId = deleteEntry.getParams().get("sendId");
                        CirclePostEvent circlePostEvent = new CirclePostEvent(CirclePostEvent.Delete, sendId);
                        EventBus.getDefault().post(circlePostEvent);
                    } else {
                        CommonUtils.showShortToast(activity, message);
                    }
                }
            });
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", CommonUtils.nullToString(userModule.getUserId()));
        map.put("operatorId", CommonUtils.nullToString(userModule.getUserId()));
        map.put("sendId", huiBenCirclePostBean.getId());
        map.put("version", "1.0");
        deleteEntry.getUrl("circle/delSendInfo", map, "", 0L);
    }


    public void queryMyMessageCount() {

        // Skips the request when a user module is present and reports that the user is not logged
        // in.
        if (userModule != null && !userModule.isLogin()) {
            return;
        }

        if (queryMessagecountEntry == null) {
            queryMessagecountEntry = new BaseEntry(activity, new PostJsonObjectEntryCallBack() {
                @Override
                public void postJsonObjectFinish(String result, String message, JSONObject data) {
                    // Results "-2" and "-1" both publish a count of 0 so listeners reset; any
                    // other non-zero result posts nothing.
                    if (result.equals("0")) {
                        int count = data.optInt("count");
                        CirclePostEvent circlePostEvent = new CirclePostEvent(CirclePostEvent.ReplayMeCount, count);
                        EventBus.getDefault().post(circlePostEvent);
                    } else if (result.equals("-2")) {
                        CirclePostEvent circlePostEvent = new CirclePostEvent(CirclePostEvent.ReplayMeCount, 0);
                        EventBus.getDefault().post(circlePostEvent);
                    } else if (result.equals("-1")) {
                        CirclePostEvent circlePostEvent = new CirclePostEvent(CirclePostEvent.ReplayMeCount, 0);
                        EventBus.getDefault().post(circlePostEvent);
                    }
                }
            });
        }
        // No paging here: only the user, operator and version are sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", CommonUtils.nullToString(userModule.getUserId()));
        map.put("operatorId", CommonUtils.nullToString(userModule.getUserId()));
        map.put("version", "1.0");
        queryMessagecountEntry.getUrl("circle/queryNewMessageCount", map, "", 0L);
    }
}
