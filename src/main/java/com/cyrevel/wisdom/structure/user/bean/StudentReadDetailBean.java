/*
 * Holds one book's reading and homework figures for a student: parent, own and total reading
 * counts, a correct rate, and the homework count and score. All of them are stored and returned as
 * given.
 */
package com.cyrevel.wisdom.structure.user.bean;

import java.io.Serializable;

public class StudentReadDetailBean implements Serializable {
    /**
     * Fixed so that serialized instances stay readable while the fields stay compatible; changing
     * it makes copies serialized earlier fail to load.
     */
    private static final long serialVersionUID = 201706231056L;

    private long bookId;
    private int parentReading;
    private int ownReading;
    /**
     * Stored on its own; nothing here derives it from parentReading and ownReading, so whoever
     * sets them must keep the three consistent.
     */
    private int totalReading;
    private String bookName;
    private String bookIcon;
    /**
     * Has a getter but no setter, so it stays 0 unless it is assigned without these methods; its
     * scale is not fixed here.
     */
    private float correctRate;
    private int workCount;
    private int workScore;

    public float getCorrectRate() {
        return correctRate;
    }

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

    public int getTotalReading() {
        return totalReading;
    }

    public void setTotalReading(int totalReading) {
        this.totalReading = totalReading;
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

    public int getWorkCount() {
        return workCount;
    }

    public void setWorkCount(int workCount) {
        this.workCount = workCount;
    }

    public int getWorkScore() {
        return workScore;
    }

    public void setWorkScore(int workScore) {
        this.workScore = workScore;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

}
