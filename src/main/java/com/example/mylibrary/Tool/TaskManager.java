/*
 * Syncs a user's task data with an OSS bucket and fetches daily update archives, reporting results
 * through HttpRequestCenter.httpCenterCallBack. postTask uploads the local task file under a key
 * built from the user id. getUserTask compares a stored date string with today's and, when they
 * differ or no date file is found, calls downloadUserTask, which writes the downloaded object into
 * the task file and records the date. getMRGXTask and getCSMRGXTask hand zip downloads to
 * OssDownloadTool and map its outcomes onto the same callback.
 */
package com.example.mylibrary.Tool;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.mylibrary.Activity.MyApplication;
import com.example.mylibrary.ProjectDate.Constant;
import com.example.mylibrary.ProjectDate.ProjectInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TaskManager {

	//上传用户任务
	public static void postTask(final HttpRequestCenter.httpCenterCallBack callback){
		String maindatapath =ProjectInfo.getDataPath();
		canshu.Path_Main = maindatapath;
		// getUserId must not return null, since length() is called on it.
		final String username = ProjectInfo.getUserId();
		// An empty user id fails at once; a non-empty one whose task file reads as the same ""
		// instance fails as well.
		if (username.length()>0) {
			String path = canshu.CheckFilePath(Constant.file_task, SingleInstance.getInstance().getSdCardsList());
			String temp = FileUtils.readfromFile(path);
			if (temp!="") {
				// getBytes uses the platform default charset.
				byte[] buffer = temp.getBytes();
				// The key User_MRGX/<user id>/data in bucket appbbs is the one downloadUserTask
				// reads, so an upload and a later download exchange the same task data.
				PutObjectRequest put = new PutObjectRequest("appbbs", "User_MRGX/"+username+"/data", buffer);
				MyApplication.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
					@Override
					public void onSuccess(PutObjectRequest request, PutObjectResult result) {
						Log.d("PutObject", "UploadSuccess");
						Log.d("ETag", result.getETag());
						Log.d("RequestId", result.getRequestId());
						callback.successCallback(result.getRequestId());
					}					
					@Override
					public void onFailure(PutObjectRequest request,
							ClientException clientExcepion,
							ServiceException serviceException) {
						// Each non-null exception sends its own failureCallback, so the caller may
						// get two calls, or none if both are null.
						if (clientExcepion != null) {
							clientExcepion.printStackTrace();
							callback.failureCallback("clientExcepion");
						}
						if (serviceException != null) {
							Log.e("ErrorCode", serviceException.getErrorCode());
							Log.e("RequestId", serviceException.getRequestId());
							Log.e("HostId", serviceException.getHostId());
							Log.e("RawMessage",
									serviceException.getRawMessage());
							callback.failureCallback("serviceException");
						}
					}
				});
			}else {
				callback.failureCallback("");
			}
		}else {
			callback.failureCallback("");
		}
	}
	
	//下载每日更新任务
	public static void getMRGXTask(final HttpRequestCenter.httpCenterCallBack callback){
		String target = canshu.CheckFilePath("/Osstemp/MRGXTEMP", SingleInstance.getInstance().getSdCardsList());
		String bucketTarget = "Pridero/dailyUpdate/MRGX.zip";
		String localpath = canshu.GetWriteSdCard(SingleInstance.getInstance().getSdCardsList(), 5);
		// A no-update outcome is reported as success with an empty result, and error codes are not
		// passed on; success forwards OssDownloadTool's result unchanged.
		OssDownloadTool.OssDownloadFile(bucketTarget, localpath, 20, target,"/Osstemp/MRGXTEMP", new OssDownloadTool.requestCallBack() {
			@Override
			public void httpSuccess(String result) {
				callback.successCallback(result);
			}
			@Override
			public void httpNoUpdate(String errcode) {
				callback.successCallback("");
			}
			@Override
			public void httpFailure(String errcode) {
				callback.failureCallback("");
			}
			@Override
			public void httpProgress(int progress) {
				// Progress events are not reported to the caller.
			}
		});
	}
	
	//下载每日创页更新任务
	public static void getCSMRGXTask(final HttpRequestCenter.httpCenterCallBack callback){
		// Same flow as getMRGXTask, with the C_MRGXTEMP temp path and the c_dailyUpdate object
		// key.
		String target = canshu.CheckFilePath("/Osstemp/C_MRGXTEMP", SingleInstance.getInstance().getSdCardsList());
		String bucketTarget = "Pridero/c_dailyUpdate/MRGX.zip";
		String localpath = canshu.GetWriteSdCard(SingleInstance.getInstance().getSdCardsList(), 5);
		OssDownloadTool.OssDownloadFile(bucketTarget, localpath, 20, target,"/Osstemp/C_MRGXTEMP", new OssDownloadTool.requestCallBack() {
			@Override
			public void httpSuccess(String result) {
				callback.successCallback(result);
			}
			@Override
			public void httpNoUpdate(String errcode) {
				callback.successCallback("");
			}
			@Override
			public void httpFailure(String errcode) {
				callback.failureCallback("");
			}
			@Override
			public void httpProgress(int progress) {
			}
		});
	}
	
	//用户获取每日更新任务
	public static void getUserTask(final HttpRequestCenter.httpCenterCallBack back){
		String username = ProjectInfo.getUserId();
		if (username.length()>0) {
			String pathname = canshu.CheckFilePath(Constant.file_time, SingleInstance.getInstance().getSdCardsList());
			// Today's date in this pattern is both the value compared with the stored date and the
			// value downloadUserTask stores after a download.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
			String str = dateFormat.format(new Date(System.currentTimeMillis()));
			// When CheckFilePath hands back the "" literal, no date is read and the download runs
			// directly.
			if (pathname=="") {
				downloadUserTask(username, str, back);
			}else {
				String temp = FileUtils.readfromFile(pathname);
				// A matching date means today's data is present, and success is reported without a
				// download.
				if (!temp.equals(str)) {
					downloadUserTask(username, str, back);
				}else {
					back.successCallback("");
				}
			}
		}else {
			back.failureCallback("");
		}
	}
	
	//下载用户任务
	private static void downloadUserTask(final String username,
			final String datestr,final HttpRequestCenter.httpCenterCallBack callback) {
		GetObjectRequest get = new GetObjectRequest("appbbs", "User_MRGX/" + username + "/data");
		MyApplication.oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
			@Override
			public void onSuccess(GetObjectRequest request, GetObjectResult result) {
				String str = FileUtils.readStringfromInputstr(result.getObjectContent());
				File file = new File(canshu.getFilePath(SingleInstance.getInstance().getSdCardsList(),Constant.file_task));
				// If createNewFile fails, the IOException is only logged and writeToFile is still
				// called.
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				FileUtils.writeToFile(str, file);
				// The date is recorded only in this success path, after the task data is written.
				FileUtils.writeDataFileToFile(datestr, "histime");
				callback.successCallback("");
			}
			@Override
			public void onFailure(GetObjectRequest request,
					ClientException clientExcepion,
					ServiceException serviceException) {
				// Request exception
				if (clientExcepion != null) {
					// Client exception
					clientExcepion.printStackTrace();
				}
				if (serviceException != null) {
					// Service exception
					Log.e("ErrorCode", serviceException.getErrorCode());
					Log.e("RequestId", serviceException.getRequestId());
					Log.e("HostId", serviceException.getHostId());
					Log.e("RawMessage",
							serviceException.getRawMessage());
				}
				// The caller receives the service error code when there is one, otherwise an empty
				// string.
				callback.failureCallback(serviceException != null ? serviceException.getErrorCode() : "");
			}	
		});
	}

	/**
	 * Has the same success and failure shape as httpCenterCallBack as it is used in this class.
	 */
	public static interface scoreCallBack{
		void successCallback(String result);
		void failureCallback(String result);
	}
}
