/*
 * Describes one book in a reading history and formats two of its fields for display: the catalog
 * name gets a prefix chosen by the book type, and the read count gets a unit suffix.
 */
package com.cyrevel.wisdom.structure.user.bean;

import android.text.TextUtils;

public class MyReadingBean {

    /**
     * type : school , English , Chinese
     */

    private long bookId;
    private String bookName;
    private String bookIcon;
    private String catalogName;
    private String lastTime;
    private String type;
    /**
     * Plain count with no range check; a negative value passes straight through to getTimesStr.
     */
    private int times;

    /**
     * A null or empty type returns catalogName unchanged. "Chinese", "English" and "school",
     * matched with case, add their label and a dash, so type "English" with catalogName "Cats"
     * gives "英文绘本-Cats". Any other type adds nothing.
     */
    public String getCatalogNameStr() {
        String catalogNameStr = "";
        if (TextUtils.isEmpty(type)) {
            return catalogName;
        }
        switch (type) {
            case "Chinese":
                catalogNameStr += "中文绘本-";
                break;
            case "school":
                catalogNameStr += "学校绘本-";
                break;
            case "English":
                catalogNameStr += "英文绘本-";
                break;
        }
        return catalogNameStr + catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public int getTimes() {
        return times;
    }

    /**
     * Appends the unit to the raw count, so 3 becomes "3次".
     */
    public String getTimesStr() {
        return times + "次";
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBookIcon() {
        return bookIcon;
    }

    public void setBookIcon(String bookIcon) {
        this.bookIcon = bookIcon;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

}
