/*
 * Routes the app's data fetches through three channels. Score calls are forwarded to
 * ChengjiManager. Word-detail text is read from a local SD-card copy when one exists, or else
 * fetched from the OSS bucket "appbbs" and written to the local path. Home, mod, unit and pay
 * packages are downloaded with OssDownloadTool. Results reach callers either through
 * httpCenterCallBack or as Handler messages sent with UIUtils.handleMSG, using 4 on success, 5 on
 * failure, 6 on no update and 7 for progress.
 */
package com.example.mylibrary.Tool;

import android.os.Handler;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.example.mylibrary.Activity.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class HttpRequestCenter {
    /**
     * Callback used by the OSS-backed and score methods: success carries the fetched text, failure
     * carries a short error string.
     */
    public interface httpCenterCallBack
    {
        void successCallback(String successJsonData);
        void failureCallback(String errorInfor);
    }

    public static void postChengji(final httpCenterCallBack callBack){
        ChengjiManager.postChengji(callBack);
    }

    public static void getChenhengji(httpCenterCallBack callBack){
        ChengjiManager.getChenhengji(callBack);
    }

    public static void getDanCiDetail(String path, final httpCenterCallBack localCallBack)
    {
        // The path is used as the object key inside the "appbbs" bucket, for example
        // "Dc/3000/2500.txt" built by getDanciDetail.
        GetObjectRequest get=new GetObjectRequest("appbbs",path);
        MyApplication.oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // The whole object body is turned into one string before it is handed to the
                // caller.
                String s= FileUtils.readstring(result.getObjectContent());
                localCallBack.successCallback(s);
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Client and service errors are checked separately: a client error reports the
                // fixed string "clientExcepion", and a service error reports the OSS error code
                // after logging its details.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    localCallBack.failureCallback("clientExcepion");

                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    localCallBack.failureCallback(serviceException.getErrorCode());
                }
            }
        });
    }

    /**
     * Posts an empty form to the pay URL through HttpRequestTool. On success the response is
     * stored as temp file "pay.xml" and sent with message 4. An HTTP failure or an empty response
     * is sent as message 5.
     */
    public static  void getPayXml(final Handler handler){
        String httpUrl = "https://www.pay-host.example/ios2/payinfo/pay.xml";
        List pairs = new ArrayList();
        HttpRequestTool.postRequest(httpUrl, pairs, new HttpRequestTool.httpCallBack()
        {
            public void httpSuccess(String result)
            {
                try
                {


                    FileUtils.writeStringInTempFile(result, "pay.xml");
                    UIUtils.handleMSG(handler, 4, result);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If writing the temp file throws, the handler gets 5 with "jsonexception"
                    // instead of 4, so the text is not delivered.
                    UIUtils.handleMSG(handler, 5, "jsonexception");
                }
            }

            public void httpFailure(String errorInfor)
            {

                UIUtils.handleMSG(handler, 5, errorInfor);
            }

            public void httpEnpty(String message)
            {

                UIUtils.handleMSG(handler, 5, message);
            }
        });
    }
    /**
     * Local-first lookup: "/<cid>/abb/<uid>/<fid>.txt" is searched across the SD cards, and an
     * empty result from CheckFilePath sends the request to OSS instead.
     */
    public static void getDanciDetail(final int cid, final int uid, final String fid, final httpCenterCallBack callback){
        String path="/"+cid+"/abb/"+uid+"/"+fid+".txt";

        ArrayList array=SingleInstance.getInstance().getSdCardsList();
        String filePath =canshu.CheckFilePath(path,array);
        if (filePath.equals(""))
        {
            // The fid must parse as an int, or a NumberFormatException is thrown. It is rounded up
            // to the next multiple of 1000 to pick the folder: fid "2500" gives 2000+1000=3000 and
            // the key "Dc/3000/2500.txt". "3000" stays 3000, and "1" gives 1000.
            int fidi=Integer.parseInt(fid);
            int t=fidi%1000;
            int shijian;
            if(t==0){
                shijian=(fidi/1000)*1000;
            }else{
                shijian=(fidi/1000+1)*1000;
            }
            HttpRequestCenter.getDanCiDetail("Dc/" + shijian + "/" + fid + ".txt", new HttpRequestCenter.httpCenterCallBack()
            {
                public void successCallback(String result)
                {
                    // The fetched text is saved under the local path so that later calls for the
                    // same cid/uid/fid can be served without OSS. The caller is notified only
                    // after the write.
                    FileUtils.writeDataFileToFile(result, cid + "/abb/" + uid + "/" + fid + ".txt");
                    callback.successCallback(result);
                }

                public void failureCallback(String errorInfor)
                {
                    callback.failureCallback(errorInfor);
                }
            });
        }
        else
        {
            // Local hits are returned synchronously on the calling thread, with the line breaks
            // dropped by readfromFile.
            String result= HttpRequestTool.readfromFile(filePath);
            callback.successCallback(result);
        }
    }


    /**
     * Downloads the home package named by IndexUtils into the writable SD card chosen by
     * GetWriteSdCard(..., 5), with download type 20. "/Osstemp/homeTmp" serves as the temp marker,
     * and its existing location is passed as the check path.
     */
    public static void downloadHome(final Handler handler){
        OssDownloadTool.OssDownloadFile(IndexUtils.getInstance().getHomeName(), canshu.GetWriteSdCard(SingleInstance.getInstance().getSdCardsList(), 5), 20, canshu.CheckFilePath("/Osstemp/homeTmp", SingleInstance.getInstance().getSdCardsList()), "/Osstemp/homeTmp", new OssDownloadTool.requestCallBack()
        {
            @Override
            public void httpSuccess(String result)
            {   UIUtils.handleMSG(handler, 4);

            }

            @Override
            public void httpNoUpdate(String errorInfor)
            {
                UIUtils.handleMSG(handler,6,errorInfor);

            }

            @Override
            public void httpFailure(String errorInfor)
            {
                UIUtils.handleMSG(handler,5,errorInfor);

            }

            @Override
            public void httpProgress(int progress)
            {
                // The progress value travels as the message payload, so receivers must read it
                // from message 7.
                UIUtils.handleMSG(handler,7,progress);
            }
        });
    }


    /**
     * Downloads "Pridero/class/<mod>/mod.zip" into "<sd>/<mod>" with type 20. The temp marker
     * "/Osstemp/<mod>_0" uses unit 0 to keep the whole-mod download apart from unit downloads.
     */
    public static void downloadMod(String mod, final Handler handlers) {
        String objectName = "Pridero/class/" + mod + "/mod.zip";
        String objectFatherPath = canshu.GetWriteSdCard(SingleInstance.getInstance().getSdCardsList(), 5);
        String objectFilePath = objectFatherPath + "/" + mod;
        String checkPath = canshu.CheckFilePath("/Osstemp/" + mod + "_" + 0, SingleInstance.getInstance().getSdCardsList());
        String ossTmpPath = "/Osstemp/" + mod + "_" + 0;
        OssDownloadTool.OssDownloadFile(objectName, objectFilePath, 20, checkPath, ossTmpPath, new OssDownloadTool.requestCallBack() {
            @Override
            public void httpSuccess(String result)
            {
                UIUtils.handleMSG(handlers, 4);
            }

            @Override
            public void httpNoUpdate(String errorInfor)
            {
                UIUtils.handleMSG(handlers,6,errorInfor);
            }

            @Override
            public void httpFailure(String errorInfor)
            {
                UIUtils.handleMSG(handlers,5,errorInfor);

            }

            @Override
            public void httpProgress(int progress)
            {
                UIUtils.handleMSG(handlers,7,progress);
            }

        });
    }


    /**
     * Downloads a unit zip into the mod's "abb" folder. For mod "m1" and unit "u3", the key is
     * "Pridero/class/m1/u3.zip", the target is "<sd>/m1/abb/" and the temp marker is
     * "/Osstemp/m1_u3".
     */
    public static void downloadUnit(String mod, String unit, final Handler handler) {
        String objectName = "Pridero/class/" + mod + "/" + unit + ".zip";
        String tempPath = canshu.GetWriteSdCard(SingleInstance.getInstance().getSdCardsList(), 5);
        tempPath = tempPath + "/" + mod + "/abb/";
        String objectFilePath = tempPath;
        String checkPath = canshu.CheckFilePath("/Osstemp/" + mod + "_" + unit, SingleInstance.getInstance().getSdCardsList());
        String ossTmpPath = "/Osstemp/" + mod + "_" + unit;
        OssDownloadTool.OssDownloadFile(objectName, objectFilePath, 20, checkPath, ossTmpPath, new OssDownloadTool.requestCallBack() {
            @Override
            public void httpSuccess(String path)
            {
                UIUtils.handleMSG(handler, 4);
            }

            @Override
            public void httpNoUpdate(String errorInfor)
            {
                UIUtils.handleMSG(handler, 6, errorInfor);

            }

            @Override
            public void httpFailure(String errorInfor)
            {
                UIUtils.handleMSG(handler, 5, errorInfor);

            }

            @Override
            public void httpProgress(int progress)
            {
                UIUtils.handleMSG(handler, 7, progress);

            }

        });
    }

    /**
     * Fetches the pay XML from OSS with type 21 and an empty check path. On success the text is
     * copied to the "pay.xml" temp file and sent with message 4.
     */
    public static void downloadPayXmlFromOss(final Handler handler){
        String objectName="Pridero/pay/pay.xml";
        String localFatherPath =canshu.GetWriteSdCard(SingleInstance.getInstance().getSdCardsList(),5);
        // No separator is added here, so the file name is joined directly to the string
        // GetWriteSdCard returns.
        String localFilePath=localFatherPath+"pay.xml";
        String localTempFilePath="/Osstemp/payxml";
        String checkext="";
        OssDownloadTool.OssDownloadFile(objectName,localFilePath,21,checkext,localTempFilePath,new OssDownloadTool.requestCallBack() {
            @Override
            public void httpSuccess(String result) {
                try
                {


                    FileUtils.writeStringInTempFile(result, "pay.xml");
                    UIUtils.handleMSG(handler, 4, result);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        UIUtils.handleMSG(handler, 5, "jsonexception");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        UIUtils.handleMSG(handler, 5, "jsonexception");
                    }
                }
            }

            @Override
            public void httpNoUpdate(String errorInfor) {
                // An unchanged file counts as success but sends message 4 with no text, unlike a
                // fresh download.
                UIUtils.handleMSG(handler, 4);
            }

            @Override
            public void httpFailure(String errorInfor) {
                UIUtils.handleMSG(handler, 5, errorInfor);
            }

            // Progress is ignored for this small file.
            @Override
            public void httpProgress(int progress) {

            }
        });
    }
}
