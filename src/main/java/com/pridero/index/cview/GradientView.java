/*
 * Paints the whole measured area as a rounded rectangle filled with a linear gradient from the
 * top-left corner to the bottom-right corner. setColor stores the two color strings and asks for a
 * redraw. onDraw then parses them and builds a new GradientDrawable on every pass, using a fixed
 * 12 dp radius on all four corners.
 */
package com.pridero.index.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.example.mylibrary.Tool.UIUtils;

/**
 * 背景为圆角渐变色的View
 */
public class GradientView extends View {
    Context mContext;

    public GradientView(Context paramContext) {
        super(paramContext, null);
        this.mContext = paramContext;
    }

    public GradientView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.mContext = paramContext;
    }

    private String colorOne;
    private String colorTwo;

    /**
     * Both strings are given to Color.parseColor in onDraw, so they must be in a form it accepts,
     * such as "#rrggbb". postInvalidate lets this be called from a thread other than the UI
     * thread.
     */
    public void setColor(String one, String two) {
        colorOne = one;
        colorTwo = two;
        postInvalidate();
    }


    /**
     * 当view为GONE的时候不会执行onDraw
     * 设定控件的背景为颜色渐变
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int radius = UIUtils.dip2px(mContext, 12);// 设置圆角弧度的半径
        int colorS = Color.parseColor(colorOne);
        int colorE = Color.parseColor(colorTwo);
        GradientDrawable bgColorShape = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{colorS, colorE});// 指定颜色渐变方向为左上方到右下方
        bgColorShape.setShape(GradientDrawable.RECTANGLE);
        bgColorShape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        setCornerRadii(bgColorShape, radius, radius, radius, radius);
        // The bounds are taken from the measured size, so the gradient and the corners cover the
        // whole view on each draw.
        bgColorShape.setBounds(new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()));
        bgColorShape.draw(canvas);
    }

    /**
     * 上左、 上右、下右、下左
     * GradientDrawable调用setCornerRadii方法时强制要求传入的float数组长度为8，否则程序崩溃
     */
    static void setCornerRadii(GradientDrawable drawable, float r1, float r2, float r3, float r4) {
        // Each corner takes an x radius and a y radius, so every argument is written twice to fill
        // the eight slots.
        drawable.setCornerRadii(new float[]{r1, r1, r2, r2, r3, r3, r4, r4});
    }

}
