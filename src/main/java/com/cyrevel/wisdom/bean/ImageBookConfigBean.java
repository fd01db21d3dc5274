/*
 * Describes one picture book: catalog metadata, flags stored as ints or strings, and its list of
 * pages. Gson fills it from JSON, reading the page list from the contentList key, and it travels
 * between components through Parcel. getRelativePath turns zipUrl and id into a folder path under
 * the download path returned by the application's SD file manager. copyToPictureBean copies a
 * subset of fields into a PictureBookBean and parses id and catalogId as integers on the way. The
 * Parcel constructor and writeToParcel share one field order, with the page list written last as a
 * typed list.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.wisdom.application.WisDomApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageBookConfigBean implements Parcelable {

    private String type = "";
    private int bookType;
    private int translate;
    private int isSilent;
    private String bookIcon = "";
    private String id = "";
    private String bookPath = "";
    private String grade = "";
    private String catalogName = "";
    private String catalogId = "";
    private String isCourse = "";
    private String createDate = "";
    private String bookName = "";
    private String bookDesc = "";
    private String gradeName = "";
    private String zipUrl = "";
    private String schoolId = "";
    private String bookLabel = "";
    private String delFlag = "";
    private int evalatable;
    private int isCollect;
    /**
     * Defaults to 1, while the other int flags default to 0. A bean built without JSON or a Parcel
     * therefore reports 1 here.
     */
    private int isAcross = 1;
    private float score;
    private int hasExercise;
    private int isFree;
    private int evalateScore;
    private int isVipPlay;
    /**
     * Has no getter or setter. It is carried through the Parcel and copied into copyToPictureBean.
     */
    private int recommend;
    private int isAlbum;

    /**
     * Gson fills this from the JSON key contentList. When that key is absent, the empty default
     * list stays, because Gson keeps field initializers when a no-argument constructor exists.
     */
    @SerializedName("contentList")
    private ArrayList<ImageBookPageBean> imageBookPageBeanList = new ArrayList<>();

    public static final String TYPE_NO = "0";

    /**
     * No setter exists, so this value comes only from JSON or from a Parcel.
     */
    public int getIsVipPlay() {
        return isVipPlay;
    }

    public int getIsAlbum() {
        return isAlbum;
    }

    public void setIsAlbum(int isAlbum) {
        this.isAlbum = isAlbum;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public static final int TYPE_EXERCISE = 1;//是否有练习题 0没有 1有

    public int getIsAcross() {
        return isAcross;
    }

    public int getEvalateScore() {
        return evalateScore;
    }

    public void setEvalateScore(int evalateScore) {
        this.evalateScore = evalateScore;
    }

    public void setIsAcross(int isAcross) {
        this.isAcross = isAcross;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getEvalatable() {
        return evalatable;
    }

    public void setEvalatable(int evalatable) {
        this.evalatable = evalatable;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public static final int TYPE_TRANSLATE = 1;//是否有译文 0没有 1有
    public static final int TYPE_ONE = 0;//朗读
    /**
     * TYPE_TWO has the same value as TYPE_TRANSLATE, which is 1, so the two cannot be told apart
     * by comparing values.
     */
    public static final int TYPE_TWO = TYPE_TRANSLATE;//译文

    public int getIsSilent() {
        return isSilent;
    }

    public void setIsSilent(int isSilent) {
        this.isSilent = isSilent;
    }

    public int getTranslate() {
        return translate;
    }

    public void setTranslate(int translate) {
        this.translate = translate;
    }

    /**
     * Builds the download path, a separator, a folder name and a trailing separator. If the name
     * taken from zipUrl is empty, it stays empty and the path ends with two separators in a row.
     */
    public String getRelativePath() {
        // replace removes every ".zip" substring in the name, not only a trailing extension.
        String bookFileName = FileUtils.getUrlContrainFileName(zipUrl).replace(".zip", "");
        // A non-empty name that already starts with "book" is kept. Any other non-empty name
        // becomes "book" plus id. For example, "abc.zip" with id "12" gives "book12", while
        // "book7.zip" keeps "book7".
        if (!TextUtils.isEmpty(bookFileName) && !bookFileName.startsWith("book")) {
            bookFileName = "book" + id;
        }
        return WisDomApplication.getInstance().getSDFileManager().getDownLoadPath() + File.separator + bookFileName + File.separator;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public int getHasExercise() {
        return hasExercise;
    }

    public void setHasExercise(int hasExercise) {
        this.hasExercise = hasExercise;
    }

    public String getIsCourse() {
        return isCourse;
    }

    public void setIsCourse(String isCourse) {
        this.isCourse = isCourse;
    }

    public String getBookDesc() {
        return bookDesc;
    }

    public void setBookDesc(String bookDesc) {
        this.bookDesc = bookDesc;
    }

    public String getBookIcon() {
        return bookIcon;
    }

    public void setBookIcon(String bookIcon) {
        this.bookIcon = bookIcon;
    }

    public String getBookLabel() {
        return bookLabel;
    }

    public void setBookLabel(String bookLabel) {
        this.bookLabel = bookLabel;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookPath() {
        return bookPath;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the live list, so callers that add or remove pages change this bean directly.
     */
    public List<ImageBookPageBean> getImageBookPageBeanList() {
        return imageBookPageBeanList;
    }

    public void setImageBookPageBeanList(ArrayList<ImageBookPageBean> imageBookPageBeanList) {
        this.imageBookPageBeanList = imageBookPageBeanList;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }


    /**
     * Rebuilds books through the protected Parcel constructor, which also reads the nested page
     * list.
     */
    public static final Creator<ImageBookConfigBean> CREATOR = new Creator<ImageBookConfigBean>() {
        @Override
        public ImageBookConfigBean createFromParcel(Parcel in) {
            return new ImageBookConfigBean(in);
        }

        @Override
        public ImageBookConfigBean[] newArray(int size) {
            return new ImageBookConfigBean[size];
        }
    };

    public ImageBookConfigBean() {
    }

    /**
     * Reads in the order writeToParcel writes, which differs from the declaration order. For
     * example, catalogName, catalogId and isCourse come after isVipPlay here.
     */
    protected ImageBookConfigBean(Parcel in) {
        type = in.readString();
        bookType = in.readInt();
        translate = in.readInt();
        isSilent = in.readInt();
        bookIcon = in.readString();
        id = in.readString();
        bookPath = in.readString();
        grade = in.readString();
        createDate = in.readString();
        bookName = in.readString();
        bookDesc = in.readString();
        gradeName = in.readString();
        zipUrl = in.readString();
        schoolId = in.readString();
        bookLabel = in.readString();
        delFlag = in.readString();
        evalatable = in.readInt();
        isAcross = in.readInt();
        score = in.readFloat();
        evalateScore = in.readInt();
        hasExercise = in.readInt();
        isFree = in.readInt();
        recommend = in.readInt();
        isVipPlay = in.readInt();
        catalogName = in.readString();
        catalogId = in.readString();
        isCourse = in.readString();
        isCollect = in.readInt();
        isAlbum = in.readInt();
        // A fresh list is needed because readTypedList appends into the list it is given.
        imageBookPageBeanList = new ArrayList<>();
        // Must remain the last read, to match writeTypedList at the end of writeToParcel. Each
        // page is rebuilt through ImageBookPageBean.CREATOR.
        in.readTypedList(imageBookPageBeanList, ImageBookPageBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeInt(bookType);
        dest.writeInt(translate);
        dest.writeInt(isSilent);
        dest.writeString(bookIcon);
        dest.writeString(id);
        dest.writeString(bookPath);
        dest.writeString(grade);
        dest.writeString(createDate);
        dest.writeString(bookName);
        dest.writeString(bookDesc);
        dest.writeString(gradeName);
        dest.writeString(zipUrl);
        dest.writeString(schoolId);
        dest.writeString(bookLabel);
        dest.writeString(delFlag);
        dest.writeInt(evalatable);
        dest.writeInt(isAcross);
        dest.writeFloat(score);
        dest.writeInt(evalateScore);
        dest.writeInt(hasExercise);
        dest.writeInt(isFree);
        dest.writeInt(recommend);
        dest.writeInt(isVipPlay);
        dest.writeString(catalogName);
        dest.writeString(catalogId);
        dest.writeString(isCourse);
        dest.writeInt(isCollect);
        dest.writeInt(isAlbum);
        // Each page writes itself through its own writeToParcel, so the page class's field order
        // is nested inside this one.
        dest.writeTypedList(imageBookPageBeanList);
    }

    /**
     * id and catalogId must hold decimal integers. Otherwise Integer.parseInt throws
     * NumberFormatException, including for their empty-string defaults, and nothing here catches
     * it. grade, translate, isSilent, hasExercise, isCollect and the page list are not carried
     * over.
     */
    public PictureBookBean copyToPictureBean() {
        PictureBookBean pictureBookBean = new PictureBookBean();
        pictureBookBean.setId(Integer.parseInt(id));
        pictureBookBean.setCatalogName(catalogName);
        pictureBookBean.setScore(score);
        pictureBookBean.setCatalogId(Integer.parseInt(catalogId));
        pictureBookBean.setZipUrl(zipUrl);
        pictureBookBean.setIsCourse(isCourse);
        pictureBookBean.setBookDesc(bookDesc);
        pictureBookBean.setBookIcon(bookIcon);
        pictureBookBean.setBookName(bookName);
        pictureBookBean.setBookLabel(bookLabel);
        pictureBookBean.setType(type);
        pictureBookBean.setIsFree(isFree);
        pictureBookBean.setIsAlbum(isAlbum);
        pictureBookBean.setEvalatable(evalatable);
        pictureBookBean.setIsAcross(isAcross);
        pictureBookBean.setRecommend(recommend);
        return pictureBookBean;
    }
}
