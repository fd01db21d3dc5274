/*
 * Draws the 26 letters in equal vertical slots and maps the height of a touch to a slot.
 * mSelectPos is the one shared state: touches and setSelectLetter both write it, and onDraw
 * highlights that slot in bold orange. The listener fires on every press and whenever a drag
 * enters a new letter. setSelectLetter never fires it.
 */
package com.cyrevel.wisdom.structure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表旁的字母条：A-Z 竖排，按下或滑过一个字母时通知 OnSelectLetterListener；
 * setSelectLetter 只把该字母标为当前（列表滚动时跟随），不通知。
 */
public class ABCScrollBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is highlighted.
     */
    private int mSelectPos = -1;
    private OnSelectLetterListener mOnSelectLetterListener;

    public interface OnSelectLetterListener {
        void onSelectLetter(int position, String letter);
    }

    public ABCScrollBar(Context context) {
        this(context, null);
    }

    public ABCScrollBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12sp converted to pixels, so the text follows the system font scale.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnSelectListener(OnSelectLetterListener onSelectLetterListener) {
        this.mOnSelectLetterListener = onSelectLetterListener;
    }

    public void setSelectLetter(String letter) {
        // A letter not in the list, including null or lower case, leaves pos at -1 and clears the
        // highlight.
        int pos = -1;
        for (int i = 0; i < LETTERS.length; i++) {
            if (LETTERS[i].equals(letter)) {
                pos = i;
                break;
            }
        }
        // Redraws only when the highlight actually moves.
        if (pos != mSelectPos) {
            mSelectPos = pos;
            invalidate();
        }
    }

    public String getSelectLetter() {
        return mSelectPos < 0 ? null : LETTERS[mSelectPos];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int height = getHeight() - getPaddingTop() - getPaddingBottom();
                if (height <= 0) {
                    return true;
                }
                // Example: an inner height of 520 and a touch 130 below the top padding give
                // 130*26/520 = 6.5, which truncates to 6, the letter G.
                int pos = (int) ((event.getY() - getPaddingTop()) * LETTERS.length / height);
                // Touches dragged above or below the bar clamp to A or Z instead of indexing out
                // of range.
                pos = Math.max(0, Math.min(LETTERS.length - 1, pos));
                // A press always notifies, even on the letter already highlighted; a move notifies
                // only when the letter changes.
                if (pos != mSelectPos || event.getAction() == MotionEvent.ACTION_DOWN) {
                    mSelectPos = pos;
                    invalidate();
                    if (mOnSelectLetterListener != null) {
                        mOnSelectLetterListener.onSelectLetter(pos, LETTERS[pos]);
                    }
                }
                return true;
            default:
                // Every event is consumed, so the view keeps receiving the rest of the gesture,
                // and the highlight stays after the finger lifts.
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float itemHeight = (float) height / LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mSelectPos ? Color.parseColor("#FF7043") : Color.parseColor("#555555"));
            mPaint.setFakeBoldText(i == mSelectPos);
            // The baseline is the slot centre minus half of (descent + ascent); since ascent is
            // negative, this centres the glyphs vertically in the slot.
            float y = getPaddingTop() + itemHeight * i + itemHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }
}
