// Replacement of the outside library com.waterfairy.widget (not served by any registry): written from the app's calls.
package com.waterfairy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A white panel with a soft shadow round it; each corner is rounded or square as set. The panel
 * fills the view less the shadow's width, and the children sit on it.
 * Set up with initCorner and initRadius, then initOk.
 */
public class ShadowView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x55000000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final int shadowSize;
    private boolean leftTop = true, rightTop = true, rightBottom = true, leftBottom = true;
    private int radius;

    public ShadowView(Context context) {
        this(context, null);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowSize = (int) (6 * getResources().getDisplayMetrics().density);
        radius = shadowSize;
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
    }

    /**
     * Which corners are rounded, clockwise from the top left.
     */
    public void initCorner(boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.rightBottom = rightBottom;
        this.leftBottom = leftBottom;
    }

    /**
     * The corner radius in pixels.
     */
    public void initRadius(int radius) {
        this.radius = radius;
    }

    /**
     * Applies the settings: keeps the children inside the shadow and redraws.
     */
    public void initOk() {
        // Shadows under shapes are drawn by the software renderer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint.setShadowLayer(shadowSize, 0, shadowSize / 3f, SHADOW_COLOR);
        setPadding(shadowSize, shadowSize, shadowSize, shadowSize);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(shadowSize, shadowSize, getWidth() - shadowSize, getHeight() - shadowSize);
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        float r = Math.min(radius, Math.min(rect.width(), rect.height()) / 2);
        float lt = leftTop ? r : 0, rt = rightTop ? r : 0, rb = rightBottom ? r : 0, lb = leftBottom ? r : 0;
        path.reset();
        path.addRoundRect(rect, new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
}
