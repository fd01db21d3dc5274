// Replacement of the outside library com.xujiaji.happybubble (not served by any registry): written from the app's calls.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A dialog drawn as a speech bubble next to the view it is attached to (setClickedView), its
 * arrow pointing at that view. The view given to setContentView sits inside the bubble.
 */
public class BubbleDialog extends Dialog {
    private final BubbleLayout bubble;
    private Position position = Position.BOTTOM;
    private View clickedView;

    /**
     * Where the bubble is put relative to the clicked view.
     */
    public enum Position {
        /** Below the view, horizontally centred on it, the arrow pointing up at it. */
        BOTTOM
    }

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        bubble = new BubbleLayout(context);
        super.setContentView(bubble, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            // Only the bubble is drawn; the window around it is see-through.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        setCanceledOnTouchOutside(true);
    }

    public BubbleDialog setPosition(Position position) {
        this.position = position;
        return this;
    }

    /**
     * The view the bubble points at when shown.
     */
    public BubbleDialog setClickedView(View view) {
        this.clickedView = view;
        return this;
    }

    /**
     * Puts the view inside the bubble.
     */
    @Override
    public void setContentView(View view) {
        bubble.removeAllViews();
        bubble.addView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResID, bubble, false));
    }

    @Override
    public void show() {
        placeBesideClickedView();
        super.show();
    }

    /**
     * Moves the window below the clicked view, kept on screen, and aims the arrow at the view.
     */
    private void placeBesideClickedView() {
        Window window = getWindow();
        if (window == null || clickedView == null) {
            return;
        }
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        bubble.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
        int bubbleWidth = bubble.getMeasuredWidth();

        int[] location = new int[2];
        clickedView.getLocationOnScreen(location);
        Rect visible = new Rect();
        clickedView.getWindowVisibleDisplayFrame(visible);
        int centerX = location[0] + clickedView.getWidth() / 2;

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = Math.max(0, Math.min(centerX - bubbleWidth / 2, metrics.widthPixels - bubbleWidth));
        // Position.BOTTOM: the bubble's top (its arrow tip) touches the view's bottom edge.
        params.y = location[1] + clickedView.getHeight() - visible.top;
        window.setAttributes(params);
        bubble.setArrowX(centerX - params.x);
    }

    /**
     * The bubble: a white rounded box with an arrow on its top edge, holding one view.
     */
    private static final class BubbleLayout extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF box = new RectF();
        private final float arrowSize;
        private final float radius;
        private float arrowX = -1;

        BubbleLayout(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            arrowSize = 8 * density;
            radius = 6 * density;
            int padding = Math.round(8 * density);
            setPadding(padding, padding + Math.round(arrowSize), padding, padding);
            paint.setColor(Color.WHITE);
            paint.setShadowLayer(2 * density, 0, density, 0x40000000);
            setWillNotDraw(false);
        }

        void setArrowX(float x) {
            arrowX = x;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float width = getWidth();
            float ax = arrowX < 0 ? width / 2 : arrowX;
            ax = Math.max(radius + arrowSize, Math.min(ax, width - radius - arrowSize));
            box.set(0, arrowSize, width, getHeight());
            path.reset();
            path.addRoundRect(box, radius, radius, Path.Direction.CW);
            path.moveTo(ax - arrowSize, arrowSize);
            path.lineTo(ax, 0);
            path.lineTo(ax + arrowSize, arrowSize);
            path.close();
            canvas.drawPath(path, paint);
            super.onDraw(canvas);
        }
    }
}
