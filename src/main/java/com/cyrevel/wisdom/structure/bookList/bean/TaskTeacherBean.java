/*
 * Describes one teacher-side task with the books and classes attached to it, and implements
 * Serializable so a whole task, nested lists included, can go through Java serialization. The
 * outer class is a plain holder whose accessors store and return values as given, except
 * getTaskDesc, which turns null or empty into an empty string. The two nested static classes hold
 * the list entries, and BookListBean can also turn itself into a BookListBookBean and into a
 * display label for its type. The STATE_ constants name five int values from -1 to 3, the same int
 * form as taskStatus.
 */
package com.cyrevel.wisdom.structure.bookList.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskTeacherBean implements Serializable {
    /**
     * A fixed serialVersionUID lets previously serialized instances deserialize after compatible
     * edits; changing it makes old serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 201801091847L;
    /**
     * The taskStatus setter does not check that a value is one of these five codes.
     */
    public static final int STATE_DELETE = -1;
    public static final int STATE_GOING = 1;
    public static final int STATE_COMPLETE = 2;
    public static final int STATE_NOT_SEND = 0;
    public static final int STATE_NOT_COMPLETE = 3;
    private String createDate;
    /**
     * Like progress, updateDate is only read here; no method in the class assigns it, so it stays
     * null or 0.0f unless set from outside these accessors.
     */
    private String updateDate;
    private String restTime;
    private String taskDesc;
    private int timeOver;
    /**
     * Both lists are ArrayList, which is Serializable, and each element type is a nested
     * Serializable class, so serializing a task serializes every entry. Either list is null until
     * set, and the getters return the stored list itself, so changes made through a returned list
     * change this task.
     */
    private ArrayList<BookListBean> bookList;
    private ArrayList<ClassListBean> classList;
    private int finishNum;
    private String updateTime;
    private String taskScope;
    private String userName;
    private int userId;
    private String endTime;
    private int taskStatus;
    /**
     * id is an int while taskId is a long; they are separate fields and neither setter touches the
     * other.
     */
    private int id;
    private long taskId;
    private String taskName;
    private String createTime;

    private int readNum;
    private int bookNum;
    private int unFinishNum;
    private float progress;

    private int isFinish;

    public String getTaskDesc() {
        // Returns "" for both null and empty taskDesc, so callers need no null check; the other
        // string getters return null when unset.
        return TextUtils.isEmpty(taskDesc) ? "" : taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public int getTimeOver() {
        return timeOver;
    }

    public void setTimeOver(int timeOver) {
        this.timeOver = timeOver;
    }

    public String getRestTime() {
        return restTime;
    }

    public void setRestTime(String restTime) {
        this.restTime = restTime;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getBookNum() {
        return bookNum;
    }

    public void setBookNum(int bookNum) {
        this.bookNum = bookNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTaskScope() {
        return taskScope;
    }

    public void setTaskScope(String taskScope) {
        this.taskScope = taskScope;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getUnFinishNum() {
        return unFinishNum;
    }

    public void setUnFinishNum(int unFinishNum) {
        this.unFinishNum = unFinishNum;
    }

    public ArrayList<BookListBean> getBookList() {
        return bookList;
    }

    public void setBookList(ArrayList<BookListBean> bookList) {
        this.bookList = bookList;
    }

    public ArrayList<ClassListBean> getClassList() {
        return classList;
    }

    public void setClassList(ArrayList<ClassListBean> classList) {
        this.classList = classList;
    }

    public float getProgress() {
        return progress;
    }



    public String getUpdateDate() {
        return updateDate;
    }


    /**
     * One class attached to a task; its taskId is an int, while the outer taskId and
     * BookListBean.taskId are longs.
     */
    public static class ClassListBean implements Serializable {
        /**
         * Each nested class has its own serialVersionUID, separate from the outer one, so each is
         * versioned on its own.
         */
        private static final long serialVersionUID = 201801091849L;

        private int classId;
        private String className;
        private int taskId;

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }
    }

    /**
     * One book attached to a task, identified by bookId and carrying display data for it.
     */
    public static class BookListBean implements Serializable {
        private static final long serialVersionUID = 201801091848L;

        private String bookLabel;
        private String catalogName;
        private String bookIcon;
        private String type;
        private long taskId;
        private long bookId;


        public String getBookLabel() {
            return bookLabel;
        }

        public void setBookLabel(String bookLabel) {
            this.bookLabel = bookLabel;
        }

        public String getCatalogName() {
            return catalogName;
        }

        public void setCatalogName(String catalogName) {
            this.catalogName = catalogName;
        }

        public String getBookIcon() {
            return bookIcon;
        }

        public void setBookIcon(String bookIcon) {
            this.bookIcon = bookIcon;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getTaskId() {
            return taskId;
        }

        public void setTaskId(long taskId) {
            this.taskId = taskId;
        }

        public long getBookId() {
            return bookId;
        }

        public void setBookId(long bookId) {
            this.bookId = bookId;
        }

        /**
         * Builds a new BookListBookBean from three fields only: catalogName, bookIcon, and bookId
         * stored as id. bookLabel, type and taskId are not carried over, so every other field of
         * the result holds null, 0 or false.
         */
        public BookListBookBean copyToBookListBookBean() {

            BookListBookBean bookListItemBookBean = new BookListBookBean();
            bookListItemBookBean.setCatalogName(catalogName);
            bookListItemBookBean.setBookIcon(bookIcon);
            bookListItemBookBean.setId(bookId);

            return bookListItemBookBean;
        }

        /**
         * Maps type to a fixed display label using exact, case-sensitive matches on three values;
         * null or any other value, such as "english" in lower case, gets the last label.
         * TextUtils.equals accepts null, so a missing type does not throw.
         */
        public String getTypeString() {
            if (TextUtils.equals(type, "school")) {
                return "学校绘本";
            } else if (TextUtils.equals(type, "English")) {
                return "英文绘本";
            } else if (TextUtils.equals(type, "Chinese")) {
                return "中文绘本";
            } else {
                return "其他绘本";
            }
        }
    }


}
