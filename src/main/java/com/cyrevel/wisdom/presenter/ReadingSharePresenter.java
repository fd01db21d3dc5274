/*
 * Sends a reader's book review, shares a book to a circle, and fetches books recommended for a
 * given book. Review and share results go to the OnsSaveSendInfoLisnter set through
 * setOnsSaveSendInfoLisnter. Recommendations go out as a RecommendBooksEvent. Each request builds
 * one BaseEntry on its first call and reuses it on later calls.
 */
package com.cyrevel.wisdom.presenter;

import android.util.Log;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.RecommendBooksEvent;
import com.cyrevel.wisdom.im.PostJsonObjectEntryCallBack;
import com.cyrevel.wisdom.im.QueryDaoListEntryCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ReadingSharePresenter extends BasePresenter {
    public BaseEntry submitCommitEntry;
    public BaseEntry shareAiliaoEntry;
    private OnsSaveSendInfoLisnter lisnter;
    public BaseEntry gerRecommendBookListEntry;

    /**
     * Holds the last recommended list; each RecommendBooksEvent carries it.
     */
    private List<PictureBookBean> pictureBookBeanList = new ArrayList<>();

    public ReadingSharePresenter(BaseActivity activity) {
        super(activity);
    }

    //提交书评
    public void submitCommit(String userId, String bookId, String content, String score) {
        Log.v("test", "queryUserInfo");
        if (submitCommitEntry == null) {
            submitCommitEntry = new BaseEntry(activity, new PostJsonObjectEntryCallBack() {
                @Override
                public void postJsonObjectFinish(String resultCode, String message, JSONObject jsonObject) {
                    // Only success reaches the listener, with a fixed success text; on failure the
                    // server message is shown as a toast instead.
                    if (resultCode.equals("0")) {
                        if (lisnter != null) {
                            lisnter.onSuccess("发表成功");
                        }
                    } else {
                        CommonUtils.showShortToast(activity, message);
                    }
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("operatorId", userId);
        params.put("bookId", bookId);
        params.put("content", content);
        params.put("score", score);
        params.put("version", "1.0");
        // This post gives only a path, while the share and recommend posts also pass a base
        // address.
        submitCommitEntry.postUrl("user/saveUserComment", params, "");
    }

    public void shareToAiliao(String userId, String content, String bookId) {
        Log.v("test", "commitUserName");
        if (shareAiliaoEntry == null) {
            shareAiliaoEntry = new BaseEntry(activity, new PostJsonObjectEntryCallBack() {
                @Override
                public void postJsonObjectFinish(String resultCode, String message, JSONObject jsonObject) {
                    if (resultCode.equals("0")) {
                        // Both outcomes go to the listener with the server message, so a listener
                        // must be set before the reply arrives.
                        lisnter.onSuccess(message);
                    } else {
                        lisnter.onFailed(message);
                    }
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("operatorId", userId);
        params.put("content", content);
        // The circle id is a fixed value; only the user, content and book vary between calls.
        params.put("circleId", "32324");
        params.put("objectId", bookId);
        params.put("objectType", "book");
        params.put("version", "1.0");
        shareAiliaoEntry.postUrl("http://reading.example/api/", "circle/saveSendInfo", params, "");
    }

    /**
     * Sets the single listener used by both submitCommit and shareToAiliao; a later call replaces
     * the earlier one.
     */
    public void setOnsSaveSendInfoLisnter(OnsSaveSendInfoLisnter lisnter) {
        this.lisnter = lisnter;
    }

    public interface OnsSaveSendInfoLisnter {
        void onSuccess(String message);

        void onFailed(String message);
    }


//查询推荐列表

    public void gerRecommendBooks(String bookId) {
        if (gerRecommendBookListEntry == null) {
            gerRecommendBookListEntry = new BaseEntry(activity, new QueryDaoListEntryCallBack() {
                @Override
                public void queryDaoListFinish(String resultCode, String message, String records) {
                    if (resultCode.equals("0")) {
                        pictureBookBeanList = GsonUtils.fromJsonArray(records, PictureBookBean.class);
                    } else if (resultCode.equals("-2")) {
                        pictureBookBeanList.clear();
                    } else {
                        CommonUtils.showShortToast(activity, message);
                    }
                    // The event is posted in every branch; after an error it carries the previous
                    // list unchanged.
                    EventBus.getDefault().post(new RecommendBooksEvent(pictureBookBeanList));
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        // The operator id comes from the inherited userModule rather than from a parameter.
        params.put("operatorId", userModule.getUserId());

        params.put("bookId", bookId);

        params.put("version", "1.0");
        gerRecommendBookListEntry.postUrl("http://reading.example/api/", "book/recommendBookList", params, "list");
    }


}
