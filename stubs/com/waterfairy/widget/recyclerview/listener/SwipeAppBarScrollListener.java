// Replacement of the outside library com.waterfairy.widget (not served by any registry): written from the app's calls.
package com.waterfairy.widget.recyclerview.listener;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lets the pull-to-refresh view take a pull only while the app bar is fully open and the list is
 * at its top; otherwise the pull belongs to the app bar and the list. It switches the refresh
 * view's enabled state.
 */
public class SwipeAppBarScrollListener extends RecyclerView.OnScrollListener {
    private final View refreshView;
    private final RecyclerView recyclerView;
    private boolean appBarOpen = true;

    public SwipeAppBarScrollListener(AppBarLayout appBarLayout, View refreshView, RecyclerView recyclerView) {
        this.refreshView = refreshView;
        this.recyclerView = recyclerView;
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                    appBarOpen = verticalOffset == 0;
                    update();
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        update();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        update();
    }

    private void update() {
        if (refreshView != null) {
            refreshView.setEnabled(appBarOpen && !recyclerView.canScrollVertically(-1));
        }
    }
}
