/*
 * Collects a feedback type and text and posts them through UserFeedBackPresenter, which answers
 * through onSuccess or onFailed. onClick keeps the type field and the selected state of the two
 * type labels in step. The submit button stays disabled while a post is in flight.
 */
package com.cyrevel.wisdom.structure.user.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.presenter.UserFeedBackPresenter;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.dialog.FeedBackSuccessDialog;

/**
 * 问题反馈：选类型（功能建议或问题反馈），写内容，提交（UserFeedBackPresenter：user/saveUserFeedback）；
 * 内容为空不提交。提交成功显示 FeedBackSuccessDialog，关掉它即关闭本页。
 */
public class FeedBack2Activity extends BaseActivity implements View.OnClickListener, UserFeedBackPresenter.OnFeedBackLisnter {
    /**
     * Values sent as the feedback type: "1" for advice, "2" for a problem.
     */
    private static final String TYPE_ADVICE = "1", TYPE_PROBLEM = "2";
    private EditText mETContent;
    private TextView mTVAdvice, mTVProblem;
    private View mSubmit;
    /**
     * Starts as advice, matching the label selected in onCreate; change both together.
     */
    private String type = TYPE_ADVICE;
    private UserFeedBackPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_2);
        mETContent = (EditText) findViewById(R.id.feed_back_content);
        mTVAdvice = (TextView) findViewById(R.id.feed_back_type_advice);
        mTVProblem = (TextView) findViewById(R.id.feed_back_type_problem);
        mSubmit = findViewById(R.id.feed_back_submit);
        FontUtils.setFontType((TextView) findViewById(R.id.feed_back_title));
        FontUtils.setFontType(mTVAdvice);
        FontUtils.setFontType(mTVProblem);
        mTVAdvice.setSelected(true);
        mTVAdvice.setOnClickListener(this);
        mTVProblem.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        mPresenter = new UserFeedBackPresenter(this);
        // The listener must be registered before any submit, because results come back only
        // through it.
        mPresenter.setOnFeedBackLisnter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.feed_back_type_advice:
            case R.id.feed_back_type_problem:
                type = view.getId() == R.id.feed_back_type_advice ? TYPE_ADVICE : TYPE_PROBLEM;
                // Exactly one label is selected at a time: the one tapped.
                mTVAdvice.setSelected(view == mTVAdvice);
                mTVProblem.setSelected(view == mTVProblem);
                break;
            case R.id.feed_back_submit:
                // Trimming means text made only of spaces or line breaks is rejected.
                String content = mETContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show("请写下你的问题或建议");
                    return;
                }
                // Disabled to stop a second post of the same text. onFailed turns it back on; on
                // success it stays off until the page closes.
                mSubmit.setEnabled(false);
                // The third argument is passed empty.
                mPresenter.postData(type, content, "");
                break;
        }
    }

    @Override
    public void onSuccess() {
        FeedBackSuccessDialog dialog = new FeedBackSuccessDialog(this).setImage(R.drawable.feed_back_success);
        // Closing the dialog in any way also finishes this page.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onFailed() {
        mSubmit.setEnabled(true);
    }
}
