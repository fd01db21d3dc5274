package com.cyrevel.wisdom.structure.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView that shrinks a little while pressed and grows back when released. A click is reported
 * to the OnScaleViewClickListener (besides any View.OnClickListener). Once an OnScaleViewCheckListener
 * is set, each click also toggles the checked state and reports it. The checked state shows as the
 * view's selected state, so a selector drawable can draw it. setCanClick(false) makes the view
 * ignore taps (no scaling, no click) until it is set back to true.
 */
public class ScaleImageView extends ImageView {
    private static final float PRESSED_SCALE = 0.9f;
    private static final long SCALE_DURATION = 100;

    private OnScaleViewClickListener onScaleViewClickListener;
    private OnScaleViewCheckListener onScaleViewCheckListener;
    private boolean checked;
    private boolean canClick = true;
    private Object object;

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canClick) {
            // Taps pass through to the views below.
            return false;
        }
        if (isEnabled() && isClickable()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    scaleTo(PRESSED_SCALE);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    scaleTo(1f);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    private void scaleTo(float scale) {
        animate().cancel();
        animate().scaleX(scale).scaleY(scale).setDuration(SCALE_DURATION).start();
    }

    @Override
    public boolean performClick() {
        if (!canClick) {
            return false;
        }
        if (onScaleViewCheckListener != null) {
            setCheckedNoListener(!checked);
            onScaleViewCheckListener.onScaleViewChecked(this, checked);
        }
        if (onScaleViewClickListener != null) {
            onScaleViewClickListener.onScaleViewClick(this);
        }
        return super.performClick();
    }

    public void setOnScaleViewClickListener(OnScaleViewClickListener onScaleViewClickListener) {
        this.onScaleViewClickListener = onScaleViewClickListener;
        setClickable(true);
    }

    /**
     * Makes the view a switch: each click toggles the checked state and reports it here.
     */
    public void setOnCheckListener(OnScaleViewCheckListener onScaleViewCheckListener) {
        this.onScaleViewCheckListener = onScaleViewCheckListener;
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets the checked state without reporting it (to show a state restored from elsewhere).
     */
    public void setCheckedNoListener(boolean checked) {
        this.checked = checked;
        setSelected(checked);
    }

    /**
     * Whether taps are handled. A view that cannot be clicked also drops back to its normal size.
     */
    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
        if (!canClick) {
            scaleTo(1f);
        }
    }

    /**
     * Any object the caller keeps on the view, e.g. the item it shows.
     */
    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public interface OnScaleViewClickListener {
        void onScaleViewClick(ScaleImageView scaleImageView);
    }

    public interface OnScaleViewCheckListener {
        void onScaleViewChecked(ScaleImageView scaleImageView, boolean checked);
    }
}
