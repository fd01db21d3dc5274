/*
 * Holds the data for a single share action: a type code from the constants below, plus book,
 * record, file, text and link fields. Callers fill it through constructors and setters, and some
 * setters return the instance so they can be chained. getShareBookUrl derives a query string from
 * the id fields and stores it in url, so a later getUrl returns that derived value. The class is
 * Serializable, so an instance can be passed whole between components.
 */
package com.cyrevel.wisdom.structure.share.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class ShareBean implements Serializable {
    /**
     * Codes for the type field; nothing in this class checks that type holds one of them.
     */
    public static final int TYPE_SHARE_APP = 0;
    public static final int TYPE_SHARE_BOOK = 1;
    public static final int TYPE_SHARE_RECORD = 2;
    public static final int TYPE_SHARE_ZUO_PIN = 3;
    public static final int TYPE_SHARE_ZUO_PIN_PEI_YIN = 4;
    public static final int TYPE_SHARE_URL = 5;
    public static final int TYPE_SHARE_RETRANSMISSION_RECORD = 6;

    private String userId;
    private String circleId;
    private String shareTitle;
    private String defaultShareContent;
    private String content;
    private int type;
    private String bookId;
    private String bookName;
    private String fileUrl;
    private String fileType;
    private String bookIcon;
    private String recordId;
    private String shareText;
    private String url;
    private Object object;
    /**
     * Starts as true and changes only through setAcross.
     */
    private boolean isAcross = true;

    public boolean isAcross() {
        return isAcross;
    }

    public void setAcross(boolean across) {
        isAcross = across;
    }

    /**
     * Fields other than type, title and url stay null until their setters run.
     */
    public ShareBean(int type, String title, String url) {
        this.type = type;
        this.shareTitle = title;
        this.url = url;
    }

    public ShareBean(int type) {
        this.type = type;
    }

    public ShareBean() {
    }


    @Override
    public String toString() {
        // Null fields print as "null"; userId, circleId, shareTitle, recordId and object are not
        // included.
        return "type:" + type + "-bookName:" + bookName + "-url:"
                + url + "-bookId:" + bookId + "-fileType:" + fileType + "-bookIcon:" + bookIcon + "-shareText:"
                + shareText + "-fileUrl:" + fileUrl + "-content:" + content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getDefaultShareContent() {
        return defaultShareContent;
    }

    public void setDefaultShareContent(String defaultShareContent) {
        this.defaultShareContent = defaultShareContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBookIcon() {
        return bookIcon;
    }

    /**
     * Returns this so calls such as setBookId(...).setBookName(...) can chain.
     */
    public ShareBean setBookIcon(String bookIcon) {
        this.bookIcon = bookIcon;
        return this;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    /**
     * Returns whichever of the constructor, setUrl or the last getShareBookUrl call wrote url most
     * recently.
     */
    public String getUrl() {
       return url;
    }


    /**
     * Joins the ids and also overwrites url as a side effect; empty or null recordId, userId and
     * circleId are skipped, but bookId is always written. Example: bookId "7", recordId "3",
     * userId "" and circleId null give "bookId=7&recordId=3", while a null bookId gives
     * "bookId=null".
     */
    public String getShareBookUrl() {
        url = "bookId=" + bookId
                + (TextUtils.isEmpty(recordId) ? "" : "&recordId=" + recordId)
                + (TextUtils.isEmpty(userId) ? "" : "&userId=" + userId)
                + (TextUtils.isEmpty(circleId) ? "" : "&circleId=" + circleId);
        return url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ShareBean setBookId(String bookId) {
        this.bookId = bookId;
        return this;
    }

    public ShareBean setRecordId(String recordId) {
        this.recordId = recordId;
        return this;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        // Always adds a "-" prefix, so a null bookName comes back as "-null".
        return "-" + bookName;
    }

    public ShareBean setBookName(String bookName) {
        this.bookName = bookName;
        return this;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public ShareBean setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
        return this;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getShareText() {
        return shareText;
    }
    public void setUrl(String url) {
        this.url  =url;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * A fixed address that does not depend on any field of the instance.
     */
    public String getAppUrl() {
        return "http://reading.example/app/index.html";
    }

}
