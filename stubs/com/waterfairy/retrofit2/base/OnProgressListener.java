// Replacement of the outside library com.waterfairy.retrofit2 (not served by any registry): written from the app's calls.
package com.waterfairy.retrofit2.base;

/**
 * Reports of a download or upload, delivered on the main thread.
 */
public interface OnProgressListener {
    /**
     * @param info       the transfer's info (its extra info included)
     * @param isComplete true once, when the transfer has finished
     * @param sum        total bytes (0 while unknown)
     * @param pro        bytes done so far
     */
    void onLoading(BaseProgressInfo info, boolean isComplete, long sum, long pro);

    /**
     * The state changed (2 running, 3 paused, 4 failed, 5 complete).
     */
    void onChange(int state);

    /**
     * The transfer failed: 1 bad info (no url or file), 2 the server answered with an error,
     * 3 the local file could not be read or written, 6 the network could not be reached.
     */
    void onError(int code);

    /**
     * A start that did nothing: 1 already running.
     */
    void onWarm(int code);
}
