/*
 * Shows one circle post and its replies. The post is rendered by the list adapter used elsewhere,
 * given a one-item list, and a private adapter below it shows the replies. Data arrives over
 * EventBus: onCreate registers and asks for reply page 1, a HuiBenCirclePostDetailReplayEvent
 * copies the presenter's replies into replayList, and a CirclePostEvent for this post updates its
 * praise or reply count or closes the page after a delete. The reply board is pointed either at
 * the post or at one reply before it is shown. Audio from sound attachments is stopped before
 * leaving for another page, on pause and on destroy.
 */
package com.cyrevel.wisdom.read;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import com.cyrevel.wisdom.event.HuiBenCirclePostDetailReplayEvent;
import com.cyrevel.wisdom.im.OnCirclePostAttachClickListener;
import com.cyrevel.wisdom.im.OnCirclePostOperateClickListener;
import com.cyrevel.wisdom.im.OnCirclePostShareClickListener;
import com.cyrevel.wisdom.presenter.CircleReplayPresenter;
import com.cyrevel.wisdom.presenter.HuiBenCircleHomeReplayPresenter;
import com.cyrevel.wisdom.presenter.HuiBenOperatePresenter;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroduceBookGZLActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 一个帖子（extras 的 "HuiBenCirclePostBean"）：帖子本身和它的附件（图片看图、录音在下方播放、
 * 视频打开播放页），分享的绘本或配音；点赞、删除自己的帖子（删后关闭本页）；下面是回复
 * （circle/queryReplyList 的第一页），回复帖子或点一条回复去回复那个人（CircleReplayPresenter，
 * "showReplayBoard" 为 true 时一进来就显示回复框）。
 */
