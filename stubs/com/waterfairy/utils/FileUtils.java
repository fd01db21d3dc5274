// Replacement of the outside library com.waterfairy.utils (not served by any registry): written from the app's calls.
package com.waterfairy.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Folders, new file names, copying and deleting.
 */
public class FileUtils {
    private static final Random RANDOM = new Random();

    /**
     * The app's own folder, created when missing.
     *
     * @param storage 1 internal storage, 2 external storage (internal when none is mounted)
     * @param kind    1 the files folder, 2 the cache folder
     * @return its absolute path
     */
    public static String getCache(int storage, int kind) {
        Context context = AppContext.get();
        File dir = null;
        if (storage == 2 && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = kind == 1 ? context.getExternalFilesDir(null) : context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = kind == 1 ? context.getFilesDir() : context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * A new file name: the time to the millisecond, a random number, then the extension (".png").
     */
    public static String createFileName(String extension) {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return time + "_" + (1000 + RANDOM.nextInt(9000)) + (extension == null ? "" : extension);
    }

    /**
     * Deletes a file, or a folder with all it holds.
     *
     * @return true when nothing of it is left
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /**
     * Copies what the folder srcPath holds into the folder targetPath (a file is copied to that
     * path).
     *
     * @param withChildFolders also copy the sub-folders and what they hold
     * @param overwrite        replace files that are already in the target
     */
    public static void copyPath(String srcPath, String targetPath, boolean withChildFolders, boolean overwrite) throws IOException {
        File src = new File(srcPath);
        File target = new File(targetPath);
        if (!src.exists()) {
            throw new IOException("not found: " + srcPath);
        }
        if (src.isFile()) {
            copyFile(src, target, overwrite);
            return;
        }
        if (!target.exists() && !target.mkdirs()) {
            throw new IOException("cannot create " + targetPath);
        }
        File[] children = src.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            File to = new File(target, child.getName());
            if (child.isDirectory()) {
                if (withChildFolders) {
                    copyPath(child.getAbsolutePath(), to.getAbsolutePath(), true, overwrite);
                }
            } else {
                copyFile(child, to, overwrite);
            }
        }
    }

    private static void copyFile(File src, File target, boolean overwrite) throws IOException {
        if (target.exists() && !overwrite) {
            return;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
