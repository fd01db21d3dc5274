/*
 * Paged list on a RecyclerView that asks for the next page when the user scrolls to the last row.
 * The subclass loads data and reports back through setCanFresh and setNoMore, and those two flags
 * gate the scroll trigger. setAdapter also toggles the empty hint.
 */
package com.cyrevel.wisdom.structure.user.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.base.BaseFragment;

/**
 * 分页列表：子类在 initData 里加载第一页（onLoadMore），在 onLoadMore 里先调 super（页码加一、
 * 加载中不再触发），请求回来后 setCanFresh(true)，最后一页再 setNoMore(true)；失败时把 mCurrentPage 减回去。
 * 列表向下滚到底时自动加载下一页。
 */
public abstract class BaseListFragment extends BaseFragment {
    /**
     * 正在请求的页（从 1 起）；还没有请求时为 0
     */
    protected int mCurrentPage;
    /**
     * 列表四周是否留白，需在加入页面前设置
     */
    protected boolean hasPadding = true;
    /**
     * False while a page request is in flight, so further scroll events do not start a second
     * load.
     */
    private boolean canFresh = true;
    /**
     * Once true, scrolling never loads again until the subclass clears it.
     */
    private boolean noMore;
    private RecyclerView mRecyclerView;
    private TextView mTVEmpty;

    public BaseListFragment() {
        // The layout is set in the constructor so BaseFragment inflates it before initView looks
        // up the views.
        initLayoutId(R.layout.fragment_base_list);
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        mTVEmpty = (TextView) mRootView.findViewById(R.id.list_empty);
        // Only a false value changes anything; otherwise the padding from the layout stays.
        if (!hasPadding) {
            mRecyclerView.setPadding(0, 0, 0, 0);
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // Loads only on a downward scroll (dy > 0) with an adapter set, when the last row
                // is visible: with 20 items, a last visible position of 19 triggers it.
                if (dy > 0 && canFresh && !noMore && adapter != null
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    onLoadMore();
                }
            }
        });
    }

    /**
     * Subclasses call this through super first: mCurrentPage goes 0 to 1 on the first load, and
     * canFresh stays false until setCanFresh(true).
     */
    public void onLoadMore() {
        canFresh = false;
        mCurrentPage++;
    }

    protected void setCanFresh(boolean canFresh) {
        this.canFresh = canFresh;
    }

    protected void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    protected void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        // The empty hint reflects the item count at the time of this call only; later data changes
        // do not update it unless setAdapter is called again.
        mTVEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
