/*
 * Shows picture books in a pull-to-refresh grid, with a filter panel that slides in over the grid.
 * onCreate binds the views and sets up the title tabs from the "type" extra. It then creates the
 * presenter, loads the first list and starts the background animations: a swinging pin and two
 * bees crossing the screen. Tapping the pin runs a short animator that feeds onScrollValue, which
 * slides the book layer down and brings up the filter panel. A confirm or series tap reverses it,
 * and when the list layer is back the presenter reloads books by series or by the chosen filters.
 * The presenter holds the book list and calls back through the view methods; canClick and
 * canClickForAnim, reset by delayed Handler messages, block taps while the layers move.
 */
package com.cyrevel.wisdom.structure.picturebook.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.waterfairy.utils.ToastUtils;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.application.UMengAppCompateActivity;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.dialog.LoadingDialog;
import com.cyrevel.wisdom.structure.listener.FloatListener;
import com.cyrevel.wisdom.structure.picturebook.adapter.HuibenGridSHowSeriesAdapter;
import com.cyrevel.wisdom.structure.picturebook.adapter.HuibenGridShowAdapter;
import com.cyrevel.wisdom.structure.picturebook.adapter.HuibenGridShowSelectTypeAdapter;
import com.cyrevel.wisdom.structure.picturebook.bean.CatalogGrade;
import com.cyrevel.wisdom.structure.picturebook.bean.IHuiBeanGridBean;
import com.cyrevel.wisdom.structure.picturebook.bean.PictureBookAlbumBean;
import com.cyrevel.wisdom.structure.picturebook.bean.SeriesBean;
import com.cyrevel.wisdom.structure.picturebook.presenter.HuibenGridShowPresenter;
import com.cyrevel.wisdom.structure.picturebook.view.HuibenGridShowView;
import com.cyrevel.wisdom.structure.utils.AnimUtils;
import com.cyrevel.wisdom.structure.utils.ScreenInfoTool;
import com.cyrevel.wisdom.structure.widget.BackGroundView;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the presenter's view and as the listener for its own taps, scrolls, pull-to-refresh
 * and series clicks, so nearly every event passes through onClick or onScrollValue.
 */
public class HuibenGridShowActivity extends UMengAppCompateActivity implements ScaleImageView.OnScaleViewClickListener, View.OnClickListener, BackGroundView.onScrollChangeListener, PullToRefreshBase.OnRefreshListener2, HuibenGridShowView, HuibenGridSHowSeriesAdapter.OnClickSeriesListener {

    private static final String TAG = "huibenGridShow";
    /**
     * Intent extra key holding one of the TYPE_ values; initView reads it into mType before
     * initData and initAnim use it.
     */
    public static final String TYPE_STR = "type";

    /**
     * TYPE_TEXT and TYPE_SCHOOL get fixed catalog ids in initData. TYPE_SCHOOL also changes the
     * tab images, hides the VIP filter and hides the pin.
     */
    public static final String TYPE_CHINESE = "Chinese";
    public static final String TYPE_ENGLISH = "English";
    public static final String TYPE_SCHOOL = "school";
    public static final String TYPE_ORIGINAL = "original";
    public static final String TYPE_TEXT = "text";

    private HashMap<String, Integer> mTitleResHashMap = new HashMap<>();

    private PullRefreshRecyclerView mPullRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private HuibenGridShowAdapter mBookShowAdapter;

    private ScaleImageView mBack;

    /**
     * mRootView1 is the book-list layer and mRootView2 the filter panel; their translationY values
     * are moved together in onScrollValue.
     */
    private RelativeLayout mRootView1;
    private RelativeLayout mRootView2;

    private ImageView mIVTitle1;
    private ImageView mIVTitle2;

    private String mType;
    private ScaleImageView mSIVSelect;

    /**
     * mValueAnimSelect stays null when the pin is hidden, so every use of it is null-checked.
     */
    private ValueAnimator mValueAnimSelect, mValueAnimRootView2, mValueAnimBall;
    private ValueAnimator mValueAnimBee1, mValueAnimBee2;

    private ScaleImageView mSIVBee1;
    private ScaleImageView mSIVBee2;

    /**
     * Screen size in pixels. height is the slide distance of both layers, and width is the span
     * the bees cross.
     */
    private int height, width;

    private ScaleImageView mSIVEnsure;

    private RecyclerView mRVSelectSeries, mRVSelectSeries2;
    private RecyclerView mRVSelectType;
    private RecyclerView mRVSelectAge;
    private RecyclerView mRVSelectVip;

