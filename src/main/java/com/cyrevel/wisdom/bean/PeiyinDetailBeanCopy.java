/*
 * Plain Serializable holder for a dubbing record's fields and its list of recorded pages, each
 * page a nested RecordContentEntity. Every member is a field with a getter and a setter.
 * getRecordContent hands out the stored list itself, so changes to that list change this copy.
 */
package com.cyrevel.wisdom.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable copy of a PeiyinDetailBean (built by PeiyinDetailBean.copy()), so a dubbing record
 * can ride in ShareBean's object field through an Intent or Bundle, record pages included.
 */
public class PeiyinDetailBeanCopy implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable after the class is recompiled.
     * Change it only when the stored form really changes, because data written with a different
     * value fails to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 201807041530L;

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
    /**
     * Declared as ArrayList, which is Serializable, rather than List, so the field's own type
     * ensures the page list is written with the record. The element type is Serializable for the
     * same reason.
     */
    private ArrayList<RecordContentEntity> recordContent;

    public String getRecordDesc() {
        return recordDesc;
    }

    public void setRecordDesc(String recordDesc) {
        this.recordDesc = recordDesc;
    }

    public String getBookIcon() {
        return bookIcon;
    }

    public void setBookIcon(String bookIcon) {
        this.bookIcon = bookIcon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getIsCross() {
        return isCross;
    }

    public void setIsCross(int isCross) {
        this.isCross = isCross;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getCanShare() {
        return canShare;
    }

    public void setCanShare(int canShare) {
        this.canShare = canShare;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public ArrayList<RecordContentEntity> getRecordContent() {
        return recordContent;
    }

    /**
     * Stores the given list without copying it; a null list is kept and serializes as null.
     */
    public void setRecordContent(ArrayList<RecordContentEntity> recordContent) {
        this.recordContent = recordContent;
    }

    /**
     * One recorded page: its number, the recording and the page picture. Static and Serializable,
     * unlike PeiyinDetailBean.RecordContentEntity, so the list serializes with the record.
     */
    public static class RecordContentEntity implements Serializable {
        /**
         * The nested class has its own serialVersionUID because it is serialized as a separate
         * class.
         */
        private static final long serialVersionUID = 201807041531L;

        private String pageNo;
        private String recordUrl;
        private String imageUrl;

        public String getPageNo() {
            return pageNo;
        }

        public void setPageNo(String pageNo) {
            this.pageNo = pageNo;
        }

        public String getRecordUrl() {
            return recordUrl;
        }

        public void setRecordUrl(String recordUrl) {
            this.recordUrl = recordUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
