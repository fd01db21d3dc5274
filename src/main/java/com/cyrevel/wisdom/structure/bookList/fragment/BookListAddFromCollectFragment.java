/*
 * Shows the books returned by the collect query for the logged-in user in a three-column grid,
 * with selection handled by the shared select adapter. onCreateView inflates the layout and then
 * runs findView, initView and initData in that order: initView needs the RecyclerView that
 * findView found, and initData's callback needs that view with its layout manager already set. The
 * adapter is created only when the first successful response arrives, so onClickEnsure and
 * onResume do nothing before that.
 */
package com.cyrevel.wisdom.structure.bookList.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.bookList.adapter.BookListSelectBookAdapter;
import com.cyrevel.wisdom.structure.bookList.bean.BookListBookBean;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;

public class BookListAddFromCollectFragment extends Fragment {
    private View mRootView;
    private RecyclerView mRecyclerView;
    private BookListSelectBookAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_book_list_add_collect, container, false);
        findView();

        initView();

        initData();
        return mRootView;
    }

    private void initData() {
        String id = UserModelManger.getInstance().getUserId();
        // The request is asynchronous; onCreateView returns the view before any data arrives, and
        // the grid stays empty until onSuccess runs.
        RetrofitRequest.getInstance()
                .getNormalRetrofit()
                .queryBookByCollect(id, id, "")
                .enqueue(new BaseCallback<BaseResponse<BookListBookBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<BookListBookBean> response) {
                        ArrayList<BookListBookBean> list = response.getList();
                        // When an adapter already exists, its data is swapped, and it is
                        // reattached only if the RecyclerView holds a different adapter.
                        if (mAdapter != null) {
                            mAdapter.setData(list);
                            if (mRecyclerView.getAdapter() != mAdapter) {
                                mRecyclerView.setAdapter(mAdapter);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // On the first response, creates the adapter with the list and assigns
                            // it to the field in the same expression, so later clicks and resumes
                            // find it.
                            mRecyclerView.setAdapter(mAdapter = new BookListSelectBookAdapter(getActivity(), list));
                        }

                    }


                    // A failure does nothing; the grid keeps whatever it showed before, which is
                    // empty on the first load.
                    @Override
                    public void onFailed(int state, String error) {

                    }
                });


    }

    private void findView() {
        mRecyclerView = ((RecyclerView) mRootView.findViewById(R.id.recycler_view));

    }

    private void initView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        TextView tvCollect = ((TextView) mRootView.findViewById(R.id.tv_collect));

        FontUtils.setFontType(tvCollect);
    }

    /**
     * Does nothing until a successful response has created the adapter.
     */
    public void onClickEnsure() {
        if (mAdapter != null)
            mAdapter.addToAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.onResume();
        }
    }
}
