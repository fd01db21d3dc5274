/*
 * Saves user-created content through user/saveData, optionally with an audio duration, and reports
 * the outcome to a listener. The six-argument commit delegates to the seven-argument one with no
 * audio time; parseResponseString maps resultCode onto the two callbacks.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;
import android.text.TextUtils;

import com.cyrevel.wisdom.config.RetrofitConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WoDeCommitEntry extends BaseEntry {

    private final UploadCommitListener uploadBianListener;

    public WoDeCommitEntry(Activity activity, UploadCommitListener uploadBianListener) {
        super(activity);
        this.uploadBianListener = uploadBianListener;
    }

    public void commit(String userId, String title, String content, String modeType, String audioTime, String remark, String taskId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("operatorId", userId);
        map.put("title", title);
        map.put("content", content);
        // audioTime is optional: a null or empty value leaves the key out of the request entirely
        // rather than sending an empty string.
        if (!TextUtils.isEmpty(audioTime)) {
            map.put("audioTime", audioTime);
        }
        map.put("modeType", modeType);
        map.put("remark", remark);
        map.put("bookId", taskId);

        // Writes the content, mode, user and book id to standard output on every call.
        System.out.println("content:" + content + "modeType:" + modeType + ",userId" + userId + ",bookId:" + taskId);

        postUrl(RetrofitConfig.NORMAL_URL, "user/saveData", map, "");
    }

    public void commit(String userId, String title, String content, String modeType, String remark, String taskId) {
        // Passing null makes the check above drop audioTime, so this sends the same keys as
        // UploadBianEntry.upload.
        commit(userId, title, content, modeType, null, remark, taskId);
    }

    @Override
    public void parseResponseString(String data) {
        try {
            JSONObject object = new JSONObject(data);
            String resultNo = object.optString("resultCode");
            String message = object.optString("message");
            // Codes other than "0" and "-1" produce no callback; invalid JSON is reported as "-1"
            // with a network-trouble message.
            if (resultNo.equals("0")) {
                uploadBianListener.onScuess(resultNo, message);
            } else if (resultNo.equals("-1")) {
                uploadBianListener.onfault(resultNo, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (uploadBianListener != null) {
                uploadBianListener.onfault("-1", "网络不给力，请检查网络");
            }
        }
    }

    public interface UploadCommitListener {
        public void onScuess(String rescode, String rescodeMes);

        public void onfault(String rescode, String rescodeMes);
    }
}
