/*
 * Shows one picture-book album, with an introduction image list and a paged book grid that a radio
 * group switches between, plus a pay bar. onCreate reads the album bean from the intent, binds
 * views, sets up layouts, then builds the adapters. The first page is fetched in onResume, so it
 * is fetched again on every return to the screen, including after the pay or login screens. Each
 * successful query sets the page counter, the pay flag and the adapter data. The first pay state
 * seen and the latest one are compared on exit, so the caller gets RESULT_OK only when the album
 * became paid here.
 */
package com.cyrevel.wisdom.structure.picturebook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.autolayout.AutoLayoutConifg;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.read.LoginActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.activity.FragmentLandActivity;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.picturebook.adapter.HuibenAlbumAdapter;
import com.cyrevel.wisdom.structure.picturebook.adapter.ImageListShowAdapter;
import com.cyrevel.wisdom.structure.picturebook.bean.IHuiBeanGridBean;
import com.cyrevel.wisdom.structure.picturebook.bean.PictureBookAlbumBean;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.widget.RadioGroup;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.util.List;

/**
 * 绘本专辑
 */
public class PictureBookAlbumActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, ScaleImageView.OnScaleViewClickListener, View.OnClickListener, RadioGroup.OnCheckListener {

    /**
     * Request code for the pay screen; onActivityResult only calls super, so the new pay state is
     * picked up by the query that onResume runs on return.
     */
    private static final int REQUEST_PAY = 101;
    private PullRefreshRecyclerView mPullLayout;
    private TextView mTVBookNum;
    private TextView mTVPrice;
    private RelativeLayout mLLPay;
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerViewIntroduce;

    /**
     * Holds the page number the server last reported, not the one requested; pull-up asks for this
     * value plus one.
     */
    private int mCurrentPage = 0;
    private String mType;//绘本类型
    private List<IHuiBeanGridBean> mDataList;
    private PictureBookAlbumBean mAlbumBean;

    private String mUserId;
    private RetrofitService mRetrofit;

    private RadioGroup mRadioGroup;

    private HuibenAlbumAdapter mAdapter;
    private List<String> mIntroduceUrlList;
    /**
     * Stays null until the first successful query, so null means the starting pay state is not yet
     * known.
     */
    private Boolean payOriginState;
    private Boolean payNowState;
    /**
     * Click debounce shared by onClick and onScaleViewClick: a click clears it, and the handler
     * below sets it again 500 ms later.
     */
    private boolean canClick = true;

