// Replacement of the outside library com.waterfairy.retrofit2 (not served by any registry): written from the app's calls.
package com.waterfairy.retrofit2.base;

/**
 * One download or upload that a manager keeps under its key.
 */
public interface IBaseControl {
    /**
     * Starts (or resumes) the transfer on a background thread.
     */
    void start();
}
