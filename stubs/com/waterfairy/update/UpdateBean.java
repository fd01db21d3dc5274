// Replacement of the outside library com.waterfairy.update (not served by any registry): written from the app's calls.
package com.waterfairy.update;

/**
 * The answer of the version check, read by Gson:
 * {"versionCode":12,"versionName":"1.2.0","forceUpdate":false,"downloadUrl":"...","description":"..."}
 */
public class UpdateBean {
    private int versionCode;
    private String versionName;
    private boolean forceUpdate;
    private String downloadUrl;
    private String description;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }
}
