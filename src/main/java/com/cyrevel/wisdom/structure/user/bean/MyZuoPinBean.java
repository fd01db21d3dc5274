package com.cyrevel.wisdom.structure.user.bean;

import java.io.Serializable;

/**
 * One of the reader's own works on a book (center/queryDataList): a text, drawing, recording or
 * video, stored with the fields the work was committed with (title, content, modeType). For a
 * text work content is the text, for the others it is the uploaded file's address.
 * Serializable, as it is passed whole in Bundles ("zuoPinBean") and Intents.
 */
public class MyZuoPinBean implements Serializable {
    private static final long serialVersionUID = 201709281110L;

    private long id;
    private long bookId;
    private String bookName;
    private String bookIcon;
    private String title;
    private String content;
    private String modeType;
    private String audioTime;
    private String createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The content as the detail page shows or loads it: the text, or the file address. Never null,
     * a missing content gives "".
     */
    public String getContentTrans() {
        return content == null ? "" : content;
    }

    public String getModeType() {
        return modeType;
    }

    public void setModeType(String modeType) {
        this.modeType = modeType;
    }

    public String getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
