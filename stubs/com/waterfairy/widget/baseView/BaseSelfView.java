// Replacement of the outside library com.waterfairy.widget (not served by any registry): written from the app's calls.
package com.waterfairy.widget.baseView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of views that draw themselves. A subclass calls onInitDataOk() when its data is ready;
 * once the size is known beforeDraw() runs (mWidth/mHeight set) and then every draw calls
 * drawOne(canvas).
 */
public class BaseSelfView extends View {
    protected int mWidth;
    protected int mHeight;
    private boolean dataOk;
    private boolean prepared;

    public BaseSelfView(Context context) {
        this(context, null);
    }

    public BaseSelfView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The data is ready (again): prepare and draw it.
     */
    protected void onInitDataOk() {
        dataOk = true;
        prepared = false;
        if (mWidth > 0 && mHeight > 0) {
            prepare();
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        if (dataOk && w > 0 && h > 0) {
            prepare();
        }
    }

    private void prepare() {
        beforeDraw();
        prepared = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (prepared) {
            drawOne(canvas);
        }
    }

    /**
     * Runs once the data is ready and the size known, before drawing: set up paints and sizes.
     */
    protected void beforeDraw() {
    }

    /**
     * Draws the view's content.
     */
    protected void drawOne(Canvas canvas) {
    }

    /**
     * @return the width of text drawn at textSize pixels
     */
    protected float getTextLen(String text, int textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.measureText(text == null ? "" : text);
    }
}
