/*
 * Saves a reading record with its score through user/saveUserRecord and passes the server's record
 * id back through a listener.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.cyrevel.wisdom.config.RetrofitConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UploadBookRecordEntry extends BaseEntry {

    private final UploadBookReordListener uploadBianListener;

    public UploadBookRecordEntry(Activity activity, UploadBookReordListener uploadBianListener) {
        super(activity);
        this.uploadBianListener = uploadBianListener;
    }


    /**
     * recordConent is sent under the key recordContent; userId also fills operatorId.
     */
    public void commit(String userId, String bookId, String recordConent, String recordDesc, int score) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("operatorId", userId);
        map.put("bookId", bookId);
        map.put("recordContent", recordConent);
        map.put("recordDesc", recordDesc);
        // The int score is sent as text, e.g. 85 becomes "85".
        map.put("score", score + "");
        postUrl(RetrofitConfig.NORMAL_URL, "user/saveUserRecord", map, "");
    }

    @Override
    public void parseResponseString(String data) {
        try {
            JSONObject object = new JSONObject(data);
            String resultNo = object.optString("resultCode");
            String message = object.optString("message");
            // A missing recordId yields "" from optString, which is what the callbacks then
            // receive.
            String id = object.optString("recordId");

            // Only "0" and "-1" produce a callback; any other code is silently ignored.
            if (resultNo.equals("0")) {
                uploadBianListener.onScuess(resultNo, message, id);
            } else if (resultNo.equals("-1")) {
                uploadBianListener.onfault(resultNo, message, id);
            }
        } catch (Exception e) {
            // Invalid JSON is reported as a fault with code "-1", a network-trouble message and
            // "-1" as the record id.
            e.printStackTrace();
            if (uploadBianListener != null) {
                uploadBianListener.onfault("-1", "网络不给力，请检查网络", "-1");
            }
        }
    }

    public interface UploadBookReordListener {
        public void onScuess(String rescode, String rescodeMes, String aid);

        public void onfault(String rescode, String rescodeMes, String aid);
    }
}
