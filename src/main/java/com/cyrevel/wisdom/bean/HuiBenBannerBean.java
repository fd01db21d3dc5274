package com.cyrevel.wisdom.bean;

/**
 * 汇悦圈轮播图 (circle/queryBannerList). type says what content holds: "book", "circle", "series"
 * and "album" carry the target as a JSON object, "link" carries a web address.
 */
public class HuiBenBannerBean {
    public static final String TYPE_BOOK = "book";
    public static final String TYPE_LINK = "link";
    public static final String TYPE_CIRCLE = "circle";
    public static final String TYPE_SERIES = "series";
    public static final String TYPE_ALBUM = "album";

    /**
     * Sent back as bannerId by circle/saveUserBanner when the banner is opened.
     */
    private String id;
    private String title;
    /**
     * The picture the banner shows.
     */
    private String bannerUrl;
    private String type;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
