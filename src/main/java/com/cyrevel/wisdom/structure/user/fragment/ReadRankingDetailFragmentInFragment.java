/*
 * Loads a student's reading details for a chosen year, season, month and week as a paged list of
 * ten rows per request. The host must call initStudentId and initDate before the fragment starts,
 * because initData calls onLoadMore at once, and that call sends those fields along with the
 * signed-in user id. Page 1 creates the list and adapter, and later pages are appended to them and
 * refresh the adapter. A failure steps the page counter back and shows the server message.
 */
package com.cyrevel.wisdom.structure.user.fragment;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.adapter.ReadRankingDetail2Adapter;
import com.cyrevel.wisdom.structure.user.bean.StudentReadDetailBean;

import java.util.ArrayList;
import java.util.List;

public class ReadRankingDetailFragmentInFragment extends BaseListFragment {
    private RetrofitService mNormalRetrofit;
    private String studentId, year, season, month, week, userId;
    private ReadRankingDetail2Adapter mAdapter;
    private List<StudentReadDetailBean> mDataList;

    public static ReadRankingDetailFragmentInFragment newInstance() {
        ReadRankingDetailFragmentInFragment readRankingDetailFragmentInFragment = new ReadRankingDetailFragmentInFragment();
        // Clears the hasPadding flag inherited from BaseListFragment for this embedded list.
        readRankingDetailFragmentInFragment.hasPadding = false;
        return readRankingDetailFragmentInFragment;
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
        mNormalRetrofit.queryStudentReadDetail(studentId, userId, year, season, month, week, 10, mCurrentPage)
                .enqueue(new BaseCallback<BaseResponse<StudentReadDetailBean>>(false) {
                    @Override
                    public void onSuccess(BaseResponse<StudentReadDetailBean> response) {
                        setCanFresh(true);
                        // Once the loaded page equals the server's total page count, no more pages
                        // are requested, e.g. with a total of 2 it stops after page 2.
                        if (mCurrentPage == response.getTotalPage()) {
                            setNoMore(true);
                        }
                        ArrayList<StudentReadDetailBean> list = response.getList();
                        // Page 1 replaces the list and adapter; later pages need the mDataList and
                        // mAdapter from an earlier page-1 success.
                        if (mCurrentPage == 1) {
                            mDataList = list;
                            mAdapter = new ReadRankingDetail2Adapter(getActivity(), mDataList);
                            setAdapter(mAdapter);
                        } else {
                            mDataList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        setCanFresh(true);
                        // Steps the counter back by one so the failed page number is not treated
                        // as loaded.
                        mCurrentPage--;
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * The id is stored as given and read on every onLoadMore, so it must be set before the first
     * load.
     */
    public void initStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void initDate(String year, String season, String month, String week) {
        this.year = year;
        this.season = season;
        this.month = month;
        this.week = week;
    }
}
