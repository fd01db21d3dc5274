/*
 * Carries five per-class reading figures (parentReading, ownReading, classId, className, comments)
 * through getters and setters, and lets Android pass the object through a Parcel. writeToParcel
 * and the Parcel constructor must visit the fields in the same order, because a Parcel is read
 * back by position, not by name.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReadStateClassBean implements Parcelable {

    private int parentReading;
    private int ownReading;
    private int classId;
    private String className;
    private int comments;


    public int getOwnReading() {
        return ownReading;
    }

    public void setOwnReading(int ownReading) {
        this.ownReading = ownReading;
    }

    public int getParentReading() {
        return parentReading;
    }

    public void setParentReading(int parentReading) {
        this.parentReading = parentReading;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes four ints and one string in the fixed order parentReading, ownReading, classId,
     * className, comments. A new field must go at the same position here and in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.parentReading);
        dest.writeInt(this.ownReading);
        dest.writeInt(this.classId);
        dest.writeString(this.className);
        dest.writeInt(this.comments);
    }

    public ReadStateClassBean() {
    }

    /**
     * Reads back in the exact write order. A className that was null when written comes back as
     * null.
     */
    protected ReadStateClassBean(Parcel in) {
        this.parentReading = in.readInt();
        this.ownReading = in.readInt();
        this.classId = in.readInt();
        this.className = in.readString();
        this.comments = in.readInt();
    }

    /**
     * Android finds this public static CREATOR field by name when unparceling, so renaming or
     * removing it breaks reading this type from a Parcel.
     */
    public static final Parcelable.Creator<ReadStateClassBean> CREATOR = new Parcelable.Creator<ReadStateClassBean>() {
        @Override
        public ReadStateClassBean createFromParcel(Parcel source) {
            return new ReadStateClassBean(source);
        }

        @Override
        public ReadStateClassBean[] newArray(int size) {
            return new ReadStateClassBean[size];
        }
    };
}
