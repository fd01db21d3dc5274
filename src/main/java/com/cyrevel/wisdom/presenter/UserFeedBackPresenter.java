/*
 * Sends a user feedback record to the "user/saveUserFeedback" endpoint and reports the outcome
 * with a toast and a listener call. postData creates one BaseEntry with its result callback on the
 * first call and reuses it on later calls. Each call builds a form map from the signed-in user and
 * the given fields and posts it. The callback calls the listener directly, so setOnFeedBackLisnter
 * must be called before any reply arrives.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;

import java.util.HashMap;

public class UserFeedBackPresenter extends BasePresenter {
    private OnFeedBackLisnter listner;
    private BaseEntry postEntry;

    public UserFeedBackPresenter(BaseActivity activity) {
        super(activity);
    }

    public void postData(String type, String content, String attachUrl) {
        // Built only once, so the same callback, which reads the listner field, handles the reply
        // of every later postData call.
        if (postEntry == null) {
            postEntry = new BaseEntry(activity, new QueryDaoEntryCallBack() {
                @Override
                public void queryDaoFinish(String resultCode, String resultMessage, String resultObject) {
                    // Only the code "0" counts as success, and it shows a fixed thank-you toast.
                    // Any other code shows the server's resultMessage and calls onFailed.
                    if (resultCode.equals("0")) {
                        CommonUtils.showShortToast(activity, "提交成功，谢谢您的反馈");
                        listner.onSuccess();
                    } else {
                        CommonUtils.showShortToast(activity, resultMessage);
                        listner.onFailed();
                    }
                }
            });
        }
        HashMap<String, String> map = new HashMap<>();
        // userId and operatorId both carry the current user's id, so the feedback is recorded as
        // made by that user.
        map.put("userId", CommonUtils.nullToString(userModule.getUserId()));
        map.put("operatorId", CommonUtils.nullToString(userModule.getUserId()));
        map.put("type", type);
        map.put("content", content);
        map.put("attachUrl", attachUrl);
        map.put("version", "1.0");
        postEntry.postUrl("user/saveUserFeedback", map, "");
    }

    public interface OnFeedBackLisnter {
        void onSuccess();
        void onFailed();
    }

    public void setOnFeedBackLisnter(OnFeedBackLisnter listner) {
        this.listner = listner;
    }
}
