/*
 * Draws one star inside the largest centered square that fits the view. The empty-star bitmap is
 * drawn whole, then the filled-star bitmap is cropped from the left by the score fraction. Both
 * bitmaps are decoded from the resource ids when the view is attached to a window and recycled
 * when it is detached. The resource setters therefore only take effect if called before
 * attachment, and nothing is drawn while detached.
 */
package com.cyrevel.wisdom.structure.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.cyrevel.wisdom.read.R;

public class Star2View extends View {
    private final String TAG = "Star2View";
    private Bitmap bitmapStar;
    private Bitmap bitmapStarBg;
    /**
     * Fill fraction for the foreground star. setScore does not call invalidate, so a new value
     * appears on the next draw.
     */
    private float score = .7f;
    private Matrix matrix;
    private Rect rectFSrc;
    private Rect rectFDes;
    private int resStarBg;
    private int resStar;

    public Star2View(Context context) {
        this(context, null);
    }

    public Star2View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        resStar = R.drawable.introduction_book_star_4x3;
        resStarBg = R.drawable.introduction_book_star_empty_4x3;
        matrix = new Matrix();
        rectFSrc = new Rect();
        rectFDes = new Rect();
    }

    public void setResStarNo(int resStarNo) {
        this.resStarBg = resStarNo;
    }

    public void setResStar(int resStar) {
        this.resStar = resStar;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0) {
            // A 120×80 view gives len 80, left 20 and top 0, which centers an 80×80 square
            // horizontally.
            int len = Math.min(width, height);
            int left = (width - len) / 2;
            int top = (height - len) / 2;

            if (bitmapStarBg != null && !bitmapStarBg.isRecycled()) {
                rectFSrc.set(0, 0, bitmapStarBg.getWidth(), bitmapStarBg.getHeight());
                rectFDes.set(left, top, len + left, len + top);
                canvas.drawBitmap(bitmapStarBg, rectFSrc, rectFDes, null);
            }

            if (bitmapStar != null && !bitmapStar.isRecycled()) {
                float part = 0;
                // Values above 1 or below 0 are clamped so the crop never exceeds the bitmap or
                // goes negative.
                if (score > 1) {
                    part = 1;
                } else if (score < 0) {
                    part = 0;
                } else {
                    part = score;
                }

                // The source keeps the left `part` of the bitmap, and the destination keeps the
                // same share of the square. With part 0.4, a bitmap 50 wide and len 80, the source
                // is 20 wide and the destination 32 wide.
                rectFSrc.set(0, 0, (int) (bitmapStar.getWidth() * part), bitmapStar.getHeight());
                rectFDes.set(left, top, (int) (len * part) + left, len + top);
                canvas.drawBitmap(bitmapStar, rectFSrc, rectFDes, null);
            }
        }
    }

    public void setScore(float score) {
        this.score = score;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bitmapStar != null) {
            bitmapStar.recycle();
        }

        if (bitmapStarBg != null) {
            bitmapStarBg.recycle();
        }

        // Clearing the references after recycling makes onDraw skip both bitmaps until they are
        // decoded again on reattach.
        bitmapStarBg = null;
        bitmapStar = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Decoding happens here rather than in the constructor, so each attachment gets fresh
        // bitmaps after a detach recycled the old ones.
        bitmapStar = BitmapFactory.decodeResource(getResources(), resStar);
        bitmapStarBg = BitmapFactory.decodeResource(getResources(), resStarBg);
    }
}
