/*
 * Hands every part of answering a classify topic to the presenter, which gets the layout and the
 * topic itself, so its isDone, getAnswer and isRight need no further input.
 */
package com.cyrevel.wisdom.structure.practice.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.practice.ClassifyViewPresenter;

/**
 * 分类题的页面，作答由 ClassifyViewPresenter 管。
 */
public class PracticeClassifyFragment extends PracticeBaseFragment {
    private ClassifyViewPresenter classifyViewPresenter;

    @Override
    protected View onCreateAnswerView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.practice_classify_layout, container, false);
        classifyViewPresenter = new ClassifyViewPresenter(view, topicBean);
        return view;
    }

    @Override
    protected boolean hasAnswer() {
        return classifyViewPresenter.isDone();
    }

    @Override
    protected String getAnswer() {
        return classifyViewPresenter.getAnswer();
    }

    @Override
    protected boolean isAnswerRight() {
        return classifyViewPresenter.isRight();
    }

    @Override
    protected void showCompleteState(boolean right) {
        // The finished state is left entirely to the presenter's setComplete.
        classifyViewPresenter.setComplete();
    }
}
