/*
 * Draws a ProgressBar and then paints the fixed label "开始" over it, centered both ways with a
 * default Paint.
 */
package com.pridero.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class progress extends ProgressBar {
    public progress(Context context) {
        super(context);
    }

    public progress(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    public progress(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //创建画笔
        Paint mPaint=new Paint();
        String text="开始";
        //获取字体的宽高
        Rect rect=new Rect();
        // rect.width() gives the horizontal offset. For the baseline: with height 100, top -28 and
        // bottom 7, (100-7-28)/2 is 32, and 32 minus -28 gives 60. The text then spans 32 to 67,
        // which is centered.
        mPaint.getTextBounds(text,0,text.length(),rect);

        //获取绘制文字的矩形坐标
        Paint.FontMetricsInt fs=mPaint.getFontMetricsInt();

        //因为drawText方法是从左下角开始绘制的，所以y轴坐标值需要写成中轴线加上字体高度的一半
        canvas.drawText(
                text,
                getMeasuredWidth()/2-rect.width()/2,
                (getMeasuredHeight()-fs.bottom+fs.top)/2-fs.top,//绘制矩形的中轴线为y轴，所以这里根据矩形的中轴线计算出绘制文字的基线的y坐标
                mPaint
        );
    }
}
