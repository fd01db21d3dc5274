/*
 * Holds the logged-in user's profile, status flags and class list. Login state comes from userId,
 * and each VIP state comes from an integer flag that counts only when it equals 1. getClassNameStr
 * joins the class list into one display string. Only the nested ClassInfoListBean is Parcelable;
 * the module itself is not.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * The logged-in user as the server sends it (hyun/user/login, getUserById). An empty module
 * (no userId) stands for "not logged in".
 */
public class UserModule {
    private String userId;
    private String userCode;//账号
    private String userName;
    private String userEngName;//昵称
    private String userType;//teacher / student
    private String schoolId;
    private String schoolName;
    private String endTime;//VIP 到期日 yyyy-MM-dd
    private String mobile;
    private String logoUrl;
    private String customUrl;
    private String birthday;
    private String token;
    private int isSign;//今日是否签到 1:是
    private int isValid;//VIP 是否有效 1:是
    private int isSchoolVip;//学校是否为VIP 1:是
    /**
     * May be null. getClassNameStr handles that, but callers of getClassInfoList must check for
     * it.
     */
    private List<ClassInfoListBean> classInfoList;

    public boolean isLogin() {
        // TextUtils.isEmpty treats both null and empty as empty, so a module whose userId was
        // never set, or was set empty, counts as logged out.
        return !TextUtils.isEmpty(userId);
    }

    public boolean isVip() {
        // Only exactly 1 counts. A value of 0, 2, or a field never set (0) all read as not VIP.
        return isValid == 1;
    }

    public boolean isSchoolVip() {
        return isSchoolVip == 1;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserEngName() {
        return userEngName;
    }

    public void setUserEngName(String userEngName) {
        this.userEngName = userEngName;
    }

    public String getUserType() {
        return userType;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * 所在班级的名称，以"、"隔开
     */
    public String getClassNameStr() {
        StringBuilder names = new StringBuilder();
        // The null check sits in the loop condition, so a missing class list gives an empty
        // result. Classes named A and B give "A、B", because the separator goes in only before the
        // second and later names.
        for (int i = 0; classInfoList != null && i < classInfoList.size(); i++) {
            names.append(i == 0 ? "" : "、").append(classInfoList.get(i).getClassName());
        }
        return names.toString();
    }

    public String getMobile() {
        return mobile;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getToken() {
        return token;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getIsValid() {
        return isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public List<ClassInfoListBean> getClassInfoList() {
        return classInfoList;
    }

    public void setClassInfoList(List<ClassInfoListBean> classInfoList) {
        this.classInfoList = classInfoList;
    }

    /**
     * A class of the user (a teacher's classes, a student's own class).
     */
    public static class ClassInfoListBean implements Parcelable {
        private String classId;
        private String className;

        public ClassInfoListBean() {
        }

        public ClassInfoListBean(String classId, String className) {
            this.classId = classId;
            this.className = className;
        }

        protected ClassInfoListBean(Parcel in) {
            // Reads classId and then className, the order in which writeToParcel writes them, so
            // the two methods must change together.
            classId = in.readString();
            className = in.readString();
        }

        /**
         * Parcel uses CREATOR to rebuild this bean and arrays of it.
         */
        public static final Creator<ClassInfoListBean> CREATOR = new Creator<ClassInfoListBean>() {
            @Override
            public ClassInfoListBean createFromParcel(Parcel in) {
                return new ClassInfoListBean(in);
            }

            @Override
            public ClassInfoListBean[] newArray(int size) {
                return new ClassInfoListBean[size];
            }
        };

        public String getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(classId);
            dest.writeString(className);
        }
    }
}
