// Replacement of the outside library com.cyrevel.ui (not served by any registry): written from the app's calls.
package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：竖直列表在每行下面、水平列表在每项右边画给定的 drawable（最后一项除外）。
 */
public class DividerListDecoration extends RecyclerView.ItemDecoration {
    /** LinearLayoutManager.VERTICAL. */
    private static final int VERTICAL = 1;

    private final Drawable divider;
    private final boolean vertical;

    /**
     * @param orientation the list's orientation, LinearLayoutManager.HORIZONTAL (0) or VERTICAL (1)
     * @param drawableId  the divider; its intrinsic height (width for horizontal lists) is the
     *                    divider's thickness, 1 px when it has none
     */
    public DividerListDecoration(Context context, int orientation, int drawableId) {
        this.divider = ContextCompat.getDrawable(context, drawableId);
        this.vertical = orientation == VERTICAL;
    }

    private int thickness() {
        if (divider == null) {
            return 0;
        }
        int size = vertical ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        return size > 0 ? size : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        if (last || position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
        } else if (vertical) {
            outRect.set(0, 0, 0, thickness());
        } else {
            outRect.set(0, 0, thickness(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int size = thickness();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
