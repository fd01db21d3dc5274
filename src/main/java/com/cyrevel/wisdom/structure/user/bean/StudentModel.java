/*
 * Plain data holder whose getters and setters only store and return values. The school and grade
 * are text, while the user and class ids are longs.
 */
package com.cyrevel.wisdom.structure.user.bean;

/**
 * A student's place in school (user/queryStudentInfo): the one grade and class the student is in.
 * Not the same as StudentInfoBean, the entry of a class's student list.
 */
public class StudentModel {
    private long userId;
    private String userName;
    /**
     * Text, unlike userId and classId, so it is compared and sent as a string, not a number.
     */
    private String schoolId;
    private String schoolName;
    /**
     * grade and gradeName are set separately, and neither is derived from the other here.
     */
    private String grade;
    private String gradeName;
    /**
     * A long that stays 0 when the response carries no class.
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

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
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
