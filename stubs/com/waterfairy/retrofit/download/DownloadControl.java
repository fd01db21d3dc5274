// Replacement of the outside library com.waterfairy.retrofit (not served by any registry): written from the app's calls.
package com.waterfairy.retrofit.download;

import com.waterfairy.retrofit2.base.BaseProgressInfo;
import com.waterfairy.retrofit2.base.OnProgressListener;
import com.waterfairy.retrofit2.download.DownloadInfo;

/**
 * The older form of a download control: hands the work to a com.waterfairy.retrofit2 control
 * and passes its reports on to an OnDownloadListener.
 */
public class DownloadControl {
    private final com.waterfairy.retrofit2.download.DownloadControl control;

    DownloadControl(com.waterfairy.retrofit2.download.DownloadControl control) {
        this.control = control;
    }

    /**
     * Replaces any earlier listener.
     */
    public void setDownloadListener(final OnDownloadListener listener) {
        control.setLoadListener(listener == null ? null : new OnProgressListener() {
            @Override
            public void onLoading(BaseProgressInfo info, boolean isComplete, long sum, long pro) {
                listener.onDownloading(isComplete, sum, pro);
            }

            @Override
            public void onChange(int state) {
                listener.onChange(state);
            }

            @Override
            public void onError(int code) {
                listener.onError(code);
            }

            @Override
            public void onWarm(int code) {
            }
        });
    }

    public void start() {
        control.start();
    }

    public void pause() {
        control.pause();
    }

    /**
     * 2 downloading, 3 paused, 4 failed, 5 complete (0 or 1 before the first start).
     */
    public int getState() {
        return control.getDownloadInfo().getState();
    }

    public DownloadInfo getDownloadInfo() {
        return control.getDownloadInfo();
    }
}
