/*
 * Clickable dropdown-style box that shows centered text with an arrow icon pinned to its right
 * edge. Both children are created in code, and their RelativeLayout rules are set after adding
 * them. setDown mirrors the arrow vertically to show an open or closed state, and getTextView
 * exposes the label for further styling.
 */
package com.cyrevel.wisdom.structure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrevel.wisdom.read.R;

public class SpinnerBookListView extends RelativeLayout {

    private TextView mContent;
    private ImageView mIVArrow;
    private boolean isDown = true;

    public SpinnerBookListView(Context context) {
        this(context, null);
    }

    public SpinnerBookListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.style_book_list_add_select);
        // Being clickable lets the box receive press and click events on its own background.
        setClickable(true);
        initView(context);
    }

    private void initView(Context context) {
        mContent = new TextView(context);
        mContent.setText("");
        // The size is given in pixels because the dimension is already resolved to pixels; using
        // sp would scale it a second time.
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dp8));
        mContent.setTextColor(getResources().getColor(R.color.text_color_book_list));
        addView(mContent);
        // addView has given the child RelativeLayout.LayoutParams, so this cast holds, and the
        // rules are changed in place before the first layout.
        LayoutParams layoutParams = (LayoutParams) mContent.getLayoutParams();
        layoutParams.addRule(CENTER_IN_PARENT, TRUE);
        // The right margin moves the centered text slightly left so it does not run into the
        // arrow.
        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp5);

        mIVArrow = new ImageView(context);
        mIVArrow.setImageResource(R.mipmap.book_list_icon_select_down);
        addView(mIVArrow);
        LayoutParams layoutParams2 = (LayoutParams) mIVArrow.getLayoutParams();
        layoutParams2.addRule(ALIGN_PARENT_RIGHT, TRUE);
        layoutParams2.addRule(CENTER_VERTICAL, TRUE);
        layoutParams2.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp5);
        // The arrow is forced into a square the same size as the text, 8dp.
        layoutParams2.height = getResources().getDimensionPixelSize(R.dimen.dp8);
        layoutParams2.width = getResources().getDimensionPixelSize(R.dimen.dp8);
    }


    public TextView getTextView() {
        return mContent;
    }

    public void setDown(boolean down) {
        isDown = down;
        if (down) {
            mIVArrow.setScaleY(1);
        } else {
            // A scaleY of -1 flips the down arrow image upside down, so it points up.
            mIVArrow.setScaleY(-1);
        }
    }

    public void setText(String text) {
        mContent.setText(text);
    }
}
