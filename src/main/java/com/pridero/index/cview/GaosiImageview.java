/*
 * ImageView that draws a blurred copy of its bitmap over the normal image. After ImageView draws,
 * a BitmapDrawable is copied to a mutable ARGB_8888 bitmap, shrunk to a third, blurred by FastBlur
 * with radius 8, and stretched over a box the size of the view's first nonzero size.
 */
package com.pridero.index.cview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pridero.zcw.utils.FastBlur;

public class GaosiImageview extends ImageView {

	private int defaultWidth = 0;
	private int defaultHeight = 0;

	public GaosiImageview(Context context) {
		super(context);
	}

	public GaosiImageview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GaosiImageview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		Drawable drawable = getDrawable();

		if (drawable == null) {
			return;
		}

		// Before first layout the size is zero; the first nonzero size is kept afterwards.
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// The size is captured once, so later resizes do not change the target rectangle.
		if (defaultWidth == 0) {
			defaultWidth = getWidth();
		}
		if (defaultHeight == 0) {
			defaultHeight = getHeight();
		}

		measure(0, 0);

		// Only bitmap drawables are blurred; other drawable types are skipped.
		if (drawable instanceof BitmapDrawable) {
			Bitmap resource = ((BitmapDrawable) drawable)
					.getBitmap();
			// A copy is used so the drawable's own bitmap stays unchanged, and the copy and blur
			// repeat on every draw.
			Bitmap bitmap = resource.copy(Bitmap.Config.ARGB_8888, true);
			bitmap = blurImageAmeliorate(bitmap);
			canvas.drawBitmap(bitmap, null, new Rect(0, 0, defaultWidth, defaultHeight), null );
		}
	}

	/**
	 * 缩小到三分之一后做高斯模糊
	 */
	private Bitmap blurImageAmeliorate(Bitmap bmp) {
		// Example: 300x90 shrinks to 100x30 without filtering. Drawing it back at full size
		// spreads the blur further.
		Bitmap bitmap = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / 3,
				bmp.getHeight() / 3, false);
		return FastBlur.doBlur(bitmap, 8, true);
	}
}
