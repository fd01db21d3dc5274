/*
 * Reads a book's practice questions from a local JSON file and turns them into TopicBean objects
 * for a GetExamListListener. queryExamList records the book folder, reads the file on a fresh
 * background thread, and posts the text to the main thread. On the main thread,
 * parseResponseString decodes the list and converts each entry with toTopicBean, which resolves
 * relative attachment paths against the recorded folder. So the folder must be set by
 * queryExamList before parsing runs.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.ExamListBean;
import com.cyrevel.wisdom.structure.practice.bean.TopicBean;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * 读一本书的练习题：书下载解压后，它的目录（下载目录下的 "book" + 书 id，与
 * ImageBookConfigBean.getRelativePath() 对 book&lt;id&gt;.zip 给出的目录相同）里的 exam.json 是题目列表，
 * 形状与 ExamListBean 相同：{"resultCode":"0","result":[{id, bookId, itemType, topic, options,
 * correct, createTime}]}。
 * <p>
 * topic 是题干文字，或一个 JSON 对象的文字 {"content":题干, "attachList":[{"fileType":"image"|"audio",
 * "fileSdCardPath":书目录下的相对路径}], "categories":[分类名]}；options 是 AnswerOptionsBean 的 JSON 数组。
 * 文件在后台线程读，结果在主线程交给 GetExamListListener；没有这个文件或读不出时 resultCode 为 "-1"。
 */
public class AnswerEntry extends BaseEntry {
    public static final String EXAM_FILE_NAME = "exam.json";

    /**
     * May be null; the parsed list is then built but handed to no one.
     */
    private final GetExamListListener listener;
    /**
     * Bound to the main looper, so parsing and the listener call run on the UI thread and can
     * touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read by toTopicBean when parsing runs, not when the read started, so a second queryExamList
     * before the first result arrives makes both results resolve attachments against the newer
     * book's folder.
     */
    private String bookPath = "";

    public AnswerEntry(Activity activity, GetExamListListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * The folder of the book with this id, with a trailing separator.
     */
    public static String getBookPath(String bookId) {
        // For book id "12" this yields the download path, then "/book12/"; the trailing separator
        // lets attachment paths be joined by plain concatenation.
        return WisDomApplication.getInstance().getSDFileManager().getDownLoadPath()
                + File.separator + "book" + bookId + File.separator;
    }

    public void queryExamList(String bookId) {
        bookPath = getBookPath(bookId);
        final File examFile = new File(bookPath, EXAM_FILE_NAME);
        // Each call starts its own unpooled thread, which cannot be cancelled; only the finishing
        // check at delivery stops a stale result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text;
                try {
                    // Any IOException, including a missing file, falls into the catch below, so
                    // the caller always gets a reply.
                    text = new String(Files.readAllBytes(examFile.toPath()), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    text = "{\"resultCode\":\"-1\",\"message\":\"这本书还没有练习题\"}";
                }
                // A final copy is needed because the anonymous Runnable can only capture
                // effectively final locals.
                final String data = text;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        parseResponseString(data);
                    }
                });
            }
        }).start();
    }

    @Override
    public void parseResponseString(String data) {
        // These defaults stand when Gson yields no object, e.g. for text that is not JSON: code
        // "-1", a generic failure message, and an empty list.
        String code = "-1";
        String message = "练习题读取失败";
        List<TopicBean> topics = new ArrayList<>();
        ExamListBean examListBean = GsonUtils.fromJsonObject(data, ExamListBean.class);
        if (examListBean != null) {
            code = CommonUtils.nullToString(examListBean.getResultCode());
            // The message comes straight from the raw text through org.json, independent of the
            // bean.
            message = messageOf(data);
            // Topics are added only for code "0" with a result array; any other code still gets a
            // non-null empty list.
            if ("0".equals(code) && examListBean.getResult() != null) {
                for (ExamListBean.ResultEntity entity : examListBean.getResult()) {
                    topics.add(toTopicBean(entity));
                }
            }
        }
        // Skipped while the activity is finishing, so a late background read cannot update a
        // screen being torn down.
        if (listener != null && !activity.isFinishing()) {
            listener.onGetExamListFinish(code, message, topics);
        }
    }

    private TopicBean toTopicBean(ExamListBean.ResultEntity entity) {
        TopicBean topicBean = new TopicBean();
        topicBean.setId(entity.getId());
        topicBean.setBookId(entity.getBookId());
        topicBean.setItemType(CommonUtils.nullToString(entity.getItemType()));
        topicBean.setOptions(CommonUtils.nullToString(entity.getOptions()));
        // Trimmed so that answer text with stray spaces or newlines still compares equal to a
        // chosen option.
        topicBean.setCorrect(CommonUtils.nullToString(entity.getCorrect()).trim());
        String topic = CommonUtils.nullToString(entity.getTopic()).trim();
        // Only text starting with "{" is tried as JSON; plain text, or JSON that fails to parse,
        // is kept whole as the content.
        TopicContent topicContent = topic.startsWith("{") ? GsonUtils.fromJsonObject(topic, TopicContent.class) : null;
        if (topicContent == null) {
            topicBean.setContent(topic);
            return topicBean;
        }
        topicBean.setContent(CommonUtils.nullToString(topicContent.content));
        if (topicContent.categories != null) {
            topicBean.setCategories(topicContent.categories);
        }
        if (topicContent.attachList != null) {
            for (AttachBean attachBean : topicContent.attachList) {
                // a file of the book: its path is relative to the book's folder
                String path = attachBean.getFileSdCardPath();
                // Given "img/a.png" and a bookPath ending in "/book12/", this yields that folder
                // plus "img/a.png"; web URLs, empty paths and absolute paths are left unchanged.
                // The beans are changed in place.
                if (!attachBean.isWebUrl() && !TextUtils.isEmpty(path) && !path.startsWith(File.separator)) {
                    attachBean.setFileSdCardPath(bookPath + path);
                }
            }
            topicBean.setAttachList(topicContent.attachList);
        }
        return topicBean;
    }

    /**
     * The topic text as a JSON object.
     */
    private static class TopicContent {
        String content;
        ArrayList<String> categories;
        ArrayList<AttachBean> attachList;
    }

    /**
     * The "message" of the list text, "" when it has none.
     */
    private static String messageOf(String data) {
        try {
            // optString gives "" when the key is absent; text that is not a JSON object throws and
            // is caught below.
            return new JSONObject(data).optString("message");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Called on the main thread, at most once per queryExamList.
     */
    public interface GetExamListListener {
        void onGetExamListFinish(String code, String msg, List<TopicBean> topics);
    }
}
