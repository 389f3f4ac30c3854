/*
 * Draws a grey ring arc that grows clockwise from the top, with the progress value shown as bold
 * percentage text in the centre. setProgress caps the value at 100 and posts a redraw.
 * setTotalProgress starts a background thread that steps the progress from 0 up to the target, one
 * step every 50 ms, and that thread relies on setProgress posting the redraws.
 */
package com.pridero.index.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.example.mylibrary.Tool.UIUtils;

public class ProgressView extends View {
    private Context mContext;

    public ProgressView(Context paramContext) {
        super(paramContext, null);
        this.mContext = paramContext;
    }

    public ProgressView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet, 0);
        this.mContext = paramContext;
        // Only this constructor sets the ring width to 7 dp; the other two keep the default of 14
        // pixels.
        roundwidth = UIUtils.dip2px(mContext, 7);
    }

    public ProgressView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.mContext = paramContext;
    }

    private String count = "100";
    private int max = 100;
    private Paint paint1 = new Paint();
    private Paint paint2 = new Paint();

    private int progress = 0;
    private int roundwidth = 14;

    /**
     * This is the upper bound read by the animation thread; it is written on the calling thread
     * before that thread starts.
     */
    int totalProgress;

    /**
     * 当view为GONE的时候不会执行onDraw
     * 绘制进度圆弧和中间的百分比文字
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        int width = getMeasuredWidth();

        int center = width / 2;  // 圆心位置
        // Rotating 270 degrees moves angle 0 from three o'clock to twelve o'clock, so the arc
        // starts at the top. The centre is taken from the width for both axes, so the ring is laid
        // out as if the view were square.
        canvas.rotate(270, center, center);
        // Pulling the radius in by half the stroke keeps the stroke inside the view. For example,
        // width 200 and stroke 14 give centre 100 and radius 93, so the outer edge lands exactly
        // at the view's edge.
        int radius = center - roundwidth / 2;
        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
        paint1.setAntiAlias(true);  // 消除锯齿
        paint1.setColor(Color.parseColor("#bfbfbf")); // 设置进度的颜色
        paint1.setStrokeWidth(roundwidth); // 设置圆环的宽度
        paint1.setStyle(Paint.Style.STROKE); // 空心
        // The sweep uses integer math: progress 37 with max 100 gives 37*360/100 = 133 degrees.
        canvas.drawArc(oval, 0, progress * 360 / max, false, paint1);
        canvas.restore();
        paint2.setTypeface(Typeface.DEFAULT_BOLD);
        paint2.setColor(Color.parseColor("#303030"));
        paint2.setAntiAlias(true);  // 消除锯齿
        paint2.setStrokeWidth(0);
        paint2.setTextSize(UIUtils.dip2px(mContext, 20));
        Rect rect = new Rect();

        String percengStr = progress + "%";
        paint2.getTextBounds(percengStr, 0, percengStr.length(), rect);
        // The text is centred horizontally by half its bounds width, then nudged 4 px left. Its
        // baseline sits half the text height below the centre.
        canvas.drawText(percengStr, center - rect.width() / 2 - 4, center + rect.height() / 2, paint2);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Only values above 100 are clamped; the field is set first and then overwritten.
        if (progress > 100) {
            this.progress = 100;
        }
        postInvalidate();
    }

    public void setCount(String count) {
        this.count = count;
        postInvalidate();
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
        new Thread(runnable).start();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The loop counts 0 through totalProgress inclusive, so a target of 60 takes 61 steps,
            // about 3 seconds. An interrupt stops it at the current value.
            for (int i = 0; i <= totalProgress; i++) {
                try {
                    setProgress(i);
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    };
}
