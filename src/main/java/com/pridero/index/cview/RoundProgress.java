/*
 * Draws a circular progress dial in layers: a blurred light disc, a grey full ring, and a
 * four-colour sweep-gradient arc whose length follows progress. On top it writes the number, a
 * smaller "%" sign, a label above and a total line built from count below. setProgress caps values
 * at 100 and posts a redraw. setTotalProgress starts a thread that raises progress from 0 to the
 * target, one step every 50 ms.
 */
package com.pridero.index.cview;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.example.mylibrary.Tool.UIUtils;

public class RoundProgress extends View {
    private Context mContext;

    public RoundProgress(Context paramContext) {
        super(paramContext, null);
        this.mContext = paramContext;
    }

    public RoundProgress(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet, 0);
        this.mContext = paramContext;
    }

    public RoundProgress(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.mContext = paramContext;
    }

    private String count = "5342";
    private int max = 100;
    private Paint paint = new Paint();
    private Paint paint1 = new Paint();
    private Paint paint2 = new Paint();
    private Paint paint3 = new Paint();

    private int progress = 0;
    /**
     * This value is in dp, not pixels; every place that uses it passes it through dip2px.
     */
    private int roundwidth = 12;
    /**
     * The SweepGradient spreads these colours around the circle. The shader is drawn under the
     * rotated canvas, so the gradient begins at the top together with the arc.
     */
    int[] arcColors = {
            Color.parseColor("#fc8832"),
            Color.parseColor("#f07c2a"),
            Color.parseColor("#e5553a"),
            Color.parseColor("#b64841"),
    };

    int totalProgress;

    /**
     * 当view为GONE的时候不会执行onDraw
     * 绘制圆环背景、渐变进度圆弧和中间的文字
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        int width = getMeasuredWidth();
        int center = width / 2;  // 圆心位置
        // The 270 degree rotation makes angle 0 point to twelve o'clock; restore removes it before
        // any text is drawn.
        canvas.rotate(270, center, center);
        paint.setColor(Color.parseColor("#e8e8e8"));
        paint.setAlpha(235);
        paint.setMaskFilter(new BlurMaskFilter(60f, BlurMaskFilter.Blur.NORMAL));
        // A stroke as wide as centre minus the ring width, drawn at half that radius, fills the
        // whole inside of the ring. For example, centre 300 and ring 36 px give a stroke of 264 at
        // radius 132, covering 0 to 264. The extra 0.6 dp pushes it slightly under the grey ring.
        paint.setStrokeWidth(center - UIUtils.dip2px(mContext, roundwidth));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        canvas.drawCircle(center, center, (center - UIUtils.dip2px(mContext, roundwidth)) / 2 + UIUtils.dip2px(mContext, 0.6f), paint);

        paint.setColor(Color.parseColor("#b1b1b1"));
        paint.setAlpha(210);
        paint.setStrokeWidth(UIUtils.dip2px(mContext, roundwidth));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // Pulling the radius in by half the stroke keeps the grey ring and the arc flush with the
        // edge of the view.
        int radius = center - UIUtils.dip2px(mContext, roundwidth) / 2;
        canvas.drawCircle(center, center, radius, paint);
        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
        paint1.setShader(new SweepGradient(getMeasuredWidth() / 2, getMeasuredHeight() / 2, arcColors, null));
        paint1.setAntiAlias(true);  // 消除锯齿
        paint1.setStrokeWidth(UIUtils.dip2px(mContext, roundwidth)); // 设置圆环的宽度
        paint1.setStyle(Paint.Style.STROKE); // 空心
        // The sweep uses integer degrees: progress 25 gives 25*360/100 = 90.
        canvas.drawArc(oval, 0, progress * 360 / max, false, paint1);
        canvas.restore();
        paint2.setTypeface(Typeface.DEFAULT_BOLD);
        paint2.setColor(Color.parseColor("#3f3f3f"));
        paint2.setAntiAlias(true);  // 消除锯齿
        paint2.setStrokeWidth(0);
        paint2.setTextSize(UIUtils.dip2px(mContext, 56));
        Rect rect = new Rect();

        // Only the number is measured here; the "%" sign is drawn separately in a smaller size.
        String percengStr = progress + "";
        paint2.getTextBounds(percengStr, 0, percengStr.length(), rect);
        canvas.drawText(percengStr, center - rect.width() / 2 - 4, center + rect.height() / 2, paint2);
        paint3.setColor(Color.parseColor("#494949"));
        paint3.setAntiAlias(true);  // 消除锯齿
        paint3.setStrokeWidth(0);
        paint3.setTextSize(UIUtils.dip2px(mContext, 22));
        String percentStr = "%";
        paint3.getTextBounds(percentStr, 0, percentStr.length(), new Rect());
        // The "%" sign starts 20 px to the right of the number's right edge and shares its
        // baseline. Its position comes from the number's bounds stored in rect.
        canvas.drawText(percentStr, center + rect.width() / 2 + 20, center + rect.height() / 2, paint3);
        paint3.setColor(Color.parseColor("#282828"));
        paint3.setTextSize(UIUtils.dip2px(mContext, 14));
        Rect rect1 = new Rect();
        String havaLearn = "已学习";
        paint3.getTextBounds(havaLearn, 0, havaLearn.length(), rect1);
        // The label is centred by its own width, with its baseline 10 dp above the top of the
        // number.
        canvas.drawText(havaLearn, center - rect1.width() / 2, center - rect.height() / 2 - UIUtils.dip2px(mContext, 10), paint3);
        paint3.setTextSize(UIUtils.dip2px(mContext, 14));
        Rect rect2 = new Rect();
        String allStr = "共" + count + "个词汇";
        paint3.getTextBounds(allStr, 0, allStr.length(), rect2);
        // The total line sits 22 dp below the number's baseline, so with count "5342" it reads
        // 共5342个词汇.
        canvas.drawText(allStr, center - rect2.width() / 2, center + rect.height() / 2 + UIUtils.dip2px(mContext, 22), paint3);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (progress > 100) {
            this.progress = 100;
        }
        postInvalidate();
    }

    public void setCount(String count) {
        // count is only shown as text in the bottom line, so any string is accepted.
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
            // The loop runs 0 through totalProgress inclusive, at about 50 ms per step; an
            // interrupt stops it at the current value.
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
