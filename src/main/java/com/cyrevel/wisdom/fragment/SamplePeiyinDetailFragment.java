/*
 * Pages through the recorded pages of a dubbing work in a ViewPager, with a line indicator, and
 * plays each page's recording. newInstance stores the arguments and onCreate reads them back.
 * onCreateView binds the views, and initView builds the adapter, the indicator and the listeners.
 * initView then calls onPageSelected(0), the same path every later page change takes: it stops
 * playback, sets the prev/next arrows and plays that page's recording. PlayAudioManager callbacks
 * keep isPlayAudio and the play/pause icon in step. Two handlers re-enable prev/next taps and
 * pager scrolling after short delays.
 */
package com.cyrevel.wisdom.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.ObjectAnimator;
import com.waterfairy.widget.NoScrollViewPager;
import com.cyrevel.audiorecord.PlayAudioManager;
import com.cyrevel.ui.LinePageIndicator;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.DisplayUtil;
import com.cyrevel.wisdom.adapter.SamplePeiyinAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.PeiyinDetailBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.dub.adapter.DubListenViewPagerAdapter;
import com.cyrevel.wisdom.structure.picturebook.bean.PictureBookAlbumBean;
import com.cyrevel.wisdom.structure.utils.zuopin.ShareTool;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

public class SamplePeiyinDetailFragment extends BaseFragment implements Handler.Callback,
        PlayAudioManager.AudioPlayListener, ViewPager.OnPageChangeListener, View.OnClickListener, ScaleImageView.OnScaleViewClickListener {

    private static final int TO_LOGIN = 111;
    private static final int TO_BUY_ALBUM = 222;
    private final int TO_BUY_VIP = 333;

    @BindView(R.id.dub_indocator)
    LinePageIndicator dubIndocator;
    @BindView(R.id.view_pager_no_scroll)
    NoScrollViewPager viewPager;
    @BindView(R.id.dub_next)
    ImageView dubNext;
    @BindView(R.id.dub_pre)
    ImageView dubPre;
    @BindView(R.id.back)
    ImageView dubBack;
    @BindView(R.id.peiyin_listen)
    ImageView peiyinListen;

    private PeiyinDetailBean peiyinDetailBean;
    private PictureBookAlbumBean mPictureAlbumBean;

    private float mDensity;
    private int mScreenWidth;
    private int itemCount;
    private DubListenViewPagerAdapter dubListenViewPagerAdapter;
    /**
     * Index of the page on screen. The prev/next buttons change it, and onPageSelected overwrites
     * it with the selected position.
     */
    private int mCurrentViewID = 0;
    private PlayAudioManager playAudioManager;
    private int mMyDuration = 600;
    private String audioPath = "";
    /**
     * True while a recording is treated as playing. It is flipped by the listen button and by the
     * player callbacks, and it decides whether the next tap pauses or plays.
     */
    private boolean isPlayAudio = false;
    private PictureBookBean pictureBookBean;
    private ShareTool shareTool;
    private ImageBookConfigBean record;
    private boolean canRead = true;//当前页是否能看

    public static SamplePeiyinDetailFragment newInstance(PeiyinDetailBean peiyinDetailBean, int screenWidth, float density, HuiBenCirclePostBean huiBenCirclePostBean, int isAcross) {
        SamplePeiyinDetailFragment fragment = new SamplePeiyinDetailFragment();
        Bundle bundle = new Bundle();
        // onCreate reads the bean, width and density back under these exact keys, so the strings
        // must stay in sync.
        bundle.putParcelable("PeiyinDetailBean", peiyinDetailBean);
        bundle.putInt("width", screenWidth);
        bundle.putFloat("density", density);
        bundle.putParcelable("HuiBenCirclePostBean", huiBenCirclePostBean);
        bundle.putInt("isAcross", isAcross);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Clears ShareTool's static content each time a fragment is created, before the arguments
        // are read.
        ShareTool.content = "";
        // Without this key, peiyinDetailBean stays null and the width and density stay 0.
        if (bundle != null && bundle.containsKey("PeiyinDetailBean")) {
            peiyinDetailBean = bundle.getParcelable("PeiyinDetailBean");
            mScreenWidth = bundle.getInt("width");
            mDensity = bundle.getFloat("density");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listen_dub, null, false);
        // Must run before initView, because initView uses the bound fields.
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化view
     */
    private void initView(View view) {
        SamplePeiyinAdapter samplePeiyinAdapter = new SamplePeiyinAdapter(getActivity(), peiyinDetailBean);
        // Keeps up to two pages on each side of the current one alive, so nearby page fragments
        // are not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(2);
        dubListenViewPagerAdapter = new DubListenViewPagerAdapter(getChildFragmentManager(), peiyinDetailBean);
        viewPager.setAdapter(dubListenViewPagerAdapter);
        // itemCount must be set here, before initCompletedIndicator and setIndicator, since both
        // loop or divide by it.
        itemCount = peiyinDetailBean.getRecordContent().size();
        initCompletedIndicator();
        setIndicator(samplePeiyinAdapter);
        peiyinListen.setVisibility(View.VISIBLE);
        peiyinListen.setTag("0");

        view.findViewById(R.id.back).setOnClickListener(this);
        dubNext.setOnClickListener(this);
        dubPre.setOnClickListener(this);
        peiyinListen.setOnClickListener(this);
        dubNext.setVisibility(View.GONE);
        dubPre.setVisibility(View.GONE);
        // Runs the first-page setup directly. It hides the prev arrow, shows the next arrow and
        // starts playing page 0's recording.
        onPageSelected(0);
    }

    //初始化已完成的录音
    private void initCompletedIndicator() {
        for (int i = 0; i < itemCount; i++) {
            // Only pages with a non-empty recording URL are marked on the indicator as completed.
            if (!TextUtils.isEmpty(peiyinDetailBean.getRecordContent().get(i).getRecordUrl())) {
                dubIndocator.addPositon(i);
            }
        }
    }

    private void setIndicator(SamplePeiyinAdapter samplePeiyinAdapter) {
        if (samplePeiyinAdapter == null) {
            return;
        }
        dubIndocator.setViewPager(viewPager);
        dubIndocator.setCompletedColor(Color.parseColor("#02A689"));
        dubIndocator.setSelectedColor(Color.parseColor("#F1EF62"));

        CommonUtils.getScreenWidth(getActivity());
        dubIndocator.setGapWidth(2.5f * mDensity);
        dubIndocator.setStrokeWidth(3 * mDensity);
        // Splits the screen width evenly among the segments after the gaps. For example, width
        // 1080 and density 3 give a gap of 7.5; with 5 items, (1080 − 7.5·4) / 5 = 210 px per
        // segment.
        dubIndocator.setLineWidth((mScreenWidth - dubIndocator.getGapWidth() * (itemCount - 1)) / itemCount);
        // The fragment itself receives the indicator's page changes, which is how onPageSelected
        // runs on swipes.
        dubIndocator.setOnPageChangeListener(this);
    }

    @Override
    protected void onViewClcik(View view) {
        super.onViewClcik(view);
    }

    private boolean canNextOrPre = true;

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.dub_next:
                // canNextOrPre blocks repeat taps. It is set back to true by handler, 600 ms after
                // showNextPage or showPrePage gets past its canClick check.
                if (canNextOrPre) {
                    canNextOrPre = false;
                    showNextPage();
                    // After 500 ms, message 0 on handler1 sets canClick back to true, so
                    // showNextPage and showPrePage accept the next tap.
                    handler1.sendEmptyMessageDelayed(0, 500);
                }
                break;
            case R.id.dub_pre:
                if (canNextOrPre) {
                    canNextOrPre = false;
                    showPrePage();
                    handler1.sendEmptyMessageDelayed(0, 500);
                }
                break;
            case R.id.back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.peiyin_listen:
                // Toggles playback: pause if playing, otherwise play the current page's recording
                // from the start through playAudio.
                if (isPlayAudio) {
                    isPlayAudio = false;
                    pause();
                    peiyinListen.setImageResource(R.mipmap.icon_play);
                } else {
                    isPlayAudio = true;
                    playCurrentPageAudio(viewPager.getCurrentItem());
                    peiyinListen.setImageResource(R.mipmap.icon_pause);
                }
                break;
        }
    }


    public void playCurrentPageAudio(int currentPage) {
        // Uses the pager position as an index into the record list, so the position must be within
        // the list.
        audioPath = peiyinDetailBean.getRecordContent().get(currentPage).getRecordUrl();
        if (TextUtils.isEmpty(audioPath)) {
            // A page with no recording hides the listen button and pauses any playback still
            // running.
            peiyinListen.setVisibility(View.GONE);
            pause();
            return;
        }
        peiyinListen.setVisibility(View.VISIBLE);
        playAudio(audioPath);
    }

    //播放录音
    public void playAudio(String path) {
        audioPath = path;
        // The player is created on first use and reports back to this fragment through the
        // AudioPlayListener callbacks.
        if (playAudioManager == null) {
            playAudioManager = new PlayAudioManager(getActivity());
            playAudioManager.setAudioPlayListener(this);
        }

        if (playAudioManager.getState() != 0) {
            playAudioManager.stop();
        }

        // Any earlier playback is stopped before the new path is loaded, so only one recording
        // plays at a time.
        playAudioManager.stop();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        playAudioManager.setAudioPath(path);
        // initPlay starts loading. onStartPrepared then sets isPlayAudio and shows the pause icon.
        playAudioManager.initPlay();
    }

    //暂停播放
    public void pause() {
        if (playAudioManager != null) {
            playAudioManager.pause();
        }
    }

    @Override
    public void onPrepared(String path, int duration, int preTime) {

    }

    @Override
    public void onCompletion(String path) {
        // Completion, error and pause all return the button to the play icon, so the next tap
        // starts playback again.
        isPlayAudio = false;
        peiyinListen.setImageResource(R.mipmap.icon_play);
    }

    @Override
    public void onStartPrepared(String path) {
        isPlayAudio = true;
        peiyinListen.setImageResource(R.mipmap.icon_pause);
    }

    @Override
    public void onError(String path, String msg) {
        isPlayAudio = false;
        peiyinListen.setImageResource(R.mipmap.icon_play);
    }

    @Override
    public void onMediaPause(String path) {
        isPlayAudio = false;
        peiyinListen.setImageResource(R.mipmap.icon_play);
    }

    @Override
    public void onMediaPlay(String path) {
    }

    @Override
    public void onSeekComplete(String path) {
    }

    private boolean canClick = true;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment. Message 0 re-enables canClick; message 1 re-enables pager scrolling.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                canClick = true;
            } else if (msg.what == 1) {
                viewPager.setCanScroll(true);
            }
        }
    };

    /**
     * 播放动画切换的下一页
     */
    private void showNextPage() {
        // canClick is false until handler1's message 0 arrives, 500 ms after the button tap.
        if (!canClick) {
            return;
        }
        canClick = false;
        handler.sendEmptyMessageDelayed(0, 600);

        // On the last page nothing moves, but the flags are still cleared and later reset by the
        // delayed messages.
        if (mCurrentViewID == itemCount - 1) {

        } else {
            mCurrentViewID++;
            // Moves the pager. onPageSelected then assigns the same index again.
            viewPager.setCurrentItem(mCurrentViewID);
        }
    }

    /**
     * 播放动画切换的上一页
     */
    private void showPrePage() {
        if (!canClick) {
            return;
        }
        canClick = false;
        handler.sendEmptyMessageDelayed(0, 600);

        // On the first page nothing moves; the delayed reset messages still run.
        if (mCurrentViewID == 0) {

        } else {
            mCurrentViewID--;
            viewPager.setCurrentItem(mCurrentViewID);
        }
    }

    public void startShowMenuAnimal(RelativeLayout relativeLayout) {

        // Slides the layout back to its resting position (translationY 0) over 200 ms.
        ObjectAnimator showMenuAnimal = ObjectAnimator.ofFloat(relativeLayout, "translationY", 0);
        showMenuAnimal.setInterpolator(new AccelerateInterpolator());
        showMenuAnimal.setDuration(200);
        showMenuAnimal.start();
    }

    public void startHideMenuAnimal(RelativeLayout relativeLayout) {
        int loca = DisplayUtil.getViewLocation(relativeLayout).height();
        // Slides the layout down by 90% of its height; for example, a height of 200 px gives a
        // shift of 180 px.
        ObjectAnimator hideMenuAnimal = ObjectAnimator.ofFloat(relativeLayout, "translationY", (float) (loca * 0.9));
        hideMenuAnimal.setInterpolator(new AccelerateInterpolator());
        hideMenuAnimal.setDuration(200);
        hideMenuAnimal.start();
    }

    private void closeFragment() {
        getActivity().onBackPressed();
    }

    @Override
    public void onScaleViewClick(ScaleImageView view) {
        // Forwards to onClick, so a scale view is handled by its view id like any other button.
        onClick(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playAudioManager != null) {
            // Pausing and then stopping releases the current recording when the fragment leaves
            // the foreground.
            playAudioManager.pause();
            playAudioManager.stop();
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message re-enables the prev/next buttons; the message code is not checked.
            canNextOrPre = true;
        }
    };


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (!canRead) {
            // When the current page cannot be read, swiping is disabled on pages 4 and 5
            // (zero-based).
            if (position == 4 || position == 5) {
                viewPager.setScrollble(false);
            } else {
                viewPager.setScrollble(true);
            }
        } else {
            viewPager.setScrollble(true);
        }
        this.mCurrentViewID = position;
        if (playAudioManager != null) {
            // Stops the previous page's recording before the new page's recording is loaded.
            playAudioManager.stop();
        }

        // Message 1 re-enables pager scrolling 400 ms after each selection.
        handler1.sendEmptyMessageDelayed(1, 400);
        // The first page shows only the next arrow and the last page only the prev arrow. With a
        // single page, position 0 takes the first branch, so the next arrow shows.
        if (position == 0 || position == itemCount - 1) {
            if (position == 0) {
                dubPre.setVisibility(View.GONE);
                dubNext.setVisibility(View.VISIBLE);
            } else {
                dubPre.setVisibility(View.VISIBLE);
                dubNext.setVisibility(View.GONE);
            }
        } else {
            dubPre.setVisibility(View.VISIBLE);
            dubNext.setVisibility(View.VISIBLE);
        }
        if (peiyinDetailBean.getRecordContent() == null || peiyinDetailBean.getRecordContent().size() == 0) {

        } else {
            // Selecting a page auto-plays its recording, or hides the listen button if it has
            // none.
            playCurrentPageAudio(position);
        }


        // Redraws the indicator so the selected segment color follows the new position.
        dubIndocator.invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * viewpager滑动速度调整
     */
    private class FixedSpeedScroller extends Scroller {
        /**
         * Fixed scroll duration in milliseconds that replaces whatever duration callers pass to
         * startScroll.
         */
        private int mDuration = 1500;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        public void setmDuration(int time) {
            mDuration = time;
        }

        public int getmDuration() {
            return mDuration;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports every message as not handled by this callback.
        return false;
    }
}
