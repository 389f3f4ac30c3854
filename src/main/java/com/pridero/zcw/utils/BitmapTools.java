/*
 * Singleton with one helper that decodes a drawable resource at a reduced power-of-two sample
 * size. It first reads only the bounds, picks the largest sample that keeps both sides at least
 * the requested size, then decodes with that sample.
 */
package com.pridero.zcw.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩工具
 */
public class BitmapTools {

    private static BitmapTools instance;

    public static synchronized BitmapTools getInstance() {
        if (instance == null) {
            instance = new BitmapTools();
        }
        return instance;
    }

    /**
     * 按不小于 reqWidth x reqHeight 的尺寸缩小读取资源图片(采样率取 2 的幂)，读取失败返回 null
     */
    public Bitmap compressResImg2(Context context, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        int inSampleSize = 1;
        // For a 2000x1500 image and a 400x300 request, 2 (1000x750) and 4 (500x375) pass, while 8
        // would give 250x187, so the result is 4.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
