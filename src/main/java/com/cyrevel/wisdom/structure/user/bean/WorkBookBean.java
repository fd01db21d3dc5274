/*
 * Carries one book's id, name, cover and homework count, with plain accessors and a fixed
 * serialVersionUID for Java serialization.
 */
package com.cyrevel.wisdom.structure.user.bean;

import java.io.Serializable;

public class WorkBookBean implements Serializable {

    private static final long serialVersionUID = 201709281109L;
    /**
     * A String id, unlike the numeric ids in the sibling beans, so callers handle it as text.
     */
    private String id;
    private String bookName;
    private String bookIcon;
    private int workCount;

    public String getBookIcon() {
        return bookIcon;
    }

    public int getWorkCount() {
        return workCount;
    }

    public String getId() {
        return id;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookIcon(String bookIcon) {
        this.bookIcon = bookIcon;
    }

    public void setWorkCount(int workCount) {
        this.workCount = workCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
}
