// Replacement of the outside library com.cyrevel.utils (not served by any registry): written from the app's calls.
package com.cyrevel.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 文件工具：缓存目录、文件名。
 * <p>
 * Cache types: 1 is the general cache (recordings, sounds), 2 the image cache. Locations: 1 is
 * the app's private cache folder, 2 the SD card (SDFileManager's root). Every folder returned
 * exists and has no trailing separator.
 */
public class FileUtils {

    private static final int TYPE_IMAGE = 2;
    private static final int LOCATION_PRIVATE = 1;
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    /**
     * The SD card cache of the given type: root/cache, or root/cache/image for type 2.
     */
    public static String getSDCache(int type) {
        return cacheOfType(new File(SDFileManager.sdRoot(), "cache"), type).getAbsolutePath();
    }

    /**
     * The cache of the given type at the given location (1 private, 2 SD card). The private
     * location falls back to the SD card before the app has made its SDFileManager.
     */
    public static String getCache(int type, int location) {
        Context context = SDFileManager.appContext();
        if (location == LOCATION_PRIVATE && context != null) {
            return cacheOfType(context.getCacheDir(), type).getAbsolutePath();
        }
        return getSDCache(type);
    }

    /**
     * Where the thumbnail of an image url is kept: the image cache, named by the url's MD5.
     * The file exists only once something has saved it there.
     */
    public static String getThumb(String imageUrl) {
        return new File(getSDCache(TYPE_IMAGE), "thumb_" + MD5Util.getMD5Code(imageUrl) + ".png").getAbsolutePath();
    }

    /**
     * A new file name with the given suffix, from the time and a sequence number, e.g.
     * "20240501_093012_345_7.mp3".
     */
    public static String getFileName(String suffix) {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return time + "_" + SEQUENCE.incrementAndGet() + (suffix == null ? "" : suffix);
    }

    /**
     * The file name a url ends in, without query or fragment: "http://h/a/b/page1.mp3?v=2" gives
     * "page1.mp3"; a null or empty url gives "".
     */
    public static String getUrlContrainFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = url;
        int cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('#');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    private static File cacheOfType(File cacheRoot, int type) {
        return SDFileManager.mkdirs(type == TYPE_IMAGE ? new File(cacheRoot, "image") : cacheRoot);
    }
}
