// Replacement of the outside library com.waterfairy.retrofit2 (not served by any registry): written from the app's calls.
package com.waterfairy.retrofit2.download;

import com.waterfairy.retrofit2.base.IBaseControl;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one download control per key for the life of the process.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final Map<String, DownloadControl> controls = new HashMap<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the control kept under key, or null
     */
    public synchronized IBaseControl get(String key) {
        return controls.get(key);
    }

    /**
     * Makes a control for info under key. A key already in use keeps its control, which is
     * returned, so one file is never written by two downloads.
     */
    public synchronized IBaseControl add(DownloadInfo info, String key) {
        DownloadControl control = controls.get(key);
        if (control == null) {
            control = new DownloadControl(info);
            controls.put(key, control);
        }
        return control;
    }
}