    /**
     * Built on the thread that creates the activity, so the delayed message re-enables clicks
     * there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canClick = true;
        }
    };

    private void findView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        mRecyclerViewIntroduce = (RecyclerView) findViewById(R.id.recycler_view);
        mPullLayout = (PullRefreshRecyclerView) findViewById(R.id.pullRefushRecyclerView);
        mTVBookNum = (TextView) findViewById(R.id.text1);
        mTVPrice = (TextView) findViewById(R.id.text5);
        mLLPay = (RelativeLayout) findViewById(R.id.rel_pay);
        // The grid adapter and layout manager go on the list inside the pull layout, not on the
        // pull layout itself.
        mRecyclerView = mPullLayout.getRefreshableView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictrue_book_album);
        // getExtra must run first, because setPrice in initView and the adapter keyword in
        // initData both read mAlbumBean.
        getExtra();
        findView();
        initView();
        initData();
    }

    private void getExtra() {
        mType = getIntent().getStringExtra("HuiBenType");
        mAlbumBean = (PictureBookAlbumBean) getIntent().getSerializableExtra("PictureBookAlbumBean");
        // Needs the PictureBookAlbumBean extra; both static openers return early on a null bean,
        // so activities started through them always carry it.
        mIntroduceUrlList = mAlbumBean.getIntroduceImgs();
    }

    private void initData() {
        mUserId = getUserModule().getUserId();
        mRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        mAdapter = new HuibenAlbumAdapter(this, mDataList, this);
        // Keyword and series grade are joined with a full-width space.
        mAdapter.setKeyWord(mAlbumBean.getKeyword() + "　" + mAlbumBean.getSeriesGrade());
        mRecyclerViewIntroduce.setAdapter(new ImageListShowAdapter(this, mIntroduceUrlList));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void query(int pageNum) {
        // The user id is re-read on every query, so a login finished on LoginActivity counts on
        // the next resume.
        mUserId = getUserModule().getUserId();
        mRetrofit.queryAlbumList(mUserId, mUserId, mAlbumBean.getId(), pageNum, 20).enqueue(new BaseCallback<BaseResponse<PictureBookBean>>() {
            @Override
            public void onSuccess(BaseResponse<PictureBookBean> response) {
                mCurrentPage = response.getPageNumber();
                // Free albums count as paid. Example: isPay() false and getIsFree() 1 gives true,
                // so the pay bar is hidden.
                boolean isPay = response.isPay() || mAlbumBean.getIsFree() == 1;
                // The first response fixes the starting state; every later one, pull-to-refresh
                // included, overwrites payNowState.
                if (payOriginState == null) {
                    payOriginState = isPay;
                } else {
                    payNowState = isPay;
                }
                if (isPay) {
                    mLLPay.setVisibility(View.GONE);
                } else {
                    mLLPay.setVisibility(View.VISIBLE);
                }
                mAdapter.setIsPay(isPay);
                // Page 1 replaces the grid and any other page appends. Example: after page 2,
                // pull-down requests page 1, and the reply with page number 1 replaces both
                // earlier pages.
                if (mCurrentPage == 1) {
                    mAdapter.setData(response.getList());
                } else {
                    mAdapter.addData(response.getList());
                }
                mPullLayout.onRefreshComplete();
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                // On failure the page counter is untouched, so the next pull-up asks for the same
                // page again.
                mPullLayout.onRefreshComplete();
            }
        });
    }

    private void initView() {
        findViewById(R.id.rel_bt_pay).setOnClickListener(this);
        // The pay bar stays hidden until the first response decides the pay state.
        mLLPay.setVisibility(View.GONE);
        setPrice();
        mRadioGroup.setOnCheckListener(this);
        mPullLayout.setMode(PullToRefreshBase.Mode.BOTH);
        mPullLayout.setOnRefreshListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        View bgView = findViewById(R.id.bg_view);
        // Picks background art by screen aspect ratio: 4:3 (about 1.33) gets the 4x3 image, and
        // 16:9 (about 1.78) gets the 16x9 one.
        if (AutoLayoutConifg.getInstance().getAspectRatio() < 1.5) {
            bgView.setBackgroundResource(R.drawable.picture_grid_middle_layer_4x3);
        } else {
            bgView.setBackgroundResource(R.drawable.picture_grid_middle_layer_16x9);
        }
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        // Adapter position 0 spans all 4 columns and takes a whole row; every other position takes
        // one column.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 4;
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerViewIntroduce.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setPrice() {
        mTVPrice.setText(mAlbumBean.getSalePrice() + "元");
        mTVBookNum.setText("共" + mAlbumBean.getCount() + "本");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to 0 makes the request below ask for page 1, which query then treats as a
        // replace.
        mCurrentPage = 0;
        query(mCurrentPage + 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        query(mCurrentPage + 1);
    }

    @Override
    public void onScaleViewClick(ScaleImageView scaleImageView) {
        if (canClick) {
            canClick = false;
            handler.sendEmptyMessageDelayed(0, 500);
            // A cell with no book attached opens the pay screen; a cell with a book opens that
            // book's introduction.
            PictureBookBean object = (PictureBookBean) scaleImageView.getObject();
            if (object == null) {
                openPayActivity();
            } else {
                Intent intent = new Intent(this, IntroduceBookGZLActivity.class).putExtra("bookId", object.getId());
                intent.putExtra("HuiBenType", mType);
                intent.putExtra("PictureBookBean", object);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (canClick) {
            canClick = false;
            handler.sendEmptyMessageDelayed(0, 500);
            if (v.getId() == R.id.back) {
                closeActivity();
            } else if (v.getId() == R.id.rel_bt_pay) {
                // Paying needs a login; without one the login screen opens, and the onResume query
                // refreshes pay state afterwards.
                if (UserModelManger.getInstance().getUserModel().isLogin()) {
                    openPayActivity();
                } else {
                    startActivity(new Intent(PictureBookAlbumActivity.this, LoginActivity.class));
                }
            }
        }
    }

    private void openPayActivity() {
        Intent intent = new Intent(this, FragmentLandActivity.class).putExtra(FragmentLandActivity.EXTRA_TAG, FragmentLandActivity.TAG_PAY_ALBUM);
        intent.putExtra("PictureBookAlbumBean", mAlbumBean);
        startActivityForResult(intent, REQUEST_PAY);
    }

    /**
     * The back key goes through closeActivity so the result is set before finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeActivity() {
        // Only an unpaid-to-paid change is reported. Example: origin false and now true sets
        // RESULT_OK with the album id; if origin was true, no result is set.
        if (payOriginState != null && !payOriginState && payNowState != null && payNowState) {
            Intent intent = new Intent();
            intent.putExtra("albumId", mAlbumBean.getId());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onChecked(ScaleImageView scaleImageView, int index) {
        // Index 1 shows the introduction images; any other index shows the book grid.
        if (index == 1) {
            mRecyclerViewIntroduce.setVisibility(View.VISIBLE);
            mPullLayout.setVisibility(View.GONE);
        } else {
            mRecyclerViewIntroduce.setVisibility(View.GONE);
            mPullLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null bean is ignored silently; the type extra comes from the bean's series type.
     */
    public static void openActivity(Activity activity, PictureBookAlbumBean pictureBookAlbumBean) {
        if (pictureBookAlbumBean == null) {
            return;
        }
        Intent intent = new Intent(activity, PictureBookAlbumActivity.class);
        intent.putExtra("HuiBenType", pictureBookAlbumBean.getSeriesType());
        intent.putExtra("PictureBookAlbumBean", pictureBookAlbumBean);
        activity.startActivity(intent);
    }

    /**
     * 有返回的跳转
     *
     * @param activity           发起跳转的activity
     * @param pictureBookAlbumBean       绘本专辑
     * @param requestCodeForBack 返回值code
     */
    public static void openActivityForResult(Activity activity, PictureBookAlbumBean pictureBookAlbumBean
            , int requestCodeForBack) {
        if (pictureBookAlbumBean == null) {
            return;
        }
        Intent intent = new Intent(activity, PictureBookAlbumActivity.class);
        intent.putExtra("HuiBenType", pictureBookAlbumBean.getSeriesType());
        intent.putExtra("PictureBookAlbumBean", pictureBookAlbumBean);
        activity.startActivityForResult(intent,requestCodeForBack);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on every resume.
        query(1);
    }
}
