/*
 * Works like a scratch card. The meaning text is drawn on the view, and the canvas bitmap, painted
 * once with the fog picture, is stretched over it. Touch strokes are scaled into bitmap pixels and
 * drawn with a CLEAR paint onto that bitmap through fogCanvas, so the text shows where the fog is
 * wiped. When a stroke ends, a sampled share of transparent pixels decides whether the clear
 * listener is told. recycleBitmap frees both bitmaps, after which drawing and touches do nothing.
 */
package com.pridero.zcw.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.example.mylibrary.Tool.canshu;

/**
 * 迷雾视图: draws a text (a meaning) under a fog picture; the finger wipes the fog away. The fog
 * is painted once onto the blank canvas bitmap, and each stroke clears it there.
 * OnMapTouchListener hears the first touch of each stroke; OnMapClearListener hears every stroke
 * that ends with most of the fog gone.
 */
public class BlurView extends View {

    /** Share of the fog that must be wiped for the map to count as clear. */
    private static final float clear_ratio = 0.5f;

    /**
     * The live fog layer: strokes clear its pixels, onDraw stretches it over the text, and
     * clearedRatio samples it.
     */
    private Bitmap canvasBitmap;
    /**
     * Read only by the constructor, which paints it onto the canvas bitmap; it is kept here so
     * recycleBitmap can free it.
     */
    private Bitmap fogBitmap;
    private Canvas fogCanvas;
    private String text;
    private Paint textPaint;
    private Paint erasePaint;
    private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Path path = new Path();
    /**
     * The last touch point in bitmap coordinates, used as the control point of the next curve
     * segment.
     */
    private float lastX, lastY;
    private OnMapClearListener onMapClearListener;
    private OnMapTouchListener onMapTouchListener;

    public BlurView(Context context, Bitmap canvasBitmap, Bitmap fogBitmap, String text) {
        super(context);
        this.canvasBitmap = canvasBitmap;
        this.fogBitmap = fogBitmap;
        this.text = text;
        // new Canvas needs a mutable bitmap, so the caller must pass a mutable canvasBitmap. It is
        // drawn on in place, not copied.
        fogCanvas = new Canvas(canvasBitmap);
        // A null source rect takes the whole fog picture, which is stretched to the full canvas
        // bitmap whatever the two sizes are.
        fogCanvas.drawBitmap(fogBitmap, null, new Rect(0, 0, canvasBitmap.getWidth(), canvasBitmap.getHeight()), bitmapPaint);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(canshu.dip2px(context, 28));

        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR sets the touched pixels to transparent, wiping the fog instead of painting over
        // it.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        // The width is in bitmap pixels because strokes are drawn on the bitmap. A bitmap half as
        // wide as the view shows the band twice as wide on screen.
        erasePaint.setStrokeWidth(canshu.dip2px(context, 30));
    }

    public interface OnMapClearListener {
        void onMapClear();
    }

    public interface OnMapTouchListener {
        void onMapTouch();
    }

    public void setOnMapClearListener(OnMapClearListener onMapClearListener) {
        this.onMapClearListener = onMapClearListener;
    }

    public void setOnMapTouchListener(OnMapTouchListener onMapTouchListener) {
        this.onMapTouchListener = onMapTouchListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After recycleBitmap the view draws nothing, not even the text.
        if (canvasBitmap == null || canvasBitmap.isRecycled()) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting the mean of ascent and descent centres the glyphs vertically, e.g. ascent
        // -26 and descent 7 put the baseline 9.5px below the middle.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, textPaint);
        // The fog is drawn after the text so it covers it, stretched to the view's size.
        canvas.drawBitmap(canvasBitmap, null, new Rect(0, 0, getWidth(), getHeight()), bitmapPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true still consumes the gesture. The size check avoids an infinite scale from
        // dividing by a zero width or height.
        if (canvasBitmap == null || canvasBitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return true;
        }
        // Touches are in view pixels; the fog bitmap may be smaller or larger than the view.
        float sx = (float) canvasBitmap.getWidth() / getWidth();
        float sy = (float) canvasBitmap.getHeight() / getHeight();
        // e.g. a 540px-wide bitmap on a 1080px view gives sx 0.5, so a touch at x 600 erases
        // bitmap column 300.
        float x = event.getX() * sx;
        float y = event.getY() * sy;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The touch listener fires at the start of every stroke, before any fog is wiped.
                if (onMapTouchListener != null) {
                    onMapTouchListener.onMapTouch();
                }
                // A fresh path stops the new stroke from joining the previous one.
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each segment ends at the midpoint with the last sample as control point, which
                // smooths the stroke, e.g. last (10,10) and now (20,30) end the segment at
                // (15,20).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                // The whole path is redrawn on each move; clearing pixels that are already clear
                // changes nothing.
                fogCanvas.drawPath(path, erasePaint);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The final line reaches the lift point, which the midpoint curve stops short of.
                path.lineTo(x, y);
                fogCanvas.drawPath(path, erasePaint);
                // Reset after drawing so the finished stroke is not drawn again by the next one.
                path.reset();
                invalidate();
                // The ratio is checked on every lift, and the listener is called each time it
                // reaches clear_ratio, not only the first time.
                if (onMapClearListener != null && clearedRatio() >= clear_ratio) {
                    onMapClearListener.onMapClear();
                }
                break;
        }
        return true;
    }

    /** Share of sampled fog pixels that are fully transparent now. */
    private float clearedRatio() {
        int w = canvasBitmap.getWidth();
        int h = canvasBitmap.getHeight();
        // About 20 samples along the shorter side, at least step 1. For example, a 400x300 bitmap
        // gives step 15 and 27 x 20 = 540 samples.
        int step = Math.max(1, Math.min(w, h) / 20);
        int total = 0;
        int cleared = 0;
        for (int i = 0; i < w; i += step) {
            for (int j = 0; j < h; j += step) {
                total++;
                // Only alpha 0 counts, so soft, partly cleared pixels at a stroke's edge are not
                // counted as wiped.
                if (Color.alpha(canvasBitmap.getPixel(i, j)) == 0) {
                    cleared++;
                }
            }
        }
        return total == 0 ? 0 : (float) cleared / total;
    }

    /** Frees the fog bitmaps this view holds. */
    public void recycleBitmap() {
        // Each bitmap is recycled at most once, and the nulled fields make onDraw and onTouchEvent
        // skip their work afterwards.
        if (canvasBitmap != null && !canvasBitmap.isRecycled()) {
            canvasBitmap.recycle();
        }
        if (fogBitmap != null && !fogBitmap.isRecycled()) {
            fogBitmap.recycle();
        }
        canvasBitmap = null;
        fogBitmap = null;
    }
}
