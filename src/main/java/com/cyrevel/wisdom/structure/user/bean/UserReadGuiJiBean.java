/*
 * Plain data holder for one chart point and its books, with getters and setters that store values
 * unchanged. Both the outer bean and SubBean are Serializable, so a whole list of points can go
 * into an Intent or Bundle.
 */
package com.cyrevel.wisdom.structure.user.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One point of a reading track (report/queryUserLineGraph, report1/queryLineGraphData): count
 * books read in the period named by time, and the books themselves. Serializable, as the list is
 * passed to ReadGuiJIFragment under "listData".
 */
public class UserReadGuiJiBean implements Serializable {
    /**
     * A fixed id keeps a serialized instance readable by other builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 201706201102L;

    private String time;
    /**
     * Set on its own; nothing here computes it from bookList's size.
     */
    private int count;
    /**
     * Declared as ArrayList, not List, so the field type itself is Serializable; its SubBean
     * elements must be Serializable as well.
     */
    private ArrayList<SubBean> bookList;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<SubBean> getBookList() {
        return bookList;
    }

    public void setBookList(ArrayList<SubBean> bookList) {
        this.bookList = bookList;
    }

    /**
     * One book under a point. It must stay Serializable, or serializing the outer bean fails when
     * bookList holds entries.
     */
    public static class SubBean implements Serializable {
        private static final long serialVersionUID = 201706201103L;

        private long bookId;
        private String bookName;
        private String bookIcon;

        public long getBookId() {
            return bookId;
        }

        public void setBookId(long bookId) {
            this.bookId = bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public String getBookIcon() {
            return bookIcon;
        }

        public void setBookIcon(String bookIcon) {
            this.bookIcon = bookIcon;
        }
    }
}
