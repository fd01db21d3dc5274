/*
 * Holds one medal's display data and earned state, and derives local file paths for the medal's
 * image and sound. The path methods join the unzip directory reported by the MedalResManger
 * singleton with a digest of realMedalCode, so realMedalCode must be set before they are called.
 */
package com.cyrevel.wisdom.structure.user.bean;

import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.structure.user.manager.MedalResManger;

import java.io.Serializable;

public class MedalBean implements Serializable {
    private static final String TAG = "medalBean";
    private String imageUrl;
    private String audioUrl;

    private String content;

    private String medalCode;
    private String realMedalCode;
    private int hasGain;
    private String gainType;
    private int condition1;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMedalCode(String medalCode) {
        this.medalCode = medalCode;
    }

    public void setHasGain(int hasGain) {
        this.hasGain = hasGain;
    }

    /**
     * Private: read only by getMedalPng and getMedalMp3 to build the hashed file name.
     */
    private String getRealMedalCode() {
        return realMedalCode;
    }

    public String getMedalCode() {
        return medalCode;
    }

    /**
     * Builds unzip path + "/" + MD5Util.getMD5Code(realMedalCode + ".png"). For code "A1" the
     * hashed input is "A1.png", and a null realMedalCode is joined as the text "null".
     */
    public String getMedalPng() {
        String path = MedalResManger.getInstance().getUnZipPath() + "/";
        return path + MD5Util.getMD5Code(getRealMedalCode() + ".png");
    }

    public String getMedalMp3() {
        String path = MedalResManger.getInstance().getUnZipPath() + "/";
        return path + MD5Util.getMD5Code(getRealMedalCode() + ".mp3");
    }

    public void setRealMedalCode(String realMedalCode) {
        this.realMedalCode = realMedalCode;
    }

    /**
     * True only for the value 1; 0 or any other number counts as not earned.
     */
    public boolean isHasGain() {
        return hasGain == 1;
    }

    public String getGainType() {
        return gainType;
    }

    public void setGainType(String gainType) {
        this.gainType = gainType;
    }

    public int getCondition1() {
        return condition1;
    }

    public void setCondition1(int condition1) {
        this.condition1 = condition1;
    }
}
