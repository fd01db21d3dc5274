/*
 * Turns taps on twenty bound key views into a typed answer held in a StringBuilder, mirrors every
 * change into answerView, and lets the quiz read, check and lock that answer. The constructor
 * binds the keys and registers this object as their listener, and onClick edits the buffer.
 * getAnswer, isDone and isRight only read the buffer, and setComplete disables the keys.
 */
package com.cyrevel.wisdom.structure.practice;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.math.BigDecimal;

import com.cyrevel.wisdom.read.R;

/**
 * 计算题的小键盘：二十个键，前十八个（数字、小数点、运算符和比较符，键上的字就是输入的字）
 * 把字接到答案后面，第十九个清空答案，第二十个删掉最后一个字。答案显示在给的 answerView 里。
 */
public class ArithMeticKeyboardPresenter implements View.OnClickListener {
    /**
     * An answer holds at most this many characters.
     */
    private static final int MAX_LENGTH = 12;

    @BindView(R.id.keyboard_button1)
    TextView keyboardButton1;
    @BindView(R.id.keyboard_button2)
    TextView keyboardButton2;
    @BindView(R.id.keyboard_button3)
    TextView keyboardButton3;
    @BindView(R.id.keyboard_button4)
    TextView keyboardButton4;
    @BindView(R.id.keyboard_button5)
    TextView keyboardButton5;
    @BindView(R.id.keyboard_button6)
    TextView keyboardButton6;
    @BindView(R.id.keyboard_button7)
    TextView keyboardButton7;
    @BindView(R.id.keyboard_button8)
    TextView keyboardButton8;
    @BindView(R.id.keyboard_button9)
    TextView keyboardButton9;
    @BindView(R.id.keyboard_button10)
    TextView keyboardButton10;
    @BindView(R.id.keyboard_button11)
    TextView keyboardButton11;
    @BindView(R.id.keyboard_button12)
    TextView keyboardButton12;
    @BindView(R.id.keyboard_button13)
    TextView keyboardButton13;
    @BindView(R.id.keyboard_button14)
    TextView keyboardButton14;
    @BindView(R.id.keyboard_button15)
    TextView keyboardButton15;
    @BindView(R.id.keyboard_button16)
    TextView keyboardButton16;
    @BindView(R.id.keyboard_button17)
    TextView keyboardButton17;
    @BindView(R.id.keyboard_button18)
    TextView keyboardButton18;
    @BindView(R.id.keyboard_button19)
    TextView keyboardButton19;
    @BindView(R.id.keyboard_button20)
    TextView keyboardButton20;

    private final TextView answerView;
    private final TextView[] keys;
    private final StringBuilder answer = new StringBuilder();

    public ArithMeticKeyboardPresenter(View rootView, TextView answerView) {
        ButterKnife.bind(this, rootView);
        this.answerView = answerView;
        // The array order only matters for registering listeners and for setComplete; onClick
        // tells key roles apart by view identity, not by index.
        keys = new TextView[]{keyboardButton1, keyboardButton2, keyboardButton3, keyboardButton4,
                keyboardButton5, keyboardButton6, keyboardButton7, keyboardButton8, keyboardButton9,
                keyboardButton10, keyboardButton11, keyboardButton12, keyboardButton13,
                keyboardButton14, keyboardButton15, keyboardButton16, keyboardButton17,
                keyboardButton18, keyboardButton19, keyboardButton20};
        for (TextView key : keys) {
            key.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The clear and delete keys are recognised by the view object itself, so every other bound
        // key is treated as an input key.
        if (v == keyboardButton19) {
            answer.setLength(0);
        } else if (v == keyboardButton20) {
            if (answer.length() > 0) {
                answer.deleteCharAt(answer.length() - 1);
            }
        } else if (answer.length() < MAX_LENGTH) {
            // Input past MAX_LENGTH is dropped silently: with 12 characters already typed, a
            // thirteenth tap leaves the answer unchanged.
            answer.append(((TextView) v).getText());
        }
        // Runs on every tap, ignored ones included, so the display never falls behind the buffer.
        answerView.setText(answer);
    }

    public String getAnswer() {
        return answer.toString();
    }

    public boolean isDone() {
        return answer.length() > 0;
    }

    /**
     * The answer is the correct one: the same text, or the same number (so "7.0" is "7").
     */
    public boolean isRight(String correct) {
        // Both sides are trimmed before the text comparison, and correct must not be null or trim
        // throws.
        String typed = getAnswer().trim();
        if (typed.equals(correct.trim())) {
            return true;
        }
        try {
            // BigDecimal.compareTo ignores scale, so "7.0" equals "7" and "7.5" equals "7.50"; an
            // expression such as "3+4" or an empty answer throws NumberFormatException and counts
            // as wrong.
            return new BigDecimal(typed).compareTo(new BigDecimal(correct.trim())) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The keys stop taking input.
     */
    public void setComplete() {
        for (TextView key : keys) {
            // Only the keys are disabled; the buffer is left as it is, so getAnswer still returns
            // the typed answer.
            key.setEnabled(false);
        }
    }
}
