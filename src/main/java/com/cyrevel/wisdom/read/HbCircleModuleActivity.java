/*
 * Lists circle posts, either for one module (circleId, empty for all) or for one user (MineCircle,
 * with userId defaulting to the logged-in user). Queries go out through queryPosts and answers
 * come back as EventBus events. A HuiBenCirclePageEvent with what 1 redraws the list from the
 * presenter, while a CirclePostEvent changes a single post, updates the new-message bar or reloads
 * page 1 after a new post. Switching module swaps in a new presenter and resets the filter, and a
 * filter chosen through the presenter comes back in onSpinnerSelect. Taps on a post open the
 * detail page, the author's posts, the image viewer, the audio board or the video player.
 */
package com.cyrevel.wisdom.read;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.QYRecyclerView;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CirclePostUpDataUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.PlayAudioRecordBottomBoardManager;
import com.cyrevel.wisdom.adapter.CircleHomeListAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;
import com.cyrevel.wisdom.bean.HuiBenCirclePostReplayBean;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.event.CirclePostEvent;
import com.cyrevel.wisdom.event.HuiBenCirclePageEvent;
import com.cyrevel.wisdom.fragment.CircleTypeFragment;
import com.cyrevel.wisdom.im.OnAddSendCountClickListener;
import com.cyrevel.wisdom.im.OnCirclePostAttachClickListener;
import com.cyrevel.wisdom.im.OnCirclePostDetailClickListener;
import com.cyrevel.wisdom.im.OnCirclePostOperateClickListener;
import com.cyrevel.wisdom.im.OnCirclePostShareClickListener;
import com.cyrevel.wisdom.presenter.HuiBenCircleHomePresenter;
import com.cyrevel.wisdom.presenter.HuiBenOperatePresenter;
import com.cyrevel.wisdom.structure.circle.ativity.NewMessageActivity;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroduceBookGZLActivity;
import com.zhy.android.percent.support.PercentFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 圈子的一个模块（"circleId"：爱聊 32324、配音 32320、原创 32322，空为全部），或一个人的帖子
 * （"MineCircle"，"userId" 为谁的，没有时是自己的）：帖子一页 20 条，下拉刷新、上拉加载下一页。
 * 点标题换模块（CircleTypeFragment），点范围按老师的年级、班级或学生的班级筛选（ClassSelectDialog）；
 * 帖子可打开、点赞、回复、删除自己的；"参加" 在本模块发帖，"我的" 看自己的帖子，新消息条打开消息。
 */
