/*
 * Lists the books of one series in a 4-column pull-to-refresh grid and opens a book's introduction
 * when a cell is tapped. The series bean and type come from the intent; initView creates the
 * shared list and its adapter, and initData then fetches page 1. The activity owns mDataList and
 * hands it to the adapter; onGetData changes it in place and notifies the adapter. mCurrentPage
 * counts the pages loaded so far, and each request asks for the next one.
 */
package com.cyrevel.wisdom.structure.picturebook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.waterfairy.utils.ToastUtils;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.autolayout.AutoLayoutConifg;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.picturebook.adapter.HuibenGridShowAdapter;
import com.cyrevel.wisdom.structure.picturebook.bean.IHuiBeanGridBean;
import com.cyrevel.wisdom.structure.picturebook.bean.SeriesBean;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 系列绘本
 */
public class PictureBookSeriesActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, ScaleImageView.OnScaleViewClickListener {


    private PullRefreshRecyclerView mPullLayout;
    private RecyclerView mRecyclerView;

    /**
     * Starts at 0; it counts successful responses, not server page numbers.
     */
    private int mCurrentPage;
    private String mType;//绘本类型

    private List<IHuiBeanGridBean> mDataList;
    private HuibenGridShowAdapter mAdapter;

    private String mUserId;
    private RetrofitService mRetrofit;

    private boolean canClick = true;
    private SeriesBean mSeriesBean;

    private void findView() {
        mPullLayout = (PullRefreshRecyclerView) findViewById(R.id.pullRefushRecyclerView);
        mRecyclerView = mPullLayout.getRefreshableView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_book_series);
        getExtra();
        findView();
        // initView must run before initData, because the query callback writes into mDataList and
        // mAdapter, which initView creates.
        initView();
        initData();
    }

    private void getExtra() {
        mSeriesBean = (SeriesBean) getIntent().getSerializableExtra("SeriesBean");
        mType = getIntent().getStringExtra("HuiBenType");
    }

    private void initData() {
        mRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        mUserId = getUserModule().getUserId();
        query(mCurrentPage + 1);
    }

    private void query(int pageIndex) {
        // The series id is sent as a String, and the page size is 20.
        mRetrofit.querySeriesBookList(mUserId, mUserId, mSeriesBean.getId() + "", pageIndex, 20).enqueue(new BaseCallback<BaseResponse<PictureBookBean>>() {
            @Override
            public void onSuccess(BaseResponse<PictureBookBean> response) {
                onGetData(response.getList());
                mPullLayout.onRefreshComplete();
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                // On failure the counter is unchanged, so a pull-up retries the same page.
                mPullLayout.onRefreshComplete();
            }
        });
    }

    /**
     * A counter of 0 marks a fresh load, so the list is emptied before the new items are appended.
     * Example: after two pages the counter is 2; pull-down sets 0 and asks for page 1, and the
     * reply clears the list, fills it and sets the counter to 1.
     */
    private void onGetData(ArrayList<PictureBookBean> dataList) {
        if (mCurrentPage == 0) {
            mDataList.removeAll(mDataList);
        }
        mDataList.addAll(dataList);
        mAdapter.notifyDataSetChanged();
        mCurrentPage++;
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mPullLayout.setMode(PullToRefreshBase.Mode.BOTH);
        mPullLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mDataList = new ArrayList<>();
        mAdapter = new HuibenGridShowAdapter(this, mDataList, this);
        mRecyclerView.setAdapter(mAdapter);
        View bgView = findViewById(R.id.bg_view);
        if (AutoLayoutConifg.getInstance().getAspectRatio() < 1.5) {
            bgView.setBackgroundResource(R.drawable.picture_grid_middle_layer_4x3);
        } else {
            bgView.setBackgroundResource(R.drawable.picture_grid_middle_layer_16x9);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onScaleViewClick(ScaleImageView scaleImageView) {
        // A cell with no book shows a toast instead of opening anything.
        PictureBookBean object = (PictureBookBean) scaleImageView.getObject();
        if (object == null) {
            ToastUtils.show("数据丢失了,请重新载入这个页面吧");
            return;
        }
        Intent intent = new Intent(this, IntroduceBookGZLActivity.class);
        intent.putExtra("HuiBenType", mType);
        intent.putExtra("PictureBookBean", object);
        intent.putExtra("bookId", object.getId());
        // canClick stays false until onResume, so only one introduction screen opens per visit,
        // however many taps arrive.
        if (canClick) {
            canClick = false;
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mCurrentPage = 0;
        query(mCurrentPage + 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        query(mCurrentPage + 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        canClick = true;
    }
}
