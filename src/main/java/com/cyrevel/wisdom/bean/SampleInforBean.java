/*
 * Wraps an int code named what and a list of SampleBean, and parcels both. The list is written and
 * read through SampleBean's CREATOR.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SampleInforBean implements Parcelable {
    private int what;

    private List<SampleBean> sampleBeanList;

    /**
     * Only sets what, so sampleBeanList stays null until setSampleBeanList is called.
     */
    public SampleInforBean(int what) {
        this.what = what;
    }

    /**
     * createTypedArrayList rebuilds each element with SampleBean.CREATOR, and returns null if a
     * null list was written.
     */
    protected SampleInforBean(Parcel in) {
        what = in.readInt();
        sampleBeanList = in.createTypedArrayList(SampleBean.CREATOR);
    }

    public static final Creator<SampleInforBean> CREATOR = new Creator<SampleInforBean>() {
        @Override
        public SampleInforBean createFromParcel(Parcel in) {
            return new SampleInforBean(in);
        }

        @Override
        public SampleInforBean[] newArray(int size) {
            return new SampleInforBean[size];
        }
    };

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public List<SampleBean> getSampleBeanList() {
        return sampleBeanList;
    }

    public void setSampleBeanList(List<SampleBean> sampleBeanList) {
        this.sampleBeanList = sampleBeanList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.what);
        // writeTypedList asks each SampleBean to write itself. The list must come after what to
        // match the read order.
        dest.writeTypedList(this.sampleBeanList);
    }

}
