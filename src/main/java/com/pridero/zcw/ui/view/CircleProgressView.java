/*
 * Draws a countdown badge in the top-left square whose side is the view's shorter side. It paints
 * a translucent dark disc, a light grey full ring, an orange arc for the progress and centred
 * white text. The setters only store a value and call invalidate(). onDraw reads both values on
 * the next repaint, so the setters can be called in any order.
 */
package com.pridero.zcw.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形倒计时进度：灰色圆环上画出已用的百分比，半透明底上用白字显示剩余时间
 */
public class CircleProgressView extends View {
    /**
     * Kept within 0..100 by setProgress; 100 draws the whole ring.
     */
    private int progress = 0;//0~100
    private String contentText = "";
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // For example, 150 is stored as 100 and -5 as 0, so the sweep in onDraw stays between 0
        // and 360 degrees.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The stroke is 1/12 of the square. The oval is inset by half a stroke so the ring's outer
        // edge meets the square: size 240 gives stroke 20 and oval 10..230.
        float stroke = size / 12;
        oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#80000000"));
        canvas.drawOval(oval, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#dddddd"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#f07c2a"));
        // Starting at -90 puts the arc's start at 12 o'clock; progress 25 sweeps 90 degrees
        // clockwise.
        canvas.drawArc(oval, -90, progress * 360f / 100, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size / 4);
        float w = paint.measureText(contentText);
        // Text size is scaled so the text spans at most 70% of the square. With size 200, text at
        // 50 px that measures 175 (> 140) becomes 50 * 140 / 175 = 40 px.
        if (w > size * 0.7f) paint.setTextSize(size / 4 * size * 0.7f / w);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Moving the baseline down by half of -(ascent + descent) centres the glyphs vertically on
        // size / 2.
        canvas.drawText(contentText, size / 2, size / 2 - (fm.ascent + fm.descent) / 2, paint);
    }
}
