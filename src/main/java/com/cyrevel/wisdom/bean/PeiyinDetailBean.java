/*
 * Holds the details of one record tied to a book and a user, including score, description, share
 * and cross flags, and a list of per-page entries, and passes them between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel carry the twelve scalar fields in one
 * shared order but leave recordContent out. copy() builds a PeiyinDetailBeanCopy by feeding every
 * field into that type's setters, and copyRecordContent() converts the page list entry by entry
 * through RecordContentEntity.copy().
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PeiyinDetailBean implements Parcelable {


    private String recordDesc;
    private String bookIcon;
    private int id;
    private int delFlag;
    private int userId;
    private int isCross;
    private String bookName;
    private String userName;
    private String content;
    private int bookId;
    private int canShare;
    private float score;
    private List<RecordContentEntity> recordContent;

    /**
     * This is the only constructor, and it reads the values in exactly the order writeToParcel
     * writes them. recordContent is not read, so a bean rebuilt from a parcel has a null list, and
     * copy() then hands the copy a null list too.
     */
    protected PeiyinDetailBean(Parcel in) {
        this.recordDesc = in.readString();
        this.bookIcon = in.readString();
        this.id = in.readInt();
        this.delFlag = in.readInt();
        this.userId = in.readInt();
        this.isCross = in.readInt();
        this.bookName = in.readString();
        this.userName = in.readString();
        this.content = in.readString();
        this.bookId = in.readInt();
        this.canShare = in.readInt();
        this.score = in.readFloat();

    }



    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRecordDesc(String recordDesc) {
        this.recordDesc = recordDesc;
    }

    public void setBookIcon(String bookIcon) {
        this.bookIcon = bookIcon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }


    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setRecordContent(List<RecordContentEntity> recordContent) {
        this.recordContent = recordContent;
    }

    public String getRecordDesc() {
        return recordDesc;
    }

    public String getBookIcon() {
        return bookIcon;
    }

    public int getId() {
        return id;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public int getUserId() {
        return userId;
    }

    public String getBookName() {
        return bookName;
    }

    public int getBookId() {
        return bookId;
    }



    public List<RecordContentEntity> getRecordContent() {
        return recordContent;
    }


    /**
     * Returning 0 declares that the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * These twelve writes are the wire format: two strings, four ints, three strings, two ints,
     * then a float. A value added or moved here must be read at the same position in the Parcel
     * constructor, or every later read picks up the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.recordDesc);
        dest.writeString(this.bookIcon);
        dest.writeInt(this.id);
        dest.writeInt(this.delFlag);
        dest.writeInt(this.userId);
        dest.writeInt(this.isCross);
        dest.writeString(this.bookName);
        dest.writeString(this.userName);
        dest.writeString(this.content);
        dest.writeInt(this.bookId);
        dest.writeInt(this.canShare);
        dest.writeFloat(this.score);
    }


    /**
     * Android finds this static field by name to rebuild beans; newArray only allocates an array
     * of nulls.
     */
    public static final Creator<PeiyinDetailBean> CREATOR = new Creator<PeiyinDetailBean>() {
        @Override
        public PeiyinDetailBean createFromParcel(Parcel source) {
            return new PeiyinDetailBean(source);
        }

        @Override
        public PeiyinDetailBean[] newArray(int size) {
            return new PeiyinDetailBean[size];
        }
    };

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setIsCross(int isCross) {
        this.isCross = isCross;
    }

    /**
     * The getter's name differs from the field: it returns isCross, the value stored by
     * setIsCross.
     */
    public int getIsAcross() {
        return isCross;
    }

    /**
     * Stores canShare; the ShowShare pair is the only accessor for that field, and copy() passes
     * it on as the copy's canShare.
     */
    public void setShowShare(int canShare) {
        this.canShare = canShare;
    }

    public int getShowShare() {
        return canShare;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * Strings and numbers are handed over as they are, while the page list is rebuilt by
     * copyRecordContent(). The copy therefore gets its own list of new entry objects and does not
     * share entries with this bean.
     */
    public PeiyinDetailBeanCopy copy() {
        PeiyinDetailBeanCopy peiyinDetailBeanCopy = new PeiyinDetailBeanCopy();
        peiyinDetailBeanCopy.setBookIcon(this.bookIcon);
        peiyinDetailBeanCopy.setBookId(this.bookId);
        peiyinDetailBeanCopy.setBookName(this.bookName);
        peiyinDetailBeanCopy.setCanShare(this.canShare);
        peiyinDetailBeanCopy.setContent(this.content);
        peiyinDetailBeanCopy.setDelFlag(this.delFlag);
        peiyinDetailBeanCopy.setId(this.id);
        peiyinDetailBeanCopy.setIsCross(this.isCross);
        peiyinDetailBeanCopy.setRecordContent(copyRecordContent());
        peiyinDetailBeanCopy.setRecordDesc(this.recordDesc);
        peiyinDetailBeanCopy.setScore(this.score);
        peiyinDetailBeanCopy.setUserName(this.userName);
        peiyinDetailBeanCopy.setUserId(this.userId);
        return peiyinDetailBeanCopy;
    }

    /**
     * A null list stays null. Otherwise it returns a new ArrayList in the same order, so three
     * entries yield three freshly built copy entries and an empty list yields an empty one.
     */
    private ArrayList<PeiyinDetailBeanCopy.RecordContentEntity> copyRecordContent() {
        if (this.recordContent != null) {
            ArrayList<PeiyinDetailBeanCopy.RecordContentEntity> entities = new ArrayList<>();

            for (int i = 0; i < recordContent.size(); i++) {
                entities.add(recordContent.get(i).copy());
            }

            return entities;
        }
        return null;
    }

    /**
     * Holds one page entry as three strings: page number, recording URL and image URL. As a
     * non-static inner class, each instance needs an enclosing PeiyinDetailBean to be created.
     */
    public class RecordContentEntity {

        private String pageNo;
        private String recordUrl;
        private String imageUrl;

        public void setPageNo(String pageNo) {
            this.pageNo = pageNo;
        }

        public void setRecordUrl(String recordUrl) {
            this.recordUrl = recordUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getPageNo() {
            return pageNo;
        }

        public String getRecordUrl() {
            return recordUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * Copies the three strings into a new entry of the copy type; copyRecordContent() calls it
         * once per element.
         */
        public PeiyinDetailBeanCopy.RecordContentEntity copy() {

            PeiyinDetailBeanCopy.RecordContentEntity entity = new PeiyinDetailBeanCopy.RecordContentEntity();
            entity.setImageUrl(imageUrl);
            entity.setPageNo(pageNo);
            entity.setRecordUrl(recordUrl);
            return entity;
        }
    }
}