    private List<ScaleImageView> mBallImgList;
    /**
     * The same pivot and rest rotation are applied to each of these views in findView.
     */
    private int[] mBallImgResIds = {R.id.ball_line_left, R.id.ball_line_right, R.id.ball_left, R.id.ball_right};
    /**
     * Direction of the shared slide animator: true slides the list down to show the filter panel,
     * false brings the list back.
     */
    private boolean isDown;


    /**
     * Codes for handlerDelay; each posted message runs one delayed step of the panel switch or
     * clears one tap lock.
     */
    public static final int DELAY_ANIM_BACKGROUND_DOWN = 1;
    public static final int DELAY_ANIM_BACKGROUND_UP = 2;
    public static final int DELAY_ANIM_ROOT_VIEW_2_UP = 3;
    public static final int DELAY_CLICK = 4;
    public static final int DELAY_ANIM_CLICK = 5;

    private ImageView mIVBackground;
    private ImageView mIVBgTitle1;
    private ImageView mIVBgTitle2;

    /**
     * canClickForAnim is false while a layer is moving and for 600 ms after a tap; canClick is a
     * separate 500 ms debounce.
     */
    private boolean canClickForAnim = true;
    private boolean canClick = true;

    /**
     * These filter adapters are created in showCatalogGrad and handed to the presenter in
     * onShowBookListView so it can read the selections.
     */
    private HuibenGridShowSelectTypeAdapter mAgeAdapter;
    private HuibenGridShowSelectTypeAdapter mTypeAdapter;
    private HuibenGridSHowSeriesAdapter mSeriesAdapter;
    private HuibenGridSHowSeriesAdapter mSeriesAdapter2;
    private HuibenGridShowSelectTypeAdapter mVipAdapter;

    private HuibenGridShowPresenter mPresenter;
    private ScrollView mSVSelect1;
    private ScrollView mSVSelect2;
    private ImageView mSIVBackSelect;
    private TextView mTVLoadMore;

    private LoadingDialog mLoadingDialog;
    private RelativeLayout mRLSeries;

    public HuibenGridShowActivity() {
        mTitleResHashMap.put(TYPE_CHINESE, R.drawable.picture_grid_title_chinese);
        mTitleResHashMap.put(TYPE_ENGLISH, R.drawable.picture_grid_title_english);
        mTitleResHashMap.put(TYPE_ORIGINAL, R.drawable.picture_grid_title_yuanchuan);
        mTitleResHashMap.put(TYPE_SCHOOL, R.drawable.picture_grid_title_shcool);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huiben_grid_show);
        Log.i(TAG, "onCreate: " + this);
        // The presenter must exist before initView, because the grid adapter is built on
        // mPresenter.getBookList().
        mPresenter = new HuibenGridShowPresenter(this);

