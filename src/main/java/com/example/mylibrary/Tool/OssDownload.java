/*
 * Runs one OSS download job on an AsyncTask background thread and reports its outcome to the
 * caller as Handler messages. doInBackground hands off to the inner helper, which builds an object
 * key and a local target from the cid, uid and package id. It then issues an asynchronous HEAD and
 * compares the object's modification time plus length with a stored stamp. Only when they differ
 * does it issue a GET, stream the body to storage, unzip it, and save the new stamp once writing
 * succeeds. The helper keeps the latest HEAD and GET tasks so cancelTask can stop them.
 */
package com.example.mylibrary.Tool;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.example.mylibrary.Activity.MyApplication;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The String parameters passed to execute are ignored and the result is always null; the work is
 * chosen by NowDownStyle instead.
 */
public class OssDownload extends AsyncTask<String,Integer,String> {
    /**
     * Created once in the constructor; it holds the ids, storage list and handler that every
     * request of this task uses.
     */
    public basic myFunction;
    /**
     * 1 runs the update check and 2 fetches the product pay.xml; any other value makes
     * doInBackground start nothing.
     */
    int NowDownStyle;
    public OssDownload(Context context,List<String> _SdCards,int nowdownstyle,int cid,int uid,String _taocanid,Handler hand,String ver){
        myFunction=new basic(context,_SdCards,cid,uid,_taocanid,ver,hand);
        NowDownStyle=nowdownstyle;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
    @Override
    protected String doInBackground(String... strings) {
        Log.d("url:","state==2");
        //执行后台耗时操作
        if(NowDownStyle==1){
            myFunction.CheckUpdate();
        }else if(NowDownStyle==2){
            myFunction.GetProductINFO();
        }
        return null;
    }
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
    /**
     * Turns the job's ids into OSS requests and posts results to handlerToMain as message codes: 4
     * unzip done, 5 failure, 6 zip unchanged, 42 pay.xml written or unchanged, and 1000 plus a
     * percentage for progress.
     */
    class basic{
        /**
         * Latest HEAD task started by DownStart; each call overwrites it, so cancelTask reaches
         * only the most recent request.
         */
        OSSAsyncTask headertask;
        /**
         * Latest GET task started by downloadFile, kept for cancelTask in the same way.
         */
        OSSAsyncTask contenttask;
        int NowCid;
        int NowUid;
        String NowVer;
        String Now_taocanid;
        List<String> SdCards;
        Handler handlerToMain;
        Context myContext;
        public basic(Context context, List<String> _SdCards, int cid,int uid,String _taocanid,String ver,Handler hand){
            myContext=context;
            SdCards=_SdCards;
            NowCid=0;
            NowUid=0;
            NowVer="";
            Now_taocanid="";
            NowCid=cid;
            NowUid=uid;
            Now_taocanid=_taocanid;
            NowVer=ver;
            handlerToMain=hand;

        }
        /**
         * A non-empty package id wins over the other ids. With id "", cid 3 and uid 0, the chain
         * reaches Mod_Down; with cid 3 and uid 7, it reaches Unit_Down.
         */
        void CheckUpdate(){
            if(!"".equals(Now_taocanid)){
                Taocan_Down();
            }else if(NowCid==0){
                Home_Down();
            }else if(NowUid==0){
                Mod_Down();
            }else{
                Unit_Down();
            }
        }
        void Home_Down(){
            // The home package carries no ids, so its stamp name is the fixed "/Osstemp/homeTmp"
            // and it unzips straight into the directory canshu.GetWriteSdCard returns.
            DownStart(IndexUtils.getInstance().getHomeName(), canshu.GetWriteSdCard(SdCards,5), 1,canshu.CheckFilePath("/Osstemp/homeTmp",SdCards),"/Osstemp/homeTmp");
        }
        void Taocan_Down(){
            // With cid 3, uid 7 and package id "12", the stamp name is "/Osstemp/3_7_12" and the
            // zip is unpacked under ".../taocan/12".
            String tempVersionPath = canshu.CheckFilePath("/Osstemp/" + NowCid+"_"+NowUid+"_"+Now_taocanid, SdCards);
            String detail=NowCid+"_"+NowUid+"_"+Now_taocanid;
            DownStart(IndexUtils.getInstance().getTaoCanName(Now_taocanid), canshu.GetWriteSdCard(SdCards,5) + "/taocan/" + Now_taocanid, 1, tempVersionPath,"/Osstemp/" + detail);
        }
        void Mod_Down(){
            String tempVersionPath = canshu.CheckFilePath("/Osstemp/" + NowCid+"_"+NowUid+"_"+Now_taocanid, SdCards);
            String tempVersionFile="/Osstemp/" + NowCid+"_"+NowUid+"_"+Now_taocanid;
            // With cid 3 the key is "Pridero/class/3/mod.zip", the target is ".../3" and the stamp
            // name is "/Osstemp/3_0_".
            DownStart("Pridero/class/" + NowCid + "/mod.zip", canshu.GetWriteSdCard(SdCards,5) + "/" + NowCid, 1, tempVersionPath, tempVersionFile);
        }
        void Unit_Down(){
            String tempVersionPath = canshu.CheckFilePath("/Osstemp/" + NowCid+"_"+NowUid+"_"+Now_taocanid, SdCards);
            String tempVersionFile="/Osstemp/" + NowCid+"_"+NowUid+"_"+Now_taocanid;
            // With cid 3 and uid 7 the key is "Pridero/class/3/7.zip", unpacked into ".../3/abb",
            // and the stamp name is "/Osstemp/3_7_".
            DownStart("Pridero/class/" + NowCid + "/"+NowUid+".zip", canshu.GetWriteSdCard(SdCards,5) + "/" + NowCid+"/abb", 1, tempVersionPath, tempVersionFile);
        }
        void GetProductINFO(){
            // Style 2 makes DownStart route this to downloadPayXmlFromOss instead of downloadFile;
            // the target is built from the SingleInstance storage list rather than SdCards.
            DownStart("Pridero/pay/pay.xml",
                    canshu.GetWriteSdCard( SingleInstance.getInstance().getSdCardsList(),5)+ "pay.xml",
                    2,canshu.CheckFilePath("/Osstemp/payxml",SdCards),"/Osstemp/payxml");
        }
        /**
         * iStyle 1 means a zip handled by downloadFile and 2 means pay.xml. tempPath is where the
         * stored stamp is read and an empty one skips the comparison; tempFileName names where
         * downloadFile saves the new stamp.
         */
        void DownStart(String nowDownLoadName,String toFilepath,int iStyle,String tempPath,String tempFileName){
            if(OssDownloadTool.isNetworkAvailable()) {
                // 构造异步请求
                HeadObjectRequest head = new HeadObjectRequest("appbbs", nowDownLoadName);
                headertask = MyApplication.oss.asyncHeadObject(head, new OSSCompletedCallback<HeadObjectRequest, HeadObjectResult>() {
                    @Override
                    public void onSuccess(HeadObjectRequest request, HeadObjectResult result) {
                        ObjectMetadata metadata = result.getMetadata();
                        // The stamp is the date text with the byte length appended directly, so a
                        // change in either the modification time or the size forces a new
                        // download.
                        String versionStamp = metadata.getLastModified().toString() + metadata.getContentLength();
                        if (tempPath.equals("")) {
                            if (iStyle == 2) {
                                downloadPayXmlFromOss();
                            } else if (iStyle == 1) {
                                downloadFile(nowDownLoadName, toFilepath, iStyle, tempFileName);
                            }
                        } else {
                            // When the stored stamp matches, no GET is made and the caller just
                            // gets 42 for pay.xml or 6 for a zip.
                            if (FileUtils.readfromFile(tempPath).equals(versionStamp)) {
                                if (iStyle == 2) {
                                    Message message =new Message();
                                    message.what=42;
                                    handlerToMain.sendMessage(message);
                                } else if (iStyle == 1) {
                                    Message message =new Message();
                                    message.what=6;
                                    handlerToMain.sendMessage(message);
                                }
                            } else {
                                if (iStyle == 2) {
                                    downloadPayXmlFromOss();
                                } else if (iStyle == 1) {
                                    downloadFile(nowDownLoadName, toFilepath, iStyle, tempFileName);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HeadObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        if (clientExcepion != null) {
                            // 客户端异常，例如网络异常等
                            clientExcepion.getMessage();
                        }
                        if (serviceException != null) {
                            // 服务端异常
                            serviceException.getErrorCode();
                            request.getBucketName();
                            request.getObjectKey();
                        }
                        // Client and service failures of the HEAD both end here, so the caller
                        // sees only message 5.
                        Message message =new Message();
                        message.what=5;
                        handlerToMain.sendMessage(message);
                    }
                });
            }else{
                // Without a connected network no request is made and the failure is reported at
                // once.
                Message message =new Message();
                message.what=5;
                handlerToMain.sendMessage(message);
            }
        }
        /**
         * Fetches the object and hands the stream to WriteZipToLocalFile; the stamp is computed
         * from the GET's own metadata, not from the earlier HEAD.
         */
        public void downloadFile(String ossfileName,String toFilepath,int iStyle,String tempFileName) {
            GetObjectRequest get = new GetObjectRequest("appbbs",ossfileName);
            contenttask = MyApplication.oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                    //  请求成功
                    ObjectMetadata metadata=result.getMetadata();
                    String versionStamp=metadata.getLastModified().toString()+metadata.getContentLength();
                    // Only the last path segment names the temporary zip: "/Osstemp/3_7_" gives
                    // "3_7_", so the zip becomes ".../3_7_.zip".
                    String[] fs=tempFileName.split("/");
                    boolean isDone=WriteZipToLocalFile(result,toFilepath,iStyle,fs[fs.length-1]);
                    // The stamp is saved only after a successful write and unzip, so a failed
                    // attempt leaves the old stamp and the next check downloads again.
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
                    // Any GET failure is reported as message 5 after logging the service details.
                    Message message =new Message();
                    message.what=5;
                    handlerToMain.sendMessage(message);
                }
            });
        }
        /**
         * Each task is cancelled only if it was started, since both fields stay null until their
         * first request.
         */
        public void cancelTask() {
            if (headertask!=null) {
                headertask.cancel();
            }
            if (contenttask!=null) {
                contenttask.cancel();
            }
        }
        /**
         * Returns true only after the body is fully written and, for style 1, successfully
         * unzipped. It also posts the result message itself, so callers use the return value only
         * to decide on saving the stamp.
         */
        public boolean WriteZipToLocalFile(GetObjectResult result,String ToFilepath,int iStyle,String zipName){
            boolean isWriteDone=false;
            String localFile="";
            InputStream in =result.getObjectContent();
            byte[] buff = new byte[2048];
            int read = 0;
            try {
                // The first chunk is read before the output file is opened; an IOException here
                // skips file creation and lands in the outer catch.
                read = in.read(buff, 0, buff.length);
            try {
                if(iStyle==1){
                    localFile=canshu.GetWriteSdCard(SdCards,5)+"/"+zipName+".zip";
                }else if(iStyle==2){
                    localFile=ToFilepath;
                }
                OutputStream out = new FileOutputStream(localFile);
                int numread = 0;
                // The loop stops once read returns no bytes or -1 at the end of the stream.
                while (read > 0) {
                    try {
                        out.write(buff, 0, read);
                        read = in.read(buff, 0, buff.length);
                        numread += read;
                        //下载进度百分比，加 1000 作为消息编号
                        int z = (int)Math.rint((float)numread / (float)result.getMetadata().getContentLength()*100);
                        Message message =new Message();
                        message.what=z+1000;
                        handlerToMain.sendMessage(message);
                    } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    }
                }
                out.close();
                in.close();
                if(iStyle==1){
                    // The temporary zip is removed whatever unzip returns; a failed unzip sends
                    // message 5 instead of 4.
                    isWriteDone=FileUtils.unzip(localFile,ToFilepath);
                    Message message =new Message();
                    if(isWriteDone){
                        message.what=4;
                    }else{
                        message.what=5;
                    }
                    handlerToMain.sendMessage(message);
                    canshu.deleteFolderFile(localFile,true);
                }else if(iStyle==2){
                    isWriteDone=true;
                    Message message =new Message();
                    message.what=42;
                    handlerToMain.sendMessage(message);
                }
                // This return value is what downloadFile checks before saving the stamp.
                return isWriteDone;
            }catch (Exception e) {
                e.printStackTrace();
                //下载失败
                Message message =new Message();
                message.what=5;
                handlerToMain.sendMessage(message);
                Log.d("url:","download is wrong");
                return false;
            }
            } catch (IOException e) {
                e.printStackTrace();
                Message message =new Message();
                message.what=5;
                handlerToMain.sendMessage(message);
                Log.d("url:","download is wrong");
                return false;
            }
        }
        /**
         * Passes style 21 with an empty stamp path, so OssDownloadTool skips the stamp comparison
         * and always downloads. The returned text is then written through
         * FileUtils.writeStringInTempFile before 42 is sent.
         */
        public void downloadPayXmlFromOss(){
            canshu.CheckFilePath("/Osstemp/payxml", SdCards);
            OssDownloadTool.OssDownloadFile("Pridero/pay/pay.xml",
                    canshu.GetWriteSdCard( SingleInstance.getInstance().getSdCardsList(),5)+ "pay.xml",21,"","/Osstemp/payxml", new OssDownloadTool.requestCallBack() {
                        @Override
                        public void httpSuccess(String s) {
                            try{
                                FileUtils.writeStringInTempFile(s,"pay.xml");
                                Message message =new Message();
                                message.what=42;
                                handlerToMain.sendMessage(message);
                            }catch (Exception e){
                                try{
                                    e.printStackTrace();
                                }catch (Exception ee){
                                    ee.printStackTrace();
                                    Message message =new Message();
                                    message.what=5;
                                    handlerToMain.sendMessage(message);
                                }
                            }
                        }

                        @Override
                        public void httpNoUpdate(String s) {
                            Message message =new Message();
                            message.what=42;
                            handlerToMain.sendMessage(message);
                        }

                        @Override
                        public void httpFailure(String error) {
                            Message message =new Message();
                            message.what=5;
                            handlerToMain.sendMessage(message);
                        }

                        @Override
                        public void httpProgress(int precent) {
                        }
                    });
        }
    }
}
