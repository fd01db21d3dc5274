/*
 * Describes one picture book both as a database row and as a Parcelable passed between Android
 * components. The xUtils annotations map each field to a column of table PictureBookBean, and id
 * is marked as not auto-incremented, so its value comes from the caller. Field initialisers give
 * defaults until real values are set: -1 for most numbers and empty strings for text. The Parcel
 * constructor and writeToParcel move all 23 fields in one shared order. Helper methods derive
 * orientation from isAcross and album access from isPay combined with the current user's school
 * VIP status.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.structure.picturebook.bean.IHuiBeanGridBean;

/**
 * 绘本信息
 */
@Table(name = "PictureBookBean")
public class PictureBookBean implements Parcelable,IHuiBeanGridBean {

    /**
     * LANDSCAPE is the only one of these constants used in this class: it is the isAcross value
     * for which isLandscape() returns true.
     */
    public static final int LANDSCAPE = 1;
    public static final int FREE = 1;
    public static final int NOT_FREE = 0;
    /**
     * The type strings are compared as exact text: TYPE_SCHOOL and TYPE_ORIGINAL are lower-case,
     * while the other two begin with a capital.
     */
    public static final String TYPE_CHINESE = "Chinese";
    public static final String TYPE_ENGLISH  = "English";
    public static final String TYPE_SCHOOL  = "school";
    public static final String TYPE_ORIGINAL  = "original";

    @Column(column = "id")
    @NoAutoIncrement
    private int id = -1;
    @Column(column = "catalogName")
    private String catalogName = "";
    @Column(column = "count")
    private int count = -1;
    @Column(column = "isNew")
    private int isNew = -1;
    @Column(column = "score")
    private float score = -1;
    @Column(column = "catalogId")
    private int catalogId = -1;
    @Column(column = "zipUrl")
    private String zipUrl = "";
    @Column(column = "isCourse")
    private String isCourse = "";
    @Column(column = "recommend")
    private int recommend = -1;
    @Column(column = "bookDesc")
    private String bookDesc = "";
    @Column(column = "bookIcon")

    private String bookIcon = "";
    @Column(column = "bookName")
    private String bookName = "";
    @Column(column = "pageSize")
    private int pageSize = -1;
    @Column(column = "pageNumber")
    private int pageNumber = -1;
    @Column(column = "bookLabel")
    private String bookLabel = "";
    @Column(column = "type")
    private String type = "";
    @Column(column = "isFree")
    private int isFree = -1;
    @Column(column = "allowed")
    private int allowed = -1;
    /**
     * Defaults to 0 rather than the -1 used by most other int columns.
     */
    @Column(column = "evalatable")
    private int evalatable = 0;//是否需要测评
    /**
     * Defaults to 1, equal to LANDSCAPE, so a book whose orientation was never set counts as
     * landscape in isLandscape().
     */
    @Column(column = "isAcross")
    private int isAcross = 1;//是否是横版书
    /**
     * downloadTime, isAlbum and isPay have no explicit initialiser, so they start at 0.
     */
    @Column(column = "downloadTime")
    private long downloadTime;//下载时间
    @Column(column = "isAlbum")
    private int isAlbum;//是否是专辑书籍
    @Column(column = "isPay")
    private int isPay;//是否付费

