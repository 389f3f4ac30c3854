/*
 * Clips drawing to a centred circle when the type is "0" and draws unclipped for any other type,
 * so calling setType switches the shape.
 */
package com.pridero.index.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A course icon of the home packages. Type "0" is a round icon, clipped to the circle that fits
 * the view; other types show the picture as it is.
 */
public class RoundHeaderImage extends ImageView {
    private String imagetype = "0";
    private final Path path = new Path();

    public RoundHeaderImage(Context context) {
        super(context);
    }

    public RoundHeaderImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(String imagetype) {
        // invalidate makes the new shape appear on the next draw without waiting for another
        // change.
        this.imagetype = imagetype;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if ("0".equals(imagetype)) {
            path.reset();
            // The radius is half the shorter side, so a 120x80 view clips to a circle of radius 40
            // centred at (60,40), and a wide picture loses its sides.
            path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            // save and restore limit the clip to this view's own drawing, so the canvas goes back
            // to its caller unclipped.
            canvas.save();
            canvas.clipPath(path);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
