/*
 * Downloads images over HTTP into ImageView widgets, keeps decoded bitmaps in a memory-bounded LRU
 * cache keyed by URL, and offers static helpers that decode smaller bitmaps by sampling.
 * loadNetImage fetches on a new thread and hands the result to the handler without caching.
 * idleLoadNetImageByAsynTask serves a cached bitmap, or shows a placeholder and starts a task that
 * caches and then shows the download, while slideLoadNetImage only reads the cache. Both delivery
 * paths set a bitmap only when the view's tag equals the URL, so callers must tag each view with
 * its URL first. Started tasks are kept in a list that cancelAllTasks walks.
 */
package com.pridero.zcw.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridero.p21.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/*****
 * 图片加载器
 *
 */
@SuppressLint("NewApi")
public class ImageLoader {

    /**
     * 定义Handler对象用来更新UI
     */
    private Handler hander = new Handler() {
        // Runs on the thread that created this loader; it shows the bitmap only if the view's tag
        // still equals the URL requested for that view.
        @Override
        public void handleMessage(android.os.Message msg) {
            // The payload is the three-element array built in loadNetImage: the bitmap, which is
            // null when the download failed, then the target view, then the requested URL.
            Object[] data = (Object[]) msg.obj;
            Bitmap bitmap = (Bitmap) data[0];
            ImageView imageView = (ImageView) data[1];
            // 解决View重复使用
            if (((String) imageView.getTag()).equals(data[2])) {
                // A recycled view whose tag now holds a different URL is left alone, so a late
                // download cannot overwrite the newer image.
                imageView.setImageBitmap(bitmap);
            }
        }

        ;
    };

    /**
     * These hold only the latest loadNetImage call; each download carries its own view and URL
     * to the handler.
     */
    private ImageView imageView;
    private String imgUrl;
    private ViewGroup parentView;
    /**
     * Every task started by idleLoadNetImageByAsynTask is added here, and onPostExecute removes a
     * task when its view still carries its URL.
     */
    private List<AsyncTask> tasks = new ArrayList<AsyncTask>();

