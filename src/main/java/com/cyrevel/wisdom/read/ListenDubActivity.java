/*
 * Shows one dubbing sample's details by hosting a SamplePeiyinDetailFragment after two separate
 * requests have finished. onCreate reads the sample from the intent, and then getDubDetailEntry
 * starts the presenter's detail query and a book-config request side by side. Each completion
 * raises its own flag and calls initFragment, which does nothing until both flags are set, so the
 * one that finishes second adds the fragment. The book config decides the requested orientation
 * and the width given to the fragment, while a failed detail query closes the activity.
 */
package com.cyrevel.wisdom.read;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.PeiyinDetailBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.fragment.SamplePeiyinDetailFragment;
import com.cyrevel.wisdom.presenter.SampleReelsPresenter;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.MyZuoPinBean;

/**
 * 描述：配音详情
 */
public class ListenDubActivity extends BaseActivity implements SampleReelsPresenter.OnPeiyinDetailListner {

    /**
     * Pixel width handed to the fragment; it starts as the longer screen side and is recomputed
     * once the book's orientation is known.
     */
    private DisplayMetrics displayMetrics;
    private float mDensity;
    private int mScreenWidth;

    private SamplePeiyinBean samplePeiyinBean;
    private boolean isPeiyinDataOk;
    private boolean isAcrossOk;
    /**
     * Orientation flag taken from the book config; it keeps this default when the config request
     * fails or returns no record.
     */
    private int isAcross = 1;
    private PeiyinDetailBean detailBean;

    private SampleReelsPresenter sampleReelsPresenter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("debugtag1", toString());

        displayMetrics = getResources().getDisplayMetrics();
        mDensity = displayMetrics.density;
        // This is the longer side, for example 1920 on a 1080x1920 display, which suits landscape
        // until the config says otherwise.
        mScreenWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);

        setContentView(R.layout.activity_dub_layout);
        getBundleExtras();
        // finish() does not end onCreate, so this return stops getDubDetailEntry from reading a
        // null sample.
        if (samplePeiyinBean == null) {
            return;
        }

        getDubDetailEntry();
    }


    public static void jumpActivity(Context context, SamplePeiyinBean samplePeiyinBean) {
        Intent intent = new Intent(context, ListenDubActivity.class);
        // Only this extra is set, so an activity started this way has no HuiBenCirclePostBean, and
        // initFragment passes null for it.
        intent.putExtra("SamplePeiyinBean", samplePeiyinBean);
        context.startActivity(intent);
    }


    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("SamplePeiyinBean")) {
            samplePeiyinBean = bundle.getParcelable("SamplePeiyinBean");

            // Some callers put a serializable MyZuoPinBean under the same key; when the parcelable
            // read gives null, the key is read that way and only its book id and id are copied,
            // cast to int.
            if (samplePeiyinBean == null) {
                MyZuoPinBean myZuoPinBean = (MyZuoPinBean) getIntent().getSerializableExtra("SamplePeiyinBean");
                if (myZuoPinBean != null) {
                    samplePeiyinBean = new SamplePeiyinBean();
                    samplePeiyinBean.setBookId((int) myZuoPinBean.getBookId());
                    samplePeiyinBean.setId((int) myZuoPinBean.getId());
                }
            }

        }

        // With no sample there is nothing to query, so the user is told a required parameter is
        // missing and the activity closes.
        if (samplePeiyinBean == null) {
            CommonUtils.showShortToast(this, "缺少必要参数");
            finish();
        }
    }

    private void getDubDetailEntry() {
        // Created once and registered as the listener, so onSuccess or onFailed below receive the
        // detail result.
        if (sampleReelsPresenter == null) {
            sampleReelsPresenter = new SampleReelsPresenter(this);
            sampleReelsPresenter.setOnPeiyinDetailListner(ListenDubActivity.this);
        }

        int samplePeiyinId = samplePeiyinBean.getId();
        sampleReelsPresenter.queryPeiyinDetail(samplePeiyinId + "");

        String userId = UserModelManger.getInstance().getUserId();
        int bookId = samplePeiyinBean.getBookId();
        RetrofitRequest request = RetrofitRequest.getInstance();
        // userId fills two parameters of queryBookDetail, and the book id is sent as a string.
        retrofit2.Call<BaseResponse<ImageBookConfigBean>> responseCall = request.getNormalRetrofit().queryBookDetail(userId, userId, "" + bookId);
        responseCall.enqueue(new BaseCallback<BaseResponse<ImageBookConfigBean>>() {
            @Override
            public void onSuccess(BaseResponse<ImageBookConfigBean> imageBookConfigBeanBaseResponse) {
                // Set before posting to the UI thread; initFragment checks it there together with
                // the detail flag.
                isAcrossOk = true;
                ListenDubActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImageBookConfigBean imageBookConfig = imageBookConfigBeanBaseResponse.getRecord();

                        if (imageBookConfig != null) {
                            isAcross = imageBookConfig.getIsAcross();
                        }

                        // Landscape takes the longer side and portrait the shorter, so a 1080x1920
                        // display gives 1920 or 1080.
                        if (PictureBookBean.isLandscape(isAcross)) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            mScreenWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            mScreenWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                        }

                        initFragment();
                    }
                });
            }

            // A failed config load is not fatal: the default flag stays, no orientation is
            // requested, and the width keeps its onCreate value.
            @Override
            public void onFailed(int code, String message) {

                ListenDubActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isAcrossOk = true;
                        initFragment();
                    }
                });

            }
        });


    }


    private void initFragment() {
        // Both requests must have completed, so the first caller returns here and the second
        // builds the fragment.
        if (!isAcrossOk || !isPeiyinDataOk) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // detailBean is non-null here because isPeiyinDataOk is only set together with it.
        detailBean.setIsCross(isAcross);
        detailBean.setShowShare(samplePeiyinBean.getCanShare());
        detailBean.setContent(samplePeiyinBean.getContent());
        // The post bean is read from the intent extras and is null when the caller did not supply
        // it, as with jumpActivity.
        transaction.add(R.id.dub_fragment_container, SamplePeiyinDetailFragment.newInstance(detailBean, mScreenWidth, mDensity, (HuiBenCirclePostBean) getIntent().getExtras().getParcelable("HuiBenCirclePostBean"), isAcross));
        // Permits the commit after state has been saved, since a response can arrive late; in that
        // case the added fragment can be lost on restore.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onSuccess(PeiyinDetailBean peiyinDetailBean) {
        // The bean is stored before its flag is raised, so initFragment never sees the flag
        // without the detail.
        detailBean = peiyinDetailBean;
        isPeiyinDataOk = true;
        initFragment();
    }

    @Override
    public void onFailed(String msg) {
        // Unlike a config failure, a missing detail shows the message and ends the screen.
        CommonUtils.showShortToast(ListenDubActivity.this, msg);
        finish();
    }
}
