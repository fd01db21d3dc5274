package com.cyrevel.wisdom.structure.user.bean;

import com.cyrevel.wisdom.bean.UserModule;

/**
 * A class a teacher is in charge of (user/getTeacherClass). The task detail page also builds these
 * from a task's classes and then sets taskId, the task the class list belongs to.
 */
public class TeacherClassBean {
    private long classId;
    private String className;
    private String taskId;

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

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * The same class as the user model keeps it in its class list (HomeModel stores the teacher's
     * classes this way). The id becomes text, so 1024 gives "1024".
     */
    public UserModule.ClassInfoListBean transClassInfo() {
        return new UserModule.ClassInfoListBean(classId + "", className);
    }
}