    // 构造方法
    public ImageLoader(ViewGroup parentView) {
        // Searched by idleLoadNetImageByAsynTask to find the target view by its tag.
        this.parentView = parentView;
        // 给LruCache分配最大可用内存的1/4
        mLruCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime()
                .maxMemory() / 4)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Measuring entries in bytes matches the byte limit passed above: with a 256 MB
                // max heap, the cache holds up to 64 MB of pixel data before evicting the least
                // recently used bitmaps.
                return value.getByteCount();// 返回当前图片的大小
            }
        };
    }

    /**
     * Always downloads, even when the URL is already cached, and never stores the result in the
     * cache.
     */
    public void loadNetImage(ImageView imageView, String imgUrl) {
        this.imageView = imageView;
        this.imgUrl = imgUrl;

        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = getBitmapFromUrl(imgUrl);
                // 通过消息交给主线程更新UI
                Message msg = Message.obtain();
                msg.obj = new Object[]{bitmap, imageView, imgUrl};
                // Posting to the handler moves the view update onto the looper of the thread that
                // built this loader, since views may only be changed on the UI thread.
                hander.sendMessage(msg);
            }

            ;
        }.start();
    }

    /**
     * Blocks the calling thread on the network and returns null when the connection, stream or
     * decoding fails, because every exception is caught and printed here.
     */
    protected Bitmap getBitmapFromUrl(String imgUrl) {
        Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(imgUrl)
                    .openConnection();
            InputStream is = connection.getInputStream();//网络流
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 缓存图片的结构：LruCache 回收掉最近较少使用的对象
     */
    private LruCache<String, Bitmap> mLruCache;

    // 获取内存缓存
    public Bitmap getCacheBitmap(String key) {
        // A hit also marks the entry as most recently used, which delays its eviction.
        return mLruCache.get(key);
    }

    // 设置内存缓存
    public void setCacheBitmap(String key, Bitmap bmp) {
        // An existing entry for the key is kept and the new bitmap is dropped, so the first bitmap
        // cached for a URL stays until it is evicted.
        if (getCacheBitmap(key) == null) {
            mLruCache.put(key, bmp);
        }
    }

    /**
     * 显示缓存图片
     */
    public void slideLoadNetImage(String imgUrl, ImageView imageView) {
        // Never starts a download: a miss shows the launcher icon until idleLoadNetImageByAsynTask
        // is called for the same URL.
        Bitmap cacheBitmap = getCacheBitmap(imgUrl);
        if (cacheBitmap == null) {
            imageView.setImageResource(R.drawable.ic_launcher);
        } else {
            imageView.setImageBitmap(cacheBitmap);
        }
    }

    /**
     * 空闲时加载网络图片
     *
     * @param imgUrl 网络地址
     */
    public void idleLoadNetImageByAsynTask(String imgUrl) {
        Bitmap cacheBitmap = getCacheBitmap(imgUrl);
        // The view is looked up by its tag, so some view under parentView must have been tagged
        // with exactly this URL string.
        ImageView imageView = (ImageView) parentView.findViewWithTag(imgUrl);
        if (cacheBitmap == null) {
            imageView.setImageResource(R.drawable.ic_launcher);
            // 开启异步任务
            NewsIconAsyncTask Asytask = new NewsIconAsyncTask(imageView);
            // Recording the task lets cancelAllTasks reach it later.
            tasks.add(Asytask);
            Asytask.execute(imgUrl);
        } else {
            imageView.setImageBitmap(cacheBitmap);
        }
    }

    /**
     * 取消所有任务
     */
    public void cancelAllTasks() {
        // cancel(false) lets a running download finish, but AsyncTask then skips onPostExecute, so
        // the bitmap still reaches the cache but not the view.
        if (tasks.size() > 0) {
            for (int i = 0; i < tasks.size(); i++) {
                tasks.get(i).cancel(false);
            }
        }
    }

    /**
     * Keeps the view the task was created for, and records the URL so onPostExecute can compare it
     * with that view's current tag.
     */
    class NewsIconAsyncTask extends AsyncTask<String, Void, Bitmap> {
        private ImageView imageView;
        private String url;

        public NewsIconAsyncTask(ImageView imageView) {
            super();
            this.imageView = imageView;
        }

        /**
         * 在后台加载图片，成功后放入缓存
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            // Set on the background thread and read later in onPostExecute; AsyncTask makes this
            // field visible there.
            url = params[0];
            Bitmap bitmap = getBitmapFromUrl(params[0]);
            if (bitmap != null) {
                // Caching happens before delivery, so a result that is not shown because the view
                // was reused still serves later cache lookups.
                setCacheBitmap(url, bitmap);
            }
            return bitmap;
        }

        /**
         * 完成加载图片之后再图片设置给imageview
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // 解决View重复使用：利用Tag可以唯一标识一个view
            if (imageView.getTag().equals(url)) {
                imageView.setImageBitmap(result);
                tasks.remove(this);//执行完成之后 从当前队列里面剔除
            }
        }
    }

    // 加载本地SDCard的图片
    public static Bitmap getBitmapFromLocal(String local, int reqWidth,
                                            int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 只读取尺寸
        // With inJustDecodeBounds set, this pass fills only outWidth and outHeight and returns no
        // bitmap, so the size is known before any pixels are loaded.
        BitmapFactory.decodeFile(local, options);
        options.inJustDecodeBounds = false;// 真正加载
        // 判断采样率
        int widthRatio = 1;
        int heightRatio = 1;
        // Each side is checked against its requested size and the larger ratio is used.
        if (options.outWidth > reqWidth)
        // 定义用原先宽除以设置的宽
        {
            // Integer division rounds down. A 2000x1000 file with a 500x500 request gives
            // widthRatio 4 and heightRatio 2, so inSampleSize becomes 4 and the result is about
            // 500x250.
            widthRatio = options.outWidth / reqWidth;
        }
        if (options.outHeight > reqHeight) {
            heightRatio = options.outHeight / reqHeight;
        }
        options.inSampleSize = widthRatio > heightRatio ? widthRatio
                : heightRatio;//采样率
        if (options.inSampleSize <= 0) {
            options.inSampleSize = 1;
        }
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(local, options);
    }

    // 按宽度压缩内存中的图片
    public static Bitmap getCompressedBitmap(Bitmap image, int reqWidth,
                                             int reqHeight) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encoding to PNG, which is lossless, gives a byte array that can be measured and then
        // decoded again with a sample size.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 读取尺寸
        BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length,
                options);
        options.inJustDecodeBounds = false;// 加载到内存
        int width = options.outWidth;
        int height = options.outHeight;
        int rate = 1;//采样率
        // Only the width sets the rate: 1080 wide with reqWidth 300 gives 3. An image narrower
        // than reqWidth gives 0, which the next line raises to 1.
        rate = width / reqWidth;
        options.inSampleSize = rate > 0 ? rate : 1;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, options);
    }

    // 按宽高中较小的比例压缩内存中的图片
    public static Bitmap getCompressedBitmap2(Bitmap image, int reqWidth,
                                              int reqHeight) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 读取尺寸
        BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length,
                options);
        options.inJustDecodeBounds = false;// 加载到内存
        int width = options.outWidth;
        int height = options.outHeight;
        int rate = 1;//采样率
        int wrate = width / reqWidth;
        int hrate = height / reqHeight;
        // Taking the smaller ratio keeps both sides at or above the request: 1080x1920 with
        // 300x300 gives wrate 3 and hrate 6, so rate 3 and about 360x640.
        rate = wrate < hrate ? wrate : hrate;
        options.inSampleSize = rate > 0 ? rate : 1;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, options);
    }

}
