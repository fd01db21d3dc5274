// Replacement of the outside library com.andview.refreshview (not served by any registry): written from the app's calls.
package com.andview.refreshview.callback;

import com.andview.refreshview.XRefreshView;

/**
 * Implemented by a footer view given to XRefreshView.setCustomFooterView: told how the pull-up
 * (load more) goes so it can show it.
 */
public interface IFooterCallBack {
    /** Pulled past the footer height: releasing now loads more. */
    void onStateReady();

    /** Loading more runs. */
    void onStateRefreshing();

    /** Released past the footer height; loading more starts. */
    void onReleaseToLoadMore();

    /** Loading more ended; the footer then slides away when hideFooter is true. */
    void onStateFinish(boolean hideFooter);

    /** Height in pixels the footer needs; 0 lets it measure itself. */
    int getFooterHeight();

    /** Whether the footer shows itself now. */
    boolean isShowing();

    /** The list has nothing more to load (XRefreshView as used by the app never reaches it). */
    void onStateComplete();

    /** The footer comes into sight (true) or goes out of it (false). */
    void show(boolean show);

    /**
     * The list reached its end and more is loaded only when the user pulls up (XRefreshView never
     * loads more by itself).
     */
    void callWhenNotAutoLoadMore(XRefreshView xRefreshView);
}
