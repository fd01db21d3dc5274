// Replacement of the outside library com.cyrevel.utils (not served by any registry): written from the app's calls.
package com.cyrevel.utils;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压 zip（java.util.zip），结果通过 ZipCallBack 回报。
 */
public class ZipManager {
    private static final String TAG = "ZipManager";

    public interface ZipCallBack {
        /** Every entry was written under the target folder. */
        void zipScuess(String zipFilePath);

        /** The zip is missing, damaged or could not be written out. */
        void zipFailed(String zipFilePath);
    }

    /**
     * Unpacks every entry of the zip under targetFolder, keeping the entries' folders and
     * replacing files of the same name, then tells the callback (which may be null). Runs on the
     * calling thread, so call it from a worker thread. An entry that would land outside
     * targetFolder ("../x") fails the whole zip.
     */
    public static void unZip(String zipFilePath, String targetFolder, ZipCallBack callBack) {
        boolean ok;
        try {
            unZip(new File(zipFilePath), new File(targetFolder));
            ok = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "unZip " + zipFilePath + ": " + e);
            ok = false;
        }
        if (callBack != null) {
            if (ok) {
                callBack.zipScuess(zipFilePath);
            } else {
                callBack.zipFailed(zipFilePath);
            }
        }
    }

    private static void unZip(File zip, File target) throws IOException {
        String targetPath = target.getCanonicalPath() + File.separator;
        if (!target.exists() && !target.mkdirs()) {
            throw new IOException("cannot make " + target);
        }
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buffer = new byte[16 * 1024];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(targetPath)) {
                    throw new IOException("entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!out.exists() && !out.mkdirs()) {
                        throw new IOException("cannot make " + out);
                    }
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IOException("cannot make " + parent);
                }
                try (InputStream in = zipFile.getInputStream(entry);
                     OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                }
            }
        }
    }
}
