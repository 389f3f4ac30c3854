/*
 * Process-wide singleton that decodes image files by path and keeps recently used bitmaps in an
 * LruCache keyed by that path.
 */
package com.pridero.zcw.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * 本地图片加载，按路径缓存
 */
public class BitmapLoader {
    private static BitmapLoader instance;
    /**
     * sizeOf is not overridden, so the cache counts entries: it holds 8 bitmaps whatever their
     * memory size.
     */
    private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8);

    public static synchronized BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    public Bitmap getBitmap(String url) {
        Bitmap bitmap = cache.get(url);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(url);
            // A failed decode (null) is not cached, so the same path is decoded again on the next
            // call.
            if (bitmap != null) cache.put(url, bitmap);
        }
        return bitmap;
    }
}
