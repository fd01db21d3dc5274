/*
 * Runs the dubbing screen for a picture book. It fixes the orientation from the launching intent,
 * binds the views and loads the slide animations, then hands the intent to a DubPresenter, which
 * drives the screen back through the DubView callbacks for paging, recording tools, playback
 * progress and score display. Taps go through one onClick and are forwarded to the presenter. That
 * path is locked for 500 ms after each tap and while the pager is moving, with three boolean flags
 * and clickDelayHandler messages deciding when it opens again. Lifecycle events are passed on to
 * the presenter, and onResume also refreshes whether the pay button or the score panel shows.
 */
package com.cyrevel.wisdom.structure.dub.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.waterfairy.utils.PermissionUtils;
import com.waterfairy.utils.ToastUtils;
import com.waterfairy.widget.NoScrollViewPager;
import com.waterfairy.widget.ShadowView;
import com.cyrevel.ui.DonutProgress;
import com.cyrevel.ui.LinePageIndicator;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.application.UMengAppCompateActivity;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.dialog.LoadingDialog;
import com.cyrevel.wisdom.structure.dub.adapter.DubViewPagerAdapter;
import com.cyrevel.wisdom.structure.dub.presenter.DubPresenter;
import com.cyrevel.wisdom.structure.dub.view.DubView;
import com.cyrevel.wisdom.structure.pay.VipIntroduceActivity;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.widget.PlayProgressView;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

/**
 * Serves as the presenter's DubView and as the click, scale-view click and page-change listener
 * for its own widgets, so each input event ends up in onClick or in a presenter call.
 */
