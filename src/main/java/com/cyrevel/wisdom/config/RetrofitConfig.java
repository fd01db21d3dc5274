/*
 * Shared constants: server base addresses that request entries join with relative paths, an upload
 * endpoint built from BASE_URL, and string tags for content types.
 */
package com.cyrevel.wisdom.config;

public class RetrofitConfig {
    public static final String NORMAL_URL =  "http://main.reading-app.example/reading/";

    public static final String BASE_URL = "http://main.reading-app.example/";
    public static final String QI_NIU = "https://cdn.reading-app.example/";
    public static final String HUI_YUN_RUL = "https://cdn.reading-app.example/";


    public static final String PAY_URL = "http://main.reading-app.example/";

    /**
     * Derived from BASE_URL, so it follows changes to that constant; NORMAL_URL is written out
     * literally and does not.
     */
    public static final String UpLoadBaseUrl = BASE_URL + "reading/file/upload";//文件服务器

    public static final String recordBookType = "recordBook";
    public static final String imageType = "image";
    public static final String photoType = "photo";
    public static final String textType = "text";
    public static final String audioType = "audio";
    public static final String videoType = "video";


}
