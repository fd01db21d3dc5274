/*
 * Hosts one topic as a page. newInstance picks the subclass by item type and hands it the topic
 * and quiz state; onCreateView builds the stem, the attachment buttons and the subclass's answer
 * area; setCompleteState records the verdict into the topic. Subclasses supply five hooks: the
 * base calls onCreateAnswerView on each view build, calls hasAnswer, isAnswerRight and getAnswer
 * around a submit, and calls showCompleteState both on submit and when an already answered topic
 * is rebuilt. The topicBean field is shared with subclasses, which read its options, correct value
 * and stored result.
 */
package com.cyrevel.wisdom.structure.practice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.practice.DoHomeworkFragmentViewPagerAdapter;
import com.cyrevel.wisdom.structure.practice.bean.TopicBean;
import com.cyrevel.wisdom.structure.practice.bean.TopicResult;

/**
 * 一道题的页面：题干、题目的图片和音频（点了交给 PracticeFragmentAttachListener），下面是题型自己的作答区
 * （onCreateAnswerView）。提交时 DaYiDaActivity 先问 isCheckTopicDone，再调 setCompleteState：判对错，
 * 把作答记成题目的 TopicResult 和 optionState，作答区不再接受输入并标出对错。
 */
public abstract class PracticeBaseFragment extends Fragment {
    /**
     * Bundle keys; the topic is kept as a Parcelable so a fragment rebuilt by the system can read
     * it back in onCreate.
     */
    private static final String ARG_TOPIC = "topic";
    private static final String ARG_DO_STATE = "doState";

    protected TopicBean topicBean;
    /**
     * The quiz state the page was made in; 3 shows an answered topic as done.
     */
    protected int doState;
    /**
     * Optional; while it is null, taps on attachments do nothing.
     */
    private DoHomeworkFragmentViewPagerAdapter.PracticeFragmentAttachListener attachListener;

    /**
     * The page for the topic's kind; it works on this very TopicBean.
     */
    public static PracticeBaseFragment newInstance(TopicBean topicBean, int doState) {
        PracticeBaseFragment fragment;
        // Only classify and arithmetic have their own pages; any other item type gets the choice
        // page.
        if (TopicBean.TYPE_CLASSIFY.equals(topicBean.getItemType())) {
            fragment = new PracticeClassifyFragment();
        } else if (TopicBean.TYPE_ARITHMETIC.equals(topicBean.getItemType())) {
            fragment = new PracticeArithmeticFragment();
        } else {
            fragment = new PracticeChoiceFragment();
        }
        Bundle args = new Bundle();
        args.putParcelable(ARG_TOPIC, topicBean);
        args.putInt(ARG_DO_STATE, doState);
        fragment.setArguments(args);
        // Setting the field as well as the argument makes the page hold the caller's own object,
        // so the result written by setCompleteState is seen on that object; a fragment rebuilt by
        // the system starts with this field null and takes the topic from the arguments.
        fragment.topicBean = topicBean;
        return fragment;
    }

    public void setAttachListener(DoHomeworkFragmentViewPagerAdapter.PracticeFragmentAttachListener attachListener) {
        this.attachListener = attachListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (topicBean == null) {
            topicBean = getArguments().getParcelable(ARG_TOPIC);
        }
        // The quiz state is always read from the arguments, since newInstance sets no field for
        // it.
        doState = getArguments().getInt(ARG_DO_STATE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_practice_base, container, false);
        ((TextView) rootView.findViewById(R.id.practice_topic_text)).setText(topicBean.getContent());
        LinearLayout attachLayout = (LinearLayout) rootView.findViewById(R.id.practice_attach_layout);
        // The attach list must not be null; an empty list just leaves the attachment row empty.
        for (AttachBean attachBean : topicBean.getAttachList()) {
            attachLayout.addView(createAttachView(attachBean));
        }
        ViewGroup answerContainer = (ViewGroup) rootView.findViewById(R.id.practice_answer_container);
        // The answer area must exist before showCompleteState runs, as each subclass marks views
        // it made in onCreateAnswerView.
        answerContainer.addView(onCreateAnswerView(inflater, answerContainer));
        if (doState == 3 && topicBean.getTopicResult() != null) {
            showCompleteState(topicBean.getTopicResult().isRight());
        }
        return rootView;
    }

    private View createAttachView(final AttachBean attachBean) {
        int size = getResources().getDimensionPixelSize(R.dimen.practice_attach_size);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        // The gap between attachments is an eighth of their side, e.g. 80 px buttons get a 10 px
        // right margin.
        params.rightMargin = size / 8;
        View view;
        // Any file type other than "image" gets the listen button, so every non-image attachment
        // is shown as audio.
        if ("image".equals(attachBean.getFileType())) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setId(R.id.practice_attach_image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundResource(R.drawable.practice_attach_bg);
            imageView.setContentDescription(getString(R.string.practice_look_image));
            // Glide.with(this) ties the load to this fragment's lifecycle.
            Glide.with(this).load(attachBean.getBrowFileUrl()).into(imageView);
            view = imageView;
        } else {
            TextView textView = new TextView(getActivity());
            textView.setId(R.id.practice_attach_audio);
            textView.setGravity(Gravity.CENTER);
            textView.setText(R.string.practice_listen);
            textView.setTextColor(getResources().getColor(R.color.practice_button_text));
            textView.setBackgroundResource(R.drawable.practice_attach_audio_bg);
            view = textView;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attachListener != null) {
                    attachListener.onAttachClick(attachBean);
                }
            }
        });
        view.setLayoutParams(params);
        return view;
    }

    /**
     * The topic has an answer that can be submitted.
     */
    public boolean isCheckTopicDone(TopicBean topic) {
        // An identity check: a topic equal in content but a different object gives false.
        return topic == topicBean && hasAnswer();
    }

    /**
     * Judges the answer and keeps it in the topic (its TopicResult, optionState 1 right / 0
     * wrong); the answer can't change any more and shows right or wrong.
     */
    public void setCompleteState() {
        // The verdict is taken before the result is stored, and the result must be set before
        // showCompleteState, because the choice and arithmetic pages read the chosen answer back
        // from topicBean.getTopicResult().
        boolean right = isAnswerRight();
        topicBean.setTopicResult(new TopicResult(topicBean.getId(), topicBean.getItemType(), getAnswer(), right));
        topicBean.setOptionState(right ? TopicBean.STATE_RIGHT : TopicBean.STATE_WRONG);
        showCompleteState(right);
    }

    /**
     * Called on each view build; the returned view is added to the answer container.
     */
    protected abstract View onCreateAnswerView(LayoutInflater inflater, ViewGroup container);

    protected abstract boolean hasAnswer();

    protected abstract String getAnswer();

    protected abstract boolean isAnswerRight();

    protected abstract void showCompleteState(boolean right);
}
