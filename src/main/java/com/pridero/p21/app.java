/*
 * Holds process-wide state and setup for the application. onCreate configures the shared
 * ImageLoader once and stores this object in instance, which restartApp later uses as its launch
 * context. Static factory methods build DisplayImageOptions variants that callers pass to
 * ImageLoader display calls. Each one creates a new Handler, so it must run on a thread with a
 * Looper. Debug helpers gated by isDebug collect LogVocaBean entries in logList, write them to
 * external storage on a worker thread, and post auto-perform callbacks through mHandler.
 */
package com.pridero.p21;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.example.mylibrary.Activity.MyApplication;
import com.pridero.global.baseClass.SplashActivity;
import com.pridero.zcw.domain.LisLesDetailItemBean;
import com.pridero.zcw.domain.LogVocaBean;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Application基础类
 * 
 */
public class app extends MyApplication {

    //当前正在学习的课程信息
    public static LisLesDetailItemBean mlisLesDetailItemBean;
    
    /**
     * 单词调试日志数据列表
     */
    public static List<LogVocaBean> logList = new ArrayList<LogVocaBean>();

    /**
     * 自动执行处理器
     */
    private static Handler mHandler = new Handler() {
	// Runs on the Looper of the thread that first initialized this class, because the Handler is
	// built in a static initializer with the no-argument constructor. Only messages with what 34,
	// posted by startAutoPerform, are handled, and their obj must be an OnAutoPerformListener or
	// the cast throws.
	public void handleMessage(android.os.Message msg) {
	    switch (msg.what) {
	    case 34:// 自动执行消息
		((OnAutoPerformListener) msg.obj).onAutoPerform();
		break;
	    }
	};
    };
    
    /**
     * 音频播放的播放列表
     */
    public static ArrayList<String> mMusicList = new ArrayList<String>();

    /**
     * 用户的课程列表
     */
    public static List<LisLesDetailItemBean> mUserLesList = new ArrayList<LisLesDetailItemBean>();

