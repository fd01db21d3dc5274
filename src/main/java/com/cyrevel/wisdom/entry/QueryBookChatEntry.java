/*
 * Fetches one page of a book's comments and hands the parsed list, topic and message to a
 * listener. commit stores the page number in a field before posting to user/getComments;
 * parseResponseString stamps that number onto each parsed bean, tying a reply to its request.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.bean.PictureBookChatBean;
import com.cyrevel.wisdom.config.RetrofitConfig;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class QueryBookChatEntry extends BaseEntry {

    private int pageNumber;
    private final QueryBookChatListener listener;

    public QueryBookChatEntry(Activity activity, QueryBookChatListener listener) {
        super(activity);
        this.listener = listener;
    }


    public void commit(String bookId, int pageNumber) {
        this.pageNumber = pageNumber;
        HashMap<String, String> map = new HashMap<>();
        map.put("operatorId", "" + UserModelManger.getInstance().getUserId());
        map.put("bookId", "" + bookId);
        map.put("operateId", UserModelManger.getInstance().getUserId());
        // Page size is fixed at 20 here and stamped onto each bean at the parse step; keep both in
        // step.
        map.put("pageSize", "20");
        map.put("pageNumber", "" + pageNumber);
        map.put("isInner", "1");
        map.put("version", "1.0");
        postUrl(RetrofitConfig.NORMAL_URL, "user/getComments", map, "");
    }

    @Override
    public void parseResponseString(String data) {
        // Defaults reported when the reply cannot be parsed: code "-1", a placeholder message, an
        // empty list and an empty topic.
        String resultNo = "-1";
        String message = "暂无聊一聊哦";
        List<PictureBookChatBean> listTemp = new ArrayList<>();
        String topic = "";
        try {
            JSONObject object = new JSONObject(data);
            resultNo = object.optString("resultCode");
            message = object.optString("message");
            String pictureBookChatList = object.optString("comments");
            topic = object.optString("topic");
            // Only code "0" parses the comments array; for other codes the listener gets an empty
            // list but the server's message and topic.
            if (resultNo.equals("0")) {
                listTemp = GsonUtils.fromJsonArray(pictureBookChatList, PictureBookChatBean.class);
                for (PictureBookChatBean player : listTemp) {
                    player.setPageNumber(pageNumber);
                    player.setPageSize(20);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // The topic is not reset, so it can keep a value read before the failure.
            resultNo = "-1";
            message = "暂无聊一聊哦";
        }

        if (listener != null) {
            listener.onQueryBookChatFinish(resultNo, message, topic, listTemp);
        }
    }


    public interface QueryBookChatListener {
        public void onQueryBookChatFinish(String resultCode, String message, String topic, List<PictureBookChatBean> list);
    }
}
