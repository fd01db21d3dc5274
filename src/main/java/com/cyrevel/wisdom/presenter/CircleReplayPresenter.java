/*
 * Drives the reply box under circle posts. ButterKnife binds the text field and send button from
 * the given content view, and a click sends the trimmed text as a reply. Callers first choose the
 * target with replayFriendsCircleBlog (reply to the post) or replayKeepFriendsCircleBlog (reply to
 * an earlier reply); these set the sendId and reply bean that onEditText reads. A successful post
 * broadcasts a CirclePostEvent with the new reply count over EventBus, and a failure shows a
 * toast.
 */
package com.cyrevel.wisdom.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.HuiBenCirclePostReplayBean;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.CirclePostEvent;
import com.cyrevel.wisdom.im.PostJsonObjectEntryCallBack;
import com.cyrevel.wisdom.read.R;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class CircleReplayPresenter extends BasePresenter {

    private BaseEntry replayEntry;
    private String replayEntrySendId;
    /**
     * Starts empty, so clicks made before a target is chosen send nothing.
     */
    private String sendId = "";
    /**
     * Null means a reply to the post itself; non-null means a reply to this earlier reply, whose
     * receiver id and user id fill id and reuserId.
     */
    private HuiBenCirclePostReplayBean huiBenCirclePostReplayBean;
    @BindView(R.id.replay_content)
    EditText editText;
    @BindView(R.id.replay)
    Button replayButton;

    public CircleReplayPresenter(BaseActivity activity, View contentView) {
        super(activity);
        // Binding has to run before initBindView, because replayButton stays null until it is
        // bound.
        ButterKnife.bind(this, contentView);
        initBindView();
    }

    private void initBindView() {
        replayButton.setOnClickListener(v -> {
            String trim = editText.getText().toString().trim();
            onEditText(trim);
        });
    }


    /**
     * Clears the reply bean so the next send targets the post directly, and blanks the hint.
     */
    public void replayFriendsCircleBlog(int position, String huiBenCirclePostId) {
        sendId = huiBenCirclePostId;
        huiBenCirclePostReplayBean = null;
        editText.setHint("");
    }

    public void replayKeepFriendsCircleBlog(int position, String huiBenCirclePostId, HuiBenCirclePostReplayBean huiBenCirclePostReplayBean) {
        sendId = huiBenCirclePostId;
        this.huiBenCirclePostReplayBean = huiBenCirclePostReplayBean;
        // The hint is a fixed "reply:" prefix followed by the name of the user being answered.
        String hint = "回复:" + huiBenCirclePostReplayBean.getUserName();

        editText.setHint(hint);
    }

    private void onEditText(String content) {
        // Empty or whitespace-only input (already trimmed by the click handler) shows a prompt
        // toast instead of sending.
        if (TextUtils.isEmpty(content)) {
            CommonUtils.showShortToast(activity, "说点什么吧...");
        } else {
            // Without a chosen post, nothing is sent and no message is shown.
            if (sendId != null && !sendId.equals("")) {
                String id = "";
                String reuserId = "";
                // For a direct reply to the post, id and reuserId stay empty, and postReplay then
                // omits the id key.
                if (huiBenCirclePostReplayBean != null) {
                    id = huiBenCirclePostReplayBean.getReceiverId();
                    reuserId = huiBenCirclePostReplayBean.getUserId();
                }
                postReplay(id, sendId, reuserId, content);
            }
        }
    }

    public void postReplay(String replyId, final String sendId, String reuserId, String content) {

        String userIdData = CommonUtils.nullToString(userModule.getUserId());
        // The entry is rebuilt whenever the post id changes, because its callback captures sendId
        // for the event. For example, replying to post A and then to post B creates a fresh entry,
        // so the event names B rather than A.
        if (replayEntry == null || !TextUtils.equals(replayEntrySendId, sendId)) {
            replayEntrySendId = sendId;
            replayEntry = new BaseEntry(activity, (PostJsonObjectEntryCallBack) (code, failMessage, jsonObject) -> {
                if (code.equals("0")) {
                    // optInt yields 0 when replyCount is absent from the response.
                    int replyCount = jsonObject.optInt("replyCount");
                    CirclePostEvent circlepostEvent = new CirclePostEvent(CirclePostEvent.Replay, sendId, replyCount);
                    EventBus.getDefault().post(circlepostEvent);
                } else {
                    CommonUtils.showShortToast(activity, failMessage);
                }
            });
        }
        HashMap<String, String> resultMap = new HashMap<>();
        resultMap.put("userId", userIdData);
        resultMap.put("operatorId", userIdData);
        resultMap.put("sendId", sendId);
        resultMap.put("reuserId", reuserId);
        // An empty replyId leaves out the id key, which is what separates a top-level reply from a
        // nested one.
        if (!TextUtils.isEmpty(replyId)) {
            resultMap.put("id", replyId);
        }
        resultMap.put("content", content);
        resultMap.put("version", "1.0");
        // Uses the two-argument postUrl form, which takes no separate base address.
        replayEntry.postUrl("circle/savaReplyInfo", resultMap, "");
    }

}