    /**
     * Leaves every field at its declared default.
     */
    public PictureBookBean() {
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them: int, string, int, int,
     * float, and so on, with downloadTime as the single long. Changing one side without the other
     * shifts every later value.
     */
    protected PictureBookBean(Parcel in) {
        this.id = in.readInt();
        this.catalogName = in.readString();
        this.count = in.readInt();
        this.isNew = in.readInt();
        this.score = in.readFloat();
        this.catalogId = in.readInt();
        this.zipUrl = in.readString();
        this.isCourse = in.readString();
        this.recommend = in.readInt();
        this.bookDesc = in.readString();
        this.bookIcon = in.readString();
        this.bookName = in.readString();
        this.pageSize = in.readInt();
        this.pageNumber = in.readInt();
        this.bookLabel = in.readString();
        this.type = in.readString();
        this.isFree = in.readInt();
        this.allowed = in.readInt();
        this.evalatable = in.readInt();
        this.isAcross = in.readInt();
        this.downloadTime = in.readLong();
        this.isAlbum = in.readInt();
        this.isPay = in.readInt();
    }

    public int getIsAlbum() {
        return isAlbum;
    }

    public int getIsPay() {
        return isPay;
    }

    /**
     * Returns true when the user module reports school VIP or isPay is exactly 1; any other isPay,
     * including the 0 default, counts as unpaid for a non-VIP user. The VIP state is read from
     * WisDomApplication at call time, so the same bean can give different answers as the user
     * changes.
     */
    public boolean getIsAlbumPay() {
        return WisDomApplication.getInstance().getUserModule().isSchoolVip() || isPay ==1;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public void setIsAlbum(int isAlbum) {
        this.isAlbum = isAlbum;
    }
    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public int getIsAcross() {
        return isAcross;
    }

    public void setIsAcross(int isAcross) {
        this.isAcross = isAcross;
    }

    public int getAllowed() {
        return allowed;
    }

    public void setAllowed(int allowed) {
        this.allowed = allowed;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getIsCourse() {
        return isCourse;
    }

    public void setIsCourse(String isCourse) {
        this.isCourse = isCourse;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public String getBookDesc() {
        return bookDesc;
    }

    public void setBookDesc(String bookDesc) {
        this.bookDesc = bookDesc;
    }

    public String getBookIcon() {
        return bookIcon;
    }

    public void setBookIcon(String bookIcon) {
        this.bookIcon = bookIcon;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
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

    public String getBookLabel() {
        return bookLabel;
    }

    public void setBookLabel(String bookLabel) {
        this.bookLabel = bookLabel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getEvalatable() {
        return evalatable;
    }

    public void setEvalatable(int evalatable) {
        this.evalatable = evalatable;
    }

    /**
     * Returns true only when isAcross is 1. The static overload applies the same test to a raw
     * value, so isLandscape(0) is false and isLandscape(1) is true.
     */
    public boolean isLandscape() {
        return isAcross == PictureBookBean.LANDSCAPE;
    }

    public static boolean isLandscape(int isAcross) {
        return isAcross == PictureBookBean.LANDSCAPE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 23 fields in declaration order, matching the Parcel constructor; a field added
     * here must be read back at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.catalogName);
        dest.writeInt(this.count);
        dest.writeInt(this.isNew);
        dest.writeFloat(this.score);
        dest.writeInt(this.catalogId);
        dest.writeString(this.zipUrl);
        dest.writeString(this.isCourse);
        dest.writeInt(this.recommend);
        dest.writeString(this.bookDesc);
        dest.writeString(this.bookIcon);
        dest.writeString(this.bookName);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.pageNumber);
        dest.writeString(this.bookLabel);
        dest.writeString(this.type);
        dest.writeInt(this.isFree);
        dest.writeInt(this.allowed);
        dest.writeInt(this.evalatable);
        dest.writeInt(this.isAcross);
        dest.writeLong(this.downloadTime);
        dest.writeInt(this.isAlbum);
        dest.writeInt(this.isPay);
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray returns an array of
     * nulls.
     */
    public static final Creator<PictureBookBean> CREATOR = new Creator<PictureBookBean>() {
        @Override
        public PictureBookBean createFromParcel(Parcel source) {
            return new PictureBookBean(source);
        }

        @Override
        public PictureBookBean[] newArray(int size) {
            return new PictureBookBean[size];
        }
    };

    /**
     * Satisfies IHuiBeanGridBean with a fixed show type of 0, whatever the field values are.
     */
    @Override
    public int getShowType() {
        return 0;
    }
}
