/*
 * An answer record with no setters: every field is set once, by the public constructor or from a
 * Parcel. It travels inside TopicBean's parcel and feeds PracticeUtils' counting through isRight.
 */
package com.cyrevel.wisdom.structure.practice.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一道题的作答结果：题目 id、题型、作答内容和对错。
 * answer 的写法随题型：选择题是所选选项的 optionId，分类题是 "optionId:分类号" 用逗号连起来，
 * 计算题是键入的算式或数字。
 */
public class TopicResult implements Parcelable {
    private int topicId;
    private String itemType = "";
    private String answer = "";
    private boolean right;

    /**
     * answer is not checked against itemType; building the right format for each type is left to
     * the caller.
     */
    public TopicResult(int topicId, String itemType, String answer, boolean right) {
        this.topicId = topicId;
        this.itemType = itemType;
        this.answer = answer;
        this.right = right;
    }

    protected TopicResult(Parcel in) {
        topicId = in.readInt();
        itemType = in.readString();
        answer = in.readString();
        // The flag travels as a single byte: writeToParcel writes 1 or 0, and any non-zero byte
        // reads back as true.
        right = in.readByte() != 0;
    }

    public static final Creator<TopicResult> CREATOR = new Creator<TopicResult>() {
        @Override
        public TopicResult createFromParcel(Parcel in) {
            return new TopicResult(in);
        }

        @Override
        public TopicResult[] newArray(int size) {
            return new TopicResult[size];
        }
    };

    public int getTopicId() {
        return topicId;
    }

    public String getItemType() {
        return itemType;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isRight() {
        return right;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeInt(topicId);
        dest.writeString(itemType);
        dest.writeString(answer);
        dest.writeByte((byte) (right ? 1 : 0));
    }
}
