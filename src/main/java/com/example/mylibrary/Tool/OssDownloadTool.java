/*
 * Provides static OSS helpers that report through a requestCallBack instead of a Handler.
 * OssDownloadFile checks connectivity and runs an asynchronous HEAD. It compares a stamp built
 * from the object's modification time and length with a stored one, then either reports
 * httpNoUpdate or calls downloadFile. downloadFile streams the GET body through
 * WriteZipToLocalFile, which unzips a temporary zip for style 20 or writes the file directly and
 * returns its text for style 21, and saves the new stamp on success. OssUploadFile puts a string
 * as an object, but only when ProjectInfo.getUserId() is non-empty.
 */
package com.example.mylibrary.Tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.mylibrary.Activity.MyApplication;
import com.example.mylibrary.ProjectDate.ProjectInfo;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OssDownloadTool{
    /**
     * Returns true as soon as any network reports CONNECTED; a missing manager or a null or empty
     * network list gives false.
     */
    public static boolean isNetworkAvailable() {
        Context context = UIUtils.getContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(UIUtils.getContext().CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null&&info.length>0) {
                for (NetworkInfo anInfo : info) {
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

                }
            }
            else{
                return false;
            }
        }
        return false;
    }
    /**
     * stampPath is the path of the stored stamp; when it is empty the stamp check is skipped
     * and the object is always downloaded.
     */
    public static void OssDownloadFile(String nowDownLoadName,String toFilepath,int iStyle,String stampPath,String tempFileName,requestCallBack myBack){
        // Without a network no HEAD is sent and httpFailure receives a readable message in place
        // of an error code.
        if(OssDownloadTool.isNetworkAvailable()){
            HeadObjectRequest head = new HeadObjectRequest("appbbs",nowDownLoadName);
            MyApplication.oss.asyncHeadObject(head, new OSSCompletedCallback<HeadObjectRequest, HeadObjectResult>() {
                @Override
                public void onSuccess(HeadObjectRequest request, HeadObjectResult result) {
                    ObjectMetadata metadata=result.getMetadata();
                    // The stamp is the date text followed directly by the byte length, the same
                    // form downloadFile saves, so a change in either value makes the comparison
                    // fail.
                    String versionStamp=metadata.getLastModified().toString()+metadata.getContentLength();
                    if (stampPath.equals("")) {
                        downloadFile(nowDownLoadName,toFilepath,iStyle,tempFileName, myBack);

                    } else {
                        if (FileUtils.readfromFile(stampPath).equals(versionStamp)) {
                            // An unchanged stamp ends the flow here, with no GET and no progress
                            // calls.
                            myBack.httpNoUpdate("");
                        } else {
                            downloadFile(nowDownLoadName,toFilepath,iStyle,tempFileName, myBack);
                        }
                    }
                }

                @Override
                public void onFailure(HeadObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    try{
                        // For a client-side failure serviceException is null, so this call throws
                        // and the catch reports an empty error string instead.
                        myBack.httpFailure(serviceException.getErrorCode());
                    }catch (Exception e){
                        e.printStackTrace();
                        myBack.httpFailure("");
                    }
                }
            });
        }
        else{
            //下载失败
            myBack.httpFailure("网络连接失败，请检查网络");
        }
    }
    /**
     * Checks the network again because it is public and can be called without OssDownloadFile.
     */
    public static void downloadFile(String ossfileName,String toFilepath,int fileStyle,String tempFileName,requestCallBack callBack) {
        if(OssDownloadTool.isNetworkAvailable()) {
            GetObjectRequest get = new GetObjectRequest("appbbs",ossfileName);
            MyApplication.oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                    //  请求成功
                    ObjectMetadata metadata=result.getMetadata();
                    String versionStamp=metadata.getLastModified().toString()+metadata.getContentLength();
                    // The last segment of tempFileName names the temporary zip: "/Osstemp/payxml"
                    // gives "payxml".
                    String[] fs=tempFileName.split("/");
                    boolean isDone=OssDownloadTool.WriteZipToLocalFile(result,toFilepath,fileStyle,fs[fs.length-1], callBack);
                    // The stamp is written only after a successful write, so a failed download is
                    // tried again on the next check.
                    if(isDone){
                        FileUtils.writeStringFilePath(versionStamp,tempFileName);
                    }
                }

                @Override
                public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    if (clientExcepion != null) {
                        // 客户端异常，例如网络异常等.
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常.
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }
                    try{
                        // As in the HEAD failure, a null serviceException falls through to an
                        // empty error string.
                        callBack.httpFailure(serviceException.getErrorCode());
                    }catch (Exception e){
                        e.printStackTrace();
                        callBack.httpFailure("");
                    }
                }
            });
        }
        else{
            //下载失败
            callBack.httpFailure("网络连接失败，请检查网络");
        }
    }
    /**
     * Style 20 writes a temporary zip, unzips it to ToFilepath and deletes it; style 21 writes the
     * body straight to ToFilepath. The callback receives the outcome, and the boolean tells
     * downloadFile whether to save the stamp.
     */
    public static boolean WriteZipToLocalFile(GetObjectResult result, String ToFilepath, int iStyle, String zipName, requestCallBack callBack){
        boolean isWriteDone=false;
        String localFile="";
        InputStream in =result.getObjectContent();
        byte[] buff = new byte[2048];
        int read = 0;
        try {
            read = in.read(buff, 0, buff.length);
            try {
                if(iStyle==20){
                    localFile=canshu.GetWriteSdCard( SingleInstance.getInstance().getSdCardsList(),5)+"/"+zipName+".zip";
                }else if(iStyle==21){
                    localFile=ToFilepath;
                }
                OutputStream out = new FileOutputStream(localFile);
                int numread = 0;
                while (read > 0) {
                    try {
                        out.write(buff, 0, read);
                        read = in.read(buff, 0, buff.length);
                        numread += read;
                        //下载进度百分比，加 1000 后回调
                        int z = (int)Math.rint((float)numread / (float)result.getMetadata().getContentLength()*100);
                        callBack.httpProgress(z+1000);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                out.close();
                in.close();
                if(iStyle==20){
                    isWriteDone=FileUtils.unzip(localFile,ToFilepath);
                    if(isWriteDone){
                        callBack.httpSuccess("");
                    }else{
                        callBack.httpFailure("unzip failed");
                    }
                    // The temporary zip is deleted after the callback, whether or not the unzip
                    // succeeded.
                    FileUtils.deleteFolderFile(localFile,true);
                }else if(iStyle==21){
                    isWriteDone=true;
                    // For style 21 the success callback carries the written file's text, which
                    // downloadPayXmlFromOss stores again.
                    callBack.httpSuccess(FileUtils.readfromFile(localFile));
                }
                return isWriteDone;
            }catch (Exception e) {
                e.printStackTrace();
                //下载失败
                callBack.httpFailure(e.toString());
                Log.d("url:","download is wrong");
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            callBack.httpFailure(e.toString());
            Log.d("url:","download is wrong");
            return false;
        }
    }

    public static void OssUploadFile(String _toFilename,String str,String toFileName,requestCallBack callBack){
        // With an empty user id nothing is uploaded and no callback runs.
        if(ProjectInfo.getUserId().length()>0){
            // An empty str means the content is read from the file "/" + _toFilename instead.
            if(str.length()<=0){
                str=FileUtils.readDataFileFromFile("/"+_toFilename);
            }
            // 构造上传请求。
            PutObjectRequest put = new PutObjectRequest("appbbs",toFileName, str.getBytes());
            MyApplication.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    Log.d("PutObject", "UploadSuccess");
                    Log.d("ETag", result.getETag());
                    Log.d("RequestId", result.getRequestId());
                    // Success passes the request id to the callback.
                    callBack.httpSuccess(result.getRequestId());
                }
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常。
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等。
                        clientExcepion.printStackTrace();
                        // If both exceptions are present, httpFailure is called twice, first with
                        // "clientExcepion" and then with "serviceException".
                        callBack.httpFailure("clientExcepion");
                    }
                    if (serviceException != null) {
                        // 服务异常。
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                        callBack.httpFailure("serviceException");
                    }
                }
            });
        }
    }
    /**
     * httpSuccess gets file text, an empty string or a request id depending on the caller.
     * httpNoUpdate means the stored stamp matched, and httpProgress receives a percentage plus
     * 1000.
     */
    public interface requestCallBack
    {
        void httpSuccess(String s);
        void httpNoUpdate(String s);
        void httpFailure(String error);
        void httpProgress(int precent);
    }

}
