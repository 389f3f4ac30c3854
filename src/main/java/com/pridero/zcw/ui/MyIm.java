/*
 * An ImageSpan that centers its drawable vertically on the text line. getSize makes the line
 * exactly as tall as the image, split evenly around a point a quarter of the font height above the
 * baseline. draw centers the image in the line box, then raises it by a fixed offset.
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
public class MyIm extends ImageSpan
{

    public MyIm(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
    {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.bottom - pfm.top;
            int halfImageHeight = (rect.bottom - rect.top) / 2;
            int quarterFontHeight = fontHeight / 4;
            // Example: a 40-pixel image and a 22-pixel font give half 20 and quarter 5. That makes
            // descent 15 and ascent -25.
            int descent = halfImageHeight - quarterFontHeight;
            int ascent = -(quarterFontHeight + halfImageHeight);
            fm.top = ascent;
            fm.ascent = ascent;
            fm.bottom = descent;
            fm.descent = descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {
        Drawable drawable = getDrawable();
        canvas.save();
        int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        // The -5 moves the image five pixels up from the centered position.
        canvas.translate(x, -5 + transY);
        drawable.draw(canvas);
        canvas.restore();
    }

}
