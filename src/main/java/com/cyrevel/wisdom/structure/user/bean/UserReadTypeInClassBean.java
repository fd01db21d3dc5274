/*
 * Plain data holder for one row of the ranking; getters and setters store and return values
 * unchanged. The reading counts are ints that stay 0 when the response omits them.
 */
package com.cyrevel.wisdom.structure.user.bean;

/**
 * A book in a class's book ranking (report/queryClassBookRankList, report1/queryClassBookRankList):
 * how often the class read it, alone (ownReading) and with parents (parentReading).
 */
public class UserReadTypeInClassBean {
    private long bookId;
    private String bookName;
    private String bookIcon;
    /**
     * catalogName and type are free text as received, and no field here is derived from them.
     */
    private String catalogName;
    private String type;
    private int parentReading;
    private int ownReading;
    /**
     * Stored as sent; this class does not compute it as ownReading plus parentReading, so the
     * three counts stay consistent only if the server keeps them so.
     */
    private int totalReading;

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookIcon() {
        return bookIcon;
    }

    public void setBookIcon(String bookIcon) {
        this.bookIcon = bookIcon;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
}
