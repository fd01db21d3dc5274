// Replacement of the outside library com.cyrevel.utils (not served by any registry): written from the app's calls.
package com.cyrevel.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * The app's folders on the SD card (the app's external files folder, or its private files
 * folder when no SD card is mounted):
 * <pre>
 * root/            getRootPath()
 * root/cache/      getLoaclCachePath(): recordings, photos, copied sounds
 * root/download/   getDownLoadPath() = getBookUnZipFolder(): book zips, unpacked books, the db
 * </pre>
 * A book zip is download/&lt;zip file name&gt; and unpacks into download/, giving the book's
 * folder download/&lt;zip name without ".zip"&gt; (or "book" + id when that name does not start
 * with "book"), the same folder the app's ImageBookConfigBean.getRelativePath() names.
 * <p>
 * The book methods take the app's PictureBookBean and read its getZipUrl() and getId().
 */
public class SDFileManager {

    /** Root of the most recently made manager; FileUtils keeps its caches under it. */
    private static volatile File sharedRoot;
    /** Application context of the most recently made manager, for FileUtils' private caches. */
    private static volatile Context sharedContext;

    private final File root;

    /**
     * Made once by the application with its context.
     */
    public SDFileManager(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File base = appContext.getExternalFilesDir(null);
        if (base == null) {
            base = appContext.getFilesDir();
        }
        root = base;
        mkdirs(root);
        sharedRoot = root;
        sharedContext = appContext;
    }

    public String getRootPath() {
        return mkdirs(root).getAbsolutePath();
    }

    public String getLoaclCachePath() {
        return mkdirs(new File(root, "cache")).getAbsolutePath();
    }

    public String getDownLoadPath() {
        return mkdirs(new File(root, "download")).getAbsolutePath();
    }

    /**
     * The folder every book zip unpacks into (each zip holds its book's own folder).
     */
    public String getBookUnZipFolder() {
        return getDownLoadPath();
    }

    /**
     * Where the book's zip is saved: download/&lt;file name of its zipUrl&gt;, e.g.
     * ".../books/book12.zip" gives download/book12.zip; "book" + id + ".zip" without a zipUrl.
     */
    public String getBookZipFile(Object pictureBookBean) {
        String zipName = FileUtils.getUrlContrainFileName(BeanAccess.getString(pictureBookBean, "getZipUrl"));
        if (TextUtils.isEmpty(zipName)) {
            zipName = "book" + BeanAccess.getString(pictureBookBean, "getId") + ".zip";
        }
        return new File(getDownLoadPath(), zipName).getAbsolutePath();
    }

    /**
     * The unpacked book's folder: the zip name without ".zip", or "book" + id when that name does
     * not start with "book" (e.g. "abc.zip" with id 7 gives download/book7).
     */
    public String getBookZipFolder(Object pictureBookBean) {
        String folder = FileUtils.getUrlContrainFileName(BeanAccess.getString(pictureBookBean, "getZipUrl")).replace(".zip", "");
        if (!folder.startsWith("book")) {
            folder = "book" + BeanAccess.getString(pictureBookBean, "getId");
        }
        return new File(getDownLoadPath(), folder).getAbsolutePath();
    }

    /**
     * The SD root FileUtils uses: that of the application's manager, or a "wisdom" folder on the
     * external storage before one is made.
     */
    static File sdRoot() {
        File shared = sharedRoot;
        return shared != null ? shared : new File(Environment.getExternalStorageDirectory(), "wisdom");
    }

    /** The application context of the manager, or null before one is made. */
    static Context appContext() {
        return sharedContext;
    }

    static File mkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
