/*
 * Rounds chosen corners of a bitmap in two steps. It draws an opaque mask, then composites the
 * source onto the mask with SRC_IN, so only the pixels under the mask survive. The source bitmap
 * is left as it is.
 */
package com.example.mylibrary.Tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图片圆角：fillet 返回一张新图，corners 里的角按 roundPx 半径画成圆角，
 * corners 是位标记：1 左上、2 右上、4 左下、8 右下(15 为四个角)。
 */
public class BitmapCutCorner {

	public static final int TOP_LEFT = 1;
	public static final int TOP_RIGHT = 2;
	public static final int BOTTOM_LEFT = 4;
	public static final int BOTTOM_RIGHT = 8;

	public static Bitmap fillet(Bitmap bitmap, int roundPx, int corners) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// ARGB_8888 has an alpha channel, which lets the cut-off corner areas stay transparent.
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		// 先画整块圆角矩形，再把不要圆角的角补成直角
		canvas.drawRoundRect(new RectF(0, 0, width, height), roundPx, roundPx, paint);
		// Each corner missing from the bitmask gets a roundPx square that fills its curve back in.
		// For example, corners = 5 (top-left plus bottom-left) squares off the top-right and
		// bottom-right corners.
		if ((corners & TOP_LEFT) == 0) {
			canvas.drawRect(0, 0, roundPx, roundPx, paint);
		}
		if ((corners & TOP_RIGHT) == 0) {
			canvas.drawRect(width - roundPx, 0, width, roundPx, paint);
		}
		if ((corners & BOTTOM_LEFT) == 0) {
			canvas.drawRect(0, height - roundPx, roundPx, height, paint);
		}
		if ((corners & BOTTOM_RIGHT) == 0) {
			canvas.drawRect(width - roundPx, height - roundPx, width, height, paint);
		}

		// SRC_IN keeps source pixels only where the mask already drawn on the canvas is opaque,
		// and the mask's anti-aliased edge gives the corners their soft alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Rect rect = new Rect(0, 0, width, height);
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