        // Order matters: initView needs the found views, initData needs mType set by initView, and
        // initAnim checks the pin visibility set in initView.
        findView();
        initView();
        initData();
        initAnim();
    }

    private void findView() {
        mSVSelect1 = (ScrollView) findViewById(R.id.scrollView_select_1);
        mSVSelect2 = (ScrollView) findViewById(R.id.scrollView_select_2);
        mRVSelectSeries2 = (RecyclerView) findViewById(R.id.series_recycler_view_2);
        mSIVBackSelect = (ImageView) findViewById(R.id.back_select);
        mRLSeries = (RelativeLayout) findViewById(R.id.series_lin);
        mTVLoadMore = (TextView) findViewById(R.id.load_more);
        mBack = (ScaleImageView) findViewById(R.id.back);
        mIVTitle1 = (ImageView) findViewById(R.id.img_title);
        mRootView1 = (RelativeLayout) findViewById(R.id.root_view1);
        mRootView2 = (RelativeLayout) findViewById(R.id.root_view2);
        mPullRefreshRecyclerView = (PullRefreshRecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView = mPullRefreshRecyclerView.getRefreshableView();
        mSIVSelect = (ScaleImageView) findViewById(R.id.img_select);
        mSIVEnsure = (ScaleImageView) findViewById(R.id.siv_ensure);

        mSIVBee1 = (ScaleImageView) findViewById(R.id.bee1);
        mSIVBee2 = (ScaleImageView) findViewById(R.id.bee2);
        mRVSelectSeries = (RecyclerView) findViewById(R.id.series_recycler_view);
        mRVSelectType = (RecyclerView) findViewById(R.id.recycler_view_type);
        mRVSelectAge = (RecyclerView) findViewById(R.id.recycler_view_age);
        mRVSelectVip = (RecyclerView) findViewById(R.id.recycler_view_vip);

        mIVBackground = (ImageView) findViewById(R.id.iv_background);
        findViewById(R.id.background_view).setOnClickListener(this);
        mIVBgTitle1 = (ImageView) findViewById(R.id.iv_title_bg_1);
        mIVBgTitle2 = (ImageView) findViewById(R.id.iv_title_bg_2);
        mIVTitle2 = (ImageView) findViewById(R.id.img_title2);
        mIVTitle1.setTag(true);
        mBallImgList = new ArrayList<>();

        // Each ball's pivot is placed at half of dp35 across and dp80 down, and it rests at 10
        // degrees; onShowBookListView restores that angle.
        for (int bee : mBallImgResIds) {
            ScaleImageView imageView = (ScaleImageView) findViewById(bee);
            imageView.setPivotX(getResources().getDimensionPixelSize(R.dimen.dp35) * 0.5f);
            imageView.setPivotY(getResources().getDimensionPixelSize(R.dimen.dp80));
            imageView.setRotation(10);
            mBallImgList.add(imageView);
        }
    }

    private void initView() {

        // Chooses the background image by screen aspect ratio, with 16:9 as the fallback.
        if (ScreenInfoTool.getInstance().is43()) {
            mIVBackground.setImageResource(R.mipmap.img_gzl_background_4x3);
        } else if (ScreenInfoTool.getInstance().is21()) {
            mIVBackground.setImageResource(R.mipmap.img_gzl_background_18x9);
        } else {
            mIVBackground.setImageResource(R.mipmap.img_gzl_background_16x9);
        }

        mBack.setOnScaleViewClickListener(this);
        mSIVSelect.setOnScaleViewClickListener(this);
        mSIVEnsure.setOnScaleViewClickListener(this);
        mSIVBackSelect.setOnClickListener(this);
        mTVLoadMore.setOnClickListener(this);

        // The tag tells the siv_ensure case whether a series was picked: false for a plain filter
        // confirm, set to true by onClickSeries.
        mSIVEnsure.setTag(false);

        //获取intent传进来的type
        mType = getIntent().getStringExtra(TYPE_STR);

        //初始化图片
        mIVBgTitle1.setImageResource(R.mipmap.ic_gzl_read_type_bg_checked);
        mIVBgTitle2.setImageResource(R.mipmap.ic_gzl_read_type_bg_checked_no);

        // Only the Chinese and school types get clickable tabs. Text hides the second tab, and any
        // other type keeps the layout's tab images.
        if (TextUtils.equals(mType, TYPE_CHINESE)) {

            mIVTitle1.setOnClickListener(this);
            mIVTitle2.setOnClickListener(this);
            mIVTitle1.setImageResource(R.mipmap.ic_gzl_read_type_chinese_checked);
            mIVTitle2.setImageResource(R.mipmap.ic_gzl_read_type_english_checked_no);

        } else if (TextUtils.equals(mType, TYPE_TEXT)) {

            //文本页面
            mIVTitle1.setImageResource(R.mipmap.ic_gzl_read_type_text_checked);
            mIVBgTitle1.setImageResource(R.mipmap.ic_gzl_read_type_bg_text_checked);
            mIVTitle2.setVisibility(View.GONE);
            mIVBgTitle2.setVisibility(View.GONE);

        } else if (TextUtils.equals(mType, TYPE_SCHOOL)) {

            mIVTitle1.setOnClickListener(this);
            mIVTitle2.setOnClickListener(this);
            mIVTitle1.setImageResource(R.mipmap.ic_gzl_read_type_chool_huiben_checked);
            mIVTitle2.setImageResource(R.mipmap.ic_gzl_read_type_chool_wenben_checked_no);
        }

        // BOTH lets a pull down refresh the list and a pull up load the next page.
        mPullRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshRecyclerView.setOnRefreshListener(this);
        //设置本身的适配器
        mBookShowAdapter = new HuibenGridShowAdapter(this, mPresenter.getBookList(), this);
        // The grid has 24 spans: series items take 4 spans, so 6 fit in a row, and every other
        // type takes 6 spans, so 4 fit in a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 24);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = mBookShowAdapter.getItemViewType(position);
                if(itemViewType == IHuiBeanGridBean.SHOW_TYPE_SERIES)
                    return 4;
                return 6;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mBookShowAdapter);

        // Read after the layout is set; these values size the slide and the bee path for the life
        // of the activity.
        height = getResources().getDisplayMetrics().heightPixels;
        width = getResources().getDisplayMetrics().widthPixels;

        // Parks the filter panel one screen height below and hidden; onShowSelectView shows it and
        // mValueAnimRootView2 slides it up.
        mRootView2.setTranslationY(height);
        mRootView2.setVisibility(View.GONE);

        // The series grid has 4 columns; the type, age and VIP grids have 5.
        mRVSelectSeries.setLayoutManager(new GridLayoutManager(this, 4));
        mRVSelectType.setLayoutManager(new GridLayoutManager(this, 5));
        mRVSelectAge.setLayoutManager(new GridLayoutManager(this, 5));
        // The school type has no VIP filter, and showCatalogGrad also skips the VIP adapter for
        // it.
        if (TextUtils.equals(TYPE_SCHOOL, mType)) {
            mRVSelectVip.setVisibility(View.GONE);
            findViewById(R.id.title_vip).setVisibility(View.GONE);
        } else {
            mRVSelectVip.setLayoutManager(new GridLayoutManager(this, 5));
        }
        mRVSelectSeries2.setLayoutManager(new GridLayoutManager(this, 4));

        FontUtils.setFontType(mTVLoadMore);

        // Hiding the pin here is what makes initAnim skip mValueAnimSelect, so it stays null for
        // these types.
        if (TextUtils.equals(mType, TYPE_SCHOOL)||TextUtils.equals(mType, TYPE_TEXT)) {
            mSIVSelect.setVisibility(View.GONE);
        }


    }

    /**
     * 显示标题
     * @param isShowType1
     */
    private void showTitle(boolean isShowType1) {

        // true marks the first tab as checked and the second as not; false does the reverse. The
        // school type uses its own image pair.
        if (isShowType1) {

            mIVTitle1.setImageResource(TextUtils.equals(mType, TYPE_SCHOOL) ? R.mipmap.ic_gzl_read_type_chool_huiben_checked : R.mipmap.ic_gzl_read_type_chinese_checked);
            mIVTitle2.setImageResource(TextUtils.equals(mType, TYPE_SCHOOL) ? R.mipmap.ic_gzl_read_type_chool_wenben_checked_no : R.mipmap.ic_gzl_read_type_english_checked_no);
            mIVBgTitle1.setImageResource(R.mipmap.ic_gzl_read_type_bg_checked);
            mIVBgTitle2.setImageResource(R.mipmap.ic_gzl_read_type_bg_checked_no);

        } else {

            mIVTitle1.setImageResource(TextUtils.equals(mType, TYPE_SCHOOL) ? R.mipmap.ic_gzl_read_type_chool_huiben_checked_no : R.mipmap.ic_gzl_read_type_chinese_checked_no);
            mIVTitle2.setImageResource(TextUtils.equals(mType, TYPE_SCHOOL) ? R.mipmap.ic_gzl_read_type_chool_wenben_checked : R.mipmap.ic_gzl_read_type_english_checked);
            mIVBgTitle1.setImageResource(R.mipmap.ic_gzl_read_type_bg_checked_no);
            mIVBgTitle2.setImageResource(R.mipmap.ic_gzl_read_type_bg_checked);

        }

    }

    private void initData() {
        // Series mode and series id come from the intent and are set before the first query so it
        // can use them.
        mPresenter.setSeries(getIntent().getBooleanExtra("isSeries", false));
        mPresenter.setSeriesId(getIntent().getStringExtra("seriesId"));

        // Text and school pin the list to a fixed catalog id. It is set after initData(mType) and
        // before queryBookList runs.
        mPresenter.initData(mType);
        if (!TextUtils.isEmpty(mType)) {
            switch (mType) {
                case TYPE_TEXT:  //文本
                    mPresenter.setCatalogId("453");
                    break;
                case TYPE_SCHOOL://校本课程
                    mPresenter.setCatalogId("454");
                    break;
            }
        }
        mPresenter.queryBookList(1);
    }


    private void initAnim() {

        // The pin animator is built only when the pin is visible; otherwise mValueAnimSelect stays
        // null.
        if(mSIVSelect.getVisibility()!=View.GONE){//文本页面不展现戳针
            mValueAnimSelect = mPresenter.getAnimAndSetSelectView(mSIVSelect, getResources().getDimensionPixelSize(R.dimen.dp20), new FloatListener() {
                @Override
                public void onGetFloatValue(float floatValue) {
                    floatValue = AnimUtils.getPlusMinusValue(floatValue);
                    mSIVSelect.setRotation(-floatValue * 20);
                }
            });
        }

        mValueAnimBee1 = AnimUtils.getAccelerateDecelerateInterpolatorAnim(new FloatListener() {
            @Override
            public void onGetFloatValue(float floatValue) {

                // Slides the bee from the right edge to just past the left edge. With width 1920:
                // f=0 gives 1920, f=0.5 gives 910, f=1 gives -100.
                mSIVBee1.setTranslationX((1 - floatValue) * (width + 100) - 100);
            }
        });

        // Both bees loop forever, with durations of 20 s and 18 s, so they drift apart over time.
        mValueAnimBee1.setRepeatMode(ValueAnimator.RESTART);
        mValueAnimBee1.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimBee1.setDuration(20000);

        mValueAnimBee2 = AnimUtils.getDecelerateInterpolatorAnim(new FloatListener() {
            @Override
            public void onGetFloatValue(float floatValue) {
                mSIVBee2.setTranslationX((1 - floatValue) * (width + 100) - 100);
            }
        });
        mValueAnimBee2.setRepeatMode(ValueAnimator.RESTART);
        mValueAnimBee2.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimBee2.setDuration(18000);
        //基础动画的启动
        startSelectAnim(2000);

        //底部气泡的动画
        mValueAnimBall = mPresenter.getAnimAndSetBallView(new FloatListener() {
            @Override
            public void onGetFloatValue(float floatValue) {
                floatValue = AnimUtils.getPlusMinusValue(floatValue);
                for (int i = 0; i < mBallImgList.size(); i++) {
                    mBallImgList.get(i).setRotation(-floatValue * 20);
                }
            }
        });

        //筛选面板的动画
        mValueAnimRootView2 = AnimUtils.getDecelerateInterpolatorAnim(new FloatListener() {
            @Override
            public void onGetFloatValue(float floatValue) {
                // Moves the panel from one screen height below (f=0) to resting in place (f=1).
                // Taps unlock only when the slide completes.
                mRootView2.setTranslationY((1 - floatValue) * height);
                if (floatValue == 1) {
                    canClickForAnim = true;
                }
            }
        });

        mValueAnimRootView2.setDuration(1000);
    }


    /**
     * Shared restart for the pin and both bees. A running animator is cancelled first so the new
     * start delay applies from a fresh start.
     */
    private void startSelectAnim(int start) {

        //文本页面不展现戳针
        if (mValueAnimSelect != null) {
            mValueAnimSelect.setStartDelay(start);
            if (mValueAnimSelect.isStarted()) {
                mValueAnimSelect.cancel();
            }
            mValueAnimSelect.start();
        }

        mValueAnimBee1.setStartDelay(start);

        if (mValueAnimBee1.isStarted()) {
            mValueAnimBee1.cancel();
        }
        mValueAnimBee1.start();

        mValueAnimBee2.setStartDelay(start);
        if (mValueAnimBee2.isStarted()) {
            mValueAnimBee2.cancel();
        }
        mValueAnimBee2.start();
    }

    private ValueAnimator valueAnimator;

    /**
     * Lazily builds one 500 ms animator, running 0 to 1, shared by both slide directions; isDown
     * is read on each frame.
     */
    private void startAnim() {
        if (valueAnimator == null) {
            valueAnimator = new ValueAnimator();
            valueAnimator.setDuration(500);
            valueAnimator.setFloatValues(1);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // When sliding up the value is flipped, so onScrollValue gets 1 down to 0 and
                    // ends on exactly 0.
                    if (!isDown) {// 0-1
                        value = 1 - value;
                    }
                    onScrollValue(isDown, value);
                }
            });
        }
        valueAnimator.start();
    }

    /**
     * Runs the delayed steps posted from onClick and onShowSelectView on the main thread.
     */
    Handler handlerDelay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DELAY_ANIM_BACKGROUND_DOWN:
                    // The slide starts only if none is running, so a second posted message cannot
                    // restart a slide part way through.
                    if (valueAnimator == null || !valueAnimator.isRunning()) {
                        isDown = true;
                        startAnim();
                    }
                    break;
                case DELAY_ANIM_BACKGROUND_UP:
                    if (valueAnimator == null || !valueAnimator.isRunning()) {
                        isDown = false;
                        startAnim();
                    }
                    break;
                case DELAY_ANIM_ROOT_VIEW_2_UP:
                    // Posted 200 ms after onShowSelectView makes the panel visible; it slides the
                    // panel up from below.
                    mValueAnimRootView2.start();
                    break;
                case DELAY_CLICK:
                    canClick = true;
                    break;
                case DELAY_ANIM_CLICK:
                    canClickForAnim = true;
                    break;
            }
        }
    };


    @Override
    public void onScaleViewClick(ScaleImageView scaleImageView) {
        // Scale-view taps share onClick's gating and dispatch.
        onClick(scaleImageView);
    }

    @Override
    public void onClick(View view) {

        // Every tap, even one ignored below, clears canClick and restarts the 500 ms timer. Taps
        // in quick succession keep pushing the unlock back.
        if (!canClick) {
            return;
        }
        canClick = false;
        handlerDelay.removeMessages(DELAY_CLICK);
        handlerDelay.sendEmptyMessageDelayed(DELAY_CLICK, 500);

        // The second lock holds for 600 ms. Cases that start no animation set it back to true
        // right away.
        if (!canClickForAnim) {
            return;
        }
        canClickForAnim = false;
        handlerDelay.removeMessages(DELAY_ANIM_CLICK);
        handlerDelay.sendEmptyMessageDelayed(DELAY_ANIM_CLICK, 600);
        // Both locks are taken before this null check, so a null view still blocks taps until the
        // delayed messages clear them.
        if (view == null) {
            return;
        }
        switch (view.getId()) {

            case R.id.back:
                canClickForAnim = true;
                onBackClick(null);
                break;
            case R.id.img_select:
                // Stops the pin and bees, then slides the list down after 200 ms; onShowSelectView
                // parks them at rest.
                if (mValueAnimSelect != null) {
                    mValueAnimSelect.cancel();
                }
                mValueAnimBee1.cancel();
                mValueAnimBee2.cancel();
                handlerDelay.sendEmptyMessageDelayed(DELAY_ANIM_BACKGROUND_DOWN, 200);
                break;
            case R.id.img_title://阅读
                // For school this tab selects catalog 454; for other types it switches mType to
                // Chinese. It clears the grid, re-initialises the presenter and queries again.
                showTitle(true);
                if (TextUtils.equals(TYPE_SCHOOL, mType)) {
                    mPresenter.setCatalogId("454");
                } else {
                    mType = TYPE_CHINESE;
                }
                if (mBookShowAdapter.getDataList() != null) {
                    mBookShowAdapter.getDataList().clear();
                    mBookShowAdapter.notifyDataSetChanged();
                }
                mPresenter.initData(mType);
                mPresenter.queryBookList(1);
                break;
            case R.id.img_title2://听读
                // For school this tab selects catalog 455; otherwise it switches to English. This
                // branch also turns series mode off before querying.
                showTitle(false);
                if (TextUtils.equals(TYPE_SCHOOL, mType)) {
                    mPresenter.setCatalogId("455");
                } else {
                    mType = TYPE_ENGLISH;
                }
                if (mBookShowAdapter.getDataList() != null) {
                    mBookShowAdapter.getDataList().clear();
                    mBookShowAdapter.notifyDataSetChanged();
                }
                mPresenter.initData(mType);
                mPresenter.setSeries(false);
                mPresenter.queryBookList(1);

                break;
            case R.id.siv_ensure:// 关闭筛选面板
                // The tag shows whether this confirm came from a series pick. It is reset to false
                // afterwards, so the next plain confirm uses the filters.
                mPresenter.setSeries((boolean) view.getTag());
                mPresenter.setIsClickEnsure(true);
                mValueAnimBall.cancel();
                // Stops the balls and slides the list back up after 200 ms; onShowBookListView
                // then reloads by series or by filters.
                handlerDelay.sendEmptyMessageDelayed(DELAY_ANIM_BACKGROUND_UP, 200);
                view.setTag(false);
                break;
            case R.id.book_img://绘本 相册
                ScaleImageView scaleImageView = (ScaleImageView) view;
                Object object = scaleImageView.getObject();
                canClickForAnim = true;
                //往数据给到书籍的活动
                if (object instanceof PictureBookBean) {//如果是普通绘本
                    PictureBookBean bookBean = (PictureBookBean) object;
                    if(bookBean == null){
                        ToastUtils.show("数据丢失了,请重新载入这个页面吧");
                        return;
                    }
                    IntroduceBookGZLActivity.openActivity(HuibenGridShowActivity.this, bookBean.getId());
                } else if (object instanceof PictureBookAlbumBean) {
                    //如果是相册
                    PictureBookAlbumBean albumBean = (PictureBookAlbumBean) object;
                    // Remembers the tapped cell so onActivityResult for request 1002 can update
                    // that same item.
                    jumpPos = albumBean.getItemPos();
                    PictureBookAlbumActivity.openActivityForResult(this, albumBean,1002);
                }
                break;
            case R.id.back_select:
                // Goes from the "more series" list back to the main filter list.
                canClickForAnim = true;
                mSVSelect1.setVisibility(View.VISIBLE);
                mSVSelect2.setVisibility(View.GONE);
                break;
            case R.id.load_more:
                canClickForAnim = true;

                // Asks the presenter for more series and switches to the second scroll view, which
                // showSeriesList fills.
                mPresenter.queryMoreSeries();

                mSVSelect1.setVisibility(View.GONE);
                mSVSelect2.setVisibility(View.VISIBLE);


                break;
            case R.id.series_icon:
                //系列的icon跳转
                canClickForAnim = true;
                ScaleImageView img = (ScaleImageView) view;
                SeriesBean bean = (SeriesBean) img.getObject();
                // A series of type TYPE_MORE opens the "more series" page. Any other series opens
                // its own page.
                if (bean.getType() == SeriesBean.TYPE_MORE) {
                    //进入到系列更多的页面
                    Intent intent = new Intent(this, SeriesSelectActivity.class);
                    // Passes the current type so the opened page knows which kind of books to
                    // show.
                    intent.putExtra("HuiBenType", mType); //阅读或是听读
                    startActivity(intent);
                } else {
                    //跳转到系列的页面
                    Intent intent = new Intent(this, PictureBookSeriesActivity.class);
                    intent.putExtra("HuiBenType", mType); //阅读或是听读
                    intent.putExtra("SeriesBean", bean);
                    startActivity(intent);
                }

                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. It closes the screen only when no slide is in progress, so a
        // press during a slide is ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canClickForAnim) {
                onBackClick(null);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回到上一级
     *
     * @param view
     */
    public void onBackClick(View view) {
        closeActivity();
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onScrollValue(boolean isDown, float value) {

        // Cleared on every frame, so taps stay locked until an end handler unlocks them.
        canClickForAnim = false;

        float mValue = height * value;
        mRootView1.setTranslationY(mValue);
        // Moving down leaves the panel to mValueAnimRootView2. Moving up carries the panel off the
        // top at the same speed as the list returns.
        if (!isDown) {
            mRootView2.setTranslationY(mValue - height);
        }

        // The end cases rely on the animator reporting exactly 0 or 1 on its last frame.
        if (!isDown && value == 0) {
            onShowBookListView();
        } else if (isDown && value == 1) {
            onShowSelectView();
        }

    }

    /**
     * The caller must build the intent, including the TYPE_STR extra, since it is started as
     * given.
     */
    public static void openActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * 显示书籍的列表
     */
    private void onShowBookListView() {
        startSelectAnim(1000);

        for (int i = 0; i < mBallImgList.size(); i++) {
            mBallImgList.get(i).setRotation(10);
        }
        canClickForAnim = true;

        // A cancel flag set on the presenter is consumed here; the reload is skipped and the
        // current list stays.
        if(mPresenter.isClickCancel()){
            mPresenter.setIsClickCancel(false);
            return;
        }
        if (mPresenter.isSeries()) {
            mPresenter.onClickSeries();
        } else {
            mPresenter.onShowBookList(mTypeAdapter, mAgeAdapter, mVipAdapter);
        }
    }


    /**
     * Runs when the list layer has fully left. It parks the pin and bees at their rest positions,
     * shows the panel, starts its slide after 200 ms and loads the filters.
     */
    private void onShowSelectView() {
        mSIVSelect.setRotation(10);
        mSIVBee1.setTranslationX(-100);
        mSIVBee2.setTranslationX(-100);

        startBallAnim(1000);

        mRootView2.setVisibility(View.VISIBLE);
        handlerDelay.sendEmptyMessageDelayed(DELAY_ANIM_ROOT_VIEW_2_UP, 200);


        //加载筛选
        mPresenter.queryCatalog();

    }

    private void startBallAnim(int start) {
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        //最新的
        mPresenter.freshBookList();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mPresenter.loadNextPage();
    }

    @Override
    public void notifyBookListChanged() {
        mBookShowAdapter.notifyDataSetChanged();
        notifyFreshOk();
    }

    @Override
    public void onGetBookListError() {
        notifyFreshOk();
    }

    @Override
    public void notifyFreshOk() {
        mPullRefreshRecyclerView.onRefreshComplete();
    }


    @Override
    public void showCatalogGrad(CatalogGrade catalogGride) {
        List<SeriesBean> seriesBeanList = catalogGride.getSeriesList();
        if (seriesBeanList != null && seriesBeanList.size() != 0) {
            if (mSeriesAdapter == null) {
                mSeriesAdapter = new HuibenGridSHowSeriesAdapter(HuibenGridShowActivity.this, seriesBeanList);
                mSeriesAdapter.setOnClickSeries(this);
                mRVSelectSeries.setAdapter(mSeriesAdapter);
            }
        } else {//没有系列
            mRLSeries.setVisibility(View.GONE);
        }
        List<CatalogGrade.CatalogBean> catalogBeenList = catalogGride.getCatalogList();
        if (catalogBeenList != null && catalogBeenList.size() != 0) {

            if (mTypeAdapter == null) {
                mTypeAdapter = new HuibenGridShowSelectTypeAdapter(this, catalogGride.getTypeDataList());
                mRVSelectType.setAdapter(mTypeAdapter);
            } else {
                mTypeAdapter.setmDataList(catalogGride.getTypeDataList());
                mTypeAdapter.notifyDataSetChanged();
            }
        } else {//没有类别
            findViewById(R.id.title_type).setVisibility(View.GONE);
        }
        List<CatalogGrade.GradeBean> gradeBeenList = catalogGride.getGradeList();
        if (gradeBeenList != null && gradeBeenList.size() != 0) {
            if (mAgeAdapter == null) {
                mAgeAdapter = new HuibenGridShowSelectTypeAdapter(this, catalogGride.getAgeDataList());
                mRVSelectAge.setAdapter(mAgeAdapter);
            } else {
                mAgeAdapter.setmDataList(catalogGride.getAgeDataList());
                mAgeAdapter.notifyDataSetChanged();
            }
        } else {//没有年级
            findViewById(R.id.title_age).setVisibility(View.GONE);
        }
        if (!(TextUtils.equals(TYPE_SCHOOL, mType))) {  //不是校本课程需要筛选vip
            if (mVipAdapter == null) {
                mVipAdapter = new HuibenGridShowSelectTypeAdapter(this, catalogGride.getVipDataList());
                mRVSelectVip.setAdapter(mVipAdapter);
            } else {
                mVipAdapter.setmDataList(catalogGride.getVipDataList());
                mVipAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showSeriesList(List<SeriesBean> result) {
        // Only the first result fills the "more series" grid; later calls are ignored.
        if (mSeriesAdapter2 == null) {
            mSeriesAdapter2 = new HuibenGridSHowSeriesAdapter(HuibenGridShowActivity.this, result);
            mSeriesAdapter2.setOnClickSeries(this);
            mRVSelectSeries2.setAdapter(mSeriesAdapter2);
        }
    }

    @Override
    public void showLoading(boolean show) {
        // The dialog is created on the first show request; a hide request before that does
        // nothing.
        if (mLoadingDialog == null) {
            if (show) {
                mLoadingDialog = new LoadingDialog(HuibenGridShowActivity.this);
                mLoadingDialog.show();
            }
        } else {
            if (show) {
                mLoadingDialog.show();
            } else {
                mLoadingDialog.dismiss();
            }
        }
    }

    //点击绘本系列页面
    @Override
    public void onClickSeries(String seriesId) {
        // Series picks are ignored during a slide. Otherwise the id is stored, the confirm tag is
        // set, and a confirm tap is simulated, which also goes through onClick's locks.
        if (!canClickForAnim) {
            return;
        }
        if (canClickForAnim) {
            mPresenter.setSeriesId(seriesId);
            mSIVEnsure.setTag(true);
            onClick(mSIVEnsure);
        }
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume: " + this);
        super.onResume();

    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop: " + this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy: " + this);
        // Removes pending delayed steps and stops every animator so no callback touches views
        // after the screen is destroyed.
        handlerDelay.removeCallbacksAndMessages(null);
        if (mValueAnimSelect != null) {
            mValueAnimSelect.cancel();
        }
        if (mValueAnimBee1 != null) {
            mValueAnimBee1.cancel();
        }
        if (mValueAnimBee2 != null) {
            mValueAnimBee2.cancel();
        }
        if (mValueAnimBall != null) {
            mValueAnimBall.cancel();
        }
        if (mValueAnimRootView2 != null) {
            mValueAnimRootView2.cancel();
        }
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        super.onDestroy();
    }

    private int jumpPos;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1002 && resultCode == RESULT_OK){
            //相册返回了
            List<IHuiBeanGridBean> dataList = mBookShowAdapter.getDataList();
            if(dataList == null || dataList.size()<=jumpPos){
                return;
            }
            IHuiBeanGridBean iHuiBeanGridBean = dataList.get(jumpPos);
            if(iHuiBeanGridBean instanceof PictureBookAlbumBean){
                int id = 0;
                if(data!=null) {
                    id = data.getIntExtra("albumId", 0);
                }
                if(id!=0){
                    PictureBookAlbumBean bookAlbumBean = (PictureBookAlbumBean) iHuiBeanGridBean;
                    if(bookAlbumBean.getId() == id){
                        //修改数据
                        bookAlbumBean.setIsPay(1);
                        mBookShowAdapter.notifyItemChanged(jumpPos);
                    }
                }
            }
        }
    }

}
