/*
 * Shows a three-column grid of classes, each with an allowed flag, for one picture book passed in
 * as an argument, and lets each cell toggle that flag on the server. onCreate reads the book, and
 * onCreateView binds the views and calls initViews, which shows the loading state and posts the
 * list request. That response replaces bookAuthorityBeanList and hands it to the grid adapter. A
 * tap on a cell comes back through onItemClick and posts a toggle request; on success the tapped
 * entry's flag is flipped locally and the list is re-sent without reloading from the server.
 * onDestroy cancels every request still pending.
 */
package com.cyrevel.wisdom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.adapter.PictureBookAuthorizationGridAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.BookAuthorityBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;
import com.cyrevel.wisdom.im.QueryDaoListEntryCallBack;
import com.cyrevel.wisdom.read.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictrueBookAuthorizationFragment extends BaseFragment implements View.OnClickListener, PictureBookAuthorizationGridAdapter.OnBookAuthorityListener {
    @BindView(R.id.huiben_name)
    TextView huibenName;
    @BindView(R.id.recycle_empty_view)
    RecycleEmptyView recycleEmptyView;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.rootView)
    AutoFrameLayout rootView;
    /**
     * Set only from the arguments in onCreate, yet initViews and both requests dereference it, so
     * the fragment must be created through newInstance with a non-null book.
     */
    private PictureBookBean pictureBookBean;
    /**
     * The entry last tapped, or the one whose toggle response arrived last. resetSingleClass
     * changes this object in place and then re-sends
     * bookAuthorityBeanList, so the grid reflects the change only if this object is an element of
     * that list.
     */
    private BookAuthorityBean bookAuthorityBean;
    private PictureBookAuthorizationGridAdapter pictureBookAuthorizationGridAdapter;
    /**
     * Replaced as a whole by each successful list response rather than changed in place; the
     * adapter is handed the current reference each time.
     */
    private List<BookAuthorityBean> bookAuthorityBeanList = new ArrayList<>();

    /**
     * getClassUnlockEntry is built on first use and then reused, so one callback instance handles
     * every later response of that request. setBookClassEntry is built anew for every tap and is
     * also kept in setBookClassEntries.
     */
    private BaseEntry setBookClassEntry, getClassUnlockEntry;
    private final List<BaseEntry> setBookClassEntries = new ArrayList<>();

    /**
     * The book goes into the arguments bundle under the same key onCreate reads, so the system
     * hands it back when it re-creates the fragment.
     */
    public static PictrueBookAuthorizationFragment newInstance(PictureBookBean pictureBookBean) {

        PictrueBookAuthorizationFragment fragment = new PictrueBookAuthorizationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PictureBookBean", pictureBookBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("PictureBookBean")) {
            pictureBookBean = bundle.getParcelable("PictureBookBean");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The local rootView is the inflated layout, while this.rootView is the view bound to
        // R.id.rootView. Binding has to come before initViews, which uses huibenName and
        // recycleEmptyView.
        View rootView = inflater.inflate(R.layout.fragment_picture_book_authorization_layout, null, false);
        ButterKnife.bind(this, rootView);
        this.rootView.setOnClickListener(this);

        initViews();
        return rootView;
    }

    private void initViews() {
        huibenName.setText(pictureBookBean.getBookName());
        // The empty view is shown in state 2 before the request; the response callback hides it
        // again whatever the status.
        recycleEmptyView.setRecycleEmptyViewState(2);
        getBookUnlockList();
    }

    private void getBookUnlockList() {
        // Built only when there is none yet, and nulled again in onDestroy, so repeated calls
        // reuse one entry.
        if (getClassUnlockEntry == null) {
            getClassUnlockEntry = new BaseEntry(getActivity(), new QueryDaoListEntryCallBack() {
                @Override
                public void queryDaoListFinish(String status, String message, String data) {
                    recycleEmptyView.setVisibility(View.GONE);
                    // Only status "0" is parsed. Any other status keeps the previous list and
                    // shows the empty view in state 1.
                    if (status.equals("0")) {
                        bookAuthorityBeanList = GsonUtils.fromJsonArray(data, BookAuthorityBean.class);
                        showBookAuthorityBeanList();
                    } else {
                        recycleEmptyView.setVisibility(View.VISIBLE);
                        recycleEmptyView.setRecycleEmptyViewState(1);
                    }
                }

            });
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserModule().getUserId());
        params.put("bookId", "" + pictureBookBean.getId());
        params.put("operatorId", "" + pictureBookBean.getId());
        params.put("isInner", "1");
        params.put("version", "1.0");

        getClassUnlockEntry.postUrl("http://api.example/reading/", "book/getTeacherClassBook", params, "result");
    }


    private void showBookAuthorityBeanList() {
        // An empty list still falls through to the adapter code below, so the grid is built or
        // cleared alongside the empty view.
        if (bookAuthorityBeanList.size() == 0) {
            recycleEmptyView.setVisibility(View.VISIBLE);
            recycleEmptyView.setRecycleEmptyViewState(1);
        }
        // The adapter is rebuilt when it was never made or when the RecyclerView holds no adapter,
        // for example on a freshly inflated view; otherwise the existing adapter only gets new
        // data.
        if (pictureBookAuthorizationGridAdapter == null || recycleView.getAdapter() == null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            pictureBookAuthorizationGridAdapter = new PictureBookAuthorizationGridAdapter(getActivity(), bookAuthorityBeanList);
            pictureBookAuthorizationGridAdapter.setListener(this);
            recycleView.setLayoutManager(gridLayoutManager);
            recycleView.setItemAnimator(new DefaultItemAnimator());
            recycleView.setAdapter(pictureBookAuthorizationGridAdapter);
        } else {
            // An empty list is cleared through clearData instead of being passed to setData.
            if (bookAuthorityBeanList.size() == 0) {
                pictureBookAuthorizationGridAdapter.clearData();
            } else {
                pictureBookAuthorizationGridAdapter.setData(bookAuthorityBeanList);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // A click on the view bound to R.id.rootView triggers back navigation. Clicks from any
        // other view id go to onViewClcik.
        int id = v.getId();
        if (id != R.id.rootView) {
            onViewClcik(v);
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending list request and drops the entry. A later getBookUnlockList would
        // build a fresh one. Pending toggle requests are cancelled too.
        if (getClassUnlockEntry != null) {
            getClassUnlockEntry.cancelEntry();
            getClassUnlockEntry = null;
        }
        for (BaseEntry entry : setBookClassEntries) {
            entry.cancelEntry();
        }
        setBookClassEntries.clear();
        setBookClassEntry = null;
    }

    @Override
    protected void onViewClcik(View view) {

    }


    @Override
    public void onItemClick(BookAuthorityBean bookAuthorityBean) {
        // Kept in a field because setClassState reads it; each request keeps the entry that was
        // tapped for its own response.
        this.bookAuthorityBean = bookAuthorityBean;
        setClassState();
    }

    /**
     * Reads the bookAuthorityBean field, so that field must already be set, as onItemClick does.
     * Each call creates a new entry, so quick taps send independent requests.
     */
    public void setClassState() {

        // The entry is captured here so that this response flips this entry even if a later tap
        // has already replaced the field.
        final BookAuthorityBean tappedBean = bookAuthorityBean;
        setBookClassEntry = new BaseEntry(getActivity(), new QueryDaoEntryCallBack() {
            @Override
            public void queryDaoFinish(String status, String message, String data) {
                if (status.equals("0")) {
                    // The field is restored because resetSingleClass reads the field rather than
                    // taking a parameter.
                    bookAuthorityBean = tappedBean;
                    resetSingleClass();
                } else {
                    // On failure the server message is shown and the local flag stays as it was.
                    CommonUtils.showShortToast(getActivity(), message);
                }
            }
        });
        // Recorded so that onDestroy can cancel it if it is still pending.
        setBookClassEntries.add(setBookClassEntry);

        Map<String, String> params = new HashMap<>();
        params.put("classId", "" + bookAuthorityBean.getClassId());
        params.put("bookId", "" + pictureBookBean.getId());
        params.put("operatorId", "" + pictureBookBean.getId());
        params.put("isInner", "1");
        params.put("version", "1.0");

        setBookClassEntry.postUrl("http://api.example/reading/", "book/setBookClass", params, "");
    }


    private void resetSingleClass() {
        // Any non-zero value counts as allowed. For example, 0 becomes 1, while 1 or 2 becomes 0.
        if (bookAuthorityBean.getAllowed() == 0) {
            bookAuthorityBean.setAllowed(1);
        } else {
            bookAuthorityBean.setAllowed(0);
        }
        // Re-sends the whole list so the adapter redraws the cell that changed.
        pictureBookAuthorizationGridAdapter.setData(bookAuthorityBeanList);
    }
}
