/*
 * Clips every draw of the image to a rectangle with fixed rounded corners covering the whole view.
 */
package com.pridero.index.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners (the tiles of the course board).
 */
public class YRoundImageView extends ImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public YRoundImageView(Context context) {
        super(context);
    }

    public YRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 8dp in pixels, e.g. 8 * density 2.0 gives 16px, recomputed on each draw.
        float radius = 8 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore keep the clip from outliving this view's drawing.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
