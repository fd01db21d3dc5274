// Replacement of the outside library com.cyrevel.ui (not served by any registry): written from the app's calls.
package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 网格分割线：每格右边和下边画给定的 drawable（最后一列不画右边，最后一行不画下边）。
 */
public class DividerGridDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    /**
     * @param drawableId the divider; its intrinsic width and height are the vertical and
     *                   horizontal lines' thickness, 1 px when it has none
     */
    public DividerGridDecoration(Context context, int drawableId) {
        this.divider = ContextCompat.getDrawable(context, drawableId);
    }

    private int lineWidth() {
        int size = divider == null ? 0 : divider.getIntrinsicWidth();
        return size > 0 ? size : 1;
    }

    private int lineHeight() {
        int size = divider == null ? 0 : divider.getIntrinsicHeight();
        return size > 0 ? size : 1;
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).getSpanCount();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) manager).getSpanCount();
        }
        return 1;
    }

    private static boolean isLastColumn(int position, int spanCount) {
        return (position + 1) % spanCount == 0;
    }

    private static boolean isLastRow(int position, int spanCount, int itemCount) {
        int rows = (itemCount + spanCount - 1) / spanCount;
        return position / spanCount == rows - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = spanCount(parent);
        int right = isLastColumn(position, spanCount) ? 0 : lineWidth();
        int bottom = isLastRow(position, spanCount, state.getItemCount()) ? 0 : lineHeight();
        outRect.set(0, 0, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int spanCount = spanCount(parent);
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            if (!isLastRow(position, spanCount, itemCount)) {
                // below the cell, reaching under the vertical line on its right
                divider.setBounds(left, bottom, right + lineWidth(), bottom + lineHeight());
                divider.draw(c);
            }
            if (!isLastColumn(position, spanCount)) {
                divider.setBounds(right, top, right + lineWidth(), bottom);
                divider.draw(c);
            }
        }
    }
}
