/*
 * Read-only holder of one book's reading counts. It has no setters or constructor, so the counts
 * stay at their defaults unless they are set reflectively.
 */
package com.cyrevel.wisdom.bean;

/**
 * 一本书在学校里的阅读情况（user/getBookReadRecord 的 result 中的一项）：
 * 亲子阅读、自主阅读的次数和评论数
 */
public class ReadStateBookBean {
    private int bookId;
    private String bookName;
    private String bookIcon;
    private int parentReading;
    private int ownReading;
    private int comments;

    public int getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookIcon() {
        return bookIcon;
    }

    public int getParentReading() {
        return parentReading;
    }

    public int getOwnReading() {
        return ownReading;
    }

    public int getComments() {
        return comments;
    }
}
