/*
 * Provides the answer area for arithmetic topics. The base page inflates it, and a keypad
 * presenter fills the answer box and reports when an answer is complete. Judging compares the
 * presenter's answer with the topic's correct value. The finished state reads the answer back from
 * the topic's stored result.
 */
package com.cyrevel.wisdom.structure.practice.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.practice.ArithMeticKeyboardPresenter;

/**
 * 计算题的页面：答案框和 ArithMeticKeyboardPresenter 的小键盘；答案与题目的 correct 相同才对。
 */
public class PracticeArithmeticFragment extends PracticeBaseFragment {
    private ArithMeticKeyboardPresenter keyboardPresenter;
    private TextView answerView;

    @Override
    protected View onCreateAnswerView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.practice_arithmetic_layout, container, false);
        answerView = (TextView) view.findViewById(R.id.practice_arithmetic_answer);
        // The presenter gets the whole layout and the answer box, so typing into the box is its
        // job, not this fragment's.
        keyboardPresenter = new ArithMeticKeyboardPresenter(view, answerView);
        return view;
    }

    @Override
    protected boolean hasAnswer() {
        return keyboardPresenter.isDone();
    }

    @Override
    protected String getAnswer() {
        return keyboardPresenter.getAnswer();
    }

    @Override
    protected boolean isAnswerRight() {
        return keyboardPresenter.isRight(topicBean.getCorrect());
    }

    /**
     * The answer box shows the kept answer right or wrong, and a wrong answer is followed by the
     * correct one.
     */
    @Override
    protected void showCompleteState(boolean right) {
        // Input is stopped before the box is restyled, so nothing can be typed over the marked
        // answer.
        keyboardPresenter.setComplete();
        answerView.setBackgroundResource(right ? R.drawable.practice_tag_right : R.drawable.practice_tag_wrong);
        // The shown answer comes from the stored TopicResult rather than the keypad, which also
        // covers a page rebuilt in the done state where nothing was typed.
        String answer = topicBean.getTopicResult().getAnswer();
        answerView.setText(right ? answer : getString(R.string.practice_correct_answer, answer, topicBean.getCorrect()));
    }
}
