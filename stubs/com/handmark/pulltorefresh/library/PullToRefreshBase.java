// Replacement of the outside library com.handmark.pulltorefresh (not served by any registry): written from the app's calls.
package com.handmark.pulltorefresh.library;

import android.graphics.Typeface;
import android.view.View;

/**
 * A pull-to-refresh view wrapping a scrolling view of type T (e.g. com.cyrevel.ui.PullRefreshRecyclerView
 * around its recycler view). The view itself is written elsewhere; this holds the types its users
 * work with: the refresh mode, the refresh callback and the loading labels.
 */
public interface PullToRefreshBase<T extends View> {

    /**
     * Which pulls refresh. BOTH: pulling down from the top refreshes, pulling up from the end
     * loads more (the only mode the app asks for).
     */
    enum Mode {
        BOTH
    }

    /**
     * The labels shown while pulling and loading.
     */
    LoadingLayoutProxy getLoadingLayoutProxy();

    /**
     * Told when the user pulls down from the top (refresh) or up from the end (load more). The
     * view stays in its loading state until its owner says the refresh is complete.
     */
    interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The text of the loading header and footer.
     */
    interface LoadingLayoutProxy {
        void setTextTypeface(Typeface typeface);

        /** The line telling when the list was last refreshed. */
        void setLastUpdatedLabel(CharSequence label);
    }
}
