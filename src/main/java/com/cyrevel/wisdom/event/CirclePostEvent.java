/*
 * Event value describing a change to a circle post: what holds one of the code constants, with the
 * post id, a count and a praise flag as payload. Constructors fill only the fields each kind
 * needs, leaving the rest at their defaults, and Parcelable support lets the event be written to
 * and read back from a Parcel.
 */
package com.cyrevel.wisdom.event;

import android.os.Parcel;
import android.os.Parcelable;

public class CirclePostEvent implements Parcelable {
    /**
     * Defaults mark unset fields: what -1 matches no code constant, and postId and isPraise start
     * empty.
     */
    private int what = -1;
    private String postId = "";
    private int number = 0;
    private String isPraise = "";

    public static final int Delete = 100000;
    public static final int Praise = 100001;
    public static final int Replay = 100002;
    public static final int ReplayMeCount = 100003;
    public static final int POST = 100004;//发帖


    public CirclePostEvent() {
    }

    public CirclePostEvent(int what, String postId) {
        this.what = what;
        this.postId = postId;
    }

    public CirclePostEvent(int what, String postId, int number) {
        this.postId = postId;
        this.what = what;
        this.number = number;
    }

    public CirclePostEvent(int what, String postId, String isPraise, int number) {
        this.postId = postId;
        this.what = what;
        this.number = number;
        this.isPraise = isPraise;
    }

    /**
     * postId keeps its empty default here.
     */
    public CirclePostEvent(int what, int number) {
        this.what = what;
        this.number = number;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: what, postId, number, isPraise;
     * changing one order without the other mixes up the values.
     */
    protected CirclePostEvent(Parcel in) {
        what = in.readInt();
        postId = in.readString();
        number = in.readInt();
        isPraise = in.readString();
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    /**
     * Android's Parcelable contract requires this static CREATOR to rebuild events from a Parcel
     * and to allocate typed arrays.
     */
    public static final Creator<CirclePostEvent> CREATOR = new Creator<CirclePostEvent>() {
        @Override
        public CirclePostEvent createFromParcel(Parcel in) {
            return new CirclePostEvent(in);
        }

        @Override
        public CirclePostEvent[] newArray(int size) {
            return new CirclePostEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(what);
        dest.writeString(postId);
        dest.writeInt(number);
        dest.writeString(isPraise);
    }
}
