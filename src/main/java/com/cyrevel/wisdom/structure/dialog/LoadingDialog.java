/*
 * Loading overlay built on a RecycleEmptyView: show puts the view in state 2 and onDismiss puts it
 * in state 1. setCancelable(false) stops the platform's back-key cancel, so the back key closes
 * the dialog only through onKeyDown, after setCanBackClickDismiss(true). A tap on the root view
 * first runs the optional background listener and then dismisses, unless
 * setCanClickBGDismiss(false) was called.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.wisdom.read.R;

public class LoadingDialog extends BaseDialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private RecycleEmptyView recycleEmptyView;
    private TextView mTextView;
    private DialogInterface.OnDismissListener dismissListener;
    private boolean canBackDismiss;
    private boolean canDismiss = true;
    private View.OnClickListener onClickListener;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.layout.loading_dialog);
        setCancelable(false);
    }

    @Override
    protected void initView() {
        recycleEmptyView = (RecycleEmptyView) findViewById(R.id.recycle_empty_view);
        mTextView = recycleEmptyView.getTextView();
        recycleEmptyView.setRecycleEmptyViewState(2);
        mRootView.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    public void setText(String text) {
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setText(text);
    }

    public TextView getTextView() {
        return mTextView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        recycleEmptyView.setRecycleEmptyViewState(1);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialogInterface);
        }
    }

    public void onBackClick() {
        if (canBackDismiss) {
            dismiss();
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        // The listener is also kept in a field so onDismiss can reset the view state and then pass
        // the event on to it.
        super.setOnDismissListener(onDismissListener);
        this.dismissListener = onDismissListener;
    }

    public void setOnBgClickListener(View.OnClickListener onBgClickListener) {
        this.onClickListener = onBgClickListener;
    }

    @Override
    public void setCanClickBGDismiss(boolean canClickBGDismiss) {
        this.canDismiss = canClickBGDismiss;
    }

    public void setCanBackClickDismiss(boolean canBackClickDismiss) {
        this.canBackDismiss = canBackClickDismiss;
    }

    @Override
    public void onClick(View view) {
        // The background listener runs before the dismiss check, so it fires even when background
        // dismissal is turned off.
        if (onClickListener != null)
            onClickListener.onClick(view);
        if (canDismiss)
            dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Setting state 2 after super.show() restores the loading state each time a dismissed
        // dialog is shown again.
        recycleEmptyView.setRecycleEmptyViewState(2);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
        }
        // The key event is always passed on to the superclass, whether or not the dialog was
        // dismissed.
        return super.onKeyDown(keyCode, event);
    }
}
