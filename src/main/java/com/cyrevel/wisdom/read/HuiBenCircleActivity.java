/*
 * Runs the picture-book circle home screen: a banner carousel, a pull-to-refresh post list, entry
 * icons for sub-circles, an unread-reply badge and a button for writing a new post. onCreate binds
 * the views, wires the listeners, registers with EventBus and starts the banner and page-one list
 * requests through presenters. Results come back as EventBus events on the main thread, which
 * rebuild the banner adapter or refresh the list adapter from the presenters' lists. A Handler
 * loop moves the banner one page every five seconds, and dispatchTouchEvent nudges it on
 * horizontal swipes. Clicks on banners, posts and attachments open other screens or play audio in
 * a bottom board.
 */
package com.cyrevel.wisdom.read;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.waterfairy.utils.HttpUtils;
import com.waterfairy.widget.recyclerview.listener.SwipeAppBarScrollListener;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CirclePostUpDataUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.PlayAudioRecordBottomBoardManager;
import com.cyrevel.wisdom.adapter.BannerAdapter;
import com.cyrevel.wisdom.adapter.CircleHomeListAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.HuiBenBannerBean;
import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;
import com.cyrevel.wisdom.bean.HuiBenCirclePostReplayBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.event.CirclePostEvent;
import com.cyrevel.wisdom.event.HuiBenCircleHomePageEvent;
import com.cyrevel.wisdom.im.OnAddSendCountClickListener;
import com.cyrevel.wisdom.im.OnBannerClickListener;
import com.cyrevel.wisdom.im.OnCirclePostAttachClickListener;
import com.cyrevel.wisdom.im.OnCirclePostDetailClickListener;
import com.cyrevel.wisdom.im.OnCirclePostOperateClickListener;
import com.cyrevel.wisdom.im.OnCirclePostShareClickListener;
import com.cyrevel.wisdom.presenter.HuiBenCircleBannerPresenter;
import com.cyrevel.wisdom.presenter.HuiBenCircleHomePresenter;
import com.cyrevel.wisdom.presenter.HuiBenOperatePresenter;
import com.cyrevel.wisdom.structure.circle.ativity.NewMessageActivity;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.request.PopParamsUtils;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.picturebook.activity.HuibenGridShowActivity;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroduceBookGZLActivity;
import com.cyrevel.wisdom.structure.picturebook.activity.PictureBookAlbumActivity;
import com.cyrevel.wisdom.structure.picturebook.bean.PictureBookAlbumBean;
import com.cyrevel.wisdom.structure.picturebook.bean.SeriesBean;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.utils.RecyclerViewUtils2;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绘本圈主页面
 */
