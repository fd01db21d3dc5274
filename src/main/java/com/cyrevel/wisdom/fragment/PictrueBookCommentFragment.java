/*
 * Lists the comments for one book in a pull-to-refresh list that pages twenty at a time. Pulling
 * down, a matching EventBus message, or fresh() reloads page 1, which replaces the list; pulling
 * up asks for the page after the last loaded item. Every response goes through one reused entry
 * whose callback stamps each item with its page, appends or replaces, and shows the list. A delete
 * from the adapter calls the delete entry and removes the row only when the server reports
 * success.
 */
package com.cyrevel.wisdom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyrevel.ui.DividerListDecoration;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.QYRecyclerView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.adapter.PictureBookCommentAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookCommentBean;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.entry.DelCommentEntry;
import com.cyrevel.wisdom.event.IntroductionBookEventMessage;
import com.cyrevel.wisdom.im.QueryDaoListPageEntryCallBack;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：绘本的评论的Fragment
 */

public class PictrueBookCommentFragment extends BaseFragment implements PictureBookCommentAdapter.OnDelClickListener {
    @BindView(R.id.recycle_view)
    PullRefreshRecyclerView recycleView;

    /**
     * Read from the arguments in onCreate. When it is empty, queryBookCommentList sends nothing.
     */
    private String bookId;
    private PictureBookCommentAdapter pictureBookCommentAdapter;
    /**
     * The single list that backs the adapter; page 1 clears it, and later pages are appended to
     * it.
     */
    private List<PictureBookCommentBean> pictureBookCommentBeanList = new ArrayList<>();
    private BaseEntry queryBookCommentEntry;

    public static PictrueBookCommentFragment newInstance(String bookId) {

        PictrueBookCommentFragment fragment = new PictrueBookCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("bookId")) {
            bookId = bundle.getString("bookId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_picture_book_comment_layout, null, false);
        ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        initUI();

        // The first page is loaded as soon as the view exists.
        queryBookCommentList(1);
        return rootView;
    }

    /**
     * Paired with the register call in onCreateView, so each created view registers exactly once;
     * EventBus throws if the same subscriber is registered twice.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initUI() {
        // BOTH enables pull-down for a reload and pull-up for the next page.
        recycleView.setMode(PullToRefreshBase.Mode.BOTH);
        recycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<QYRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<QYRecyclerView> refreshView) {
                // The label shows the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(WisDomApplication.getInstance().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setTextTypeface(WisDomApplication.getInstance().getTypeface());
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                queryBookCommentList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<QYRecyclerView> refreshView) {
                // With nothing loaded there is no last item to read a page from, so page 1 is
                // requested.
                if (pictureBookCommentBeanList.isEmpty()) {
                    queryBookCommentList(1);
                    return;
                }
                // The next page comes from the page number stamped on the last item. For example,
                // if the last item came from page 2, page 3 is requested.
                queryBookCommentList(pictureBookCommentBeanList.get(pictureBookCommentBeanList.size()-1).getPageNumber()+1);
            }
        });
    }

    public void queryBookCommentList(int page) {
        // An empty bookId returns early, before any request is sent.
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        // Created once and reused, so every page response goes through this callback.
        if (queryBookCommentEntry == null) {
            queryBookCommentEntry = new BaseEntry(getActivity(), new QueryDaoListPageEntryCallBack() {
                @Override
                public void queryDaoListFinish(String status, String message, String data, int total, int curPage) {
                    // The refresh indicator is stopped first, so it stops on failures too.
                    recycleView.onRefreshComplete();
                    if (status.equals("0")) {
                        // Page 1 replaces the list instead of extending it, which keeps reloads
                        // from duplicating rows.
                        if (curPage==1) {
                            pictureBookCommentBeanList.clear();
                        }
                        List<PictureBookCommentBean> list = GsonUtils.fromJsonArray(data, PictureBookCommentBean.class);
                        // Each item remembers its page so a later pull-up can work out the next
                        // page; total is stored on the item as its page size.
                        for (PictureBookCommentBean bean:list){
                            bean.setPageNumber(curPage);
                            bean.setPageSize(total);
                        }
                        pictureBookCommentBeanList.addAll(list);
                        showPictureBookCommentList();
                    } else if (status.equals("-2")) {

                        CommonUtils.showShortToast(getActivity(), "没有更多的评论了");
                    } else {
                        CommonUtils.showShortToast(getActivity(), message);
                    }
                }
            });
        }

        Map<String, String> param = new HashMap<>();
        param.put("bookId", bookId);
        // This page size of 20 matches the paging described above.
        param.put("pageSize", "20");
        param.put("operatorId", UserModelManger.getInstance().getUserId());
        param.put("pageNumber", page + "");
        param.put("version", "1.0");
        queryBookCommentEntry.getUrl("book/queryCommentList", param, "list", 0L);

    }

    public void showPictureBookCommentList() {
        if (getActivity() != null) {
            // The adapter is rebuilt when there is none yet or when the list's view holds another
            // adapter, as after the view is re-created. The layout manager, animator and divider
            // are set only on this path.
            if (pictureBookCommentAdapter == null || recycleView.getRefreshableView().getAdapter() != pictureBookCommentAdapter) {
                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                pictureBookCommentAdapter = new PictureBookCommentAdapter(getActivity(), pictureBookCommentBeanList);
                pictureBookCommentAdapter.setOnDelClickListener(this);
                recycleView.getRefreshableView().setLayoutManager(manager);
                recycleView.getRefreshableView().setItemAnimator(new DefaultItemAnimator());
                recycleView.getRefreshableView().addItemDecoration(new DividerListDecoration(getActivity(), LinearLayoutManager.VERTICAL,R.drawable.recycle_list_divider_b));
                recycleView.getRefreshableView().setAdapter(pictureBookCommentAdapter);
            } else {
                pictureBookCommentAdapter.setData(pictureBookCommentBeanList);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateEventBus(IntroductionBookEventMessage event) {
        // Only messages whose what is 1 trigger a reload from page 1; this runs on the main
        // thread.
        if (event.getWhat() == 1) {
            queryBookCommentList(1);
        }
    }

    @Override
    public void onDel(long commentId, final int position) {
        DelCommentEntry delCommentEntry = new DelCommentEntry(getActivity(), new DelCommentEntry.OnHandleListener() {
            @Override
            public void onHandle(boolean delSucceed) {
                if (delSucceed) {
                    pictureBookCommentBeanList.remove(position);
                    pictureBookCommentAdapter.notifyDataSetChanged();
                }
            }
        });
        delCommentEntry.delComment(commentId);
    }

    /**
     * A public hook that reloads from page 1.
     */
    public void fresh(){
        queryBookCommentList(1);
    }

}
