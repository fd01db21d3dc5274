// Replacement of the outside library com.waterfairy.retrofit2 (not served by any registry): written from the app's calls.
package com.waterfairy.retrofit2.upload;

import com.waterfairy.retrofit2.base.IBaseControl;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one upload control per key for the life of the process.
 */
public class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();
    private final Map<String, UploadControl> controls = new HashMap<>();

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the control kept under key, or null
     */
    public synchronized IBaseControl get(String key) {
        return controls.get(key);
    }

    /**
     * Makes a control for info under key; a key already in use keeps (and returns) its control.
     */
    public synchronized IBaseControl add(UploadInfo info, String key) {
        UploadControl control = controls.get(key);
        if (control == null) {
            control = new UploadControl(info);
            controls.put(key, control);
        }
        return control;
    }
}
