/*
 * A two-state toggle whose single state is textStyle. setStyle sets the label and shows the
 * matching mode in the linked input area. A click flips the state through setStyle and then tells
 * the listener whether voice is now on. linkContent applies the current state to the content at
 * once, so linking before or after setStyle gives the same result.
 */
package com.cyrevel.wisdom.structure.widget.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 文字/语音输入的切换按钮：文字输入时显示 "语音"，语音输入时显示 "键盘"。点一下切到另一种，
 * 同时切换所连的 InputContentStyleSwitch，再通知监听者（监听者可用 setStyle 切回）。
 */
public class InputStyleSwitch extends TextView {

    public interface OnSwitchClickListener {
        /**
         * @param checkInput true 切到了语音输入，false 切回了文字输入
         */
        void onSwitch(boolean checkInput);
    }

    /**
     * true means text input, which is the starting mode.
     */
    private boolean textStyle = true;
    private InputContentStyleSwitch content;
    private OnSwitchClickListener onSwitchClickListener;

    public InputStyleSwitch(Context context) {
        this(context, null);
    }

    public InputStyleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No content is linked yet at this point, so only the label is set.
        setStyle(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setStyle(!textStyle);
                if (onSwitchClickListener != null) {
                    // After the flip, !textStyle is true exactly when voice input is now shown,
                    // which matches the listener's parameter.
                    onSwitchClickListener.onSwitch(!textStyle);
                }
            }
        });
    }

    public void setOnSwitchClickListener(OnSwitchClickListener onSwitchClickListener) {
        this.onSwitchClickListener = onSwitchClickListener;
    }

    /**
     * 由本按钮切换的输入区
     */
    public void linkContent(InputContentStyleSwitch content) {
        this.content = content;
        // A null content throws here, because showTextInput is called on it right away.
        content.showTextInput(textStyle);
    }

    /**
     * @param textStyle true 文字输入，false 语音输入
     */
    public void setStyle(boolean textStyle) {
        this.textStyle = textStyle;
        setText(textStyle ? "语音" : "键盘");
        if (content != null) {
            content.showTextInput(textStyle);
        }
    }

    public boolean isTextStyle() {
        return textStyle;
    }
}
