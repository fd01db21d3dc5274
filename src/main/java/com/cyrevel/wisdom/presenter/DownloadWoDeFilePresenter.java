/*
 * Loads and deletes the user's own works. Queries go through a ReadingWoEntry built from the book
 * config and user module at construction. Deletion posts the work id to a delete endpoint and, on
 * success, shows a toast and posts SuccessDeleteEvent(0) on EventBus for subscribers.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.entry.ReadingWoEntry;
import com.cyrevel.wisdom.event.SuccessDeleteEvent;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class DownloadWoDeFilePresenter extends BasePresenter {

    private final ReadingWoEntry readingWoEntry;
    /**
     * Created on the first delete and reused for later ones.
     */
    public BaseEntry deleteMyWorkEntry;

    public DownloadWoDeFilePresenter(BaseActivity activity, ImageBookConfigBean imageBookConfigBean, UserModule userModule) {
        super(activity);
        readingWoEntry = new ReadingWoEntry(activity, imageBookConfigBean, userModule);
    }

    public void queryMyWorkData() {
        // The query results are handled inside ReadingWoEntry; this presenter does not receive
        // them.
        readingWoEntry.queryMyWork();
    }

    public void deleteMyWork(String userIdData, String id) {
        if (deleteMyWorkEntry == null) {
            deleteMyWorkEntry = new BaseEntry(activity, new QueryDaoEntryCallBack() {
                @Override
                public void queryDaoFinish(String code, String message,
                                           String object) {
                    // Code "0" means success; any other code shows the server's message as a
                    // toast.
                    if (code.equals("0")) {
                        CommonUtils.showShortToast(activity, "删除成功!");
                        EventBus.getDefault().post(new SuccessDeleteEvent(0));
                    } else {
                        CommonUtils.showShortToast(activity, message);
                    }
                }
            });
        }

        HashMap<String, String> resultMap = new HashMap<>();
        // The same user id is sent as both userId and operatorId.
        resultMap.put("userId", userIdData);
        resultMap.put("operatorId", userIdData);
        resultMap.put("id", id);
        resultMap.put("version", "1.0");
        deleteMyWorkEntry.postUrl("http://api.example/reading/", "user/deleteData", resultMap, "");
    }

}