    /**
     * ImageLoader must be initialized here before any display call uses it. The configuration uses
     * three loader threads at priority 4 (NORM_PRIORITY 5 minus 1) and LIFO order, so the most
     * recently requested images load first. Cache file names are MD5-hashed, and the disc cache is
     * capped at 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    @Override
    public void onCreate() {
	super.onCreate();

	// 设置默认的异步加载图片的参数
	/** 创建ImageLoaderConfiguration 实例的配置信息 */
	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
		this).taskExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
		.threadPoolSize(3)
		.// 设置线程的优先级
		threadPriority((Thread.NORM_PRIORITY - 1))
		.denyCacheImageMultipleSizesInMemory()
		.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
		.memoryCache(new WeakMemoryCache())
		// 将保存的时候的URI名称用MD5 加密
		.discCacheFileNameGenerator(
			new Md5FileNameGenerator())
		.discCacheSize(50 * 1024 * 1024)
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.writeDebugLogs() // Remove for release app
		.build();

	// Initialize ImageLoader with configuration.
	ImageLoader.getInstance().init(config);
	// restartApp uses instance as the Context for its Intent, so restartApp is only valid after
	// onCreate has run.
	instance = this;
    }

    /**
     * 自定义获取异步加载图片的参数
     * 
     * @param bitmaps
     *            加载中、空URI及失败时显示的图片资源
     */
    public  static DisplayImageOptions getCustomDisplayImageOptions(
	    int bitmaps) {
	// One drawable id serves as the loading, empty-URI and failure placeholder, and results are
	// cached in memory and on disc. new Handler() binds to the calling thread's Looper, so this
	// must be called from a Looper thread such as the main thread.
	DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(bitmaps)//在加载图片的时候显示图片
		.showImageForEmptyUri(bitmaps)//当URI 为空的时候显示图片
		.showImageOnFail(bitmaps)//加载图片失败，显示图片
		.resetViewBeforeLoading(false)//载入之前是否设置视图为空
		.cacheInMemory(true)//是否将图片数据缓存到内存中
		.cacheOnDisc(true)//是否将图片数据缓存到硬盘上
		.considerExifParams(false)// 是否考虑 JPEG image EXIF parameters (rotation, flip)
		.displayer(new FadeInBitmapDisplayer(300))//增加渐显效果
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//图片的缩放类型
		.bitmapConfig(Bitmap.Config.ARGB_8888)//支持透明的图片类型
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT) 
		.displayer(new SimpleBitmapDisplayer())//DisplayImageOptions.displayer  MUST be thread safe
		.handler(new Handler())  //得到Handler
		.build();
	return options;
    }

    /**
     * 得到取网络图片的处理参数
     * 
     * @param cacheInMemory
     *            是否缓存到内存
     * @param cacheOnDisc
     *            是否缓存到磁盘
     * @param bitmapConfig
     *            图片的像素配置
     */
    public static DisplayImageOptions getUrlBitmapDisplayImageOptions(
	    boolean cacheInMemory, boolean cacheOnDisc, Bitmap.Config bitmapConfig) {
	// No placeholders are set, so the view keeps its previous content while loading. Callers
	// choose caching and pixel format, and EXACTLY scales the decoded image toward the target view
	// size.
	DisplayImageOptions options = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(false).cacheInMemory(cacheInMemory)
		.cacheOnDisc(cacheOnDisc).considerExifParams(false) // default
		.displayer(new FadeInBitmapDisplayer(300))
		.bitmapConfig(bitmapConfig)
		// 设置缩放类型 尽最大可能生成跟mImageView 大小相符合的图片
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new SimpleBitmapDisplayer())
		.handler(new Handler()).build();
	return options;
    }

    /**
     * 获取异步加载图片的参数
     */
    public static DisplayImageOptions getDisplayImageOptions() {
	// Caches like getCustomDisplayImageOptions but always uses c11_frag_bg as every placeholder.
	DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.c11_frag_bg)//在加载图片的时候显示图片
		.showImageForEmptyUri(R.drawable.c11_frag_bg)//当URI 为空的时候显示图片
		.showImageOnFail(R.drawable.c11_frag_bg)//加载图片失败，显示图片
		.resetViewBeforeLoading(false)//加载前不设置视图为空
		.cacheInMemory(true)//设置将图片缓存到内存
		.cacheOnDisc(true)//设置将图片缓存到磁盘
		.considerExifParams(false)//是否使用EXIF 参数
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//图片的缩放类型
		.bitmapConfig(Bitmap.Config.ARGB_8888) 
		.displayer(new SimpleBitmapDisplayer())
		.handler(new Handler()) //得到一个Handler
		.build();
	return options;
    }

    /**
     * 获取圆角图片的异步加载参数
     * 
     * @param Circular
     *            圆角半径（像素）
     */
    public static DisplayImageOptions getRoundDisplayImageOptions(
	    int Circular) {
	// Memory and disc caching are both off, so every display call decodes the image again. The
	// radius, e.g. 10, is passed to RoundedBitmapDisplayer in pixels.
	DisplayImageOptions options = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(false)
		.cacheInMemory(false)//不将图片缓存到内存
		.cacheOnDisc(false)//不将图片缓存到磁盘
		.considerExifParams(false)//是否使用EXIF 参数
		.imageScaleType(ImageScaleType.EXACTLY)//图片的缩放类型
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new RoundedBitmapDisplayer(Circular))
		.handler(new Handler())		 
		.build();
	return options;
    }

    /**
     * 自动执行监听器开始工作
     * 
     * @param listener
     */
    public static void startAutoPerform(OnAutoPerformListener listener) {
	// Does nothing unless isDebug is set, and with a null listener the obtained message is never
	// sent.
	if (isDebug) {
	    Message msg = mHandler.obtainMessage(34);
	    if (listener != null) {
		msg.obj = listener;
		// sendMessage only queues the callback, so onAutoPerform runs later on mHandler's thread
		// and not inside this call.
		mHandler.sendMessage(msg);
	    }
	}
    }

    /**
     * 更新学习课程数据
     * 
     * @param lisLesDetailItemBean
     */
    public static void updateLessonList(LisLesDetailItemBean lisLesDetailItemBean ) 
    {
	mlisLesDetailItemBean = lisLesDetailItemBean;
    }

    /**
     * 添加log数据bean
     * 
     * @param bean
     */
    public static void addLogBean(LogVocaBean bean) {
	// Beans are kept only in debug mode, so logList stays empty otherwise.
	if (isDebug) {
	    logList.add(bean);
	}
    }

    /**
     * 清空log数据bean
     */
    public static void clearLogBeans() {
	// Clears regardless of isDebug. The thread started by writeLogBeans iterates logList directly,
	// so clear only after it has finished.
	logList.clear();
    }

    /**
     * 写日志文件
     */
    public static void writeLogBeans(final Context context) {
	if (isDebug) {

	    // The file work runs on a new thread so the caller returns at once, and nothing reports
	    // when writing finishes.
	    Thread thread = new Thread(new Runnable() {
		public void run() {

		    // The target path is <external storage>/<package name>/vocas.log, and the folder is
		    // created first if it is missing.
		    String saveSdcard = Environment.getExternalStorageDirectory()
			    .getAbsolutePath()
			    + "/"
			    + context.getPackageName();
		    final String logStr = saveSdcard + "/" + "vocas.log";

		    File path = new File(saveSdcard);
		    if (!path.exists()) {
			path.mkdirs();
		    }

		    File file = new File(logStr);
		    if (!file.exists()) {
			try {
			    file.createNewFile();
			} catch (IOException e) {
			    e.printStackTrace();
			}
		    }

		    // Each bean's toString is appended with no separator, so any line breaks must come
		    // from LogVocaBean itself.
		    StringBuilder stringBuilder = new StringBuilder();
		    for (LogVocaBean bean : logList) {
			stringBuilder.append(bean.toString());
		    }

		    FileWriter fileWriter;
		    try {
			// FileWriter(file) truncates the file, so each call replaces its contents with the
			// current logList rather than appending. IO errors are printed and dropped.
			fileWriter = new FileWriter(file);
			fileWriter.write(stringBuilder.toString());
			fileWriter.flush();
			fileWriter.close();
		    } catch (IOException e) {
			e.printStackTrace();
		    }
		}
	    });
	    thread.start();
	}
    }

    @Override
    public void onTerminate() {
	super.onTerminate();
    }

    @Override
    public void restartApp() {
	// NEW_TASK is required because the Context is the Application. CLEAR_TASK drops the existing
	// activity stack so SplashActivity starts fresh.
	Intent intent = new Intent(instance, SplashActivity.class);
	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	startActivity(intent);
	// 退出程序
	android.os.Process.killProcess(android.os.Process.myPid()); // 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
	System.exit(0);// 正常退出
    }

    /**
     * 自动执行监听器
     */
    public interface OnAutoPerformListener {
	void onAutoPerform();
    }
}
