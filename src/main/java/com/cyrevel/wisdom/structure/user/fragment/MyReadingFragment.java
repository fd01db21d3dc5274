/*
 * Shows the signed-in user's reading record as a paged list, and tapping a row opens that book's
 * introduction screen. initData gets the Retrofit service and the user id, then calls onLoadMore
 * for the first page. Each onLoadMore asks the server for ten records at mCurrentPage. Page 1
 * builds a new adapter over the returned list, and later pages are appended to that same list.
 * Taps pass through a 500 ms gate kept by canClick and a Handler.
 */
package com.cyrevel.wisdom.structure.user.fragment;

import android.os.Handler;
import android.os.Message;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroduceBookGZLActivity;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.adapter.MyReadingAdapter;
import com.cyrevel.wisdom.structure.user.bean.MyReadingBean;

import java.util.ArrayList;
import java.util.List;

public class MyReadingFragment extends BaseListFragment implements MyReadingAdapter.OnItemClickListener {

    private RetrofitService mNormalRetrofit;
    private String userId;
    private MyReadingAdapter mAdapter;
    private List<MyReadingBean> mDataList;

    public static MyReadingFragment newInstance() {
        return new MyReadingFragment();
    }

    @Override
    protected void initData() {
        mNormalRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        userId = UserModelManger.getInstance().getUserId();
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The user id is passed as both of the first two arguments; 10 is the page size, and
        // mCurrentPage is the value left by super.onLoadMore().
        mNormalRetrofit.queryMyReadRecord(userId, userId, 10, mCurrentPage).enqueue(new BaseCallback<BaseResponse<MyReadingBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<MyReadingBean> response) {
                setCanFresh(true);
                // Paging stops once the page just loaded equals the server's total, e.g. with
                // totalPage 3 it stops after page 3.
                if (mCurrentPage == response.getTotalPage()) {
                    setNoMore(true);
                }
                ArrayList<MyReadingBean> list = response.getList();
                // Page 1 replaces mDataList and the adapter, so a reload from page 1 drops earlier
                // rows; later pages rely on the list and adapter created here.
                if (mCurrentPage == 1) {
                    mDataList = list;
                    mAdapter = new MyReadingAdapter(getActivity(), mDataList);
                    mAdapter.setOnItemClickListener(MyReadingFragment.this);
                    setAdapter(mAdapter);
                } else {
                    mDataList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                setCanFresh(true);
                // Steps the page counter back by one so the failed page number is not counted as
                // loaded.
                mCurrentPage--;
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Cleared by each accepted tap and set again by the handler's delayed message.
     */
    boolean canClick = true;
    // re-enables item clicks after the delay set in onItemClick
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canClick = true;
        }
    };

    @Override
    public void onItemClick(MyReadingBean item) {
        if (canClick) {
            canClick = false;
            // A second tap within 500 ms finds canClick false and is ignored, so one burst of taps
            // opens the book screen once.
            handler.sendEmptyMessageDelayed(0, 500);
            // The book id is narrowed to int for openActivity.
            IntroduceBookGZLActivity.openActivity(getActivity(), (int) item.getBookId());
        }
    }
}
