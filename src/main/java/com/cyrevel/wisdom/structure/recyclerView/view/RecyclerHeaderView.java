/*
 * A pull-to-refresh header for XRefreshView, built the same way as RecyclerFootView from the same
 * layout: a label plus an animation image. Each IHeaderCallBack state change replaces the label
 * text. Its height is read from a dimension resource. Drag progress, hide, show and the last
 * refresh time are accepted but ignored.
 */
package com.cyrevel.wisdom.structure.recyclerView.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.cyrevel.wisdom.read.R;

public class RecyclerHeaderView extends LinearLayout implements IHeaderCallBack {
    private ImageView mIVAnim;
    private TextView mTVRefreshText;
    private Context context;

    /**
     * Passing isHideGif as true empties the image, so the header shows only text.
     */
    public RecyclerHeaderView(Context context, String text, boolean isHideGif) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_recycler_healder, this, true);
        mTVRefreshText = findViewById(android.support.v4.R.id.text);
        mIVAnim = findViewById(R.id.anim_view);
        mTVRefreshText.setText(text);
        if (isHideGif) {
            mIVAnim.setImageBitmap(null);
        }
    }

    public RecyclerHeaderView(Context context) {
        this(context, "下拉刷新", false);
    }

    @Override
    public void onStateNormal() {
        // Restores the label that the one-argument constructor starts with, so the header looks
        // the same after it returns to the normal state.
        mTVRefreshText.setText("下拉刷新");
    }

    @Override
    public void onStateReady() {
        mTVRefreshText.setText("松开刷新");
    }

    @Override
    public void onStateRefreshing() {
        mTVRefreshText.setText("加载中　");
    }

    @Override
    public void onStateFinish(boolean hideHeader) {
        mTVRefreshText.setText("加载完成");
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {

    }

    @Override
    public int getHeaderHeight() {
        // Returns the pixel size of the shared header dimension as the header height, rounded to
        // whole pixels.
        return context.getResources().getDimensionPixelSize(R.dimen.height_recycler_view_head);
    }

    @Override
    public void hide() {

    }

    @Override
    public void show() {

    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {

    }
}
