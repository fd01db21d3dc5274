package com.cyrevel.wisdom.structure.login.bean;

/**
 * A school of a region (hyun/school/getSchoolListByRegionId). SelectSchoolFragment sends regionId
 * and id back through hyun/user/modifyUserInfo when the user picks it; its "no school" placeholder
 * row has regionId -1.
 */
public class SchoolBean {
    private long id;
    private String schoolName;
    private int regionId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }
}