public class HbCircleModuleActivity extends BaseActivity implements View.OnClickListener, HuiBenCircleHomePresenter.OnSpinnerSelectListener,
        CircleTypeFragment.OnCircleTypeSelectListener, OnCirclePostDetailClickListener, OnCirclePostOperateClickListener,
        OnCirclePostShareClickListener, OnCirclePostAttachClickListener, OnAddSendCountClickListener {

    @BindView(R.id.circle_home)
    ImageView circleHome;
    @BindView(R.id.circle_mytiezi)
    ImageView circleMytiezi;
    @BindView(R.id.circle_join_activity)
    ImageView circleJoinActivity;
    @BindView(R.id.circle_recycle_view)
    PullRefreshRecyclerView circleRecycleView;
    @BindView(R.id.circle_text_news)
    TextView circleTextNews;
    @BindView(R.id.recycle_empty_view)
    RecycleEmptyView emptyView;
    @BindView(R.id.circle_head)
    PercentFrameLayout circleHeadView;
    @BindView(R.id.circle_img_news)
    PercentFrameLayout circleReplayMeView;
    @BindView(R.id.playAudio_bottom_board)
    View audioBoardView;
    @BindView(R.id.class_spinner)
    TextView mSpinner;

    /**
     * Unlike the fields above, this view is looked up by hand in onCreate.
     */
    private TextView moduleName;
    private String circleId;
    /**
     * This is fixed for the life of the page, because onCircleTypeSelect only runs in module mode.
     */
    private boolean isMineCircle;
    private String userId;
    /**
     * Both stay empty until a filter is picked, and onCircleTypeSelect resets them to empty under
     * the title "全部".
     */
    private String scope = "";
    private String scopeId = "";
    /**
     * This holds the post list and the current page number, and is replaced whenever the module
     * changes.
     */
    private HuiBenCircleHomePresenter circleHomePresenter;
    private HuiBenOperatePresenter huiBenOperatePresenter;
    /**
     * This stays null until the first page result arrives in upDateUI.
     */
    private CircleHomeListAdapter circleHomeListAdapter;
    /**
     * This is created on the first sound attachment, and both stopAudio and onDeleteCirclePost
     * check for null.
     */
    private PlayAudioRecordBottomBoardManager playAudioRecordBottomBoardManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hb_circle_module);
        ButterKnife.bind(this);
        // Missing extras become an empty bundle, so every value below takes its default.
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        circleId = CommonUtils.nullToString(bundle.getString("circleId"));
        isMineCircle = bundle.getBoolean("MineCircle", false);
        userId = CommonUtils.nullToString(bundle.getString("userId"));
        // With no userId given, the page shows the logged-in user's posts, and isMe is then true.
        if (userId.equals("")) {
            userId = CommonUtils.nullToString(getUserModule().getUserId());
        }
        moduleName = (TextView) findViewById(R.id.circle_module_name);
        showTitle();
        mSpinner.setText("全部");
        // 别人的帖子不按范围筛选；"我的" 在看自己的帖子时不再显示，"参加" 要有模块
        mSpinner.setVisibility(isMineCircle && !isMe() ? View.GONE : View.VISIBLE);
        // For example, viewing your own posts shows the scope button, hides "我的" and hides "参加";
        // viewing someone else's posts hides the scope button and "参加" but keeps "我的".
        circleMytiezi.setVisibility(isMineCircle && isMe() ? View.GONE : View.VISIBLE);
        circleJoinActivity.setVisibility(isMineCircle || circleId.equals("") ? View.GONE : View.VISIBLE);
        // The message bar starts hidden and is shown by a ReplayMeCount event with a count above
        // zero.
        circleReplayMeView.setVisibility(View.GONE);
        circleHome.setOnClickListener(this);
        circleMytiezi.setOnClickListener(this);
        circleJoinActivity.setOnClickListener(this);
        mSpinner.setOnClickListener(this);
        moduleName.setOnClickListener(this);
        circleTextNews.setOnClickListener(this);

        circleRecycleView.setMode(PullToRefreshBase.Mode.BOTH);
        circleRecycleView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        circleRecycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<QYRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<QYRecyclerView> refreshView) {
                // A pull-down also refreshes the new-message count before reloading page 1.
                huiBenOperatePresenter.queryMyMessageCount();
                queryPosts(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<QYRecyclerView> refreshView) {
                // The next page is the presenter's last page plus one, so after page 2 this asks
                // for page 3.
                queryPosts(circleHomePresenter.getPageNumber() + 1);
            }
        });
        // Registration comes before the first query, so its answer has a subscriber.
        EventBus.getDefault().register(this);
        circleHomePresenter = new HuiBenCircleHomePresenter(this, circleId, false, isMineCircle, this);
        huiBenOperatePresenter = new HuiBenOperatePresenter(this);
        // State 2 is set before a load, and showEmpty switches to state 1 together with the
        // no-posts text.
        emptyView.setRecycleEmptyViewState(2);
        queryPosts(1);
    }

    private boolean isMe() {
        // Both ids go through nullToString, so a missing login id compares as an empty string.
        return userId.equals(CommonUtils.nullToString(getUserModule().getUserId()));
    }

    private void showTitle() {
        if (isMineCircle) {
            moduleName.setText(isMe() ? "我的帖子" : "TA的帖子");
        } else {
            moduleName.setText(CircleTypeFragment.circleName(circleId) + " ▼");
        }
    }

    private void queryPosts(int page) {
        if (isMineCircle) {
            // In user mode the query carries the viewer's id and the owner's id, plus the module
            // and scope filters.
            circleHomePresenter.queryMySendList(CommonUtils.nullToString(getUserModule().getUserId()), userId, circleId, scope, scopeId, page);
        } else {
            circleHomePresenter.queryHomeDataList(circleId, page, scope, scopeId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        huiBenOperatePresenter.queryMyMessageCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateUI(HuiBenCirclePageEvent event) {
        // Events with any other value of what are ignored by this page.
        if (event.getWhat() != 1) {
            return;
        }
        // The pull spinner stops before the list is redrawn, whatever the result.
        circleRecycleView.onRefreshComplete();
        List<HuiBenCirclePostBean> list = circleHomePresenter.getHuiBenCirclePostBeanList();
        // The adapter is built lazily on the first result, with every click listener set once;
        // later results only replace its data.
        if (circleHomeListAdapter == null) {
            circleHomeListAdapter = new CircleHomeListAdapter(this, list);
            circleHomeListAdapter.setOnCirclePostAttachClickListener(this);
            circleHomeListAdapter.setOnCirclePostOperateClickListener(this);
            circleHomeListAdapter.setOnCirclePostShareClickListener(this);
            circleHomeListAdapter.setOnCirclePostDetailClickListener(this);
            circleHomeListAdapter.setOnAddSendCountClickListener(this);
            circleRecycleView.getRefreshableView().setAdapter(circleHomeListAdapter);
        } else {
            circleHomeListAdapter.setData(list);
        }
        showEmpty(list.isEmpty());
    }

    private void showEmpty(boolean empty) {
        if (empty) {
            emptyView.getTextView().setText("暂无帖子信息");
            emptyView.setRecycleEmptyViewState(1);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 删除、点赞、回复后只改那一条；发了新帖从第 1 页重新取；新消息数显示在消息条上
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateCirclePost(CirclePostEvent event) {
        // This list belongs to the presenter, and CirclePostUpDataUtils changes it directly before
        // it is handed to the adapter again.
        List<HuiBenCirclePostBean> list = circleHomePresenter.getHuiBenCirclePostBeanList();
        switch (event.getWhat()) {
            case CirclePostEvent.Delete:
                CirclePostUpDataUtils.delete(event.getPostId(), list);
                // A delete can arrive before the first page has been shown, when the adapter is
                // still null.
                if (circleHomeListAdapter != null) {
                    circleHomeListAdapter.setData(list);
                }
                showEmpty(list.isEmpty());
                break;
            case CirclePostEvent.Praise: {
                // A negative position means the post is not in the loaded pages, so nothing is
                // redrawn.
                int position = CirclePostUpDataUtils.praise(event.getPostId(), event.getIsPraise(), event.getNumber(), list);
                if (position >= 0 && circleHomeListAdapter != null) {
                    circleHomeListAdapter.setData(list);
                }
                break;
            }
            case CirclePostEvent.Replay: {
                int position = CirclePostUpDataUtils.replay(event.getPostId(), event.getNumber(), list);
                if (position >= 0 && circleHomeListAdapter != null) {
                    circleHomeListAdapter.setData(list);
                }
                break;
            }
            case CirclePostEvent.ReplayMeCount:
                int count = event.getNumber();
                circleReplayMeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                // Counts above 9 are capped: 12 shows "最新消息9+", while 3 shows "最新消息3".
                circleTextNews.setText(count > 9 ? "最新消息9+" : "最新消息" + count);
                break;
            case CirclePostEvent.POST:
                // A new post reloads from page 1, so it appears at the top of the list.
                queryPosts(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circle_home:
                finish();
                break;
            case R.id.class_spinner:
                int[] location = new int[2];
                mSpinner.getLocationOnScreen(location);
                // The screen position of the spinner's bottom-left corner is passed so the class
                // list can open just below it.
                circleHomePresenter.queryClassList(location[0], location[1] + mSpinner.getHeight());
                break;
            case R.id.circle_module_name:
                if (!isMineCircle) {
                    // The module picker is shown only in module mode, and its choice comes back
                    // through onCircleTypeSelect.
                    getSupportFragmentManager().beginTransaction().replace(R.id.circle_type_container, new CircleTypeFragment()).commit();
                }
                break;
            case R.id.circle_mytiezi:
                if (getUserModule().isLogin()) {
                    // No userId is passed, so the new page falls back to the logged-in user's own
                    // posts.
                    Bundle bundle = new Bundle();
                    bundle.putString("circleId", "");
                    bundle.putBoolean("MineCircle", true);
                    openActivity(HbCircleModuleActivity.class, bundle);
                } else {
                    openLoginActicity();
                }
                break;
            case R.id.circle_join_activity:
                if (getUserModule().isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("circleId", circleId);
                    openActivity(HbCirclePostActivity.class, bundle);
                } else {
                    openLoginActicity();
                }
                break;
            case R.id.circle_text_news:
                // The bar is hidden before opening the messages, and onResume asks for a fresh
                // count on return.
                circleReplayMeView.setVisibility(View.GONE);
                openActivity(NewMessageActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSpinnerSelect(String title, String scope, String scopeId) {
        // The filter is only stored here; queryPosts reads scope and scopeId on its next call.
        mSpinner.setText(title.trim());
        this.scope = scope;
        // A literal "null" id becomes empty, so it matches the no-filter value.
        this.scopeId = TextUtils.equals("null", scopeId) ? "" : scopeId;
    }

    @Override
    public void onCircleTypeSelect(String circleId) {
        // Picking the module already shown does nothing.
        if (circleId.equals(this.circleId)) {
            return;
        }
        this.circleId = circleId;
        // A fresh presenter means the page number and post list start over for the new module.
        circleHomePresenter = new HuiBenCircleHomePresenter(this, circleId, false, false, this);
        onSpinnerSelect("全部", "", "");
        circleJoinActivity.setVisibility(circleId.equals("") ? View.GONE : View.VISIBLE);
        showTitle();
        // The loading state is shown until the first page of the new module arrives.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(2);
        queryPosts(1);
    }

    @Override
    public void openCircleDetail(HuiBenCirclePostBean circlePostBean) {
        stopAudio();
        Bundle bundle = new Bundle();
        bundle.putParcelable("HuiBenCirclePostBean", circlePostBean);
        openActivity(HbCircleDetailActivity.class, bundle);
    }

    @Override
    public void addSendCount(String sendId) {
        huiBenOperatePresenter.addClickCount(sendId);
    }

    @Override
    public void onUserPhotoClick(UserModule userModule, HuiBenCirclePostBean huiBenCirclePostBean) {
        // Tapping the owner's avatar on their own posts page does nothing, since that page is
        // already open.
        if (isMineCircle && TextUtils.equals(huiBenCirclePostBean.getUserId(), userId)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("circleId", "");
        bundle.putBoolean("MineCircle", true);
        bundle.putString("userId", huiBenCirclePostBean.getUserId());
        openActivity(HbCircleModuleActivity.class, bundle);
    }

    @Override
    public void onPraseCirclePost(HuiBenCirclePostBean huiBenCirclePostBean) {
        huiBenOperatePresenter.praiseCirclePost(huiBenCirclePostBean);
    }

    @Override
    public void onReplayCirclePost(HuiBenCirclePostBean huiBenCirclePostBean, HuiBenCirclePostReplayBean huiBenCirclePostReplayBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("HuiBenCirclePostBean", huiBenCirclePostBean);
        // Replying opens the detail page with the reply board already showing.
        bundle.putBoolean("showReplayBoard", true);
        openActivity(HbCircleDetailActivity.class, bundle);
    }

    @Override
    public void onDeleteCirclePost(HuiBenCirclePostBean huiBenCirclePostBean) {
        huiBenOperatePresenter.deleteCirclePost(huiBenCirclePostBean);
        // A delete closes the audio board rather than only stopping playback.
        if (playAudioRecordBottomBoardManager != null) {
            playAudioRecordBottomBoardManager.close();
        }
    }

    @Override
    public void onLoginClick() {
        openLoginActicity();
    }

    @Override
    public void openPictureBook(HuiBenCirclePostBean huiBenCirclePostBean) {
        stopAudio();
        // A null object type matches no case, so nothing opens.
        switch (CommonUtils.nullToString(huiBenCirclePostBean.getObjectType())) {
            case HuiBenCirclePostBean.TYPE_RECORD:
                SamplePeiyinBean samplePeiyinBean = huiBenCirclePostBean.getSamplePeiyinBean();
                Bundle bundle = new Bundle();
                bundle.putParcelable("SamplePeiyinBean", samplePeiyinBean);
                bundle.putParcelable("HuiBenCirclePostBean", huiBenCirclePostBean);
                openActivity(ListenDubActivity.class, bundle);
                break;
            case HuiBenCirclePostBean.TYPE_BOOK:
                IntroduceBookGZLActivity.openActivity(this, huiBenCirclePostBean.getPictureBookBean().getId());
                break;
            default:
                break;
        }
    }

    @Override
    public void openAttachClick(int position, List<AttachBean> attachBeanList) {
        // This works the same way as on the detail page: images open the viewer at their index
        // among images only, sound plays in the bottom board, and video opens the player.
        AttachBean attachBean = attachBeanList.get(position);
        switch (attachBean.getFileType()) {
            case "image":
                stopAudio();
                List<AttachBean> imageAttachList = CommonUtils.getAttachBeanTypeList(attachBeanList, "image");
                Bundle bundle = new Bundle();
                bundle.putInt("initImageBrowsePosition", CommonUtils.getAttachBeanIndex(imageAttachList, attachBean));
                bundle.putBoolean("fileCanDelete", false);
                bundle.putSerializable("filePathList", (ArrayList<AttachBean>) imageAttachList);
                openActivity(BrowseImageFileActivity.class, bundle);
                break;
            case "sound":
                // The audio board is created once and reused for every later sound attachment.
                if (playAudioRecordBottomBoardManager == null) {
                    playAudioRecordBottomBoardManager = new PlayAudioRecordBottomBoardManager(this);
                    playAudioRecordBottomBoardManager.onCreateView(audioBoardView);
                }
                playAudioRecordBottomBoardManager.startAudioFileUrl(attachBean.getBrowFileUrl());
                break;
            case "video":
                stopAudio();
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

    private void stopAudio() {
        if (playAudioRecordBottomBoardManager != null) {
            playAudioRecordBottomBoardManager.stopPlayAudio();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the page leaves the foreground.
        stopAudio();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAudio();
        // This undoes the register call made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
