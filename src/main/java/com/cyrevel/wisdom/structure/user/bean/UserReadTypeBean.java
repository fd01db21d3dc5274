/*
 * Groups reading statistics by book type, with a count and a list of catalog entries for each
 * type. getTypeTag and getTypeStr turn the raw type text into a numeric tag or a display label.
 * Both match "Chinese", "English" and "school" exactly, case included.
 */
package com.cyrevel.wisdom.structure.user.bean;

import java.io.Serializable;
import java.util.List;

public class UserReadTypeBean implements Serializable {
    /**
     * Values returned by getTypeTag, so callers can compare against constants instead of raw text;
     * 0 is left for unrecognized types.
     */
    public static final int CHINESE_TAG = 1;
    public static final int ENGLISH_TAG = 2;
    public static final int SCHOOL_TAG = 3;

    private static final long serialVersionUID = 201706201101L;
    private String type;
    private int count;

    private List<SubBean> subList;

    public String getType() {
        return type;
    }

    public int getTypeTag() {
        // A switch on a null String throws NullPointerException, so type must be set before this
        // method or getTypeStr is called.
        switch (type) {
            case "Chinese":
                return CHINESE_TAG;
            case "English":
                return ENGLISH_TAG;
            case "school":
                return SCHOOL_TAG;
        }
        return 0;
    }

    public String getTypeStr() {
        switch (type) {
            case "Chinese":
                return "中文绘本";
            case "English":
                return "英文绘本";
            case "school":
                return "学校绘本";
        }
        // Unknown types fall through and are shown as their raw text, so "Math" stays "Math".
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SubBean> getSubList() {
        return subList;
    }

    public void setSubList(List<SubBean> subList) {
        this.subList = subList;
    }

    /**
     * One catalog within a type, with its own id, type text and count; its count is not tied to
     * the parent's count.
     */
    public static class SubBean implements Serializable {
        private static final long serialVersionUID = 201706201107L;
        private long id;
        private String catalogName;
        private String type;
        private int count;

        public String getCatalogName() {
            return catalogName;
        }

        public void setCatalogName(String catalogName) {
            this.catalogName = catalogName;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
