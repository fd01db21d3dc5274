package com.cyrevel.wisdom.structure.bookList.bean;

/**
 * One student of a class in a reading task, as task/queryBookTaskDetail lists them. The server
 * puts each student in the finished or the unfinished list of the response. readNum counts the
 * task's books the student has read, out of bookNum.
 */
public class TaskResultStudentBean {
    private long userId;
    private String userName;
    private String logoUrl;
    private int readNum;
    private int bookNum;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getBookNum() {
        return bookNum;
    }

    public void setBookNum(int bookNum) {
        this.bookNum = bookNum;
    }
}
