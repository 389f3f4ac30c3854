/*
 * Loads list-item icons from the network and keeps the decoded bitmaps in a memory cache bounded
 * by bytes. loadNetImage fetches on a plain thread and posts the result to the handler.
 * idleLoadNetImageByAsynTask checks the cache, shows a placeholder and fetches through a
 * NewsIconAsyncTask that also fills the cache. Both paths depend on each ImageView carrying its
 * image URL as its tag, so a result is applied only while the view still shows that item.
 */
package com.pridero.p21.ad;

import com.example.mylibrary.Activity.MyApplication;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.widget.ImageView;
import android.widget.ListView;

import com.pridero.p21.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MyImageLoader {

	private ImageView imageView;
	private String imgUrl;
	private LruCache<String, Bitmap> mLruCache;
	private ListView listView;

	// 当子线程访问完网络获取到图片之后，通过hander更新UI
	private Handler hander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Object[] data = (Object[]) msg.obj;
			Bitmap bitmap = (Bitmap) data[0];
			ImageView imageView = (ImageView) data[1];
			// data holds the bitmap, the view and the URL in that order; the tag check drops
			// results for views that were rebound to another URL in the meantime.
			if (((String) imageView.getTag()).equals(data[2])) {
				imageView.setImageBitmap(bitmap);
			}
		};
	};

	private List<NewsIconAsyncTask> tasks = new ArrayList<MyImageLoader.NewsIconAsyncTask>();

	public MyImageLoader(ListView listView) {
		this.listView = listView;
		// 初始化缓存对象：缓存的总空间是最大内存的1/4
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 4);
		mLruCache = new LruCache<String, Bitmap>(maxSize) {
			// 重写sizeOf()
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public void loadNetImage(ImageView imageView, final String imgUrl) {
		// These fields only record the latest request; the thread below captures the method
		// parameters instead.
		this.imageView = imageView;
		this.imgUrl = imgUrl;
		new Thread() {
			public void run() {
				Bitmap bitmap = getBitmapFromUrl(imgUrl);
				// 通知UI更新
				Message msg = Message.obtain();
				msg.obj = new Object[]{bitmap, imageView, imgUrl};
				hander.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * 根据一个图片的url地址获取网络图片
	 * 
	 * @param imgUrl
	 * @return
	 */
	protected Bitmap getBitmapFromUrl(String imgUrl) {
		Bitmap bitmap = null;
		// Any failure, including a bad URL or a stream BitmapFactory cannot decode, leaves bitmap
		// null, so callers must handle a null result.
		try {
			URL url = new URL(MyApplication.server(imgUrl));
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			// 网络图片的获取，返回了一个输入流
			InputStream inputStream = urlConnection.getInputStream();
			// decodeStream():将一个流解码为一个图片
			bitmap = BitmapFactory.decodeStream(inputStream);
			// 关流
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 根据一个图片的键值(imgUrl),获取缓存的图片对象
	 * 
	 * @param imgUrl
	 */
	public Bitmap getCacheBitmap(String imgUrl) {
		Bitmap bitmap = mLruCache.get(imgUrl);
		return bitmap;
	}

	/**
	 * 往缓存添加一个键值对( imgUrl,bitmap)
	 * 
	 * @param url
	 * @param bitmap
	 */
	public void setCacheBitmap(String url, Bitmap bitmap) {
		// Only the first bitmap stored for a URL is kept; later puts for the same key are ignored.
		if (getCacheBitmap(url) == null) {
			mLruCache.put(url, bitmap);
		}
	}

	/**
	 * Cache-only lookup with no network access; a miss shows the launcher icon.
	 */
	public void slideLoadNetImage(String url, ImageView iv_news_icon) {
		Bitmap bitmap = getCacheBitmap(url);
		if (bitmap == null) {
			iv_news_icon.setImageResource(R.drawable.ic_launcher);
		} else {
			iv_news_icon.setImageBitmap(bitmap);
		}

	}

	/**
	 * 空闲(IDLE)状态 下获取缓存中图片 如果缓存中没有，后台异步线程获取网络图片
	 * 
	 * @param url
	 */
	public void idleLoadNetImageByAsynTask(String url) {
		Bitmap bitmap = getCacheBitmap(url);
		// The view is found by its URL tag, so this needs a visible item whose icon was tagged
		// with exactly this URL.
		ImageView iv_news_icon = (ImageView) listView.findViewWithTag(url);
		// 缓存没有，获取网络图片
		if (bitmap == null) {
			// 设置默认图片
			iv_news_icon.setImageResource(R.drawable.ic_launcher);
			NewsIconAsyncTask task = new NewsIconAsyncTask(iv_news_icon);
			tasks.add(task);
			task.execute(url);
		} else {
			iv_news_icon.setImageBitmap(bitmap);
		}

	}

	/**
	 * 取消所有的Task
	 */
	public void cancelAllTasks() {
		if (tasks.size() > 0) {
			for (int i = 0; i < tasks.size(); i++) {
				// cancel(false) lets a running download finish, but AsyncTask then skips
				// onPostExecute; entries stay in tasks after cancelling.
				tasks.get(i).cancel(false);
			}
		}
	}

	/**
	 * 1.自定义一个网络图片的异步类，AsyncTask 2.传递3个参数： 第一个参数：在execute()传递的参数 第二个参数：在方法中
	 * 第三个参数：在方法返回值
	 *
	 */
	class NewsIconAsyncTask extends AsyncTask<String, Void, Bitmap> {

		private ImageView imageView;
		private String url;

		public NewsIconAsyncTask(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// The URL is kept on the task so onPostExecute can compare it with the view's current
			// tag.
			url = params[0];
			Bitmap bitmap = getBitmapFromUrl(params[0]);// 访问网络的耗时
			// 当前 的Bitmap 没有就赋值，有 就不保存
			if (bitmap != null) {
				setCacheBitmap(url, bitmap);
			}
			return bitmap;
		}

		// 更新UI 运行在主线程
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// 每次在更新UI时，都判断相同的地址值。
			if (imageView.getTag().equals(url)) {
				// 设置图片
				imageView.setImageBitmap(result);
				// A task leaves tasks only when its result was applied to a view that still
				// matches.
				tasks.remove(this);
			}
		}
	}
}
