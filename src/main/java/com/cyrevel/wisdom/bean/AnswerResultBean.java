package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Records the result of one answer: item, total, a right-or-wrong flag and a long id. It can
 * travel in a Parcel. writeToParcel and the Parcel constructor must keep the same order: int item,
 * byte flag, int total, long id. A change to one side must be made on the other as well.
 */
public class AnswerResultBean implements Parcelable {

    private int item;
    private boolean isright;
    private int total;
    private long id;

    public AnswerResultBean(int item, boolean isright, int total, long id) {
        this.item = item;
        this.isright = isright;
        this.total = total;
        this.id = id;
    }

    protected AnswerResultBean(Parcel in) {
        item = in.readInt();
        // The boolean comes back from a byte, and any non-zero value reads as true. writeToParcel
        // writes 1 for true and 0 for false.
        isright = in.readByte() != 0;
        total = in.readInt();
        id = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel, so its name
     * and its static, public nature must stay.
     */
    public static final Creator<AnswerResultBean> CREATOR = new Creator<AnswerResultBean>() {
        @Override
        public AnswerResultBean createFromParcel(Parcel in) {
            return new AnswerResultBean(in);
        }

        @Override
        public AnswerResultBean[] newArray(int size) {
            return new AnswerResultBean[size];
        }
    };

    public int getItem() {
        return item;
    }

    public boolean isright() {
        return isright;
    }

    public int getTotal() {
        return total;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setIsright(boolean isright) {
        this.isright = isright;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns 0 because the parcelled content holds only primitives and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(item);
        dest.writeByte((byte) (isright ? 1 : 0));
        dest.writeInt(total);
        dest.writeLong(id);
    }
}
