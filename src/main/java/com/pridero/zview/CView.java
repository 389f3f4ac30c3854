/*
 * Draws a ring centred in the view, with an arc sweeping clockwise from 12 o'clock in proportion
 * to progress / max and the "progress/num" text in the middle. Each setter stores its value and
 * invalidates, and onDraw reads all of them. progress and num are independent: the arc uses max,
 * while the text shows num.
 */
package com.pridero.zview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows a plan's progress, with "progress/num" in its middle.
 */
public class CView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int cricleColor = Color.LTGRAY;
    private int cricleProgressColor = Color.BLUE;
    private int textColor = Color.BLUE;
    private int roundWidth = 10;
    /**
     * Denominator of the arc; a max of 0 or less draws no arc.
     */
    private int max = 100;
    private int progress;
    private int num;
    private boolean textIsDisplayable = true;

    public CView(Context context) {
        this(context, null);
    }

    public CView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius keeps the stroke inside the shorter side: a 200x300 view with width 10 gives
        // 100 - 5 = 95.
        float r = Math.min(getWidth(), getHeight()) / 2f - roundWidth / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(cricleColor);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(cricleProgressColor);
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        // progress 30 with max 120 sweeps 360 * 30 / 120 = 90 degrees.
        canvas.drawArc(oval, -90, max > 0 ? 360f * progress / max : 0, false, paint);
        if (textIsDisplayable) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(r / 2);
            paint.setTextAlign(Paint.Align.CENTER);
            // The text size is half the radius, and its baseline is moved down by r / 6 so the
            // text sits near the centre.
            canvas.drawText(getText(), cx, cy + r / 6, paint);
        }
    }

    /** The text in the middle of the ring. */
    public String getText() {
        // For example, progress 3 and num 10 give "3/10".
        return progress + "/" + num;
    }

    public void settextIsDisplayable(boolean displayable) {
        textIsDisplayable = displayable;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setRoundWidth(int width) {
        roundWidth = width;
        invalidate();
    }

    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    public void setProgress(int progress) {
        // Progress is capped against max as it is at this call, and a later setMax does not change
        // the stored value; negative values are kept as given.
        this.progress = Math.min(progress, max);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Call this before setProgress, since progress is capped only when it is set.
     */
    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setCricle_color(int color) {
        cricleColor = color;
        invalidate();
    }

    public void setCricleProgressColor(int color) {
        cricleProgressColor = color;
        invalidate();
    }
}
