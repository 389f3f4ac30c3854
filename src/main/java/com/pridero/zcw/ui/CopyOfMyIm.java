/*
 * An ImageSpan that centers its drawable vertically against the surrounding text. getSize reshapes
 * the line's font metrics so the line is as tall as the image, and draw moves the canvas so the
 * image sits midway between the line's top and bottom.
 */
package com.pridero.zcw.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 垂直居中显示图片 替代ImageSpan
 */
public class CopyOfMyIm extends ImageSpan {


    public CopyOfMyIm(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            // 取出当前的文字的尺寸
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();

            // 文字的高度
            int fontHeight = pfm.bottom - pfm.top;
            // 图片的高度
            int drHeight = rect.bottom - rect.top;
            // Example: a 40-pixel image and a 20-pixel font give top 15 and bottom 25. Ascent
            // becomes -25 and descent 15, which span exactly the 40 pixels of the image.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The span's width is the bounds' right edge, which equals the image width only when the
        // bounds start at x 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        Rect rect = d.getBounds();
        //这里的top bottom是图片刚好跟字母表面边界重合的位置，所以图片垂直居中，需要减去图片高度。
        int transY = (bottom - top - rect.bottom) / 2 + top;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }

}
