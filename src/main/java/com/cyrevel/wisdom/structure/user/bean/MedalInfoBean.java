/*
 * Carries the full record of one medal: name, code and series, plus separate image, audio and
 * recognized-text fields for the earned state and the grayed-out state. Apart from three setters
 * for image, audio and code, every field can only be read, so the other fields keep their defaults
 * unless they are assigned without these methods.
 */
package com.cyrevel.wisdom.structure.user.bean;

import java.io.Serializable;

public class MedalInfoBean implements Serializable {


    /**
     * Has no setter, so it stays 0 unless it is assigned without going through this class's
     * methods.
     */
    private long id;

    /**
     * 勋章名称
     */
    private String medalName;
    /**
     * 勋章编号
     */
    private String medalCode;
    /**
     * 勋章类型
     */
    private String series;
    /**
     * 勋章资源
     */
    private String imageUrl;
    /**
     * 勋章语音
     */
    private String audioUrl;
    /**
     * 勋章内容（语音识别文字）
     */
    private String content;
    /**
     * 勋章类别
     */
    private String userType;
    /**
     * 变灰后的勋章资源
     */
    private String unImageUrl;
    /**
     * 变灰后的勋章语音
     */
    private String unAudioUrl;
    /**
     * 变灰后的勋章内容（语音识别文字）
     */
    private String unContent;
    /**
     * 勋章组名称
     */
    private String seriesName;

    /*
    *勋章排序号
    * */

    private int sortNumber;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * These three setters are the only methods that change a field. Name, series, the gray
     * variants and the other fields have getters only.
     */
    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMedalCode(String medalCode) {
        this.medalCode = medalCode;
    }

    public String getMedalName() {
        return medalName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getMedalCode() {
        return medalCode;
    }

    public int getSortNumber() {
        return sortNumber;
    }

    public String getContent() {
        return content;
    }

    public String getUnAudioUrl() {
        return unAudioUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    /**
     * Returned as raw text; this class does not parse it.
     */
    public String getCreateTime() {
        return createTime;
    }

    public String getSeries() {
        return series;
    }

    public String getUnContent() {
        return unContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getId() {
        return id;
    }

    public String getUserType() {
        return userType;
    }

    public String getUnImageUrl() {
        return unImageUrl;
    }
}
