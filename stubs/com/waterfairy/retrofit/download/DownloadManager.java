// Replacement of the outside library com.waterfairy.retrofit (not served by any registry): written from the app's calls.
package com.waterfairy.retrofit.download;

import com.waterfairy.retrofit2.download.DownloadInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The older form of the download manager, keyed by url. Each download is made by the
 * com.waterfairy.retrofit2 manager.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    /**
     * Keys in the retrofit2 manager are prefixed, so they never meet that manager's own keys.
     */
    private static final String KEY_PREFIX = "retrofit.download:";
    private final Map<String, DownloadControl> controls = new HashMap<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the control for this url, or null when none was added
     */
    public synchronized DownloadControl get(String url) {
        return controls.get(url);
    }

    /**
     * Makes (or returns the existing) control for info's url.
     */
    public synchronized DownloadControl add(DownloadInfo info) {
        String url = info.getUrl();
        DownloadControl control = controls.get(url);
        if (control == null) {
            control = new DownloadControl((com.waterfairy.retrofit2.download.DownloadControl)
                    com.waterfairy.retrofit2.download.DownloadManager.getInstance().add(info, KEY_PREFIX + url));
            controls.put(url, control);
        }
        return control;
    }
}
