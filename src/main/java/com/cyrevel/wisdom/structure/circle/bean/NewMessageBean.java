/*
 * Holds one reply as the server sends it; all seven fields are Strings, ids included, with plain
 * getters and setters and no checks or defaults.
 */
package com.cyrevel.wisdom.structure.circle.bean;

/**
 * A new reply to one of the user's circle posts (circle/queryNewMessage): who replied, what and
 * when, and the post (sendId) it belongs to.
 */
public class NewMessageBean {
    private String id;
    private String sendId;
    /**
     * The replier's id, kept as a String here, although TaskResultStudentBean holds a user id as a
     * long.
     */
    private String userId;
    private String userName;
    private String logoUrl;
    private String content;
    /**
     * Kept as the server's text; nothing in this bean parses it into a date or time.
     */
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
