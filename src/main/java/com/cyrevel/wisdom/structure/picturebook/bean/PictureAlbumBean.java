/*
 * Holds the fields of one picture-book record, with a getter and setter for each accessed field
 * and no other logic. Numeric flags and ids are ints that read as 0 until set, and text fields,
 * including prices and times, are Strings that read as null; no value is parsed or checked here.
 */
package com.cyrevel.wisdom.structure.picturebook.bean;

public class PictureAlbumBean {
    private String gradeName;
    private String createDate;
    private String bookIcon;
    /**
     * isRepeat and the other is-prefixed int flags are kept as raw numbers; no boolean view of
     * them is offered in this class.
     */
    private int isRepeat;
    private String bookName;
    private String bookMp3;
    private int isVipPlay;
    private String bookDesc;
    private String catalogName;
    private String price;
    private String bookAudio;
    private String bookPath;
    private int bookVersion;
    private String zipUrl;
    /**
     * The record's id is an int, unlike the long id in CatalogGrade.CatalogBean.
     */
    private int id;
    private int evalatable;
    private String updateTime;
    private String salePrice;
    /**
     * grade is a String, the same type as GradeBean.grade in CatalogGrade, so the two can be
     * compared with equals without conversion.
     */
    private String grade;
    private int isNew;
    private String bookLabel;
    private int score;
    private int isAcross;
    /**
     * An int here, while CatalogGrade.CatalogBean exposes its id as a long and as a string value,
     * so comparing them needs a conversion, e.g. catalogId 12 against the value "12".
     */
    private int catalogId;
    private int bookType;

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

    public int getIsVipPlay() {
        return isVipPlay;
    }

    public void setIsVipPlay(int isVipPlay) {
        this.isVipPlay = isVipPlay;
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

    public int getBookVersion() {
        return bookVersion;
    }

    public void setBookVersion(int bookVersion) {
        this.bookVersion = bookVersion;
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

    private int isSilent;
    private String semester;
    private String disciplineName;
    private String disciplineCode;
    private String author;
    private String oldBookId;
    private String edition;
    private String tikuBookid;
    private String marketPrice;
    private int translate;

    /**
     * The accessor pair for repeatSchoolId sits above the field's declaration, which Java allows
     * because field order does not matter for methods.
     */
    public String getRepeatSchoolId() {
        return repeatSchoolId;
    }

    public void setRepeatSchoolId(String repeatSchoolId) {
        this.repeatSchoolId = repeatSchoolId;
    }

    private String vipPrice;
    private String speicalPrice;
    private String specialTime;
    private String repeatSchoolId;
    private int isSpecial;
    private int schoolId;
    private int recommend;
    private String remark;
    private String sortTime;
    /**
     * isCourse is a String while the other is-prefixed flags in this class are ints, so it is read
     * and written as text.
     */
    private String isCourse;
    /**
     * isFree is an int here, whereas CatalogGrade.VipBean carries its isFree filter value as the
     * strings "1" and "0".
     */
    private int isFree;
    private int sortWite;
    private String delFlag;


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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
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

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getBookAudio() {
        return bookAudio;
    }

    public void setBookAudio(String bookAudio) {
        this.bookAudio = bookAudio;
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

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }
}
