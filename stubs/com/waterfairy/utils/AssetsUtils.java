// Replacement of the outside library com.waterfairy.utils (not served by any registry): written from the app's calls.
package com.waterfairy.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads the app's assets: copies one to a file, or reads one as UTF-8 text.
 */
public class AssetsUtils {
    private static final String TAG = "AssetsUtils";

    /**
     * Copies the asset (e.g. "audio/welcome.mp3") to targetPath, making its folder. A failed copy
     * leaves no file behind.
     *
     * @return true when the file was written
     */
    public static boolean copyFile(Context context, String assetPath, String targetPath) {
        File target = new File(targetPath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = context.getAssets().open(assetPath); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            Log.i(TAG, "copyFile " + assetPath + ": " + e);
            target.delete();
            return false;
        }
    }

    /**
     * @return the whole asset as UTF-8 text
     */
    public static String getText(Context context, String assetPath) throws IOException {
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
