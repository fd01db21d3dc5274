/*
 * A single helper wires a RecyclerView and its XRefreshView together in one call.
 */
package com.cyrevel.wisdom.structure.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.cyrevel.wisdom.structure.recyclerView.view.RecyclerFootView;
import com.cyrevel.wisdom.structure.recyclerView.view.RecyclerHeaderView;

/**
 * 下拉刷新、上拉加载的列表：XRefreshView 包着竖直的 RecyclerView，用应用自己的头部
 * （RecyclerHeaderView）和底部（RecyclerFootView）
 */
public class RecyclerViewUtils2 {

    /**
     * Pull-to-refresh and pull-to-load are both switched on and routed to the same listener. Each
     * call creates new header and footer views. The method returns the same RecyclerView it was
     * given.
     */
    public static RecyclerView initPullRecyclerView(Context context, XRefreshView xRefreshView, RecyclerView recyclerView,
                                                    XRefreshView.XRefreshViewListener listener) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        xRefreshView.setCustomHeaderView(new RecyclerHeaderView(context));
        xRefreshView.setCustomFooterView(new RecyclerFootView(context));
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setXRefreshViewListener(listener);
        return recyclerView;
    }
}
