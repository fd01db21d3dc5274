/*
 * Asks the server to delete one comment of the signed-in user and reports a yes/no result.
 * delComment takes the user id from the application's user module and sends a GET via getUrl;
 * parseResponseString checks the reply's resultCode.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.config.RetrofitConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DelCommentEntry extends BaseEntry {
    private OnHandleListener onHandleListener;

    /**
     * Without a listener the reply is still parsed but its outcome is dropped.
     */
    public DelCommentEntry(Activity activity) {
        super(activity);
    }

    public DelCommentEntry(Activity activity, OnHandleListener onHandleListener) {
        super(activity);
        this.onHandleListener = onHandleListener;
    }

    private String url = "user/delUserComment";

    public void delComment(long commentId) {
        String userId = WisDomApplication.getInstance().getUserModule().getUserId();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("operatorId", userId);
        map.put("commentId", commentId + "");
        map.put("version", "1.0");
        getUrl(RetrofitConfig.NORMAL_URL, url, map, "result", 0l);
    }

    @Override
    public void parseResponseString(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String code = jsonObject.optString("resultCode");
            // Only resultCode "0" counts as success; any other code, a missing field (optString
            // yields ""), or invalid JSON falls through to onHandle(false).
            if ("0".equals(code)) {
                if (onHandleListener != null) {
                    onHandleListener.onHandle(true);
                }
                // Returning here keeps the failure callback below from also firing.
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (onHandleListener != null) {
            onHandleListener.onHandle(false);
        }
    }

    /**
     * 功能：回调接口，返回删除结果
     */
    public interface OnHandleListener {
        public void onHandle(boolean isSuccess);

    }

}
