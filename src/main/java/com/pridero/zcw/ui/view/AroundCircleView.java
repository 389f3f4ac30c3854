/*
 * Draws the image first, then a white stroked arc whose sweep is the stored progress share of a
 * full turn, e.g. 25 sweeps 90 degrees from the top.
 */
package com.pridero.zcw.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图标外围带播放进度圆环的ImageView，进度为0-100
 */
public class AroundCircleView extends ImageView {

    private int progress;
    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF ringRect = new RectF();

    public AroundCircleView(Context context) {
        this(context, null);
    }

    public AroundCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
    }

    /**
     * 设置进度并重绘圆环
     */
    public void setProgress(int progress) {
        // Values outside 0 to 100 are clamped, e.g. 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twelfth of the width but at least 2px, e.g. a 96px-wide view gives 8px.
        float stroke = Math.max(2, getWidth() / 12f);
        ringPaint.setStrokeWidth(stroke);
        // Insetting by half the stroke keeps the whole ring inside the view; an arc on the edge
        // would lose its outer half.
        ringRect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        // 从顶部顺时针画出已播放部分
        canvas.drawArc(ringRect, -90, 360f * progress / 100, false, ringPaint);
    }
}
