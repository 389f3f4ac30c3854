/*
 * Clips the image to a rounded rectangle before ImageView draws it. onLayout records the width and
 * height, and onDraw builds a path of straight edges with quadratic-curve corners 30 px deep.
 * onDraw then clips the canvas to that path and lets ImageView draw inside it.
 */
package com.pridero.index.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 类名：ShapeCornerRoundImage
 * 描述：自定义ImageView 实现圆角
 */
public class ShapeCornerRoundImage extends ImageView {

    //默认角度
    int corner = 30;

    public ShapeCornerRoundImage(Context context) {
        this(context, null);
    }

    public ShapeCornerRoundImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeCornerRoundImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        /**
         * API 18 以下硬件加速不支持 clipPath，
         * 所以要关闭硬件加速
         */
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }


    //宽度
    float width;
    //高度
    float height;

    /**
     * 方法名：onLayout
     * 功能描述：布局回调
     * @param changed
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // onDraw reads these cached sizes, so until the first layout both are 0 and no clipping
        // takes place.
        width = getWidth();
        height = getHeight();
    }

    /**
     * 方法名：onDraw
     * 功能描述：根据View大小绘制圆角
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {

        //进行圆角绘制的必要条件
        if (width > corner && height > corner) {
            // Each corner is a quadratic curve with its control point at the true corner. For
            // example, the top-right curve runs from (width-30, 0) to (width, 30), bent toward
            // (width, 0). Clipping only when both sides exceed 30 px keeps opposite corners from
            // overlapping.
            Path path = new Path();
            //左上角
            path.moveTo(corner, 0);
            //顶部
            path.lineTo(width - corner, 0);
            //右上角
            path.quadTo(width, 0, width, corner);
            //右边
            path.lineTo(width, height - corner);
            //右下角
            path.quadTo(width, height, width - corner, height);
            //底部
            path.lineTo(corner, height);
            //左下角
            path.quadTo(0, height, 0, height - corner);
            //左边
            path.lineTo(0, corner);
            //左上角
            path.quadTo(0, 0, corner, 0);
            // The clip stays in force while super.onDraw runs, so it must be set before that call.
            canvas.clipPath(path);
        }
        // Without the size condition, the image is drawn unclipped.
        super.onDraw(canvas);
    }
}
