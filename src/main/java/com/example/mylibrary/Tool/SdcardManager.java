/*
 * Lists the device's storage volume paths and ranks them by free space. Each constructor fetches
 * StorageManager, from the given activity or from UIUtils.getContext(), and looks up its
 * getVolumePaths method by reflection once. getVolumePaths invokes that method on API 14 and
 * above, and otherwise falls back to the primary external storage directory when it is mounted.
 * GetInitDir measures each path with StatFs, sorts largest free space first, and returns a flat
 * list alternating path and free megabytes.
 */
package com.example.mylibrary.Tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.Log;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SdcardManager {
	private Activity mActivity;
	private StorageManager mStorageManager;
	/**
	 * Stays null if the lookup fails or the activity was null; invoking it then throws, and
	 * getVolumePathsFor14 turns that into a null result.
	 */
	private Method mMethodGetPaths;
 
	@SuppressLint("InlinedApi")
	public SdcardManager(Activity activity) {
		mActivity = activity;
		if (mActivity != null) {
			mStorageManager = (StorageManager) mActivity
                    .getSystemService(Service.STORAGE_SERVICE);
			try {
				mMethodGetPaths = mStorageManager.getClass().getMethod(
						"getVolumePaths");
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("InlinedApi")
	public SdcardManager() {
		mStorageManager = (StorageManager)UIUtils.getContext()
                .getSystemService(Service.STORAGE_SERVICE);
		try {
			mMethodGetPaths = mStorageManager.getClass().getMethod(
					"getVolumePaths");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
 
	String[] getVolumePathsFor14() {
		try {
			return (String[]) mMethodGetPaths.invoke(mStorageManager);
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		} catch (Exception e) {
		}
		// Any failure, including a null method or manager, yields null, which GetInitDir treats as
		// no volumes.
		return null;
	}
 
	String[] getVolumePaths() {
		if (Build.VERSION.SDK_INT >= 14) {
			return getVolumePathsFor14();
		} else if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			String[] paths = new String[1];
			paths[0] = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			return paths;
		}
		// Below API 14 with unmounted storage there are no paths.
		return null;
	}
 
	public List<String> GetInitDir() {
		//获取所有的存储器路径
		String[] pathes = getVolumePaths();
		if (pathes == null) {
			return new ArrayList<String>();
		}
		//保存路径与空间大小
		ArrayList<String> arr_url = new ArrayList<String>();
		ArrayList<Long> arr_size = new ArrayList<Long>();
		//获取每个路径的可用空间
		for (int i = 0; i < pathes.length; i++) {
			//获取路径并且验证
			File sdRoot = new File(pathes[i]);
			// Both branches measure and keep the volume; an unlistable root is only logged
			// differently, and skipped only if it cannot be measured.
			if (sdRoot.list() == null) {
				Log.d("url:", i + "--" + pathes[i].toString() + "---" + "noooo!");
				StatFs data;
				try {
					data = new StatFs(sdRoot.getPath());
				} catch (IllegalArgumentException e) {
					continue;
				}
				long blockSize = data.getBlockSize();
				long ava = data.getAvailableBlocks();
				// Integer math truncates: 262144 free blocks of 4096 bytes give 1073741824 bytes,
				// so 1024 MB.
				long MB = (ava * blockSize) / 1024 / 1024;// 获取剩余空间
				arr_url.add(pathes[i].toString());
				arr_size.add(MB);	
			}else {
				// Here StatFs is constructed outside a try block, so an IllegalArgumentException
				// propagates to the caller.
				StatFs data = new StatFs(sdRoot.getPath());
				long blockSize = data.getBlockSize();
				long ava = data.getAvailableBlocks();
				long MB = (ava * blockSize) / 1024 / 1024;// 获取剩余空间
				arr_url.add(pathes[i].toString());
				arr_size.add(MB);
				Log.d("url:", i + "--" + pathes[i].toString() + "---" + "ok!---"+MB);
			}
		}
				
		//获取可用的存储器路径
		String[] aviliable_pathes = arr_url.toArray(new String[arr_url.size()]);
		Long[] aviliable_sizes = arr_size.toArray(new Long[arr_size.size()]);
		Log.d("url:", "length:"+aviliable_pathes.length);
		//对存储器进行排序
		for (int i = 0; i < aviliable_pathes.length; i++) {
			for (int j = 0; j < aviliable_pathes.length-1; j++) {
				if (aviliable_sizes[j]<aviliable_sizes[j+1]) {
					String temp_path = aviliable_pathes[j];
					Long temp_sizes = aviliable_sizes[j];
					aviliable_pathes[j] = aviliable_pathes[j+1];
					aviliable_sizes[j] = aviliable_sizes[j+1];
					aviliable_pathes[j+1] = temp_path;
					aviliable_sizes[j+1] = temp_sizes;
				}
			}
		}
		//转成list<string>
		List<String> paths = new ArrayList<String>();
		// Each volume adds two entries, path then size as text, so the list is twice the volume
		// count long, e.g. path, "1024", path, "512".
		for (int i = 0; i < aviliable_pathes.length; i++) {
			paths.add(aviliable_pathes[i]);
			paths.add(aviliable_sizes[i]+"");
		}
		return paths;
	}
}
