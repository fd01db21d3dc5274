/*
 * Holds one record with a book's id, name and icon, a description, content, a score, two time
 * strings and two int flags, isAcross and canShare, and moves it through a Parcel. The field
 * declaration order differs from the Parcel order: writeToParcel and the public Parcel constructor
 * both start with recordDesc and createDate, and that shared order is what counts. canShare is
 * declared after the accessors but is written and read last like the rest.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SamplePeiyinBean implements Parcelable {

    private String createTime;
    private String recordDesc;
    private String bookIcon;
    private String content;
    private int id;
    private String bookName;
    private int bookId;
    private int isAcross;
    private int score;
    private String createDate;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setRecordDesc(String recordDesc) {
        this.recordDesc = recordDesc;
    }

    public void setBookIcon(String bookIcon) {
        this.bookIcon = bookIcon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getRecordDesc() {
        return recordDesc;
    }

    public String getBookIcon() {
        return bookIcon;
    }

    public int getId() {
        return id;
    }

    public String getBookName() {
        return bookName;
    }

    public int getBookId() {
        return bookId;
    }

    public int getIsAcross() {
        return isAcross;
    }

    public void setIsAcross(int isAcross) {
        this.isAcross = isAcross;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes five strings, then id, then bookName, then four ints ending with canShare. The Parcel
     * constructor reads the same eleven values in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.recordDesc);
        dest.writeString(this.createDate);
        dest.writeString(this.createTime);
        dest.writeString(this.bookIcon);
        dest.writeString(this.content);
        dest.writeInt(this.id);
        dest.writeString(this.bookName);
        dest.writeInt(this.bookId);
        dest.writeInt(this.score);
        dest.writeInt(this.isAcross);
        dest.writeInt(this.canShare);

    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCanShare(int canShare) {
        this.canShare = canShare;
    }

    public int getCanShare() {
        return canShare;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * Kept as an int and parceled last. setCanShare and getCanShare pass it through with no range
     * check.
     */
    private int canShare;


    /**
     * Public, unlike the Parcel constructors in the other beans, so callers can also build one
     * directly from a Parcel. Its read order must stay the same as writeToParcel's.
     */
    public SamplePeiyinBean(Parcel in) {
        recordDesc = in.readString();
        createDate = in.readString();
        createTime = in.readString();
        bookIcon = in.readString();
        content = in.readString();
        id = in.readInt();
        bookName = in.readString();
        bookId = in.readInt();
        score = in.readInt();
        isAcross = in.readInt();
        canShare = in.readInt();
    }

    /**
     * Leaves every string null and every int 0 until the setters run.
     */
    public SamplePeiyinBean() {

    }

    /**
     * createFromParcel delegates to the public Parcel constructor, and newArray returns an array
     * of nulls.
     */
    public static final Creator<SamplePeiyinBean> CREATOR = new Creator<SamplePeiyinBean>() {
        @Override
        public SamplePeiyinBean createFromParcel(Parcel in) {
            return new SamplePeiyinBean(in);
        }

        @Override
        public SamplePeiyinBean[] newArray(int size) {
            return new SamplePeiyinBean[size];
        }
    };

}
