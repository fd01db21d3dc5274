/*
 * Shows the series that exist for one picture-book type in a 5-column grid and opens the series
 * screen for a tapped series. The type comes from the intent; views are set up, then initData
 * creates the adapter over a new empty list and runs a single query. That query has no paging, so
 * the whole list arrives in one response and is appended to the adapter. Taps on series icons pass
 * through onScaleViewClick into onClick, which starts PictureBookSeriesActivity with the type and
 * the tapped series.
 */
package com.cyrevel.wisdom.structure.picturebook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.waterfairy.utils.BGImgUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.picturebook.adapter.SeriesAdapter;
import com.cyrevel.wisdom.structure.picturebook.bean.SeriesBean;
import com.cyrevel.wisdom.structure.widget.BackGroundView;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 系列选择
 */
public class SeriesSelectActivity extends BaseActivity implements View.OnClickListener, ScaleImageView.OnScaleViewClickListener {

    private static final String TAG = "seriesSelect";
    private RecyclerView mRecyclerView;
    private RetrofitService mRetrofit;

    private String mType;//绘本类型
    private SeriesAdapter mAdapter;
    private List<SeriesBean> mSeriesList;
    private String mUserId;

    private ImageView mIVBg;

    private void findView() {
        mIVBg = (ImageView) findViewById(R.id.bg_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_huiben);
        // mType must be read before initData, because the query sends it.
        getExtra();
        findView();
        initView();
        initData();
    }

    private void getExtra() {
        mType = getIntent().getStringExtra("HuiBenType");
    }

    private void initView() {
        // The background image is loaded through BGImgUtils into the bg_view ImageView.
        BGImgUtils.setBg(this, R.mipmap.bg_vip_pay_2, mIVBg);
        findViewById(R.id.back).setOnClickListener(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
    }

    private void initData() {
        mUserId = getUserModule().getUserId();
        mRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        // The adapter starts empty; items arrive only through addData in the query callback.
        mAdapter = new SeriesAdapter(this, mSeriesList = new ArrayList<>());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        query();
    }


    private void query() {
        // Takes only the user id and type, with no page arguments, so one request brings the whole
        // list.
        mRetrofit.querySeriesList(mUserId, mType).enqueue(new BaseCallback<BaseResponse<SeriesBean>>() {
            @Override
            public void onSuccess(BaseResponse<SeriesBean> response) {
                // Appends rather than replaces; query runs only once, from initData, so nothing is
                // added twice.
                mAdapter.addData(response.getList());
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.series_icon) {
            // This branch expects the clicked view to be a ScaleImageView that carries a
            // SeriesBean.
            SeriesBean object = (SeriesBean) ((ScaleImageView) v).getObject();
            Intent intent = new Intent(this, PictureBookSeriesActivity.class);
            intent.putExtra("HuiBenType", mType);
            intent.putExtra("SeriesBean", object);
            startActivity(intent);
        }
    }

    @Override
    public void onScaleViewClick(ScaleImageView scaleImageView) {
        // Adapter taps go through onClick, so only views with the series_icon id open a series;
        // any other id does nothing.
        onClick(scaleImageView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // findViewById returns null when the layout has no such view, so destroy is called only
        // when the view exists.
        BackGroundView backGroundView = (BackGroundView) findViewById(R.id.back_ground_view);
        if (backGroundView != null) {
            backGroundView.destroy();
        }
    }

}
