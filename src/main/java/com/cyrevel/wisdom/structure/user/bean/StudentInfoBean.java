/*
 * Plain data holder whose getters and setters store and return each value unchanged, so a list of
 * these carries just what the server sent.
 */
package com.cyrevel.wisdom.structure.user.bean;

/**
 * A student of a class (user/getStudentsByClassId), as the class pages list them for picking.
 */
public class StudentInfoBean {
    /**
     * A long that defaults to 0 when the response has no id.
     */
    private long userId;
    private String userName;
    private String logoUrl;
    /**
     * The class this student belongs to, kept next to className so a picked entry carries both.
     */
    private long classId;
    private String className;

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

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
