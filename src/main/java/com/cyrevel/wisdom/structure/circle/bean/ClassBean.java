package com.cyrevel.wisdom.structure.circle.bean;

import java.util.List;

/**
 * One grade a teacher teaches, with that teacher's classes in it (user/queryClassListByTeacherId).
 * The circle's scope dialog lists the grades under "年级" and all classes under "班级".
 */
public class ClassBean {
    private String grade;
    private String gradeName;
    private List<ClassListBean> classList;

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

    public List<ClassListBean> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassListBean> classList) {
        this.classList = classList;
    }

    public static class ClassListBean {
        private long classId;
        private String className;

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
}
