/*
 * Carries one entry about a picture book between Android components as a Parcelable: its author,
 * school and class details, text, optional audio, and page position. The only constructor reads
 * from a Parcel, and writeToParcel writes the same 17 fields in the same order that constructor
 * reads them. audioUrl and isVip have getters but no setters.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureBookChatBean implements Parcelable {
    private int classId;
    private String createTime;
    private String grade;
    private int schoolId;
    private String className;
    private int id;
    private String userName;
    private int userId;
    private String content;
    private String logoUrl;
    private int bookId;
    private int isInner;
    /**
     * The Parcel constructor overwrites these -1 initialisers, so -1 survives only if the sending
     * bean still held -1 when it was written.
     */
    private int audioTime = -1;
    private int isVip;
    private String audioUrl;
    private int pageSize = -1;
    private int pageNumber = -1;

    /**
     * audioUrl is read right after logoUrl rather than in declaration order. writeToParcel writes
     * it at the same position, so both methods must change together.
     */
    protected PictureBookChatBean(Parcel in) {
        this.classId = in.readInt();
        this.createTime = in.readString();
        this.grade = in.readString();
        this.schoolId = in.readInt();
        this.className = in.readString();
        this.id = in.readInt();
        this.userName = in.readString();
        this.userId = in.readInt();
        this.content = in.readString();
        this.logoUrl = in.readString();
        this.audioUrl = in.readString();
        this.bookId = in.readInt();
        this.isInner = in.readInt();
        this.audioTime = in.readInt();
        this.isVip = in.readInt();
        this.pageSize = in.readInt();
        this.pageNumber = in.readInt();
    }


    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setIsInner(int isInner) {
        this.isInner = isInner;
    }

    public int getClassId() {
        return classId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGrade() {
        return grade;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public String getClassName() {
        return className;
    }

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getBookId() {
        return bookId;
    }

    /**
     * With no setter, audioUrl, like isVip, gets its value only from the Parcel constructor.
     */
    public String getAudioUrl() {
        return audioUrl;
    }

    public int getIsInner() {
        return isInner;
    }

    public int getIsVip() {
        return isVip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 17 values, with audioUrl after logoUrl and pageSize and pageNumber last. This
     * sequence must match the constructor exactly, or every later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.classId);
        dest.writeString(this.createTime);
        dest.writeString(this.grade);
        dest.writeInt(this.schoolId);
        dest.writeString(this.className);
        dest.writeInt(this.id);
        dest.writeString(this.userName);
        dest.writeInt(this.userId);
        dest.writeString(this.content);
        dest.writeString(this.logoUrl);
        dest.writeString(this.audioUrl);
        dest.writeInt(this.bookId);
        dest.writeInt(this.isInner);
        dest.writeInt(this.audioTime);
        dest.writeInt(this.isVip);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.pageNumber);
    }

    /**
     * Android locates this field by name. createFromParcel delegates to the protected constructor,
     * and newArray returns an array of nulls.
     */
    public static final Creator<PictureBookChatBean> CREATOR = new Creator<PictureBookChatBean>() {
        @Override
        public PictureBookChatBean createFromParcel(Parcel in) {
            return new PictureBookChatBean(in);
        }

        @Override
        public PictureBookChatBean[] newArray(int size) {
            return new PictureBookChatBean[size];
        }
    };
}
