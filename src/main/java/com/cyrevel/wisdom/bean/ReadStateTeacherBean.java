/*
 * Holds one teacher's reading entry: two reading counts, a comment score, a user id, and four
 * strings for level, sex, name and logo URL. Values arrive through setters or from a Parcel, and
 * writeToParcel sends the object onward. The write and read sides must agree on field order,
 * because a Parcel is read back by position.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReadStateTeacherBean implements Parcelable {

    private int parentReading;
    private int ownReading;
    private int commentScore;
    private int userId;
    private String userLevel;
    private String userSex;
    private String userName;
    private String logoUrl;

    public int getParentReading() {
        return parentReading;
    }

    public void setParentReading(int parentReading) {
        this.parentReading = parentReading;
    }

    public int getOwnReading() {
        return ownReading;
    }

    public void setOwnReading(int ownReading) {
        this.ownReading = ownReading;
    }

    public int getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(int commentScore) {
        this.commentScore = commentScore;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is four ints (parentReading, ownReading, commentScore, userId), then four strings
     * (userLevel, userSex, userName, logoUrl). Swapping two strings here without the same change
     * in the Parcel constructor would silently put, for example, the name into the sex field,
     * because both are strings and no error is raised.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.parentReading);
        dest.writeInt(this.ownReading);
        dest.writeInt(this.commentScore);
        dest.writeInt(this.userId);
        dest.writeString(this.userLevel);
        dest.writeString(this.userSex);
        dest.writeString(this.userName);
        dest.writeString(this.logoUrl);
    }

    public ReadStateTeacherBean() {
    }

    /**
     * Mirrors writeToParcel step for step. Any of the four strings may come back null if it was
     * null when written.
     */
    protected ReadStateTeacherBean(Parcel in) {
        this.parentReading = in.readInt();
        this.ownReading = in.readInt();
        this.commentScore = in.readInt();
        this.userId = in.readInt();
        this.userLevel = in.readString();
        this.userSex = in.readString();
        this.userName = in.readString();
        this.logoUrl = in.readString();
    }

    /**
     * The framework calls this through the CREATOR field. newArray only allocates an array of
     * nulls of the given size.
     */
    public static final Parcelable.Creator<ReadStateTeacherBean> CREATOR = new Parcelable.Creator<ReadStateTeacherBean>() {
        @Override
        public ReadStateTeacherBean createFromParcel(Parcel source) {
            return new ReadStateTeacherBean(source);
        }

        @Override
        public ReadStateTeacherBean[] newArray(int size) {
            return new ReadStateTeacherBean[size];
        }
    };
}
