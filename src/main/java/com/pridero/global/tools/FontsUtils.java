/*
 * Loads one Typeface from assets into a process-wide singleton and hands out spans that apply it
 * while keeping the paint's current style.
 */
package com.pridero.global.tools;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * The app's own typefaces from assets/fonts, loaded once.
 */
public class FontsUtils {

    private static FontsUtils instance;
    private Typeface numTypeface;

    private FontsUtils(Context context) {
        numTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/timesi.ttf");
    }

    public static synchronized FontsUtils getInstance(Context context) {
        if (instance == null) {
            // Only the application context is passed on, so the singleton does not keep an
            // Activity alive.
            instance = new FontsUtils(context.getApplicationContext());
        }
        return instance;
    }

    /** A new span (a span can mark only one range) that sets the number/Latin typeface. */
    public MyTypefaceSpan getMyNumTypefaceSpan() {
        return new MyTypefaceSpan(numTypeface);
    }

    public static class MyTypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        public MyTypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        /**
         * Drawing and measuring must both apply the face. Otherwise text is measured in one font
         * and drawn in another, which misplaces line breaks.
         */
        @Override
        public void updateDrawState(TextPaint tp) {
            apply(tp);
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            apply(tp);
        }

        private void apply(Paint paint) {
            // Keeps the bold/italic a StyleSpan asked for on top of the new face.
            Typeface old = paint.getTypeface();
            // The style of the paint's current face is reapplied to the asset face. For example, a
            // bold-italic paint gets the asset face with style BOLD_ITALIC (3), and a paint with
            // no typeface gets NORMAL.
            int style = old == null ? Typeface.NORMAL : old.getStyle();
            paint.setTypeface(Typeface.create(typeface, style));
        }
    }
}
