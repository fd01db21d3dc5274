// Replacement of the outside library com.cyrevel.ui (not served by any registry): written from the app's calls.
package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 画板：手指画线，可切换画笔/橡皮、设置颜色和粗细、撤销/重做，可设背景图；getBitmap() 得到整幅画。
 * <p>
 * Strokes lie on their own layer above the background, so the eraser (mode 1) clears strokes and
 * leaves the background. Background positions: 1 fit inside, 2 fill (centre crop), 3 stretch.
 */
public class SketchView extends View {
    private static final int MODE_ERASER = 1;
    private static final int POSITION_FIT = 1;
    private static final int POSITION_STRETCH = 3;
    private static final float TOUCH_TOLERANCE = 2f;

    private final ArrayList<Pair<Path, Paint>> paths = new ArrayList<>();
    private final ArrayList<Pair<Path, Paint>> undone = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    private int strokeColor = Color.BLACK;
    private float strokeSize;
    private float eraserSize;
    private int mode;
    private Bitmap background;
    private int backgroundPosition = 2;

    private Path currentPath;
    private float lastX;
    private float lastY;

    public SketchView(Context context) {
        this(context, null);
    }

    public SketchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SketchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        strokeSize = 4 * density;
        eraserSize = 16 * density;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Width in pixels of the pen (which 0) or of the eraser (any other value), for strokes drawn
     * from now on.
     */
    public void setSize(int size, int which) {
        if (which == 0) {
            strokeSize = size;
        } else {
            eraserSize = size;
        }
    }

    /** 0 draws with the pen, 1 erases. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Takes the last stroke away; redo brings it back. */
    public void undo() {
        if (!paths.isEmpty()) {
            undone.add(paths.remove(paths.size() - 1));
            invalidate();
        }
    }

    /** Puts back the stroke undo took last. */
    public void redo() {
        if (!undone.isEmpty()) {
            paths.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    /** The strokes drawn, oldest first, each with the paint it was drawn with. */
    public ArrayList<Pair<Path, Paint>> getPaths() {
        return paths;
    }

    /**
     * Sets the background picture and how it sits in the view (1 fit, 2 fill, 3 stretch); the
     * strokes stay. The context is the screen the view is on.
     */
    public void setBackgroundBitmap(Context context, Bitmap bitmap, int position) {
        background = bitmap;
        backgroundPosition = position;
        invalidate();
    }

    /**
     * The whole picture as the view shows it, on white: background and strokes. Null when there
     * is neither a stroke nor a background, or the view has no size yet.
     */
    public Bitmap getBitmap() {
        if ((paths.isEmpty() && background == null) || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        drawPicture(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPicture(canvas);
    }

    private void drawPicture(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (background != null && !background.isRecycled()) {
            canvas.drawBitmap(background, backgroundMatrix(width, height), bitmapPaint);
        }
        int layer = canvas.saveLayer(0, 0, width, height, null);
        for (Pair<Path, Paint> stroke : paths) {
            canvas.drawPath(stroke.first, stroke.second);
        }
        canvas.restoreToCount(layer);
    }

    private Matrix backgroundMatrix(int width, int height) {
        Matrix matrix = new Matrix();
        RectF source = new RectF(0, 0, background.getWidth(), background.getHeight());
        RectF target = new RectF(0, 0, width, height);
        if (backgroundPosition == POSITION_STRETCH) {
            matrix.setRectToRect(source, target, Matrix.ScaleToFit.FILL);
        } else if (backgroundPosition == POSITION_FIT) {
            matrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        } else {
            float scale = Math.max(width / source.width(), height / source.height());
            matrix.setScale(scale, scale);
            matrix.postTranslate((width - source.width() * scale) / 2f, (height - source.height() * scale) / 2f);
        }
        return matrix;
    }

    private Paint newStrokePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (mode == MODE_ERASER) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setStrokeWidth(eraserSize);
        } else {
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeSize);
        }
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the stroke.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                currentPath = new Path();
                currentPath.moveTo(x, y);
                // A dot for a tap without moving.
                currentPath.lineTo(x + 0.1f, y + 0.1f);
                paths.add(new Pair<>(currentPath, newStrokePaint()));
                undone.clear();
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null && (Math.abs(x - lastX) >= TOUCH_TOLERANCE || Math.abs(y - lastY) >= TOUCH_TOLERANCE)) {
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2f, (y + lastY) / 2f);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                    currentPath = null;
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
