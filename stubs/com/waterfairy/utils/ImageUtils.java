// Replacement of the outside library com.waterfairy.utils (not served by any registry): written from the app's calls.
package com.waterfairy.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Saves bitmaps to files.
 */
public class ImageUtils {
    private static final String TAG = "ImageUtils";

    /**
     * Saves at full quality, in the format the path's extension names (.jpg/.jpeg, .webp, else PNG).
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        String lower = path == null ? "" : path.toLowerCase(Locale.US);
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            format = Bitmap.CompressFormat.JPEG;
        } else if (lower.endsWith(".webp")) {
            format = Bitmap.CompressFormat.WEBP;
        }
        return saveBitmap(path, bitmap, format, 100);
    }

    /**
     * Writes the bitmap to path, making its folder.
     *
     * @return true when the file was written
     */
    public static boolean saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (path == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            Log.i(TAG, "saveBitmap " + path + ": " + e);
            return false;
        }
    }
}