public class HuiBenCircleActivity extends BaseActivity implements View.OnClickListener, OnBannerClickListener, OnCirclePostDetailClickListener,
        OnCirclePostOperateClickListener, OnCirclePostShareClickListener, OnCirclePostAttachClickListener, ViewPager.OnPageChangeListener, ScaleImageView.OnScaleViewClickListener, OnAddSendCountClickListener {

    private static final String TAG = "huiBenCircle";
    @BindView(R.id.circle_home)
    ImageView circleHome;
    @BindView(R.id.circle_peiyin)
    ImageView circlePeiyin;
    @BindView(R.id.circle_yuanchuang)
    ImageView circleYuanchuang;
    @BindView(R.id.circle_ailiao)
    ImageView circleAiliao;
    @BindView(R.id.circle_mytiezi)
    ImageView circleMytiezi;
    @BindView(R.id.bannerViewPage)
    ViewPager bannerViewPage;
    @BindView(R.id.banner_parent)
    PercentRelativeLayout bannerParent;
    @BindView(R.id.add_post)
    ScaleImageView mAdd;
    @BindView(R.id.circle_text_news)
    TextView mTVMessage;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    /**
     * Drives the banner carousel: what 0 moves one page forward and what 1 moves one page back.
     * Each handled message then queues another what 0 five seconds later, so one message keeps the
     * loop going until onDestroy clears the queue. For example, from item 100 a what 1 shows item
     * 99, and five seconds later a what 0 shows item 100 again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int item = bannerViewPage.getCurrentItem();
            if (msg.what == 0) {
                item += 1;
                bannerViewPage.setCurrentItem(item);
            } else if (msg.what == 1) {
                item -= 1;
                bannerViewPage.setCurrentItem(item);
            }
            mHandler.sendEmptyMessageDelayed(0, 5000);
        }
    };
    /**
     * Holds the banner list that updateBanner and onBannerClick both read; it is created in
     * initData.
     */
    private HuiBenCircleBannerPresenter bannerPresenter;// banner数据presenter
    /**
     * Handles praise, delete, click counting and unread-message counts; created in initData and
     * lazily again in the operate callbacks.
     */
    private HuiBenOperatePresenter huiBenOperatePresenter;// 绘本圈操作presenter
    /**
     * Owns the post list and the current page number that load-more adds one to.
     */
    private HuiBenCircleHomePresenter circleHomePresenter;// 绘本圈列表数据presenter
    private BannerAdapter bannerAdapter;// 轮播adapter
    /**
     * Stays null until the first list result reaches updateRecycleView, which creates it once and
     * only refreshes its data after that.
     */
    private CircleHomeListAdapter circleHomeListAdapter;// 绘本圈数据列表adapter
    @BindView(R.id.recycle_empty_view)
    RecycleEmptyView emptyView;// 空白提示view
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;// 绘本圈列表view
    @BindView(R.id.xrefreshview)
    XRefreshView xRefreshView;
    @BindView(R.id.playAudio_bottom_board)
    View audioBoardView;// 试听音频弹出view
    /**
     * Created lazily on the first "sound" attachment and bound to audioBoardView then; the other
     * handlers check it for null before stopping playback.
     */
    private PlayAudioRecordBottomBoardManager playAudioRecordBottomBoardManager;// 试听音频 manager

    /**
     * Set once the message badge is tapped, so that leaving with the back key reports RESULT_OK to
     * the caller.
     */
    private boolean hasShowNewMessage;

    /**
     * ButterKnife must bind before initView touches the views. EventBus registration comes before
     * initData, so events posted while the first requests run can reach this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huiben_circle_2);
        ButterKnife.bind(this);
        initView();
        EventBus.getDefault().register(this);
        initData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The badge starts empty and GONE, and stays that way until a ReplayMeCount event reports
        // a positive count.
        Typeface typeface = WisDomApplication.getInstance().getTypeface();
        mTVMessage.setTypeface(typeface);
        mTVMessage.setText("");
        mTVMessage.setOnClickListener(this);
        mTVMessage.setVisibility(View.GONE);
        circleHome.setOnClickListener(this);
        circlePeiyin.setOnClickListener(this);
        circleYuanchuang.setOnClickListener(this);
        circleAiliao.setOnClickListener(this);
        circleMytiezi.setOnClickListener(this);
        bannerViewPage.addOnPageChangeListener(this);
        mTVMessage.setOnClickListener(this);
        mAdd.setOnScaleViewClickListener(this);
        // Starts the five-second banner loop; mHandler keeps it going from here on.
        mHandler.sendEmptyMessageDelayed(0, 5000);
        // Links list scrolling to the app bar and the refresh view through
        // SwipeAppBarScrollListener.
        recyclerView.addOnScrollListener(new SwipeAppBarScrollListener(mAppBarLayout, xRefreshView, recyclerView));
        RecyclerViewUtils2.initPullRecyclerView(this, xRefreshView, recyclerView, new XRefreshView.XRefreshViewListener() {
            // A pull-down re-reads the unread count and reloads page one from scratch.
            @Override
            public void onRefresh(boolean isPullDown) {
                huiBenOperatePresenter.queryMyMessageCount();
                // Shows empty-view state 2 only when the adapter exists and has no rows;
                // updateRecycleView sets state 1 once the data arrives.
                if (circleHomeListAdapter != null && circleHomeListAdapter.getItemCount() == 0) {
                    emptyView.setRecycleEmptyViewState(2);
                }
                circleHomePresenter.queryHomeDataList("", 1);
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                circleHomePresenter.queryHomeDataList("", circleHomePresenter.getPageNumber() + 1);
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRelease(float direction) {

            }
        });
    }

    /**
     * 初始化绘本圈数据（发放绘本圈请求：轮播数据、列表数据）
     */
    private void initData() {
        // The null checks let this run more than once without replacing presenters that already
        // exist.
        if (huiBenOperatePresenter == null) {
            huiBenOperatePresenter = new HuiBenOperatePresenter(this);
        }
        if (bannerPresenter == null) {
            bannerPresenter = new HuiBenCircleBannerPresenter(this);
        }
        bannerPresenter.queryBannerData();
        if (circleHomePresenter == null) {
            // The list always starts from page one with an empty first argument; the refresh and
            // POST paths reuse the same call.
            circleHomePresenter = new HuiBenCircleHomePresenter(this, true);
        }
        circleHomePresenter.queryHomeDataList("", 1);
    }

    /**
     * 更新列表或轮播
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateUI(HuiBenCircleHomePageEvent event) {
        switch (event.getWhat()) {
            case 0:
                updateBanner();
                break;
            case 1:
                updateRecycleView();
                break;
            default:
                break;
        }
    }

    /**
     * 局部刷新 绘本圈数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateCirclePost(CirclePostEvent event) {
        switch (event.getWhat()) {
            case CirclePostEvent.Delete: {
                // Delete removes the post from the shared list and gives the whole list back to
                // the adapter, because the rows after it shift.
                CirclePostUpDataUtils.delete(event.getPostId(), circleHomePresenter.getHuiBenCirclePostBeanList());
                circleHomeListAdapter.setData(circleHomePresenter.getHuiBenCirclePostBeanList());
                break;
            }
            case CirclePostEvent.Praise: {
                // Praise and reply counts are changed in place; the helper returns the row index,
                // so only that row is redrawn.
                int position = CirclePostUpDataUtils.praise(event.getPostId(), event.getIsPraise(), event.getNumber(), circleHomePresenter.getHuiBenCirclePostBeanList());
                circleHomeListAdapter.notifyItemChanged(position);
                break;
            }
            case CirclePostEvent.Replay: {
                int position = CirclePostUpDataUtils.replay(event.getPostId(), event.getNumber(), circleHomePresenter.getHuiBenCirclePostBeanList());
                circleHomeListAdapter.notifyItemChanged(position);
                break;
            }
            case CirclePostEvent.ReplayMeCount: {
                int messageCount = event.getNumber();
                // Counts above 9 are capped in the text, e.g. 12 shows "最新消息9+" and 4 shows
                // "最新消息4". Zero or less hides the badge with INVISIBLE, which keeps its layout
                // space, unlike the GONE used at startup.
                if (messageCount > 0) {
                    mTVMessage.setVisibility(View.VISIBLE);
                    if (messageCount > 9) {
                        mTVMessage.setText("最新消息" + "9+");
                    } else {
                        mTVMessage.setText("最新消息" + messageCount);
                    }
                } else {
                    mTVMessage.setVisibility(View.INVISIBLE);
                    mTVMessage.setText("");
                }

                break;
            }
            // A new post reloads page one so it appears in the list.
            case CirclePostEvent.POST: {
                circleHomePresenter.queryHomeDataList("", 1);
            }
            default:
                break;
        }
    }

    /**
     * 更新轮播
     */
    private void updateBanner() {
        if (bannerPresenter == null) {
            return;
        }
        // A new adapter is built on each banner result from the presenter's current list.
        bannerAdapter = new BannerAdapter(HuiBenCircleActivity.this, bannerPresenter.getHuiBenBannerBeanList());
        bannerViewPage.setAdapter(bannerAdapter);
        // Starting at item 100 leaves room to move backward as well as forward. onBannerClick maps
        // adapter positions back to list indexes with a modulo.
        bannerViewPage.setCurrentItem(100);
        bannerAdapter.setOnBannerClickListener(this);
        // With more than two banners, up to three pages are kept on each side of the current one.
        if (bannerPresenter.getHuiBenBannerBeanList().size() > 2) {
            bannerViewPage.setOffscreenPageLimit(3);
        }
    }

    /**
     * 更新绘本圈列表
     */
    private void updateRecycleView() {
        if (circleHomePresenter == null) {
            return;
        }
        // Ends any pull-down or load-more animation before the rows change.
        xRefreshView.stopLoadMore();
        xRefreshView.stopRefresh();
        emptyView.setRecycleEmptyViewState(1);
        if (circleHomeListAdapter == null) {
            // The first result creates the adapter with the presenter's list and attaches this
            // activity as every row listener. The layout manager built here is not handed to
            // recyclerView in this method.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            circleHomeListAdapter = new CircleHomeListAdapter(HuiBenCircleActivity.this, circleHomePresenter.getHuiBenCirclePostBeanList());
            circleHomeListAdapter.setOnCirclePostAttachClickListener(this);
            circleHomeListAdapter.setOnCirclePostOperateClickListener(this);
            circleHomeListAdapter.setOnCirclePostShareClickListener(this);
            circleHomeListAdapter.setOnCirclePostDetailClickListener(this);
            circleHomeListAdapter.setOnAddSendCountClickListener(this);
            recyclerView.setAdapter(circleHomeListAdapter);
        } else {
            // An empty result clears the rows; otherwise the adapter takes the presenter's current
            // list.
            if (circleHomePresenter.getHuiBenCirclePostBeanList().size() == 0) {
                emptyView.setRecycleEmptyViewState(1);
                circleHomeListAdapter.clearData();
            } else {
                circleHomeListAdapter.setData(circleHomePresenter.getHuiBenCirclePostBeanList());
            }
        }
    }

    /**
     * Any audio playing in the bottom board is stopped before navigating. The home icon only
     * finishes and returns. The three sub-circle icons open HbCircleModuleActivity, each with its
     * own fixed circleId.
     */
    @Override
    protected void onViewClick(View v) {
        if (playAudioRecordBottomBoardManager != null) {
            playAudioRecordBottomBoardManager.stopPlayAudio();
        }
        Bundle bundle = new Bundle();
        Class<HbCircleModuleActivity> activity = null;
        switch (v.getId()) {
            case R.id.circle_home:
                finish();
                return;
            case R.id.circle_ailiao:
                bundle.putString("circleId", "32324");
                activity = HbCircleModuleActivity.class;
                break;
            case R.id.circle_peiyin:
                bundle.putString("circleId", "32320");
                activity = HbCircleModuleActivity.class;
                break;
            case R.id.circle_yuanchuang:
                bundle.putString("circleId", "32322");
                activity = HbCircleModuleActivity.class;
                break;
            case R.id.circle_mytiezi:
                // "My posts" opens the module screen in MineCircle mode with an empty circleId,
                // but only when logged in; otherwise the login screen opens.
                if (getUserModule().isLogin()) {
                    bundle.putString("circleId", "");
                    bundle.putBoolean("MineCircle", true);
                    activity = HbCircleModuleActivity.class;
                } else {
                    openLoginActicity();
                }
                break;
            case R.id.circle_text_news:
                // The flag is set even when not logged in, so the back key reports RESULT_OK in
                // both cases. Opening the message list hides the badge.
                hasShowNewMessage = true;
                if (getUserModule().isLogin()) {
                    mTVMessage.setVisibility(View.GONE);
                    openActivity(NewMessageActivity.class);
                } else {
                    openLoginActicity();
                }
                break;
            default:
                break;
        }
        if (activity != null) {
            openActivity(activity, bundle);
        }
    }

    @Override
    public void onClick(View v) {
        // Plain clicks are handed to the base class's onClickViewAnimal; the navigation itself is
        // in onViewClick.
        onClickViewAnimal(v);
    }


    /**
     * Stops audio, unregisters from EventBus, and removes all pending Handler messages so the
     * banner loop ends with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playAudioRecordBottomBoardManager != null) {
            playAudioRecordBottomBoardManager.stopPlayAudio();
            playAudioRecordBottomBoardManager = null;
        }
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Blocks further banner clicks after one opens another screen; onResume sets it back to true.
     */
    private boolean canClick = true;

    @Override
    public void onBannerClick(int position) {
        if (!canClick) {
            return;
        }
        if (playAudioRecordBottomBoardManager != null) {
            playAudioRecordBottomBoardManager.stopPlayAudio();
        }
        // Adapter positions run past the list, so the index is the position modulo the banner
        // count. With 5 banners, position 103 gives index 3.
        int bannerSize = bannerPresenter.getHuiBenBannerBeanList().size();
        int realPosition = position % bannerSize;
        List<HuiBenBannerBean> bannerBeanList = bannerPresenter.getHuiBenBannerBeanList();
        if (bannerBeanList != null && bannerBeanList.size() > realPosition) {
            HuiBenBannerBean bannerBean = bannerBeanList.get(realPosition);
            String content = bannerBean.getContent();
            if (!TextUtils.isEmpty(content)) {
                // The banner type decides how the JSON in content is read and which screen opens.
                // Most branches also record the click with saveBannerTimes and set canClick to
                // false. Unknown types do nothing.
                switch (bannerBean.getType()) {
                    case "book":
                        PictureBookBean pictureBookBean = new Gson().fromJson(content, PictureBookBean.class);
                        IntroduceBookGZLActivity.openActivity(this, pictureBookBean.getId());
                        canClick = false;
                        saveBannerTimes(bannerBean.getId());
                        break;
                    case "link":
                        Bundle bundle = new Bundle();
                        Map<String, String> childParams = PopParamsUtils.getPopParamsWidthUserId();
                        String params = HttpUtils.transToUrlString(childParams);
                        String url;
                        // The query string from the user-id params is added after the "?" already
                        // in the link, or after a new "?" when the link has none.
                        if (content.contains("?")) {
                            url = content + params;
                        } else {
                            url = content + "?" + params;
                        }
                        Log.i(TAG, "onBannerClick: " + content + params);
                        bundle.putString("url", url);
                        openActivity(LunBoWebActivity.class, bundle);
                        saveBannerTimes(bannerBean.getId());
                        canClick = false;
                        break;
                    case "circle":
                        openCircleDetail(new Gson().fromJson(content, HuiBenCirclePostBean.class));
                        saveBannerTimes(bannerBean.getId());
                        canClick = false;
                        break;
                    // The series id is sent as a String extra; the series type and the isSeries
                    // flag are sent too.
                    case "series":
                        SeriesBean seriesBean = new Gson().fromJson(content, SeriesBean.class);
                        Intent intent = new Intent(this, HuibenGridShowActivity.class);
                        intent.putExtra("type", seriesBean.getSeriesType());
                        intent.putExtra("isSeries", true);
                        intent.putExtra("seriesId", seriesBean.getId() + "");
                        saveBannerTimes(bannerBean.getId());
                        startActivity(intent);
                        canClick = false;
                        break;
                    case "album":
                        PictureBookAlbumBean albumBean = new Gson().fromJson(content, PictureBookAlbumBean.class);
                        PictureBookAlbumActivity.openActivity(HuiBenCircleActivity.this, albumBean);
                        break;
                    default:
                        break;
                }
            } else {
                Log.e(TAG, "onBannerClick: content is null ,data get from net  is error");
            }
        }
    }

    /**
     * Reports a banner click for the current user; the user id is passed as both of the first two
     * arguments. Both callbacks are empty, so a failed report has no effect on the screen.
     */
    private void saveBannerTimes(String bannerId) {
        String userId = UserModelManger.getInstance().getUserId();
        RetrofitRequest.getInstance().getNormalRetrofit().saveUserBanner(userId, userId, bannerId).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onFailed(int code, String failReason) {

            }

            @Override
            public void onSuccess(BaseResponse response) {

            }
        });
    }

    @Override
    public void openCircleDetail(HuiBenCirclePostBean circlePostBean) {
        Bundle bundle = new Bundle();
        // The post is passed as a Parcelable under the key "HuiBenCirclePostBean";
        // HbCircleDetailActivity reads it under that key.
        bundle.putParcelable("HuiBenCirclePostBean", circlePostBean);
        openActivity(HbCircleDetailActivity.class, bundle);
    }

    @Override
    public void onUserPhotoClick(UserModule userModule, HuiBenCirclePostBean huiBenCirclePostBean) {
        String userId = huiBenCirclePostBean.getUserId();
        // Posts whose user id is "-999" do not open a profile.
        if (TextUtils.equals(userId, "-999")) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("circleId", "");
        // Opens the module screen in MineCircle mode for the poster's user id, with an empty
        // circleId.
        bundle.putBoolean("MineCircle", true);
        bundle.putString("userId", userId);
        openActivity(HbCircleModuleActivity.class, bundle);
    }

    @Override
    public void onPraseCirclePost(HuiBenCirclePostBean huiBenCirclePostBean) {
        if (huiBenOperatePresenter == null) {
            huiBenOperatePresenter = new HuiBenOperatePresenter(this);
        }
        huiBenOperatePresenter.praiseCirclePost(huiBenCirclePostBean);
    }

    @Override
    public void onReplayCirclePost(HuiBenCirclePostBean huiBenCirclePostBean, HuiBenCirclePostReplayBean huiBenCirclePostReplayBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("HuiBenCirclePostBean", huiBenCirclePostBean);
        // Opens the same detail screen as openCircleDetail, with the reply board shown. Only the
        // post goes into the bundle.
        bundle.putBoolean("showReplayBoard", true);
        openActivity(HbCircleDetailActivity.class, bundle);
    }

    @Override
    public void onDeleteCirclePost(HuiBenCirclePostBean huiBenCirclePostBean) {
        if (huiBenOperatePresenter == null) {
            huiBenOperatePresenter = new HuiBenOperatePresenter(this);
        }
        huiBenOperatePresenter.deleteCirclePost(huiBenCirclePostBean);
        // Closes the audio board after the delete request, since it may be playing audio from the
        // deleted post.
        if (playAudioRecordBottomBoardManager != null) {
            playAudioRecordBottomBoardManager.close();
        }
    }

    @Override
    public void openPictureBook(HuiBenCirclePostBean huiBenCirclePostBean) {
        if (playAudioRecordBottomBoardManager != null) {
            playAudioRecordBottomBoardManager.stopPlayAudio();
        }
        // A null object type becomes a string first, because a switch on a null String throws
        // NullPointerException. Types other than "record" and "book" open nothing.
        String objectType = CommonUtils.nullToString(huiBenCirclePostBean.getObjectType());
        switch (objectType) {
            // A recorded dub opens ListenDubActivity with both the sample and the post.
            case "record":
                SamplePeiyinBean samplePeiyinBean = huiBenCirclePostBean.getSamplePeiyinBean();
                Bundle bundle = new Bundle();
                bundle.putParcelable("SamplePeiyinBean", samplePeiyinBean);
                bundle.putParcelable("HuiBenCirclePostBean", huiBenCirclePostBean);
                openActivity(ListenDubActivity.class, bundle);
                break;
            case "book":
                IntroduceBookGZLActivity.openActivity(this, huiBenCirclePostBean.getPictureBookBean().getId());
                break;
        }
    }

    @Override
    public void openAttachClick(int position, List<AttachBean> attachBeanList) {
        // The attachment type picks the action. Other types only show a short toast.
        AttachBean attachBean = attachBeanList.get(position);
        String type = attachBean.getFileType();
        switch (type) {
            case "image":
                /**
                 * 图集
                 */
                if (playAudioRecordBottomBoardManager != null) {
                    playAudioRecordBottomBoardManager.stopPlayAudio();
                }
                Bundle bundle = new Bundle();
                // The browser gets only the images, so the clicked index is found again in that
                // filtered list. For [sound, imageA, imageB], a click on position 2 gives image
                // list [imageA, imageB] and index 1.
                List<AttachBean> imageAttachList = CommonUtils.getAttachBeanTypeList(attachBeanList, "image");
                int imagePosition = CommonUtils.getAttachBeanIndex(imageAttachList, attachBean);
                bundle.putInt("initImageBrowsePosition", imagePosition);
                bundle.putBoolean("fileCanDelete", false);
                // The cast assumes getAttachBeanTypeList returns an ArrayList, which
                // putSerializable needs here.
                bundle.putSerializable("filePathList", (ArrayList<AttachBean>) imageAttachList);
                openActivity(BrowseImageFileActivity.class, bundle);
                break;
            case "sound":
                /**
                 * 音频
                 */
                if (playAudioRecordBottomBoardManager == null) {
                    playAudioRecordBottomBoardManager = new PlayAudioRecordBottomBoardManager(this);
                    playAudioRecordBottomBoardManager.onCreateView(audioBoardView);
                }
                playAudioRecordBottomBoardManager.startAudioFileUrl(attachBean.getBrowFileUrl());
                break;
            case "video":
                /**
                 * 视频
                 */
                Intent intent = new Intent(this, VideoPlayerActivity.class);
                intent.putExtra("videoUrl", attachBean.getBrowFileUrl());
                intent.putExtra("title", attachBean.getDiscription());
                startActivity(intent);
                break;
            default:
                CommonUtils.showShortToast(this, "绘本圈暂不支持该类型的附件");
                break;
        }
    }

    @Override
    public void onDeleteAttach(AttachBean attachBean) {

    }

    @Override
    public void onLoginClick() {
        openLoginActicity();
    }

    /**
     * The three page-change callbacks only log; the carousel is moved by mHandler and
     * dispatchTouchEvent.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.i("tracer2", "position = " + position + "positionOffset = " + positionOffset + "positionOffsetPixels = " + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        Log.i("tracer2", "position = " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.i("tracer2", "state = " + state);
    }

    /**
     * The add-post button opens the post editor for a fixed circleId when logged in, and opens
     * LoginActivity directly otherwise.
     */
    @Override
    public void onScaleViewClick(ScaleImageView view) {
        if (UserModelManger.getInstance().getUserModel().isLogin()) {
            //跳入发帖界面
            Bundle bundle = new Bundle();
            bundle.putString("circleId", "32324");
            openActivity(HbCirclePostActivity.class, bundle);
        } else {
            openActivity(LoginActivity.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate has created the presenter in initData. The unread count is re-read
        // on each return, and banner clicks are allowed again.
        huiBenOperatePresenter.queryMyMessageCount();
        canClick = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio stops whenever the screen leaves the foreground, but the board manager is kept for
        // reuse.
        if (playAudioRecordBottomBoardManager != null) {
            playAudioRecordBottomBoardManager.stopPlayAudio();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before super handles the back key, so the caller sees RESULT_OK once
        // the badge has been tapped.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasShowNewMessage) {
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void addSendCount(String msg) {
        huiBenOperatePresenter.addClickCount(msg);
    }

    /**
     * X position of the last ACTION_DOWN inside the banner's vertical band; it is kept between
     * gestures.
     */
    private float beforeX = 0f;

    /**
     * Watches every touch before normal dispatch and turns horizontal swipes in the band where 168
     * < y < 364 into banner steps. A release to the left of the press moves the banner forward,
     * and one to the right moves it back. The event is always passed on to super, so the views
     * still get it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float finalX = 0f;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (168 < ev.getY() && ev.getY() < 364) {
                    beforeX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (168 < ev.getY() && ev.getY() < 364) {
                    finalX = ev.getX() - beforeX;
                }
                if (finalX == 0f) {
                    break;
                }
                // Removing the pending what 0 first stops a second five-second chain from
                // starting, since handleMessage queues a new one after each step.
                if (finalX < 0) {
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessage(0);
                    Log.i("tracer3", "zuohua");
                } else if (finalX > 0) {
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessage(1);
                    Log.i("tracer3", "youhua");
                }
                break;
        }

        return super.dispatchTouchEvent(ev);

    }
}
