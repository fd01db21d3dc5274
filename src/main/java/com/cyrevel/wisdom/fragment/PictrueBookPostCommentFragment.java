/*
 * Lets the user rate a book with one to five stars and post a written comment on it. The star row
 * is driven by touch: each move or release maps the finger's screen x position onto a star count,
 * which is stored in score and redrawn through updateStarNumber. postComment checks the input,
 * then sends it through a single reused BaseEntry. Its callback either reports success over
 * EventBus and closes the screen, or shows the server's message. The canSendClick flag stops a
 * second request until the first one answers, and onDestroy cancels any request still pending.
 */
package com.cyrevel.wisdom.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.utils.CommentStarUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.DisplayUtil;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.IntroductionBookEventMessage;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;
import com.cyrevel.wisdom.read.R;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class PictrueBookPostCommentFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.commentInput)
    EditText commentInput;
    @BindView(R.id.commentButton)
    ImageView commentButton;
    @BindView(R.id.book_star_layout)
    LinearLayout bookStarLayout;
    @BindView(R.id.book_star_1)
    ImageView bookStar1;
    @BindView(R.id.book_star_2)
    ImageView bookStar2;
    @BindView(R.id.book_star_3)
    ImageView bookStar3;
    @BindView(R.id.book_star_4)
    ImageView bookStar4;
    @BindView(R.id.book_star_5)
    ImageView bookStar5;
    @BindView(R.id.rootView)
    AutoFrameLayout rootView;
    /**
     * Measured on the first touch down and reused after that; elementWidth is one fifth of its
     * width, so it is the slot for one star.
     */
    private Rect bookStarLayoutRect = null;
    private float elementWidth = 0;
    /**
     * Starts at 5, so a full rating is shown and sent if the user never touches the stars.
     */
    private int score = 5;
    private String bookId;
    private BaseEntry postCommentEntry;
    /**
     * Cleared just before a request goes out and set again in the response callback, so only one
     * save request runs at a time.
     */
    private boolean canSendClick = true;


    /**
     * The book id travels in the arguments Bundle, so it is restored with the fragment and read
     * back in onCreate.
     */
    public static PictrueBookPostCommentFragment newInstance(String bookId) {
        PictrueBookPostCommentFragment fragment = new PictrueBookPostCommentFragment();
        Bundle args = new Bundle();
        args.putString("bookId", bookId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("bookId")) {
            bookId = getArguments().getString("bookId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_book_post_comment_layout, null, false);
        ButterKnife.bind(this, view);
        setOnTouchListener();
        rootView.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        // Draws the stars for the starting score once the star views are bound.
        updateStarNumber(score);
        return view;
    }

    public void setOnTouchListener() {
        // The listener returns true for every event so the layout keeps receiving the move and up
        // events that follow the down.
        bookStarLayout.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            int x;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Location and size are fetched once and cached, so the star layout is assumed
                    // not to move while this view exists.
                    if (bookStarLayoutRect == null) {
                        bookStarLayoutRect = DisplayUtil.getViewLocation(bookStarLayout);
                        elementWidth = bookStarLayoutRect.width() * 0.2f;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // For example, with a 500 px wide row each slot is 100 px; a touch 260 px
                    // right of the left edge gives round(2.6) = 3 stars, and positions left of the
                    // row or past its end are clamped to 1 and 5.
                    x = Math.round((event.getRawX() - bookStarLayoutRect.left) / elementWidth);
                    updateStarNumber(x <= 0 ? 1 : Math.min(x, 5));
                    break;
                case MotionEvent.ACTION_UP:
                    x = Math.round((event.getRawX() - bookStarLayoutRect.left) / elementWidth);
                    updateStarNumber(x <= 0 ? 1 : Math.min(x, 5));
                    break;
            }
            return true;
        });
    }

    @Override
    public void onClick(View v) {
        // A tap on the root area outside the inner controls closes the screen; every other click
        // goes to onViewClcik.
        if (v.getId() != R.id.rootView) {
            onViewClcik(v);
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a request that may still be running, so its callback does not act on a destroyed
        // fragment.
        if (postCommentEntry != null) {
            postCommentEntry.cancelEntry();
        }
    }


    @Override
    protected void onViewClcik(View v) {
        if (v.getId() == R.id.commentButton) {
            postComment();
        }
    }


    public void updateStarNumber(int number) {
        score = number;
        // Passes the empty-star and full-star drawables and the score as a float, together with
        // all five star views in order.
        CommentStarUtils.showStar(R.drawable.introduction_book_star_empty_4x3, R.drawable.introduction_book_star_4x3, R.drawable.introduction_book_star_4x3, score * 1.0f, bookStar1, bookStar2, bookStar3, bookStar4, bookStar5);
    }


    public void postComment() {
        String content = commentInput.getText().toString().trim();
        // Text made only of spaces is trimmed to empty and rejected with a prompt.
        if (TextUtils.isEmpty(content)) {
            CommonUtils.showShortToast(getActivity(), "请输入评论内容");
            return;
        }
        if (score == 0) {
            CommonUtils.showShortToast(getActivity(), "请输入分数");
            return;
        }
        // Built on the first post and kept for later posts, so every request shares one callback
        // and onDestroy can cancel it.
        if (postCommentEntry == null) {
            postCommentEntry = new BaseEntry(getActivity(), new QueryDaoEntryCallBack() {
                @Override
                public void queryDaoFinish(String result, String message, String data) {
                    canSendClick=true;
                    // The result code "0" counts as success; any other code shows the message text
                    // returned by the server.
                    if (result.equals("0")) {
                        EventBus.getDefault().post(new IntroductionBookEventMessage(5f, 1));
                        CommonUtils.showShortToast(getActivity(), "发布成功");
                        getActivity().onBackPressed();
                    } else {
                        CommonUtils.showShortToast(getActivity(), message);
                    }
                }
            });
        }

        UserModule userModule = getUserModule();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userModule.getUserId());
        // The current user's id is sent both as the author and as the operator.
        params.put("operatorId", userModule.getUserId());
        params.put("bookId", bookId + "");
        params.put("content", content);
        params.put("score", score + "");
        params.put("version", "1.0");
        // The parameters are built first, but a request is only sent when no earlier one is still
        // waiting for its answer.
        if(canSendClick){
            canSendClick=false;
            postCommentEntry.postUrl("user/saveUserComment", params, "");
        }else {
            ToastUtils.show("请稍候再试");
        }

    }


}
