/*
 * Holds a list of exam items and a result code string. Each ResultEntity item carries its type,
 * correct answer, creation time, options and topic as strings, together with an item id and a book
 * id. Only resultCode goes through the Parcel: writeToParcel writes it and the Parcel constructor
 * reads it. As a result, any copy rebuilt by CREATOR has a null result list.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExamListBean implements Parcelable {

    /**
     * Filled only through setResult, and never written to or read from a Parcel.
     */
    private List<ResultEntity> result;
    private String resultCode;

    /**
     * This protected Parcel constructor is the only constructor, so code outside this package
     * obtains instances through CREATOR. It reads back only resultCode.
     */
    protected ExamListBean(Parcel in) {
        resultCode = in.readString();
    }

    public static final Creator<ExamListBean> CREATOR = new Creator<ExamListBean>() {
        @Override
        public ExamListBean createFromParcel(Parcel in) {
            return new ExamListBean(in);
        }

        @Override
        public ExamListBean[] newArray(int size) {
            return new ExamListBean[size];
        }
    };

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing ExamListBean. It does
     * not implement Parcelable, and its fields are plain values with getters and setters.
     */
    public class ResultEntity {

        private String itemType;
        /**
         * Stored as a string, like options, and the shown code does not parse either one.
         */
        private String correct;
        private String createTime;
        private String options;
        private String topic;
        private int id;
        private int bookId;

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public void setCorrect(String correct) {
            this.correct = correct;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setOptions(String options) {
            this.options = options;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }

        public String getItemType() {
            return itemType;
        }

        public String getCorrect() {
            return correct;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getOptions() {
            return options;
        }

        public String getTopic() {
            return topic;
        }

        public int getId() {
            return id;
        }

        public int getBookId() {
            return bookId;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This must stay in step with the Parcel constructor, which reads a single string. Adding
        // a field here means reading it there in the same position.
        dest.writeString(resultCode);
    }
}
