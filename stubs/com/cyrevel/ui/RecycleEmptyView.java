// Replacement of the outside library com.cyrevel.ui (not served by any registry): written from the app's calls.
package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表的空白/加载提示：状态 2 显示转圈（加载中），状态 1 显示 "暂无数据"（加载完）。
 * Place it under the list: a list with rows covers it. Any other state shows nothing.
 */
public class RecycleEmptyView extends LinearLayout {
    private static final int STATE_EMPTY = 1;
    private static final int STATE_LOADING = 2;
    private static final String EMPTY_TEXT = "暂无数据";

    private final ProgressBar progressBar;
    private final TextView textView;

    public RecycleEmptyView(Context context) {
        this(context, null);
    }

    public RecycleEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecycleEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        progressBar = new ProgressBar(context);
        int size = Math.round(40 * density);
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = Math.round(8 * density);
        addView(textView, textParams);
        setRecycleEmptyViewState(STATE_LOADING);
    }

    /**
     * 2 loading: the spinner shows and the text hides. 1 empty: the spinner hides and the text
     * shows, "暂无数据" unless a text was set on getTextView().
     */
    public void setRecycleEmptyViewState(int state) {
        if (state == STATE_LOADING) {
            progressBar.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        } else if (state == STATE_EMPTY) {
            progressBar.setVisibility(View.GONE);
            if (textView.getText().length() == 0) {
                textView.setText(EMPTY_TEXT);
            }
            textView.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
    }

    /** The text line under the spinner, for a message of the caller's own. */
    public TextView getTextView() {
        return textView;
    }
}
