/*
 * Lays the topic's options out as tags labelled A, B, C and so on, and lets one be selected at a
 * time; the selected tag's data object is the answer. After completion the complete flag and the
 * disabled tags stop changes, and the right and chosen options are marked.
 */
package com.cyrevel.wisdom.structure.practice.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.wisdom.bean.AnswerOptionsBean;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.practice.flowlayout.TagFlowLayout;

/**
 * 选择题：选项一个一个排开，点一个选中它（再点取消）；isCorrect 为 1 的选项是对的。
 */
public class PracticeChoiceFragment extends PracticeBaseFragment implements TagFlowLayout.OnTagClickListener {
    private TagFlowLayout optionFlowLayout;
    /**
     * Set by showCompleteState; taps are ignored from then on.
     */
    private boolean complete;

    @Override
    protected View onCreateAnswerView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.practice_choice_layout, container, false);
        optionFlowLayout = (TagFlowLayout) view.findViewById(R.id.practice_choice_flow_layout);
        // Labels follow option order: the third option reads "C. " followed by its content.
        char label = 'A';
        for (AnswerOptionsBean option : topicBean.getOptionList()) {
            optionFlowLayout.addTag(option, label++ + ". " + option.getOptionContent());
        }
        optionFlowLayout.setOnTagClickListener(this);
        return view;
    }

    @Override
    public void onTagClick(TagFlowLayout parent, View tagView, Object data) {
        if (!complete) {
            // Tapping the selected option clears it and tapping any other option replaces it, so
            // at most one stays selected.
            parent.setSelectedTag(parent.getSelectedTag() == data ? null : data);
        }
    }

    @Override
    protected boolean hasAnswer() {
        return optionFlowLayout.getSelectedTag() != null;
    }

    @Override
    protected String getAnswer() {
        AnswerOptionsBean selected = (AnswerOptionsBean) optionFlowLayout.getSelectedTag();
        // The answer is the option id as text, or empty when nothing is chosen.
        return selected == null ? "" : String.valueOf(selected.getOptionId());
    }

    @Override
    protected boolean isAnswerRight() {
        AnswerOptionsBean selected = (AnswerOptionsBean) optionFlowLayout.getSelectedTag();
        return selected != null && selected.getIsCorrect() == 1;
    }

    /**
     * The chosen option (kept in the topic's result) shows right or wrong, and a right option not
     * chosen shows right.
     */
    @Override
    protected void showCompleteState(boolean right) {
        complete = true;
        String chosen = topicBean.getTopicResult().getAnswer();
        // Example: if option B is chosen while A is right, B is marked wrong and A right; other
        // wrong options stay unmarked.
        for (Object data : optionFlowLayout.getTagDatas()) {
            boolean correct = ((AnswerOptionsBean) data).getIsCorrect() == 1;
            if (chosen.equals(String.valueOf(((AnswerOptionsBean) data).getOptionId())) || correct) {
                optionFlowLayout.markTag(data, correct);
            }
        }
        optionFlowLayout.setTagsEnabled(false);
    }
}
