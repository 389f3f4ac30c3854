/*
 * Sends requests to the OSS client held in app.oss, all against the "appbbs" bucket, plus one
 * plain HTTP fetch, and reports each outcome through httpCenterCallBack. Uploads convert the local
 * score XML to JSON before putting it. Downloads either return the object text or save a zip and
 * unpack it under the storage root. After unpacking, a signature built from the object's
 * last-modified time and length is stored in a .temp file, so an unchanged object is not unpacked
 * again. Results arrive asynchronously, after each method has returned.
 */
package com.pridero.global.tools;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.mylibrary.Tool.canshu;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.global.tools.xmltojson.XmlToJson;
import com.pridero.p21.app;
import com.pridero.p21.sdcard;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class HttpRequestCenter {

    /**
     * The body is the local /chengji file found through CheckFilePath, parsed as XML and
     * serialized as JSON bytes; the object key is accessPath. On success the callback receives the
     * request id.
     */
    public static void  postScore(String filepath, String accessPath, final httpCenterCallBack callback) {

        PutObjectRequest put = new PutObjectRequest("appbbs", accessPath, XmlToJson.parseXML(HttpRequestTool.readfromFile(canshu.CheckFilePath("/chengji", new sdcard().GetInitDir()))).toString().getBytes());

        app.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");

                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                callback.successCallback(result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();

                    callback.failureCallback("clientExcepion");
                }
                // The two checks are independent, so if both exceptions are non-null,
                // failureCallback is called twice.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());

                    callback.failureCallback("serviceException");
                }
            }
        });
    }

    /**
     * Reads the whole object content as one string and passes it on. Service failures report the
     * OSS error code rather than a fixed label.
     */
    public static void getScore(String accessPath, final httpCenterCallBack callback) {

        GetObjectRequest get = new GetObjectRequest("appbbs", accessPath);

        app.oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {

                callback.successCallback(HttpRequestTool.readstring(result.getObjectContent()));

            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();

                    callback.failureCallback("clientExcepion");
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());

                    callback.failureCallback(serviceException.getErrorCode());
                }
            }
        });
    }

    /**
     * Downloads accessPath and, unless the stored signature matches, saves it under filename,
     * unzips it into the root, deletes the zip and stores the new signature. Success "0" means
     * newly unpacked, and "1" means the local copy was already current.
     */
    public static void getOssFileZip(String accessPath, final String filename, final httpCenterCallBack callback) {
        GetObjectRequest get = new GetObjectRequest("appbbs", accessPath);

        app.oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // 请求成功

                //这里得到result 的signature

                ObjectMetadata cd = result.getMetadata();

                // The date text is followed directly by the byte count with no separator, so a
                // change in either field changes the signature.
                String signature = cd.getLastModified().toString() + cd.getContentLength();
                //任需要解压的zip

                List NowSdPath = new sdcard().GetInitDir();

                canshu.Path_Main = ProjectInfo.getDataPath();

                // The .temp name is the part before the first dot, so "pack.v2.zip" gives
                // "pack.temp". An empty result means no signature is stored yet.
                String tempPath = canshu.CheckFilePath("/" + filename.split("\\.")[0] + ".temp", NowSdPath);

                String woPath = canshu.getFilePath(NowSdPath, "/" + filename);

                String up_path = canshu.getFilePath(NowSdPath, "/");

                if (tempPath.equals("")) {
                    //保存到本地zip
                    WriteToLocalFile(result, filename, callback);
                    // WriteToLocalFile reports its own failures and deletes the partial file, so a
                    // missing zip here just stops without a second callback.
                    if (!new File(woPath).exists()) {
                        return;
                    }

                    //解压处理

                    boolean unzipped = FileUtils.unzip(woPath, up_path);

                    //删除原zip
                    canshu.deleteFolderFile(woPath, true);

                    // The zip is already deleted, so a failed unzip leaves neither zip nor
                    // signature, and the next call downloads again.
                    if (!unzipped) {
                        callback.failureCallback("");
                        return;
                    }

                    //写入本地缓存
                    FileUtils.writeStringInTempFile(signature, filename.split("\\.")[0] + ".temp");

                    callback.successCallback("0");

                } else {
                    //判断sign
                    if (HttpRequestTool.readfromFile(tempPath).equals(signature)) {
                        //判断成功了

                        callback.successCallback("1");

                    } else {
                        // The signature changed, so this repeats the save, unzip, cleanup and
                        // record steps of the first-download branch.
                        WriteToLocalFile(result, filename, callback);
                        if (!new File(woPath).exists()) {
                            return;
                        }

                        boolean unzipped = FileUtils.unzip(woPath, up_path);

                        //删除原zip
                        canshu.deleteFolderFile(woPath, true);

                        if (!unzipped) {
                            callback.failureCallback("");
                            return;
                        }

                        FileUtils.writeStringInTempFile(signature, filename.split("\\.")[0] + ".temp");

                        callback.successCallback("0");
                    }

                }

            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());


                }
                // Unlike postScore and getScore, this reports failure exactly once, with an empty
                // message, whatever the cause.
                callback.failureCallback("");
            }
        });
    }

    /**
     * Posts with no parameters to a fixed URL. A successful response is cached in the payxml file
     * before it is passed on, and empty or failed responses both go to failureCallback.
     */
    public static void getPayXml(final httpCenterCallBack callback){
        String url  ="http://www.app-server.example/ios2/payinfo/pay.xml";
        HttpRequestTool.postRequest(url, new ArrayList<>(), new HttpRequestTool.httpCallBack() {
            @Override
            public void httpSuccess(String re) {

                FileUtils.writeStringInTempFile(re, "payxml");
                callback.successCallback(re);

            }

            @Override
            public void httpEnpty(String re) {
                callback.failureCallback(re);
            }

            @Override
            public void httpFailure(String re) {
                callback.failureCallback(re);
            }
        });
    }

    /**
     * Streams the object content into filename under the root in 2 KB reads, replacing any
     * existing file. The first read happens before the file is opened, and a read returning 0 or
     * -1 ends the copy. On any error the file is deleted and failureCallback receives an empty
     * message.
     */
    public static void WriteToLocalFile(GetObjectResult result, String filename, final httpCenterCallBack callback) {

        InputStream in = result.getObjectContent();

        byte[] buffer = new byte[2048];
        try {
            int startNumber = in.read(buffer, 0, buffer.length);

            try {

                List NowSdPath = new sdcard().GetInitDir();

                canshu.Path_Main = ProjectInfo.getDataPath();

                String path = canshu.getFilePath(NowSdPath, "/" + filename);

                File chengji = new File(path);
                if (chengji.exists()) {
                    canshu.deleteFolderFile(path, true);
                    File tmpFile = new File(path);
                    tmpFile.createNewFile();

                } else {
                    try {
                        chengji.createNewFile();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                OutputStream out = new FileOutputStream(chengji);
                while (startNumber > 0) {
                    try {
                        out.write(buffer, 0, startNumber);
                        startNumber = in.read(buffer, 0, buffer.length);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
                new File(canshu.getFilePath(new sdcard().GetInitDir(), "/" + filename)).delete();
                callback.failureCallback("");

            }
        } catch (IOException e) {
            e.printStackTrace();
            new File(canshu.getFilePath(new sdcard().GetInitDir(), "/" + filename)).delete();
            callback.failureCallback("");
        }


    }

    /**
     * The string passed depends on the caller: a request id, the object text, "0" or "1", or an
     * error label.
     */
    public interface httpCenterCallBack{
        void successCallback(String re);
        void failureCallback(String re);

    }



}
