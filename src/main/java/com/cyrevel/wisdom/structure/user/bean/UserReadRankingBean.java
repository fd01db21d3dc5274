package com.cyrevel.wisdom.structure.user.bean;

import java.io.Serializable;

/**
 * A student's line in the class reading ranking (report/queryClassStudentsReadList,
 * report1/queryClassStudentsReadList). userId is a long: ReadRankingDetailFragment reads the
 * "studentId" extra with getLongExtra. Serializable, as the list is passed under "listData".
 */
public class UserReadRankingBean implements Serializable {
    private static final long serialVersionUID = 201706231057L;

    private long userId;
    private String userName;
    private String logoUrl;
    private int parentReading;
    private int ownReading;
    private int totalReading;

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

    public int getParentReading() {
        return parentReading;
    }

    public void setParentReading(int parentReading) {
        this.parentReading = parentReading;
    }

    public int getOwnReading() {
        return ownReading;
    }

    public void setOwnReading(int ownReading) {
        this.ownReading = ownReading;
    }

    public int getTotalReading() {
        return totalReading;
    }

    public void setTotalReading(int totalReading) {
        this.totalReading = totalReading;
    }

    /**
     * The number of books read, e.g. 12 gives "12本".
     */
    public String getTotalReadingStr() {
        return totalReading + "本";
    }
}
