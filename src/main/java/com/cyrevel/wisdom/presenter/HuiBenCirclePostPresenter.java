/*
 * Sends a new circle post to circle/saveSendInfo through a BaseEntry that is built on the first
 * postData call and reused after that. The outcome is reported with a toast and, on success, an
 * EventBus event.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.CirclePostEvent;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 发帖同步
 */
public class HuiBenCirclePostPresenter extends BasePresenter {

    /**
     * Built on first use so one callback serves every later post from this presenter.
     */
    private BaseEntry postEntry;

    public HuiBenCirclePostPresenter(BaseActivity activity) {
        super(activity);
    }


    /**
     * 同步帖子到网络
     */
    public void postData(String attachUrl, String circleId, String objectType, String content) {
        if (postEntry == null) {
            postEntry = new BaseEntry(activity, new QueryDaoEntryCallBack() {
                @Override
                public void queryDaoFinish(String result, String message, String data) {
                    // On "0", subscribers get a CirclePostEvent with what POST. Any other result
                    // only shows the server message.
                    if (result.equals("0")) {
                        CommonUtils.showShortToast(activity, "发帖成功!");
                        CirclePostEvent circlePostEvent = new CirclePostEvent();
                        circlePostEvent.setWhat(CirclePostEvent.POST);
                        EventBus.getDefault().post(circlePostEvent);
                    } else {
                        CommonUtils.showShortToast(activity, message);
                    }
                }
            });
        }

        // The current user id fills both userId and operatorId; the four caller values go in
        // unchanged.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", CommonUtils.nullToString(userModule.getUserId()));
        map.put("operatorId", CommonUtils.nullToString(userModule.getUserId()));
        map.put("attachUrl", attachUrl);
        map.put("circleId", circleId);
        map.put("objectType", objectType);
        map.put("content", content);
        map.put("version", "1.0");
        postEntry.postUrl("circle/saveSendInfo", map, "");
    }
}
