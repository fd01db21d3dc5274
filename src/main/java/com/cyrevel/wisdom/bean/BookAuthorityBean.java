package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one book permission entry: an int allowed flag that starts at 0, plus a class id and a
 * class name. It can travel in a Parcel.
 */
public class BookAuthorityBean implements Parcelable {

    private int allowed = 0;
    private int classId;
    private String className;

    public int getAllowed() {
        return allowed;
    }

    public void setAllowed(int allowed) {
        this.allowed = allowed;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Writes allowed, classId and className in that order. The Parcel constructor reads them back
     * in the same order, so changing one means changing the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.allowed);
        dest.writeInt(this.classId);
        dest.writeString(this.className);
    }

    /**
     * Public no-argument constructor for callers that fill the fields with setters, since the
     * Parcel constructor is protected and is reached through CREATOR.
     */
    public BookAuthorityBean() {
    }

    protected BookAuthorityBean(Parcel in) {
        this.allowed = in.readInt();
        this.classId = in.readInt();
        this.className = in.readString();
    }

    /**
     * Android looks up this static field to rebuild instances. newArray only allocates an empty
     * array of the requested size.
     */
    public static final Parcelable.Creator<BookAuthorityBean> CREATOR = new Parcelable.Creator<BookAuthorityBean>() {
        @Override
        public BookAuthorityBean createFromParcel(Parcel source) {
            return new BookAuthorityBean(source);
        }

        @Override
        public BookAuthorityBean[] newArray(int size) {
            return new BookAuthorityBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
