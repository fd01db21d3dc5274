package com.cyrevel.wisdom.structure.bookList.view;

import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;

import java.util.List;

/**
 * The book list editor (BookListAddActivity) as BookListPresenter drives it: the chosen class and
 * its students, the end time, the list's name and introduction.
 */
public interface BoolListAddView {

    void showStudent(String bjmc, List<StudentInfoBean> gzlUserInfoBeanList);

    void showClass(String bjmc);

    void showEndTime(String endTime);

    String getEndTime();

    String getTaskName();

    String getIntroduce();

    void setTitle(String taskName);

    void setEndTime(String endTime);

    void showIntroduce(String introduce);
}
