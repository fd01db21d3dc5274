// Replacement of the outside library com.andview.refreshview (not served by any registry): written from the app's calls.
package com.andview.refreshview.callback;

/**
 * Implemented by a header view given to XRefreshView.setCustomHeaderView: told how the pull-down
 * goes so it can show it.
 */
public interface IHeaderCallBack {
    /** Pulled less than the header height: releasing now does not refresh. */
    void onStateNormal();

    /** Pulled past the header height: releasing now refreshes. */
    void onStateReady();

    /** The refresh runs. */
    void onStateRefreshing();

    /** The refresh ended; the header then slides away when hideHeader is true. */
    void onStateFinish(boolean hideHeader);

    /**
     * The header moved: headerMovePercent is the shown part of its height (1 = fully shown),
     * offsetY how far it is pulled, deltaY the last step.
     */
    void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);

    /** Height in pixels the header needs; 0 lets it measure itself. */
    int getHeaderHeight();

    /** The header went out of sight. */
    void hide();

    /** The header came into sight. */
    void show();

    /** Time (milliseconds) of the refresh that just finished. */
    void setRefreshTime(long lastRefreshTime);
}
