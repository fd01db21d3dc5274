/*
 * Collects the per-word results of one English evaluation into three dial values and an HTML
 * comment. The setters store integrity, accuracy, fluency and speed. handleDbType and addPause are
 * called word by word to record the score, left-out words and pauses, and handleOneWorld fills the
 * stress and sound lines for a one-word text. toString picks a verdict from score, then appends
 * either those two lines (isOneWord) or the left-out words, the pause count and the speed.
 */
package com.cyrevel.wisdom.structure.media.sing;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家点评：由一次英文评测结果汇总（DubPresenter 逐词填入），ExpertEvaDialog 显示。
 * The three dials show integrity, accuracy and fluency; toString() gives the comment as HTML.
 */
public class ExpertResultBean {
    private static final String RED = "#d86758";
    private static final String GREEN = "#28a886";

    private int integrity;
    private int accuracy;
    private int fluency;
    private int speed;
    /**
     * Stays -1 until handleDbType runs, so with no word handled toString gives the lowest verdict.
     */
    private int score = -1;
    private int pauseCount;
    private boolean isOneWord;
    private final List<String> missWords = new ArrayList<>();
    private String stressText = "";
    private String phoneText = "";

    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public void setFluency(int fluency) {
        this.fluency = fluency;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getIntegrity() {
        return integrity;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public int getFluency() {
        return fluency;
    }

    public boolean isOneWord() {
        return isOneWord;
    }

    public void setIsOneWord(boolean isOneWord) {
        this.isOneWord = isOneWord;
    }

    /**
     * One word of the text: dpType 2 means it was left out.
     */
    public void handleDbType(int score, int dpType, String word) {
        // Each call replaces score, so toString judges by the value passed in the last call.
        this.score = score;
        if (dpType == 2) {
            // Trimmed before storing; a word reported left out twice appears twice in the list.
            missWords.add(word.trim());
        }
    }

    public void addPause(int isPause) {
        if (isPause == 1) {
            pauseCount++;
        }
    }

    /**
     * A text of one word: which syllable carries the stress and how each sound was read.
     */
    public void handleOneWorld(List<SingEvaluateBean.ResultBean.StressBean> stress, List<SingEvaluateBean.ResultBean.PhoneBean> phone) {
        StringBuilder stressBuilder = new StringBuilder();
        if (stress != null) {
            for (SingEvaluateBean.ResultBean.StressBean bean : stress) {
                // A syllable is green when its ref equals its score: the stressed one heard as
                // stressed, or an unstressed one not heard so. An apostrophe goes before the
                // syllable where the stress belongs; for example ref 1 with score 0 shows a red
                // 'syllable.
                boolean right = bean.getRef() == bean.getScore();
                stressBuilder.append(color(bean.getRef() == 1 ? "'" + bean.getCharX() : bean.getCharX(), right ? GREEN : RED));
            }
        }
        stressText = stressBuilder.toString();
        StringBuilder phoneBuilder = new StringBuilder();
        if (phone != null) {
            for (SingEvaluateBean.ResultBean.PhoneBean bean : phone) {
                // Sounds scoring 60 or more are green; 59 is already red.
                phoneBuilder.append(color(bean.getCharX(), bean.getScore() >= 60 ? GREEN : RED));
            }
        }
        phoneText = phoneBuilder.toString();
    }

    private static String color(String text, String color) {
        return "<font color='" + color + "'>" + text + "</font>";
    }

    @Override
    public String toString() {
        StringBuilder html = new StringBuilder();
        String comment;
        // Thresholds are inclusive: 85 gets the top verdict, 72 the middle one, and 59 or the
        // unset -1 the lowest.
        if (score >= 85) {
            comment = "读得非常棒！";
        } else if (score >= 60) {
            comment = "读得不错，继续加油！";
        } else {
            comment = "还要多听多练哦！";
        }
        html.append("总评：").append(comment);
        if (isOneWord) {
            html.append("<br>重音：").append(stressText);
            html.append("<br>发音：").append(phoneText);
        } else {
            if (!missWords.isEmpty()) {
                // All left-out words go in one red span, separated by single spaces; the line is
                // skipped when nothing was left out.
                html.append("<br>漏读：").append(color(join(missWords), RED));
            }
            html.append("<br>停顿：").append(pauseCount).append("次");
            html.append("<br>语速：").append(speed).append("词/分钟");
        }
        return html.toString();
    }

    private static String join(List<String> words) {
        StringBuilder builder = new StringBuilder();
        for (String word : words) {
            // A space goes before every word except the first, so there is no leading or trailing
            // space.
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(word);
        }
        return builder.toString();
    }
}
