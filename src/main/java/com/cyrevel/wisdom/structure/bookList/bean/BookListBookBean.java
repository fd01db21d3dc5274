/*
 * Holds one book's attributes as plain private fields, each read and written only through a
 * matching getter and setter with no checks or conversion. Setters store whatever they receive,
 * including null strings, and getters return the stored value unchanged, so nothing here is
 * computed or validated. Instances come from two places: copyToBookListBookBean in
 * TaskTeacherBean.BookListBean, which fills only the catalog name, icon and id, and the response
 * lists of the book queries in the collect and search fragments.
 */
package com.cyrevel.wisdom.structure.bookList.bean;

public class BookListBookBean {

    /**
     * Numeric book id, which copyToBookListBookBean fills from BookListBean.bookId; being a long,
     * it keeps values beyond the int range.
     */
    private long id;
    /**
     * String fields stay null until set, and their getters return null rather than an empty
     * string, unlike TaskTeacherBean.getTaskDesc.
     */
    private String bookIcon;
    private String bookName;
    private String grade;
    private String delFlag;
    private int sortWite;
    private String zipUrl;
    private String createDate;
    /**
     * These int fields default to 0 when never set; the class itself gives no meaning to any
     * particular value and accepts any int.
     */
    private int recommend;
    private int bookType;
    private int isSilent;
    private int isFree;
    private String remark;
    private String bookMp3;
    private int evalatable;
    private int catalogId;
    private String updateTime;
    private String bookDesc;
    private int translate;
    private String isCourse;
    private String bookPath;
    private int isAcross;
    private String catalogName;
    private int isRepeat;
    /**
     * schoolId is stored as a long, while repeatSchoolId is a separate String field; the class
     * never compares or converts one to the other.
     */
    private long schoolId;
    /**
     * An int field distinct from the boolean isSelect below: getIsSelected and setIsSelected reach
     * this one, isSelect() and setSelect reach the other, and changing one never changes the
     * other.
     */
    private int isSelected;
    private String sortTime;
    /**
     * Boolean selection state defaulting to false; its accessors use the boolean is/set naming, so
     * the getter is isSelect() rather than getIsSelect().
     */
    private boolean isSelect;
    /**
     * Stays 0 until setPos is called; nothing in this class derives it from a list position.
     */
    private int pos;
    private String bookLabel;
    private int isNew;
    private String repeatSchoolId;

    /**
     * Kept apart from grade; both are free strings and neither setter updates the other.
     */
    private String gradeName;



    public String getSortTime() {
        return sortTime;
    }

    public void setSortTime(String sortTime) {
        this.sortTime = sortTime;
    }

    public String getIsCourse() {
        return isCourse;
    }

    public void setIsCourse(String isCourse) {
        this.isCourse = isCourse;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public int getSortWite() {
        return sortWite;
    }

    public void setSortWite(int sortWite) {
        this.sortWite = sortWite;
    }

    public int getTranslate() {
        return translate;
    }

    public void setTranslate(int translate) {
        this.translate = translate;
    }

    public String getBookLabel() {
        return bookLabel;
    }

    public void setBookLabel(String bookLabel) {
        this.bookLabel = bookLabel;
    }

    public int getIsAcross() {
        return isAcross;
    }

    public void setIsAcross(int isAcross) {
        this.isAcross = isAcross;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getBookPath() {
        return bookPath;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIsRepeat() {
        return isRepeat;
    }

    public void setIsRepeat(int isRepeat) {
        this.isRepeat = isRepeat;
    }

    public String getBookMp3() {
        return bookMp3;
    }

    public void setBookMp3(String bookMp3) {
        this.bookMp3 = bookMp3;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public int getEvalatable() {
        return evalatable;
    }

    public void setEvalatable(int evalatable) {
        this.evalatable = evalatable;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookDesc() {
        return bookDesc;
    }

    public void setBookDesc(String bookDesc) {
        this.bookDesc = bookDesc;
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

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getRepeatSchoolId() {
        return repeatSchoolId;
    }

    public void setRepeatSchoolId(String repeatSchoolId) {
        this.repeatSchoolId = repeatSchoolId;
    }

    public int getIsSilent() {
        return isSilent;
    }

    public void setIsSilent(int isSilent) {
        this.isSilent = isSilent;
    }

    public int getBookType() {
        return bookType;
    }

    /**
     * Reads the boolean isSelect field, not the int isSelected.
     */
    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The parameter is named select, so the field can be assigned without a this qualifier.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}
