/*
 * Lets the user type a search term and shows matching books in a three-column grid, loading twelve
 * per page; pulling up fetches the next page and pulling down restarts from page one. A search
 * click or the keyboard's search action stores the text and calls newQuery, which clears the page
 * counter and list before query sends the request for the current pageNum. A response either
 * replaces the list when mDataList is null or appends to it, and both success and failure end the
 * pull-to-refresh animation. userId and schoolId come from the user model in initData, which runs
 * after the views are built.
 */
package com.cyrevel.wisdom.structure.bookList.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.waterfairy.utils.ToastUtils;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.bookList.adapter.BookListSelectBookAdapter;
import com.cyrevel.wisdom.structure.bookList.bean.BookListBookBean;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;

/**
 * 从搜索中获取书籍
 */

public class BookListAddFromSearchFragment extends Fragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2 {
    private static final String TAG = "booklistSearchFrag";
    private View mRootView;
    private PullRefreshRecyclerView mPullRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BookListSelectBookAdapter mAdapter;
    private EditText mETSearch;

    private RetrofitService retrofit;
    /**
     * 1-based page index sent with each query; a pull-up increments it before querying, and a
     * failed request steps it back.
     */
    private int pageNum = 1;
    private String userId;
    private String schoolId;
    private String taskId;
    private String searchText;
    /**
     * When null, the next response starts a fresh list; otherwise responses are appended to it.
     */
    private ArrayList<BookListBookBean> mDataList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_book_list_add_search, container, false);
        findView();

        initView();

        initData();


        return mRootView;
    }

    private void initData() {
        // Cached service; query fetches it again if it is still null.
        retrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        userId = UserModelManger.getInstance().getUserId();
        schoolId = UserModelManger.getInstance().getUserModel().getSchoolId();

    }

    private void findView() {
        mPullRefreshRecyclerView = ((PullRefreshRecyclerView) mRootView.findViewById(R.id.recycler_view));
        // Mode BOTH enables pull-down and pull-up, which arrive at onPullDownToRefresh and
        // onPullUpToRefresh.
        mPullRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshRecyclerView.setOnRefreshListener(this);

        mRecyclerView = mPullRefreshRecyclerView.getRefreshableView();
        mETSearch = (EditText) mRootView.findViewById(R.id.et_search);
    }


    private void initView() {
        TextView tvSearch = (TextView) mRootView.findViewById(R.id.bt_search);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // mAdapter lives as long as the fragment instance, so when the view is recreated the
        // existing adapter and its results are attached to the new RecyclerView.
        if (mAdapter != null)
            mRecyclerView.setAdapter(mAdapter);

        FontUtils.setFontType(tvSearch);
        tvSearch.setOnClickListener(this);


        // 设置搜索键盘回车事件监听
        mETSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                switch (actionId) {

                    case EditorInfo.IME_ACTION_SEARCH:

                        // Routes the keyboard's search key through the button's click, so both
                        // paths share the empty-text check in onClick.
                        mRootView.findViewById(R.id.bt_search).performClick();

                        break;

                    default:
                        break;
                }

                // Returning false lets the editor's default handling of the action continue.
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_search:
                String searchStr = mETSearch.getText().toString();
                // Empty input shows a prompt and sends no request, leaving the current results in
                // place.
                if (TextUtils.isEmpty(searchStr)) {
                    ToastUtils.show("请输入搜索内容");
                    return;
                }
                setSearchText(searchStr);

                newQuery();
                break;


        }
    }

    public void onClickEnsure() {
        if (mAdapter != null)
            mAdapter.addToAll();
    }

    /**
     * Can be called from outside the fragment; before the view exists mETSearch is null, so only
     * the stored text changes.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
        if (mETSearch != null) {
            mETSearch.setText(searchText);
        }
    }

    /**
     * Resets paging and drops the list so the next response replaces rather than appends; the old
     * results stay on screen until that response arrives.
     */
    public void newQuery() {
        pageNum = 1;
        mDataList = null;
        query();

    }

    public void query() {
        if (retrofit == null) {
            retrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        }

        // Requests page pageNum with a page size of 12; for example, pageNum 3 asks for the third
        // group of twelve results.
        retrofit.queryBookBySearch(userId, schoolId, taskId, searchText, 12, pageNum)
                .enqueue(new BaseCallback<BaseResponse<BookListBookBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<BookListBookBean> response) {
                        Log.i(TAG, "onSuccess: ");
                        // First page: adopts the response list as mDataList, creating and
                        // attaching the adapter the first time and reusing it with setData
                        // afterwards.
                        if (mDataList == null) {
                            mDataList = response.getList();
                            if (mAdapter == null) {
                                mAdapter = new BookListSelectBookAdapter(getActivity(), mDataList);
                                mRecyclerView.setAdapter(mAdapter);
                            } else {
                                mAdapter.setData(mDataList);
                                mAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // Later pages append to the existing list; for example, 12 loaded
                            // items plus a page of 12 gives 24.
                            mDataList.addAll(response.getList());
                            mAdapter.notifyDataSetChanged();
                        }
                        mPullRefreshRecyclerView.onRefreshComplete();
                    }

                    @Override
                    public void onFailed(int state, String error) {
                        Log.i(TAG, "onFailed: ");
                        // Undoes the pull-up increment so the next pull-up asks for the same page
                        // again; page 1 is never decremented.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        mPullRefreshRecyclerView.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // newQuery sets pageNum to 1 as well.
        pageNum = 1;
        newQuery();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Incremented before query so the request asks for the next page.
        pageNum++;
        query();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.onResume();
        }
        if (mETSearch != null) {
            // Focuses the search box, then calls toggleSoftInput, which switches the keyboard's
            // current visibility rather than forcing it open; HIDE_NOT_ALWAYS is passed as the
            // hide flag.
            mETSearch.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null)
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
