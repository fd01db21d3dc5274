package com.cyrevel.wisdom.structure.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs: the ScaleImageViews inside it (in layout order, at any depth) act as radio
 * buttons. A tap checks that one and unchecks the rest (the checked one shows as selected, so a
 * selector drawable draws it) and tells the OnCheckListener its index. The first tab starts
 * checked.
 */
public class RadioGroup extends LinearLayout implements View.OnClickListener {
    private final List<ScaleImageView> buttons = new ArrayList<>();
    private OnCheckListener onCheckListener;

    public RadioGroup(Context context) {
        super(context);
    }

    public RadioGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        buttons.clear();
        collect(this);
        for (ScaleImageView button : buttons) {
            button.setOnClickListener(this);
        }
        checkPosNoListener(0);
    }

    private void collect(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ScaleImageView) {
                buttons.add((ScaleImageView) child);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int pos = buttons.indexOf(view);
        if (pos < 0) {
            return;
        }
        checkPosNoListener(pos);
        if (onCheckListener != null) {
            onCheckListener.onChecked((ScaleImageView) view, pos);
        }
    }

    /**
     * Checks the tab at pos without telling the listener (e.g. to undo a refused change).
     */
    public void checkPosNoListener(int pos) {
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setCheckedNoListener(i == pos);
        }
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public interface OnCheckListener {
        /**
         * @param pos the index of the checked tab, from 0
         */
        void onChecked(ScaleImageView scaleImageView, int pos);
    }
}