public class HbCircleDetailActivity extends BaseActivity implements OnCirclePostOperateClickListener,
        OnCirclePostShareClickListener, OnCirclePostAttachClickListener {
    /**
     * Without the extra, an empty bean is used, so the getters below still have an object to call.
     */
    private HuiBenCirclePostBean postBean;
    private CircleHomeListAdapter postAdapter;
    /**
     * A copy of the presenter's replies, read by ReplayAdapter; its indexOf gives a tapped reply's
     * position for the reply board.
     */
    private final List<HuiBenCirclePostReplayBean> replayList = new ArrayList<>();
    /**
     * The adapter has no state of its own; it reads replayList and postBean.
     */
    private final ReplayAdapter replayAdapter = new ReplayAdapter();
    private HuiBenOperatePresenter huiBenOperatePresenter;
    private HuiBenCircleHomeReplayPresenter replayListPresenter;
    private CircleReplayPresenter circleReplayPresenter;
    private View replayBoard;
    private TextView replayTitle;
    private View audioBoardView;
    /**
     * This is created on the first sound attachment and stays null until then, which stopAudio
     * checks.
     */
    private PlayAudioRecordBottomBoardManager playAudioRecordBottomBoardManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hb_circle_detail);
        postBean = getIntent().getParcelableExtra("HuiBenCirclePostBean");
        if (postBean == null) {
            postBean = new HuiBenCirclePostBean();
        }
        findViewById(R.id.detail_back).setOnClickListener(v -> finish());
        replayTitle = (TextView) findViewById(R.id.detail_replay_title);
        audioBoardView = findViewById(R.id.playAudio_bottom_board);

        RecyclerView postView = (RecyclerView) findViewById(R.id.detail_post);
        postView.setLayoutManager(new LinearLayoutManager(this));
        // singletonList cannot grow or shrink, so the post is changed in place through its setters
        // and redrawn with notifyItemChanged(0).
        postAdapter = new CircleHomeListAdapter(this, Collections.singletonList(postBean));
        postAdapter.setOnCirclePostOperateClickListener(this);
        postAdapter.setOnCirclePostShareClickListener(this);
        postAdapter.setOnCirclePostAttachClickListener(this);
        postView.setAdapter(postAdapter);

        RecyclerView replayView = (RecyclerView) findViewById(R.id.detail_replay_list);
        replayView.setLayoutManager(new LinearLayoutManager(this));
        replayView.setAdapter(replayAdapter);

        replayBoard = findViewById(R.id.detail_replay_board);
        circleReplayPresenter = new CircleReplayPresenter(this, replayBoard);
        // The board starts set up to reply to the post itself; it is visible at once only when
        // "showReplayBoard" is true.
        circleReplayPresenter.replayFriendsCircleBlog(0, postBean.getId());
        replayBoard.setVisibility(getIntent().getBooleanExtra("showReplayBoard", false) ? View.VISIBLE : View.GONE);

        huiBenOperatePresenter = new HuiBenOperatePresenter(this);
        replayListPresenter = new HuiBenCircleHomeReplayPresenter(this);
        // The page is registered before the reply query is sent, so the answering event has a
        // subscriber.
        EventBus.getDefault().register(this);
        replayListPresenter.queryReplayDataList(postBean.getId(), 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplayList(HuiBenCirclePostDetailReplayEvent event) {
        replayList.clear();
        // The list is replaced rather than appended to, because this page only ever asks for reply
        // page 1.
        replayList.addAll(replayListPresenter.getHuiBenCirclePostReplayBeanList());
        replayAdapter.notifyDataSetChanged();
        // The count shown comes from postBean, which Replay events update, not from the size of
        // the loaded list.
        replayTitle.setText("回复（" + postBean.getReplyCount() + "）");
    }

    /**
     * 本帖的点赞、回复数随服务器的回答更新；本帖删掉后关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateCirclePost(CirclePostEvent event) {
        // Events about other posts are ignored; TextUtils.equals also counts two nulls as equal.
        if (!TextUtils.equals(event.getPostId(), postBean.getId())) {
            return;
        }
        switch (event.getWhat()) {
            case CirclePostEvent.Delete:
                CommonUtils.showShortToast(this, "帖子已删除");
                // The delete is reported by this event, so the page closes only after the server
                // has answered.
                finish();
                break;
            case CirclePostEvent.Praise:
                postBean.setIsPraise(event.getIsPraise());
                postBean.setPraiseNums(event.getNumber());
                postAdapter.notifyItemChanged(0);
                break;
            // After a reply is sent, the input is cleared, the board goes back to replying to the
            // post, and replies are reloaded from page 1.
            case CirclePostEvent.Replay:
                postBean.setReplyCount(event.getNumber());
                postAdapter.notifyItemChanged(0);
                ((EditText) replayBoard.findViewById(R.id.replay_content)).setText("");
                circleReplayPresenter.replayFriendsCircleBlog(0, postBean.getId());
                replayListPresenter.queryReplayDataList(postBean.getId(), 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserPhotoClick(UserModule userModule, HuiBenCirclePostBean huiBenCirclePostBean) {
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
        // A null reply means the user is replying to the post; otherwise the board targets the
        // author of that reply.
        if (huiBenCirclePostReplayBean == null) {
            circleReplayPresenter.replayFriendsCircleBlog(0, huiBenCirclePostBean.getId());
        } else {
            // indexOf uses the bean's equals; a reply not found in replayList gives -1.
            circleReplayPresenter.replayKeepFriendsCircleBlog(replayList.indexOf(huiBenCirclePostReplayBean),
                    huiBenCirclePostBean.getId(), huiBenCirclePostReplayBean);
        }
        replayBoard.setVisibility(View.VISIBLE);
        // Focus moves to the input so the user can type at once.
        replayBoard.findViewById(R.id.replay_content).requestFocus();
    }

    @Override
    public void onDeleteCirclePost(HuiBenCirclePostBean huiBenCirclePostBean) {
        // Audio is stopped before the delete, because a successful delete closes this page.
        stopAudio();
        huiBenOperatePresenter.deleteCirclePost(huiBenCirclePostBean);
    }

    @Override
    public void onLoginClick() {
        openLoginActicity();
    }

    @Override
    public void openPictureBook(HuiBenCirclePostBean huiBenCirclePostBean) {
        stopAudio();
        // nullToString turns a null type into a value no case matches, so nothing opens.
        switch (CommonUtils.nullToString(huiBenCirclePostBean.getObjectType())) {
            case HuiBenCirclePostBean.TYPE_RECORD:
                SamplePeiyinBean samplePeiyinBean = huiBenCirclePostBean.getSamplePeiyinBean();
                Bundle bundle = new Bundle();
                bundle.putParcelable("SamplePeiyinBean", samplePeiyinBean);
                bundle.putParcelable("HuiBenCirclePostBean", huiBenCirclePostBean);
                // A dubbing post opens the listen page with both the dubbing and the post.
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
        AttachBean attachBean = attachBeanList.get(position);
        switch (attachBean.getFileType()) {
            case "image":
                stopAudio();
                // Only image attachments are passed on, and the index is recounted among them: for
                // [video, image A, image B], tapping B opens the viewer at 1.
                List<AttachBean> imageAttachList = CommonUtils.getAttachBeanTypeList(attachBeanList, "image");
                Bundle bundle = new Bundle();
                bundle.putInt("initImageBrowsePosition", CommonUtils.getAttachBeanIndex(imageAttachList, attachBean));
                bundle.putBoolean("fileCanDelete", false);
                bundle.putSerializable("filePathList", (ArrayList<AttachBean>) imageAttachList);
                openActivity(BrowseImageFileActivity.class, bundle);
                break;
            case "sound":
                // The board manager is built and attached to the bottom view once, then reused for
                // later sounds.
                if (playAudioRecordBottomBoardManager == null) {
                    playAudioRecordBottomBoardManager = new PlayAudioRecordBottomBoardManager(this);
                    playAudioRecordBottomBoardManager.onCreateView(audioBoardView);
                }
                // This is the only branch that keeps the user on this page, so audio is not
                // stopped first.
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
                // Any other file type only shows a toast.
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
        // Audio stops whenever the page leaves the foreground, including when another app covers
        // it.
        stopAudio();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAudio();
        // This matches the register call in onCreate; without it EventBus would keep a reference
        // to the finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 一行一条回复："谁 回复 谁：说的话"，下面是时间；点一下回复这个人
     */
    private class ReplayAdapter extends RecyclerView.Adapter<ReplayHolder> {
        @Override
        public ReplayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReplayHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_replay, parent, false));
        }

        @Override
        public void onBindViewHolder(ReplayHolder holder, int position) {
            final HuiBenCirclePostReplayBean bean = replayList.get(position);
            // A reply to someone reads "A 回复 B：text", and a reply to the post itself reads
            // "A：text".
            String who = TextUtils.isEmpty(bean.getReceiverName()) ? bean.getUserName()
                    : bean.getUserName() + " 回复 " + bean.getReceiverName();
            holder.content.setText(who + "：" + bean.getContent());
            holder.time.setText(bean.getCreateTime());
            holder.itemView.setOnClickListener(v -> {
                // Only a logged-in user can reply; otherwise the login page opens.
                if (getUserModule().isLogin()) {
                    onReplayCirclePost(postBean, bean);
                } else {
                    onLoginClick();
                }
            });
        }

        @Override
        public int getItemCount() {
            return replayList.size();
        }
    }

    private static class ReplayHolder extends RecyclerView.ViewHolder {
        final TextView content;
        final TextView time;

        ReplayHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.replay_item_content);
            time = (TextView) itemView.findViewById(R.id.replay_item_time);
        }
    }
}
