// Replacement of the outside library com.waterfairy.retrofit2 (not served by any registry): written from the app's calls.
package com.waterfairy.retrofit2.base;

/**
 * What a download or upload has done so far: its state, bytes done and total bytes, and a free
 * text the caller attaches (getExtraInfo comes back with every progress report).
 * States: 1 waiting, 2 running, 3 paused, 4 failed, 5 complete.
 */
public class BaseProgressInfo {
    private int state;
    private long currentLen;
    private long totalLen;
    private String extraInfo;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCurrentLen() {
        return currentLen;
    }

    public void setCurrentLen(long currentLen) {
        this.currentLen = currentLen;
    }

    public long getTotalLen() {
        return totalLen;
    }

    public void setTotalLen(long totalLen) {
        this.totalLen = totalLen;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
