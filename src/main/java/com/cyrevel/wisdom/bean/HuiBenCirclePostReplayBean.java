/*
 * Holds one reply as read-only fields. Only the page fields can be set, and the list code sets
 * them after a load.
 */
package com.cyrevel.wisdom.bean;

/**
 * 圈子帖子的一条回复（circle/queryReplyList 的 list 中的一项）：回复人、被回复人、文字，
 * 语音回复带 audioUrl 和 audioTime（秒）。pageNumber、pageSize 由列表页记下。
 */
public class HuiBenCirclePostReplayBean {
    /**
     * Text fields start as empty strings, so an instance whose fields were never filled returns
     * empty text rather than null.
     */
    private String id = "";
    private String sendId = "";
    private String userId = "";
    private String userName = "";
    private String logoUrl = "";
    private String receiverId = "";
    private String receiverName = "";
    private String content = "";
    private String audioUrl = "";
    private int audioTime;
    private String createTime = "";
    /**
     * -1 marks page info that is not yet set; setPageSize and setPageNumber replace it.
     */
    private int pageSize = -1;
    private int pageNumber = -1;

    public String getId() {
        return id;
    }

    public String getSendId() {
        return sendId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * 这条回复的 id（再回复它时作 replyId）
     */
    public String getReceiverId() {
        return receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getContent() {
        return content;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getAudioTime() {
        return audioTime;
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
