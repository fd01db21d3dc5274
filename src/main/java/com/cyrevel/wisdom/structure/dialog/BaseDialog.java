package com.cyrevel.wisdom.structure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cyrevel.wisdom.read.R;

/**
 * Base of the app's dialogs: inflates the layout a subclass gives as the full-screen content, then
 * calls initView and initData from the constructor, so a subclass may read the views that initView
 * assigns right after its super call. The layout's root view is the background around the
 * dialog's content (mRootView).
 */
public class BaseDialog extends Dialog {
    /**
     * The inflated layout's root view, filling the window.
     */
    protected View mRootView;

    public BaseDialog(@NonNull Context context, int layoutId) {
        this(context, layoutId, R.style.dialog);
    }

    public BaseDialog(@NonNull Context context, int layoutId, int themeResId) {
        super(context, themeResId);
        mRootView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        setContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // 全屏: the root view is the background, so a tap on it can close the dialog.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        initView();
        initData();
    }

    /**
     * Called from the constructor once the layout is set. Subclasses look up their views here.
     */
    protected void initView() {

    }

    /**
     * Called from the constructor after initView. Subclasses load their data here.
     */
    protected void initData() {

    }

    /**
     * Whether a tap on the background (the root view) closes the dialog. Off until set.
     */
    public void setCanClickBGDismiss(boolean canClickBGDismiss) {
        if (canClickBGDismiss) {
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            mRootView.setOnClickListener(null);
        }
    }
}
