/*
 * A loading footer for XRefreshView. The constructor inflates a layout that holds a label and an
 * animation image. The library's footer callbacks then replace the label text as the load-more
 * gesture moves through the ready, loading and finished states. The footer's height comes from a
 * dimension resource rather than from the measured view, and the visibility hooks do nothing.
 */
package com.cyrevel.wisdom.structure.recyclerView.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IFooterCallBack;
import com.cyrevel.wisdom.read.R;

public class RecyclerFootView extends LinearLayout implements IFooterCallBack {
    private ImageView mIVAnim;
    private TextView mTVRefreshText;
    private Context context;
    private static final String TAG = "footView";

    /**
     * text is the first label shown; passing isHideGif as true clears the image bitmap, so only
     * the label is visible.
     */
    public RecyclerFootView(Context context, String text, boolean isHideGif) {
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

    public RecyclerFootView(Context context) {
        // Uses the pull-up label as the default text and keeps the animation image.
        this(context, "上拉加载", false);
    }

    @Override
    public void onStateReady() {
        mTVRefreshText.setText("松开加载");
    }

    @Override
    public void onStateRefreshing() {
        mTVRefreshText.setText("加载中...");
    }

    /**
     * Sets the same label as onStateRefreshing, so either callback leaves the footer showing the
     * loading text.
     */
    @Override
    public void onReleaseToLoadMore() {
        mTVRefreshText.setText("加载中...");
    }

    @Override
    public void onStateFinish(boolean hideFooter) {
        mTVRefreshText.setText("加载完成");
    }

    @Override
    public int getFooterHeight() {
        // Reads the same dimension resource as RecyclerHeaderView and converts it to whole pixels
        // for the current screen density.
        return context.getResources().getDimensionPixelSize(R.dimen.height_recycler_view_head);
    }

    @Override
    public boolean isShowing() {
        // Always reports the footer as not showing, whatever its real visibility.
        return false;
    }

    @Override
    public void onStateComplete() {

    }

    @Override
    public void show(boolean show) {

    }

    @Override
    public void callWhenNotAutoLoadMore(XRefreshView xRefreshView) {

    }
}
