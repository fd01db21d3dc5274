/*
 * A book catalog entry (id, name, logo) that can pass between components as a Parcelable. The
 * parcel constructor and writeToParcel must handle the fields in the same order.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 绘本的一个分类（book/queryCatalogGradeListNew 的 catalogList）：分类面板 ClassifyFragment 的一格
 */
public class CatalogBean implements Parcelable {
    private long id;
    private String catalogName;
    private String logoUrl;

    public CatalogBean() {
    }

    public CatalogBean(long id, String catalogName, String logoUrl) {
        this.id = id;
        this.catalogName = catalogName;
        this.logoUrl = logoUrl;
    }

    protected CatalogBean(Parcel in) {
        // Reads id, catalogName and logoUrl in exactly the order writeToParcel writes them. A new
        // field must be added at the same spot in both methods.
        id = in.readLong();
        catalogName = in.readString();
        logoUrl = in.readString();
    }

    public long getId() {
        return id;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(catalogName);
        dest.writeString(logoUrl);
    }

    /**
     * Android needs this static CREATOR to rebuild the object from a parcel.
     */
    public static final Creator<CatalogBean> CREATOR = new Creator<CatalogBean>() {
        @Override
        public CatalogBean createFromParcel(Parcel source) {
            return new CatalogBean(source);
        }

        @Override
        public CatalogBean[] newArray(int size) {
            return new CatalogBean[size];
        }
    };
}
