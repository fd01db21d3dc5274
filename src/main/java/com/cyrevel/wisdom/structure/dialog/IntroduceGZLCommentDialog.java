/*
 * Comment dialog for one book: the user picks a star score, types text and taps commit to send
 * both, with the current user's id, to the server. The score starts at 5 and is kept in star by
 * the star view's change listener. A successful response closes the dialog and calls the listener
 * with true. Tapping the root view closes the dialog without sending anything.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.widget.StarLinGZLView;

public class IntroduceGZLCommentDialog extends BaseDialog {
    private EditText mETContent;
    private StarLinGZLView mStarView;
    private ImageView mIVCommit;
    private OnCommentListener onCommentListener;
    private int star;
    private final String bookId;


    public IntroduceGZLCommentDialog(@NonNull Context context, String bookId, OnCommentListener onCommentListener) {
        super(context, R.layout.dialog_introduce_comment);
        // findView must run before the listeners below are attached, because it assigns the views
        // they use.
        findView();
        this.bookId = bookId;
        this.onCommentListener = onCommentListener;
        findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        //提交
        mIVCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();
            }
        });

        mStarView.setOnStarChangeListener(new StarLinGZLView.OnStarChangeListener() {
            @Override
            public void onStarChange(int value) {
                star = value;
            }
        });

    }

    private void findView() {
        mETContent = findViewById(R.id.et_content);
        mStarView = findViewById(R.id.star_view);
        mIVCommit = findViewById(R.id.iv_commit);
        // Both the star view and the star field start at 5, so a rating the user never touches is
        // submitted as 5.
        mStarView.setScore(5f);
        star = 5;
        mStarView.setCanChange(true);
    }

    private void commit() {
        String content = mETContent.getText().toString();
        // Empty text shows a toast and sends nothing. Whitespace-only text counts as non-empty and
        // is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入评论内容!");
            return;
        }
        String userId = UserModelManger.getInstance().getUserId();
        // The user id fills both of the first two parameters of saveUserComment.
        RetrofitRequest.getInstance().getNormalRetrofit().saveUserComment(userId, userId, bookId, content, star).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                dismiss();
                if (onCommentListener != null) {
                    onCommentListener.onComment(true);
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }


    @Override
    protected void initData() {
        super.initData();

    }

    public interface OnCommentListener {
        void onComment(boolean success);
    }
}
