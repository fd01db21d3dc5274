// Replacement of the outside library com.waterfairy.retrofit (not served by any registry): written from the app's calls.
package com.waterfairy.retrofit.download;

/**
 * Reports of a download of the older manager, delivered on the main thread.
 */
public interface OnDownloadListener {
    /**
     * @param isComplete true once, when the file is complete
     * @param totalLen   total bytes (0 while unknown)
     * @param currentLen bytes downloaded so far
     */
    void onDownloading(boolean isComplete, long totalLen, long currentLen);

    /**
     * 1 bad info, 2 server error, 3 file error, 6 network not reachable.
     */
    void onError(int errorNo);

    /**
     * 2 downloading, 3 paused, 4 failed, 5 complete.
     */
    void onChange(int state);
}
