/*
 * Callbacks for loading the teacher's classes and then the students of one class, with separate
 * success and error paths.
 */
package com.cyrevel.wisdom.structure.user.presenter;

import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;
import com.cyrevel.wisdom.structure.user.bean.TeacherClassBean;

import java.util.ArrayList;

/**
 * SelectBookForSampleReelsModel 的结果：老师的班级、一个班的学生
 */
public interface SelectBookForSampleReelsPresenterListener {
    /**
     * The list is ready for picking, and the student query for a chosen class follows.
     */
    void onGetTeacherClassSuccess(ArrayList<TeacherClassBean> classList);

    void onGetTeacherClassError();

    void onGetClassStudentSuccess(ArrayList<StudentInfoBean> studentList);

    void onGetClassStudentError();
}
