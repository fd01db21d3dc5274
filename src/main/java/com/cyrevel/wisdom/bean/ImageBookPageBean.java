/*
 * Describes one page of a picture book: image, audio and English audio URLs, its text, its page
 * number and an optional resource id. Pages are parceled inside ImageBookConfigBean's page list
 * and can be sorted by page number through compareTo. Each of the three getters ending in Trans
 * builds a name from the MD5 code of a URL's file name, adds the caller's prefix in front, and
 * caches the result in a field.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.MD5Util;

public class ImageBookPageBean implements Parcelable, Comparable {
    private String id = "";
    private String imageUrl = "";
    private int pageNo = -1;
    private String englishUrl = "";
    private String bookId = "";
    private String mp3Url = "";
    private String content = "";
    /**
     * Cached results of the Trans getters. They are not parceled, so a page rebuilt from a Parcel
     * recomputes them on first call.
     */
    private String englishUrlTrans;
    private String mp3UrlTrans;
    private String imageUrlTrans;

    private String evalateText;
    /**
     * Set only through the int constructor and carried through the Parcel. There is no setter.
     */
    private int resId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEvalateText() {
        return evalateText;
    }

    public void setEvalateText(String evalateText) {
        this.evalateText = evalateText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Computes the value only while the cache is null or empty. Once cached, later calls return
     * the stored value even when a different urlPrefix is passed.
     */
    public String getMp3UrlTrans(String urlPrefix) {
        if (TextUtils.isEmpty(mp3UrlTrans)) {
            mp3UrlTrans = getUrlTrans(urlPrefix, mp3Url);
        }
        return mp3UrlTrans;
    }

    public String getEnglishMp3UrlTrans(String urlPrefix) {
        if (TextUtils.isEmpty(englishUrlTrans)) {
            englishUrlTrans = getUrlTrans(urlPrefix, englishUrl);
        }
        return englishUrlTrans;
    }

    public String getImgUrlTrans(String urlPrefix) {
        if (TextUtils.isEmpty(imageUrlTrans)) {
            imageUrlTrans = getUrlTrans(urlPrefix, imageUrl);
        }
        return imageUrlTrans;
    }

    /**
     * The result is urlPrefix followed directly by the MD5 code, with no separator added. If
     * urlPrefix names a directory, it must already end with one.
     */
    private String getUrlTrans(String urlPrefix, String url) {
        String urlName = MD5Util.getMD5Code(FileUtils.getUrlContrainFileName(url));
        return urlPrefix + urlName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * Alias of getContent; the English content and the content share one field.
     */
    public String getEnglishContent() {
        return content;
    }

    public void setEnglishContent(String englishContent) {
        this.content = englishContent;
    }

    public String getEnglishUrl() {
        return englishUrl;
    }

    public void setEnglishUrl(String englishUrl) {
        this.englishUrl = englishUrl;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public static final Parcelable.Creator<ImageBookPageBean> CREATOR = new Parcelable.Creator<ImageBookPageBean>() {
        @Override
        public ImageBookPageBean createFromParcel(Parcel in) {
            return new ImageBookPageBean(in);
        }

        @Override
        public ImageBookPageBean[] newArray(int size) {
            return new ImageBookPageBean[size];
        }
    };

    public ImageBookPageBean() {
    }


    public ImageBookPageBean(int resId) {
        this.resId = resId;
    }

    /**
     * Matches the writeToParcel order, ending with evalateText and resId.
     */
    protected ImageBookPageBean(Parcel in) {
        id = in.readString();
        imageUrl = in.readString();
        pageNo = in.readInt();
        englishUrl = in.readString();
        bookId = in.readString();
        mp3Url = in.readString();
        content = in.readString();
        evalateText = in.readString();
        resId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(imageUrl);
        dest.writeInt(pageNo);
        dest.writeString(englishUrl);
        dest.writeString(bookId);
        dest.writeString(mp3Url);
        dest.writeString(content);
        dest.writeString(evalateText);
        dest.writeInt(resId);
    }

    /**
     * Orders pages ascending by pageNo; pages 3 and 5 give -2. o must be an ImageBookPageBean, or
     * the cast throws ClassCastException. Pages left at -1 sort before any page numbered 0 or
     * higher.
     */
    @Override
    public int compareTo(Object o) {
        ImageBookPageBean that = (ImageBookPageBean) o;
        return this.pageNo - that.getPageNo();
    }

    public int getResId() {
        return resId;
    }
}
