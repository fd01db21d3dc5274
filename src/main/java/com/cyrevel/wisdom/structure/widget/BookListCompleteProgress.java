/*
 * Draws a circular percentage gauge on top of BaseSelfView. The filled fraction `radios` (0 to 1)
 * becomes a gradient wedge starting at 3 o'clock, with the rest of the circle drawn as a gray
 * wedge. A white disc covers the middle so only a ring shows, and the whole-number percent is
 * centered inside it. beforeDraw builds the paints and radii from the inherited width, drawOne
 * paints, and setProgress changes the fraction and requests a redraw.
 */
package com.cyrevel.wisdom.structure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.waterfairy.widget.baseView.BaseSelfView;
import com.cyrevel.wisdom.read.R;

public class BookListCompleteProgress extends BaseSelfView {
    private Paint paintProgress, paintCenter, paintGray, paintText;
    private int bigRadius;
    private int littleRadius;
    /**
     * Filled fraction, expected in 0..1; it is not clamped, so values outside that range go
     * straight into the arc angles and the label.
     */
    private float radios = .5f;
    private int textSize;

    public BookListCompleteProgress(Context context) {
        this(context, null);
    }

    public BookListCompleteProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onInitDataOk();
    }

    @Override
    protected void beforeDraw() {
        super.beforeDraw();
        bigRadius = mWidth / 2;
        // The inner white disc has three quarters of the outer radius, leaving a ring one quarter
        // of the radius thick.
        littleRadius = bigRadius * 3 / 4;
        paintProgress = new Paint();
        paintCenter = new Paint();
        paintGray = new Paint();
        paintText = new Paint();

        paintGray.setColor(Color.parseColor("#eeeeee"));
        paintText.setColor(Color.parseColor("#009bf8"));
        // A null positions array spaces the two colors evenly around the full circle, centered on
        // the view's middle.
        SweepGradient shader = new SweepGradient(bigRadius, bigRadius, new int[]{Color.parseColor("#62cf30"), Color.parseColor("#ffce7a")}, null);
        paintProgress.setShader(shader);
        paintCenter.setColor(Color.WHITE);

        paintProgress.setAntiAlias(true);
        paintGray.setAntiAlias(true);
        paintCenter.setAntiAlias(true);


        textSize = getResources().getDimensionPixelSize(R.dimen.dp8);
        paintText.setTextSize(textSize);
        paintText.setAntiAlias(true);
    }

    @Override
    protected void drawOne(Canvas canvas) {
        super.drawOne(canvas);
        RectF rectF = new RectF(0, 0, mWidth, mHeight);
        // For radios 0.25 the gray wedge starts at 90° and sweeps 270°, and the progress wedge
        // sweeps 0° to 90°, so together they cover the circle.
        canvas.drawArc(rectF, radios * 360, (1 - radios) * 360, true, paintGray);
        canvas.drawArc(rectF, 0, radios * 360, true, paintProgress);
        canvas.drawCircle(bigRadius, bigRadius, littleRadius, paintCenter);
        // The int cast truncates, so 0.999 shows "99%".
        String percentText = (int) (radios * 100) + "%";
        int[] coor = getCoor(percentText);
        canvas.drawText(percentText, coor[0], coor[1], paintText);
    }

    private int[] getCoor(String text) {
        float textLen = getTextLen(text, textSize);
        // Subtracting half the measured text length centers the text horizontally; width 100 and
        // text length 20 give x 40.
        int x = (int) (mWidth / 2 - textLen / 2);
        // Adding half the text size to the middle moves the baseline down so the glyphs sit
        // roughly centered vertically.
        int y = mHeight / 2 + textSize / 2;
        return new int[]{x, y};
    }

    public void setProgress(float radios) {
        this.radios = radios;
        // invalidate is needed because drawing reads radios only while painting.
        invalidate();
    }
}