public class DubActivity extends UMengAppCompateActivity implements DubView, ScaleImageView.OnScaleViewClickListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    private static final String TAG = "dubActivity";
    @BindView(R.id.stop_record)
    ScaleImageView mSIVStopRecord;
    @BindView(R.id.record_level)
    ScaleImageView mSIVRecordLevel;
    @BindView(R.id.view_pager_no_scroll)
    NoScrollViewPager viewPager;
    @BindView(R.id.page_left)
    ScaleImageView mSIVPageLeft;
    @BindView(R.id.page_right)
    ScaleImageView mSIVPageRight;
    @BindView(R.id.play_source)
    ScaleImageView mSIVPlaySource;
    @BindView(R.id.play_record)
    ScaleImageView mSIVPlayRecord;
    @BindView(R.id.start_record)
    ScaleImageView mSIVStartRecord;
    @BindView(R.id.share)
    ScaleImageView mSIVShare;
    @BindView(R.id.dub_indicator)
    LinePageIndicator dubIndicator;
    @BindView(R.id.lin_bottom)
    LinearLayout mBottomView;
    @BindView(R.id.line_head)
    RelativeLayout mHeadView;
    @BindView(R.id.shadow_bg)
    ShadowView mShadowView;
    @BindView(R.id.eva_lin)
    LinearLayout mLLEva;
    @BindView(R.id.tv_expert)
    TextView mTVExpertEva;
    @BindView(R.id.dub_noti)
    RelativeLayout mRLDubNoti;
    @BindView(R.id.eva_lin_1)
    LinearLayout mLLEva1;
    @BindView(R.id.dub_donut_progressbar)
    DonutProgress dubDonutProgressbar;
    @BindView(R.id.evaluate_text)
    TextView mTVEvaluateText;
    @BindView(R.id.dub_donut_text)
    TextView mTVDubCount;
    @BindView(R.id.bt_to_pay)
    ImageView mIVPay;
    @BindView(R.id.evaluate_score)
    TextView mTVEvaluateScore;
    @BindView(R.id.lin_play_source)
    RelativeLayout mRLPlaySource;
    @BindView(R.id.lin_play_record)
    RelativeLayout mRLPlayRecord;
    @BindView(R.id.lin_start_record)
    RelativeLayout mRLStartRecord;

    /**
     * Display density, used to turn dp sizes into pixels, e.g. the 15 dp shadow radius becomes 30
     * px at density 2.
     */
    private float mDensity;
    /**
     * Screen length along the forced orientation rather than the current one; initIndicator
     * divides it among the pages.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private int densityDpi;
    /**
     * Loaded once in initAnim and reused for every slide of the arrows, head bar and bottom bar.
     */
    private TranslateAnimation mTransLeftInAnim;
    private TranslateAnimation mTransLeftOutAnim;
    private TranslateAnimation mTransRightInAnim;
    private TranslateAnimation mTransRightOutAnim;
    private TranslateAnimation mTransHeadInAnim;
    private TranslateAnimation mTransHeadOutAnim;
    private TranslateAnimation mTransBottomInAnim;
    private TranslateAnimation mTransBottomOutAnim;

    private DubPresenter mPresenter;

    /**
     * Overwritten in initScreen from the intent, then passed to shareDub.
     */
    private boolean isLandscape = true;

    /**
     * Can't be closed with back or a tap outside, so it closes only when dismissLoading is called.
     */
    private LoadingDialog mLoadingDialog;

    @BindView(R.id.stop_play)
    PlayProgressView mIVStop;
    @BindView(R.id.clock)
    TextView mTVClock;
    @BindView(R.id.text_record)
    TextView mTVRecord;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initScreen runs before setContentView so the orientation request and screen size are set
        // before the layout is inflated.
        initScreen();
        setContentView(R.layout.activity_dub);
        // Binding must come before initAnim, initView and initData, because they use the bound
        // fields.
        ButterKnife.bind(this);
        initAnim();
        initView();
        // Runs after initView, so the views and mLoadingDialog already exist when the presenter
        // gets the intent.
        initData();
        PermissionUtils.requestPermission(this, 4);
    }

    private void initScreen() {
        Intent intent = getIntent();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mDensity = dm.density;
        densityDpi = dm.densityDpi;
        // A missing "isAcross" extra falls back to 1 before PictureBookBean.isLandscape decides.
        isLandscape = PictureBookBean.isLandscape(intent.getIntExtra("isAcross", 1));
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Max and min pick the long and short side whatever the display reports right now,
            // e.g. 1080x1920 metrics give width 1920 and height 1080 in landscape and the reverse
            // in portrait.
            mScreenWidth = Math.max(dm.widthPixels, dm.heightPixels);
            mScreenHeight = Math.min(dm.widthPixels, dm.heightPixels);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mScreenWidth = Math.min(dm.widthPixels, dm.heightPixels);
            mScreenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        }
    }

    private void initAnim() {
        // Each cast needs its anim resource to load as a plain TranslateAnimation; a resource that
        // loads as an AnimationSet would throw ClassCastException here.
        mTransBottomInAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.dub_bottom_in);
        mTransBottomOutAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.dub_bottom_out);
        mTransHeadInAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.dub_head_in);
        mTransHeadOutAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.dub_head_out);
        mTransLeftInAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.dub_left_in);
        mTransLeftOutAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.dub_left_out);
        mTransRightInAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.dub_right_in);
        mTransRightOutAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.dub_right_out);
    }

    private void initView() {
        mIVPay.setOnClickListener(this);
        mLLEva.setOnClickListener(this);
        // onClick opens the expert evaluation only when this text is not INVISIBLE, so the action
        // stays off until showEvaluateScore reports a score.
        mTVExpertEva.setVisibility(View.INVISIBLE);
        mRLDubNoti.setVisibility(View.VISIBLE);
        mRLDubNoti.setOnClickListener(this);
        mShadowView.initCorner(false, true, true, true);
        mShadowView.initRadius((int) (15 * mDensity));
        mShadowView.initOk();
        // The tag holds the last requested visibility of the arrow. Starting at View.VISIBLE makes
        // the showLeftButton(View.GONE) call below see a change and play the slide-out.
        mSIVPageLeft.setTag(View.VISIBLE);
        mSIVPageRight.setTag(View.VISIBLE);
        mSIVPageLeft.setOnScaleViewClickListener(this);
        mSIVPageRight.setOnScaleViewClickListener(this);
        mSIVShare.setOnScaleViewClickListener(this);
        // Sharing stays disabled until showProgress sees at least half the pages recorded.
        mSIVShare.setCanClick(false);

        mSIVPlayRecord.setOnScaleViewClickListener(this);
        mSIVStartRecord.setOnScaleViewClickListener(this);
        mSIVPlaySource.setOnScaleViewClickListener(this);

        dubDonutProgressbar.setTextColor(Color.parseColor("#1EDEA5"));
        dubDonutProgressbar.setTextSize(10);
        dubDonutProgressbar.setFinishedStrokeColor(Color.parseColor("#1EDEA5"));
        dubDonutProgressbar.setInnerBottomTextSize(10);
        // Both ring strokes are 2 dp, scaled to pixels.
        dubDonutProgressbar.setFinishedStrokeWidth(2 * mDensity);
        dubDonutProgressbar.setUnfinishedStrokeWidth(2 * mDensity);

        // The first page has no previous page, so the left arrow slides out at once; the right
        // arrow keeps its visible tag.
        showLeftButton(View.GONE);

        // Taps on the pager reach onClick before the click lock is checked.
        viewPager.setOnClickListener(this);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        mIVStop.setOnClickListener(this);

        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setCanBackClickDismiss(false);
        mLoadingDialog.setCanClickBGDismiss(false);

        // The play-progress and stop-record controls stay hidden until showPauseButton or
        // showRecordTool shows them.
        mIVStop.setVisibility(View.GONE);
        mSIVStopRecord.setVisibility(View.GONE);
        mSIVStopRecord.setOnScaleViewClickListener(this);
        mSIVStopRecord.setCanClick(false);
        mSIVRecordLevel.setVisibility(View.GONE);

        FontUtils.setFontType(mTVClock);
    }

    /**
     * False from a tap until its 500 ms delay has passed.
     */
    private boolean canClickForDelay = true;
    /**
     * False while the pager is dragging or settling.
     */
    private boolean canClickForFlipView = true;
    /**
     * The gate checked by onClick and onBackClick. It is reopened only by handler message 1 when
     * both flags above are true, or by message 2.
     */
    private boolean canClick = true;

    private void initData() {
        mPresenter = new DubPresenter(this);
        mPresenter.initData(getIntent());
    }

    /**
     * Handles the on-screen back arrow. It is ignored while clicks are locked; otherwise it
     * applies the same play and record checks as the back key.
     */
    public void onBackClick(View view) {
        if (canClick) {
            finishActivity();
        }
    }

    @Override
    public void onScaleViewClick(ScaleImageView scaleImageView) {
        // Routes scale-view taps into onClick so they share the same lock.
        onClick(scaleImageView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_pager_no_scroll) {
            // Pager taps go to the presenter even while other clicks are locked.
            mPresenter.onViewPagerClick(true);
            return;
        }
        if (!canClick) return;
        // Locks clicks: e.g. a tap at 0 ms sets both flags false; at 500 ms message 0 marks the
        // delay over and posts message 1, which reopens clicks if the pager is idle.
        canClickForDelay = false;
        canClick = false;
        // Drops any earlier pending unlock so only one message 0 is queued.
        clickDelayHandler.removeMessages(0);
        clickDelayHandler.sendEmptyMessageDelayed(0, 500);
        switch (v.getId()) {
            case R.id.share:
                mPresenter.shareDub(isLandscape);
                break;
            case R.id.page_left:
                mPresenter.prePage();
                break;
            case R.id.page_right:
                mPresenter.nextPage();
                break;
            case R.id.play_record:
                mPresenter.playRecord();
                break;
            case R.id.start_record:
                mPresenter.record();
                break;
            case R.id.play_source:
                mPresenter.playSource();
                break;
            case R.id.stop_play:
                mPresenter.stopPlay();
                break;
            case R.id.stop_record:
                mPresenter.stopRecord(true);
                break;
            case R.id.dub_noti:
                mRLDubNoti.setVisibility(View.GONE);
                mPresenter.markRead();
                break;
            case R.id.eva_lin:
                // Sends the bottom edge of content_lin2, in pixels, as the position for the expert
                // view.
                if (mTVExpertEva.getVisibility() != View.INVISIBLE)
                    mPresenter.showExpert(findViewById(R.id.content_lin2).getBottom());
                break;
            case R.id.bt_to_pay:
                // The visit to the pay screen is refused with a toast while playing or recording.
                // The click lock set above is still released by the handler.
                if (mPresenter.isPlaying()) {
                    ToastUtils.show("播放中");
                    return;
                }
                if (mPresenter.isRecording()) {
                    ToastUtils.show("录音中");
                    return;
                }
                Intent intent = new Intent(this, VipIntroduceActivity.class);
                intent.putExtra("tag", 3);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void finishActivity() {
        // Leaving is refused with a toast while the presenter is playing or recording. The back
        // key, the back arrow and onActivityResult all come through here.
        if (mPresenter.isPlaying()) {
            ToastUtils.show("播放中");
            return;
        }
        if (mPresenter.isRecording()) {
            ToastUtils.show("录音中");
            return;
        }
        finish();
        // Swaps in the screen's own exit transition; it is called after finish().
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public void showBook(ImageBookConfigBean mImageBook) {
        // Each call builds a new adapter for the book and then tells the presenter the current
        // page is 0, so it starts in step with the pager's first item.
        viewPager.setAdapter(new DubViewPagerAdapter(getSupportFragmentManager(), mImageBook));
        mPresenter.setCurrentPageFromViewPager(0);
    }

    @Override
    public void addIndicator(int currentPos) {
        dubIndicator.addPositon(currentPos);
    }

    @Override
    public void showProgress(int pos, int totalPage) {
        // Progress ring and count both use recorded/total.
        dubDonutProgressbar.setMax(totalPage);
        dubDonutProgressbar.setProgress(pos);
        mTVDubCount.setText("已录" + pos + "/" + totalPage);
        // Float division avoids integer truncation: 3 of 6 gives 0.5 and turns sharing on, 2 of 5
        // gives 0.4 and does not. No branch turns sharing back off.
        if ((float) pos / totalPage >= 0.5f) {
            mSIVShare.setAlpha(1f);
            mSIVShare.setCanClick(true);
        }
    }

    @Override
    public void initIndicator(int totalPage) {
        dubIndicator.setViewPager(viewPager);
        dubIndicator.setCompletedColor(Color.parseColor("#02A689"));
        dubIndicator.setSelectedColor(Color.parseColor("#F1EF62"));
        dubIndicator.setGapWidth(2.5f * mDensity);
        dubIndicator.setStrokeWidth(3 * mDensity);
        // Splits the screen width into equal lines after removing the gaps, e.g. width 1920,
        // density 2 (gap 5) and 5 pages give (1920 − 5×4)/5 = 380 px per line.
        float lineWidth = (mScreenWidth - dubIndicator.getGapWidth() * (totalPage - 1)) / totalPage;
        dubIndicator.setLineWidth(lineWidth);
        // Page changes reach this activity through the indicator's listener, which feeds
        // onPageSelected and onPageScrollStateChanged.
        dubIndicator.setOnPageChangeListener(this);
    }

    @Override
    public void setCurrentPage(int currentPageIndex) {
        viewPager.setCurrentItem(currentPageIndex);
    }

    @Override
    public void showLeftButton(int visible) {
        // Compares with the tag, not the view's visibility, which these methods never change.
        // Hiding and showing happen only through the animation and the click flag.
        int tagVisible = (Integer) mSIVPageLeft.getTag();
        // A repeat request returns early so the slide isn't replayed. Any value other than GONE,
        // such as INVISIBLE, counts as showing and plays the slide-in.
        if (visible == View.VISIBLE && tagVisible == View.VISIBLE || visible == View.GONE && tagVisible == View.GONE)
            return;
        // Stops a slide still running before the opposite one starts.
        mSIVPageLeft.clearAnimation();
        mSIVPageLeft.setTag(visible);
        mSIVPageLeft.startAnimation(visible == View.GONE ? mTransLeftOutAnim : mTransLeftInAnim);
        if (visible == View.GONE) {
            mSIVPageLeft.setCanClick(false);
        } else {
            mSIVPageLeft.setCanClick(true);
        }
    }

    @Override
    public void showRightButton(int visible) {
        int tagVisible = (Integer) mSIVPageRight.getTag();
        if (visible == View.VISIBLE && tagVisible == View.VISIBLE || visible == View.GONE && tagVisible == View.GONE)
            return;
        mSIVPageRight.clearAnimation();
        mSIVPageRight.setTag(visible);
        mSIVPageRight.startAnimation(visible == View.GONE ? mTransRightOutAnim : mTransRightInAnim);
        if (visible == View.GONE) {
            mSIVPageRight.setCanClick(false);
        } else {
            mSIVPageRight.setCanClick(true);
        }
    }

    @Override
    public void showBottomBar() {
        // The bar's three buttons are enabled together with the slide-in and disabled together
        // with the slide-out below.
        mBottomView.startAnimation(mTransBottomInAnim);
        mSIVStartRecord.setCanClick(true);
        mSIVPlayRecord.setCanClick(true);
        mSIVPlaySource.setCanClick(true);
    }

    @Override
    public void dismissBottomBar() {
        mBottomView.startAnimation(mTransBottomOutAnim);
        mSIVStartRecord.setCanClick(false);
        mSIVPlayRecord.setCanClick(false);
        mSIVPlaySource.setCanClick(false);
    }

    @Override
    public void dismissHead() {
        mHeadView.startAnimation(mTransHeadOutAnim);
    }

    @Override
    public void showHead() {
        mHeadView.startAnimation(mTransHeadInAnim);
    }

    @Override
    public void dismissLeftAndRightButton() {
        // Only arrows tagged visible slide out, so a second call does nothing. Unlike
        // showLeftButton, a running animation isn't cleared first.
        if ((Integer) mSIVPageLeft.getTag() == View.VISIBLE) {
            mSIVPageLeft.startAnimation(mTransLeftOutAnim);
            mSIVPageLeft.setTag(View.GONE);
            mSIVPageLeft.setCanClick(false);
        }
        if ((int) mSIVPageRight.getTag() == View.VISIBLE) {
            mSIVPageRight.startAnimation(mTransRightOutAnim);
            mSIVPageRight.setTag(View.GONE);
            mSIVPageRight.setCanClick(false);
        }
    }

    @Override
    public void showLeftAndRightButton() {
        // 8 and 0 are the platform values of View.GONE and View.VISIBLE, the same values the tags
        // hold. The left arrow returns only off the first page and the right one only off the
        // last, e.g. with 5 pages, page 0 shows only the right arrow and page 4 only the left one.
        if (mPresenter.getCurrentPos() != 0) {
            if ((int) mSIVPageLeft.getTag() == 8) {
                mSIVPageLeft.setTag(0);
                mSIVPageLeft.startAnimation(mTransLeftInAnim);
                mSIVPageLeft.setCanClick(true);
            }
        }
        if (mPresenter.getCurrentPos() != mPresenter.getTotalPage() - 1) {
            if ((int) mSIVPageRight.getTag() == 8) {
                mSIVPageRight.setTag(0);
                mSIVPageRight.startAnimation(mTransRightInAnim);
                mSIVPageRight.setCanClick(true);
            }
        }
    }

    @Override
    public void turnNext(int currentPage) {
        // Both directions just move the pager to the index the presenter computed.
        viewPager.setCurrentItem(currentPage);
    }

    @Override
    public void turnPre(int currentPage) {
        viewPager.setCurrentItem(currentPage);
    }

    @Override
    public void setNoHead() {
        mHeadView.setVisibility(View.GONE);
    }

    @Override
    public void showHeadText(String text) {
        // The text is parsed as HTML, so markup in it is rendered and not shown as literal tags.
        mTVEvaluateText.setText(Html.fromHtml(text));
    }

    @Override
    public void showEvaluateScore(int score) {
        // A score of -1 means there is no score. The panel shows with a blank " " score and no
        // expert text, and updateVipInfo later reads that " " to detect this case.
        if (score == -1) {
            mLLEva1.setVisibility(View.VISIBLE);
            mIVPay.setVisibility(View.GONE);
            mTVEvaluateScore.setText(" ");
            showExpertTV(false);
        } else {//初步留分
            // With a score, non-VIP users see the pay button instead of the score panel.
            if (UserModelManger.getInstance().getUserModel().isVip()) {
                mIVPay.setVisibility(View.GONE);
                mLLEva1.setVisibility(View.VISIBLE);
            } else {
                mIVPay.setVisibility(View.VISIBLE);
                mLLEva1.setVisibility(View.GONE);
            }
            showExpertTV(true);
            mTVEvaluateScore.setText(" " + score + " ");
        }

        // A paid album always shows the panel, overriding both branches above.
        if (mPresenter.getIsAlbumPay()) {
            mIVPay.setVisibility(View.GONE);
            mLLEva1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showExpertTV(boolean isShow) {
        if (isShow) {
            mTVExpertEva.setVisibility(View.VISIBLE);
        } else {
            mTVExpertEva.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showLoading() {
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void dismissPauseButton() {
        mIVStop.setVisibility(View.GONE);
    }

    @Override
    public void showPlaying(int pos) {
        // The argument is a drawable resource id for the record-level image, not a page position.
        mSIVRecordLevel.setImageResource(pos);
    }

    @Override
    public void showPauseButton() {
        mIVStop.setVisibility(View.VISIBLE);
        // Resets the playback ring to 0 of 0 each time the button appears.
        mIVStop.setProgress(0, 0);
    }

    @Override
    public void showRecordTool() {//显示录音停止按钮和录音级别
        mSIVRecordLevel.setVisibility(View.VISIBLE);
        mSIVStopRecord.setVisibility(View.VISIBLE);
        mSIVStopRecord.setCanClick(true);
        mSIVStopRecord.setOnScaleViewClickListener(this);
    }

    @Override
    public void dismissRecordTool() {
        mSIVRecordLevel.setVisibility(View.GONE);
        mSIVStopRecord.setVisibility(View.GONE);
        mSIVStopRecord.setCanClick(false);
    }

    @Override
    public void setCanFlip(boolean canFlip) {
        viewPager.setCanScroll(canFlip);
    }

    @Override
    public void showPlay() {
        // Full opacity with clicks on, or half opacity with clicks off, marks whether a recording
        // exists to play.
        mRLPlayRecord.setAlpha(1);
        mSIVPlayRecord.setCanClick(true);
        mTVRecord.setText("重新录音");
    }

    @Override
    public void dismissPlay() {
        mRLPlayRecord.setAlpha(0.5f);
        mSIVPlayRecord.setCanClick(false);
        mTVRecord.setText("点击录音");
    }

    @Override
    public void setPlaySourceViewAlpha(float alpha) {
        // Any alpha other than exactly 1, e.g. 0.5, disables the source-audio button.
        if (alpha != 1) {
            mSIVPlaySource.setCanClick(false);
        } else {
            mSIVPlaySource.setCanClick(true);
        }
        mRLPlaySource.setAlpha(alpha);
    }

    @Override
    public boolean isIndicatorContent(int pos) {
        return dubIndicator.isContent(pos);
    }

    @Override
    public void showPlayProgress(long progress, long max) {
        // Casting the long values to int truncates anything above Integer.MAX_VALUE.
        mIVStop.setProgress((int) progress, (int) max);
    }

    @Override
    public void showClock(String time) {
        mTVClock.setVisibility(View.VISIBLE);
        mTVClock.setText(time);
    }

    @Override
    public void dismissClock() {
        mTVClock.setVisibility(View.GONE);
    }

    /**
     * Drives the click lock. Message 0 ends the 500 ms delay and posts 1. Message 1 reopens clicks
     * only if the pager is also idle. Message 2 reopens them unconditionally. The no-argument
     * constructor binds it to the thread that creates the activity.
     */
    Handler clickDelayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Removes any duplicate 0 still queued so the delay finishes once.
                clickDelayHandler.removeMessages(0);
                canClickForDelay = true;
                clickDelayHandler.sendEmptyMessage(1);
            } else if (msg.what == 1) {
                if (canClickForDelay && canClickForFlipView) {
                    canClick = true;
                }
            } else if (msg.what == 2) {
                clickDelayHandler.removeMessages(2);
                canClick = true;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released only after the platform's own teardown.
        mPresenter.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so while playing or recording the toast appears and the
        // screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A successful result for request 1 closes this screen too, still subject to the play
            // and record checks.
            if (requestCode == 1) {
                finishActivity();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
        // Re-reads membership on every resume, so a change made on another screen appears without
        // a reload.
        updateVipInfo();
    }

    private void updateVipInfo() {

        if (UserModelManger.getInstance().getUserModel().isVip()) {
            mIVPay.setVisibility(View.GONE);
            mLLEva1.setVisibility(View.VISIBLE);
        } else {
            // With no membership, the score text decides: a real score shows the pay button, while
            // the " " set for score -1, or an empty text before any score, shows the panel.
            String evaluateText = mTVEvaluateScore.getText().toString();
            if (!TextUtils.equals(" ", evaluateText) && !TextUtils.isEmpty(evaluateText)) {
                mIVPay.setVisibility(View.VISIBLE);
                mLLEva1.setVisibility(View.GONE);
            } else {
                mIVPay.setVisibility(View.GONE);
                mLLEva1.setVisibility(View.VISIBLE);
            }
        }

        // A paid album always shows the panel, as in showEvaluateScore.
        if (mPresenter.getIsAlbumPay()) {
            mIVPay.setVisibility(View.GONE);
            mLLEva1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Lets the presenter react to the screen going to the background.
        mPresenter.onStop();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Redraws the indicator for the new selection, then syncs the presenter's page index with
        // the pager.
        dubIndicator.invalidate();
        mPresenter.setCurrentPageFromViewPager(position);
    }

    /**
     * Clicks are locked while the pager drags or settles. When it becomes idle, message 1
     * restores them, but only if the 500 ms click delay has also passed.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        canClickForFlipView = state == ViewPager.SCROLL_STATE_IDLE;
        if (!canClickForFlipView) {
            // Locking here also blocks the arrows and the other buttons during a finger swipe, not
            // just after a tap.
            canClick = false;
        } else {
            clickDelayHandler.sendEmptyMessage(1);
        }

    }


}
