package com.cyrevel.wisdom.structure.practice;

import com.cyrevel.wisdom.structure.practice.bean.TopicBean;
import com.cyrevel.wisdom.structure.practice.bean.TopicResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习题的准备和计分。
 */
public class PracticeUtils {

    /**
     * The topics the quiz can show (choice, classify, arithmetic), in their order, each set back to
     * unanswered.
     */
    public static List<TopicBean> initDataBaseTopicBeanList(List<TopicBean> topics) {
        List<TopicBean> list = new ArrayList<>();
        for (TopicBean topic : topics) {
            String type = topic.getItemType();
            if (TopicBean.TYPE_CHOICE.equals(type) || TopicBean.TYPE_CLASSIFY.equals(type)
                    || TopicBean.TYPE_ARITHMETIC.equals(type)) {
                topic.setOptionState(TopicBean.STATE_UNDONE);
                topic.setTopicResult(null);
                list.add(topic);
            }
        }
        return list;
    }

    /**
     * One result a topic; a topic never submitted counts as a wrong, empty answer.
     */
    public static ArrayList<TopicResult> getTopicResultList(List<TopicBean> topics) {
        ArrayList<TopicResult> results = new ArrayList<>();
        for (TopicBean topic : topics) {
            TopicResult result = topic.getTopicResult();
            results.add(result != null ? result : new TopicResult(topic.getId(), topic.getItemType(), "", false));
        }
        return results;
    }

    public static int getRightCount(List<TopicResult> results) {
        int right = 0;
        for (TopicResult result : results) {
            if (result.isRight()) {
                right++;
            }
        }
        return right;
    }

    /**
     * The score out of 100: right answers / all topics * 100, rounded (2 of 3 gives 67); no topics
     * give 0.
     */
    public static int getScore(List<TopicResult> results) {
        if (results.isEmpty()) {
            return 0;
        }
        return Math.round(getRightCount(results) * 100f / results.size());
    }
}
