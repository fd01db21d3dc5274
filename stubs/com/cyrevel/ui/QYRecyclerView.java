// Replacement of the outside library com.cyrevel.ui (not served by any registry): written from the app's calls.
package com.cyrevel.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 列表：PullRefreshRecyclerView 里可下拉刷新、上拉加载的 RecyclerView。
 */
public class QYRecyclerView extends RecyclerView {

    public QYRecyclerView(Context context) {
        super(context);
    }

    public QYRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QYRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
