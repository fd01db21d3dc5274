package com.cyrevel.wisdom.structure.bookList.bean;

/**
 * One book of a reading task, as task/queryUserTaskDetail lists it for one student. The server
 * puts each book in the finished or the unfinished list of the response, so the bean itself
 * carries no state flag. id is the book's id (IntroduceBookGZLActivity reads "bookId" as an int).
 */
public class TaskResultBookBeanTask {
    private int id;
    private String bookName;
    private String bookIcon;
    private String catalogName;
    /**
     * "Chinese", "English" or "school", matched case-sensitively as in the other book beans.
     */
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
