/*
 * Holds one entry with a mode type and description, title, content, remark, two time strings and
 * three ids (id, userId, bookId), and moves it through a Parcel. The Parcel constructor is the
 * only constructor, so new instances come from CREATOR, from the same package or from a subclass.
 * SampleInforBean relies on this CREATOR to rebuild its list. Reads and writes follow one fixed
 * field order.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SampleBean implements Parcelable {

    private String modeType;
    private String createTime;
    private String remark;
    private int id;
    private String modeDesc;
    private String title;
    private int userId;
    private String content;
    private int bookId;
    private String createDate;

    /**
     * Reads in the order modeType, createTime, remark, id, modeDesc, title, userId, content,
     * bookId, createDate, matching writeToParcel. Reading an int where a string was written would
     * shift every later field.
     */
    protected SampleBean(Parcel in) {
        modeType = in.readString();
        createTime = in.readString();
        remark = in.readString();
        id = in.readInt();
        modeDesc = in.readString();
        title = in.readString();
        userId = in.readInt();
        content = in.readString();
        bookId = in.readInt();
        createDate = in.readString();
    }

    public void setModeType(String modeType) {
        this.modeType = modeType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModeDesc(String modeDesc) {
        this.modeDesc = modeDesc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getModeType() {
        return modeType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getId() {
        return id;
    }

    public String getModeDesc() {
        return modeDesc;
    }

    public String getTitle() {
        return title;
    }

    public int getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public int getBookId() {
        return bookId;
    }

    public String getCreateDate() {
        return createDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven strings and three ints, interleaved. Each writeInt must line up with a readInt
     * at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.modeType);
        dest.writeString(this.createTime);
        dest.writeString(this.remark);
        dest.writeInt(this.id);
        dest.writeString(this.modeDesc);
        dest.writeString(this.title);
        dest.writeInt(this.userId);
        dest.writeString(this.content);
        dest.writeInt(this.bookId);
        dest.writeString(this.createDate);
    }


    /**
     * Each createFromParcel call consumes the next ten values from the source Parcel, which is
     * what lets a typed list of these be read back one after another.
     */
    public static final Parcelable.Creator<SampleBean> CREATOR = new Parcelable.Creator<SampleBean>() {
        @Override
        public SampleBean createFromParcel(Parcel source) {
            return new SampleBean(source);
        }

        @Override
        public SampleBean[] newArray(int size) {
            return new SampleBean[size];
        }
    };
}
