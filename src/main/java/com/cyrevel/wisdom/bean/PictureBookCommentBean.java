/*
 * Holds one comment as read-only fields; only the page fields can be set.
 */
package com.cyrevel.wisdom.bean;

/**
 * 绘本的一条评论（book/queryCommentList 的 list 中的一项）：评论人、星级、内容和时间。
 * pageNumber 记下它来自第几页（上拉加载下一页时读），pageSize 记下返回的 pageSize。
 */
public class PictureBookCommentBean {
    private long id;
    private int bookId;
    private int userId;
    /**
     * Text fields default to empty strings, so an instance that was never filled shows empty text
     * instead of null.
     */
    private String userName = "";
    private String logoUrl = "";
    private String content = "";
    private int score;
    private String createTime = "";
    /**
     * -1 means not yet set, until the list code calls the setters.
     */
    private int pageSize = -1;
    private int pageNumber = -1;

    public long getId() {
        return id;
    }

    public int getBookId() {
        return bookId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getContent() {
        return content;
    }

    public int getScore() {
        return score;
    }

    public String getCreateTime() {
        return createTime;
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
}
