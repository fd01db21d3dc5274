/*
 * Holds one practice topic's data and answer state, and carries it between screens as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the fields in the same order
 * and with the same types. getOptionList parses the options JSON on every call, so each call
 * returns new objects. optionState and topicResult are the answer state that changes; the defaults
 * describe an unanswered topic with empty strings and lists.
 */
package com.cyrevel.wisdom.structure.practice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.bean.AnswerOptionsBean;
import com.cyrevel.wisdom.bean.AttachBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一道练习题（由书里的题目列表 ExamListBean.ResultEntity 转来，见 AnswerEntry）和它的作答状态。
 * <ul>
 * <li>itemType：TYPE_CHOICE 选择题（options 里 isCorrect 为 1 的是正确选项）、TYPE_CLASSIFY 分类题
 * （categories 是分类名，options 里每项的 isCorrect 是它所属分类的序号，从 1 起）、TYPE_ARITHMETIC
 * 计算题（correct 是答案）</li>
 * <li>options：AnswerOptionsBean 的 JSON 数组原文</li>
 * <li>attachList：题目的图片（fileType "image"）和音频（"audio"），路径已是书目录下的完整路径</li>
 * <li>optionState：提交后 1 答对、0 答错；未提交为 STATE_UNDONE</li>
 * </ul>
 */
public class TopicBean implements Parcelable {
    /**
     * Item types are compared as strings ("1", not 1), and PracticeUtils keeps only topics of
     * these three types.
     */
    public static final String TYPE_CHOICE = "1";
    public static final String TYPE_CLASSIFY = "2";
    public static final String TYPE_ARITHMETIC = "3";

    /**
     * STATE_UNDONE is negative so it cannot clash with 0 and 1, the values set after submission.
     */
    public static final int STATE_UNDONE = -1;
    public static final int STATE_WRONG = 0;
    public static final int STATE_RIGHT = 1;

    private int id;
    private int bookId;
    private String itemType = "";
    private String content = "";
    private String options = "";
    private String correct = "";
    /**
     * Initialised to empty lists so code such as ClassifyViewPresenter can call size() on a topic
     * that never set them.
     */
    private ArrayList<String> categories = new ArrayList<>();
    private ArrayList<AttachBean> attachList = new ArrayList<>();
    private int optionState = STATE_UNDONE;
    /**
     * Stays null until the topic is submitted; PracticeUtils.getTopicResultList treats null as a
     * wrong, empty answer.
     */
    private TopicResult topicResult;

    public TopicBean() {
    }

    /**
     * Each read must match the write at the same position in writeToParcel, so a new field has to
     * be added at the same place in both methods.
     */
    protected TopicBean(Parcel in) {
        id = in.readInt();
        bookId = in.readInt();
        itemType = in.readString();
        content = in.readString();
        options = in.readString();
        correct = in.readString();
        // createStringArrayList and createTypedArrayList pair with writeStringList and
        // writeTypedList.
        categories = in.createStringArrayList();
        attachList = in.createTypedArrayList(AttachBean.CREATOR);
        optionState = in.readInt();
        // readParcelable needs TopicResult's class loader to find its CREATOR. A null written by
        // writeParcelable reads back as null.
        topicResult = in.readParcelable(TopicResult.class.getClassLoader());
    }

    public static final Creator<TopicBean> CREATOR = new Creator<TopicBean>() {
        @Override
        public TopicBean createFromParcel(Parcel in) {
            return new TopicBean(in);
        }

        @Override
        public TopicBean[] newArray(int size) {
            return new TopicBean[size];
        }
    };

    /**
     * The options parsed afresh from the options text (an empty list when there are none).
     */
    public List<AnswerOptionsBean> getOptionList() {
        // Because each call returns new objects, code that matches options by identity, such as
        // TagFlowLayout.findTag, works only with one list that is kept and reused.
        return GsonUtils.fromJsonArray(options, AnswerOptionsBean.class);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getCorrect() {
        return correct;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public List<AttachBean> getAttachList() {
        return attachList;
    }

    public void setAttachList(ArrayList<AttachBean> attachList) {
        this.attachList = attachList;
    }

    public int getOptionState() {
        return optionState;
    }

    public void setOptionState(int optionState) {
        this.optionState = optionState;
    }

    public TopicResult getTopicResult() {
        return topicResult;
    }

    public void setTopicResult(TopicResult topicResult) {
        this.topicResult = topicResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeInt(id);
        dest.writeInt(bookId);
        dest.writeString(itemType);
        dest.writeString(content);
        dest.writeString(options);
        dest.writeString(correct);
        dest.writeStringList(categories);
        dest.writeTypedList(attachList);
        dest.writeInt(optionState);
        dest.writeParcelable(topicResult, flags);
    }
}
