/*
 * Reads the finished quiz from the intent, turns it into one TopicResult per topic through
 * PracticeUtils, and fills a summary screen from those results. onCreate collects the data and
 * computes the score, initViews writes the texts and adds a coloured tag for each topic, and
 * onViewClick handles the three buttons after the base class's own handling.
 */
package com.cyrevel.wisdom.structure.practice;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.dialog.ScoreInfoDialog;
import com.cyrevel.wisdom.structure.practice.bean.TopicBean;
import com.cyrevel.wisdom.structure.practice.bean.TopicResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题结果：DaYiDaActivity 答完后给的 "TopicBeanList"（每题带着 TopicResult）和书（"data"）。
 * 显示得分（PracticeUtils.getScore：答对题数占总题数的百分比）、答对几题和每题对错；
 * 得分说明打开 ScoreInfoDialog，再答一次重新打开这本书的练习，关闭返回。
 */
public class DaYiDaResultActivity extends BaseActivity implements View.OnClickListener {
    private ImageBookConfigBean imageBookConfigBean;
    private List<TopicResult> topicResultList = new ArrayList<>();
    private int score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_da_yi_da_result);
        Bundle bundle = getIntent().getExtras();
        List<TopicBean> topicBeanList = new ArrayList<>();
        // With no extras, or no list, the screen shows a score of 0 and no topic tags, and the
        // book name keeps the layout's text.
        if (bundle != null) {
            imageBookConfigBean = bundle.getParcelable("data");
            List<TopicBean> list = bundle.getParcelableArrayList("TopicBeanList");
            if (list != null) {
                topicBeanList = list;
            }
        }
        // Topics that were never submitted become wrong results with an empty answer, so they
        // count against the score.
        topicResultList = PracticeUtils.getTopicResultList(topicBeanList);
        score = PracticeUtils.getScore(topicResultList);
        initViews();
    }

    private void initViews() {
        TextView bookName = (TextView) findViewById(R.id.result_book_name);
        TextView scoreText = (TextView) findViewById(R.id.result_score);
        TextView countText = (TextView) findViewById(R.id.result_right_count);
        FontUtils.setFontType(scoreText);
        if (imageBookConfigBean != null) {
            bookName.setText(imageBookConfigBean.getBookName());
        }
        // For example, 2 right out of 3 topics gives 67 here, and the count text receives 2 and 3.
        scoreText.setText(getString(R.string.practice_result_score, score));
        countText.setText(getString(R.string.practice_result_count,
                PracticeUtils.getRightCount(topicResultList), topicResultList.size()));
        LinearLayout topicLayout = (LinearLayout) findViewById(R.id.result_topic_layout);
        for (int i = 0; i < topicResultList.size(); i++) {
            boolean right = topicResultList.get(i).isRight();
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_da_yi_da_result, topicLayout, false);
            // Topics are numbered from 1 for display, and the text and background both follow the
            // same right flag.
            item.setText(getString(right ? R.string.practice_result_right : R.string.practice_result_wrong, i + 1));
            item.setBackgroundResource(right ? R.drawable.practice_tag_right : R.drawable.practice_tag_wrong);
            topicLayout.addView(item);
        }
        findViewById(R.id.result_score_info).setOnClickListener(this);
        findViewById(R.id.result_again).setOnClickListener(this);
        findViewById(R.id.result_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks go through the base class's onClickViewAnimal; the actions themselves are in
        // onViewClick.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.result_score_info:
                new ScoreInfoDialog(this).show();
                break;
            case R.id.result_again:
                // Reopens DaYiDaActivity with tag 2 and the same book. A null book from the intent
                // is passed on unchanged.
                Bundle bundle = new Bundle();
                bundle.putInt("tag", 2);
                bundle.putParcelable("data", imageBookConfigBean);
                openActivity(DaYiDaActivity.class, bundle);
                // Finishing here keeps the old result screen from staying under the new quiz.
                finish();
                break;
            case R.id.result_close:
                finish();
                break;
        }
    }
}
