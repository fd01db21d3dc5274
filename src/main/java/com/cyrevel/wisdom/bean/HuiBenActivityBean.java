package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one event entry: an id, a title, start, end and creation times as strings, a string of
 * book ids, and a list of PictureBookBean. It can travel in a Parcel. For the no-argument
 * constructor every field has a non-null default: empty strings, id -1 and an empty list. The
 * Parcel constructor reads the fields in the order writeToParcel writes them, with the book list
 * last through the PictureBookBean CREATOR.
 */
public class HuiBenActivityBean implements Parcelable {

    private String startTime = "";
    private int id = -1;
    private String createTime = "";
    private String title = "";
    /**
     * Kept as one string separate from bookList. The shown code neither parses it nor keeps the
     * two in step.
     */
    private String bookIds = "";
    private String endTime = "";
    /**
     * setBookList can replace this list with null. writeTypedList then writes a null-list marker,
     * and createTypedArrayList returns null on the reading side.
     */
    private List<PictureBookBean> bookList = new ArrayList<>();

    public HuiBenActivityBean() {
    }

    /**
     * Each readString returns whatever was written, including null, so the empty-string defaults
     * only hold for objects built with the no-argument constructor and not later set to null.
     */
    protected HuiBenActivityBean(Parcel in) {
        startTime = in.readString();
        id = in.readInt();
        createTime = in.readString();
        title = in.readString();
        bookIds = in.readString();
        endTime = in.readString();
        bookList = in.createTypedArrayList(PictureBookBean.CREATOR);
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<HuiBenActivityBean> CREATOR = new Creator<HuiBenActivityBean>() {
        @Override
        public HuiBenActivityBean createFromParcel(Parcel in) {
            return new HuiBenActivityBean(in);
        }

        @Override
        public HuiBenActivityBean[] newArray(int size) {
            return new HuiBenActivityBean[size];
        }
    };

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBookIds() {
        return bookIds;
    }

    public void setBookIds(String bookIds) {
        this.bookIds = bookIds;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<PictureBookBean> getBookList() {
        return bookList;
    }

    public void setBookList(List<PictureBookBean> bookList) {
        this.bookList = bookList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startTime);
        dest.writeInt(id);
        dest.writeString(createTime);
        dest.writeString(title);
        dest.writeString(bookIds);
        dest.writeString(endTime);
        // Writes the list size followed by each PictureBookBean through its own writeToParcel.
        // createTypedArrayList in the Parcel constructor reverses this, so PictureBookBean must
        // keep its own write and read order matched.
        dest.writeTypedList(bookList);
    }
}
