/*
 * Loads the signed-in user's own data for one book and broadcasts it on the default EventBus
 * instead of calling a listener.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.ReadingWoDeBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.config.RetrofitConfig;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ReadingWoEntry extends BaseEntry {
    private final ImageBookConfigBean imageBookConfigBean;
    private final UserModule userModule;

    public ReadingWoEntry(Activity activity, ImageBookConfigBean imageBookConfigBean, UserModule userModule) {
        super(activity);
        this.userModule = userModule;
        this.imageBookConfigBean = imageBookConfigBean;
    }


    public void queryMyWork() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userModule.getUserId());
        map.put("operatorId", userModule.getUserId());
        map.put("bookId", imageBookConfigBean.getId());
        // The user's id is sent as userId, operatorId and authorId, so the query targets this
        // user's own work on the configured book.
        map.put("authorId", userModule.getUserId());
        map.put("version", "1.0");
        postUrl(RetrofitConfig.NORMAL_URL, "user/getData", map, "");
    }

    @Override
    public void parseResponseString(String data) {
        // The whole reply is mapped to ReadingWoDeBean without checking resultCode, so subscribers
        // to that type receive failures as well as results.
        ReadingWoDeBean readingWoDeBean = GsonUtils.fromJsonObject(data, ReadingWoDeBean.class);
        EventBus.getDefault().post(readingWoDeBean);
    }
}
