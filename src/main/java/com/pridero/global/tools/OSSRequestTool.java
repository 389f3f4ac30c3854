/*
 * Supplies text, images and zip archives, showing a local or bundled copy first and then
 * downloading the object from OSS in the background to replace the local file when it changed.
 * Change detection keeps a .temp stamp file holding the object's last-modified text followed by
 * its content length; a matching stamp means nothing is rewritten. getOssString reads text locally
 * then calls downloadOssString; execute decodes an image on a worker thread and posts it through
 * handler while downloadOssfile runs; getOssFileZip downloads, unzips and stamps an archive. The
 * Write...ToLocalFile methods stream the object into the file located by canshu.getFilePath.
 */
package com.pridero.global.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.example.mylibrary.Tool.canshu;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.p21.app;
import com.pridero.p21.sdcard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class OSSRequestTool {

    /**
     * Written only by execute's worker thread; concurrent execute calls share this one field.
     */
    public List<String> NowSdPath;
    /**
     * execute delivers through handler on the main thread, but the download methods call these
     * from the OSS completion callback's thread.
     */
    public interface OssCenterCallBack {
        public void successCallback(Object result);
        public void failureCallback(String result);
        public void emptyCallback(String result);
    }


    /**
     * msg.what 0 means success with the bitmap, 1 means empty, and 2 means failure. Each message
     * carries the callback and the bitmap of the execute call that sent it.
     */
    private Handler handler = new Handler(){
        @Override  //处理子线程的消息
        public void handleMessage(Message msg) {
            Object[] call = (Object[]) msg.obj;
            OssCenterCallBack changeImage = (OssCenterCallBack) call[0];
            switch (msg.what){
                case 0:
                    // Success passes the decoded Bitmap as an Object.
                    changeImage.successCallback(call[1]);
                    break;
                case 1:
                    changeImage.emptyCallback("");
                    break;
                case 2:
                    changeImage.failureCallback("");
                    break;
                default:
                    break;
            }

        };
    };
    /**
     * Created once by getInstance; the download methods do not depend on it, since each looks up
     * its own paths.
     */
    private static OSSRequestTool instance;

    public static OSSRequestTool getInstance() {

        if(instance==null){
            synchronized (OSSRequestTool.class){
                if(instance==null){
                    // Before the singleton exists, sets canshu.Path_Main and makes sure the
                    // home/allURL and home/image directories exist under the path built from the
                    // sd roots.
                    sdcard s = new sdcard();
                    List<String> NowSdPath = s.GetInitDir();
                    canshu.Path_Main = ProjectInfo.getDataPath();
                    String allPath = canshu.getFilePath(NowSdPath, "/home/allURL");
                    String allURLPath = canshu.getFilePath(NowSdPath, "/home/image");
                    File dir = new File(allPath);
                    File imagedir = new File(allURLPath);
                    if (!dir.exists()){
                        dir.mkdirs();
                    }
                    if (!imagedir.exists()){
                        imagedir.mkdirs();
                    }
                    instance = new OSSRequestTool();
                }
            }
        }

        return instance;

    }

    public void Ossdownload(String ossName, String type, String fileName, OssCenterCallBack listener){
        if (!type.equals("txt") && !type.equals("zip")) {
            type.equals("image");
        }
    }

    public void getOssString(final String ossName, final String fileName, final OssCenterCallBack listener){
        sdcard s = new sdcard();
        List<String> NowSdPath = s.GetInitDir();
        canshu.Path_Main = ProjectInfo.getDataPath();
        // An empty result from CheckFilePath means no local copy, so the bundled asset is read
        // instead.
        String indexPath = canshu.CheckFilePath(fileName, NowSdPath);
        String content = "";
        if (indexPath.equals("")){
            try {
                // fileName starts with "/", dropped here to form an asset path: "/a/b.txt" opens
                // asset a/b.txt.
                InputStream is = UIUtils.getContext().getResources().getAssets().open(fileName.substring(1));
                // The buffer is sized by available() and filled by a single read call before
                // decoding as UTF-8.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);

                content = EncodingUtils.getString(buffer, "UTF-8");
                is.close();

            }catch (IOException e){
                e.printStackTrace();
            }
        }else {
            Log.d("url:", "Get 文件--ok!!");
            try {
                File file = new File(indexPath);
                InputStream is = new FileInputStream(file);
                // Same single-read approach for the local file; a read error leaves content "".
                int size = is.available();
                Log.d("url:", "len is:" + size);
                byte[] buffer = new byte[size];
                is.read(buffer);

                content = EncodingUtils.getString(buffer, "UTF-8");
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The local text is reported first, and the download below may report again, so one call
        // can reach the listener twice.
        if(content.equals("")){
            listener.emptyCallback("");
        }else{
            listener.successCallback(content);
        }

        // Runs asynchronously; the second report comes from the OSS completion callback.
        downloadOssString(ossName,fileName,listener);
    }

    public void downloadOssString (final String ossName,final String fileName, final OssCenterCallBack listener) {

        // The object key is ossName; fileName only decides where the local copy and its stamp are
        // stored.
        GetObjectRequest get = new GetObjectRequest("appbbs", ossName);

        app.oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                ObjectMetadata m = result.getMetadata();
                // The stamp is the last-modified Date's toString with the length appended and no
                // separator: a date text T and a length of 512 give T followed by "512".
                String tempFile = m.getLastModified().toString()+ m.getContentLength();

                sdcard s = new sdcard();
                List<String> NowSdPath = s.GetInitDir();
                canshu.Path_Main = ProjectInfo.getDataPath();
                String indexTempPath = canshu.CheckFilePath(fileName+".temp", NowSdPath);
                // No stamp yet, so the text is written unconditionally.
                if (indexTempPath.equals("")){
                    WriteTxtToLocalFile(result,fileName,listener);
                    // The stamp is written once WriteTxtToLocalFile returns, whatever it reported.
                    FileUtils.writeStringInTempFile(tempFile,fileName+".temp");
                }else {
                    String tempold = HttpRequestTool.readfromFile(indexTempPath);
                    // Equal stamps mean the object is unchanged: the file is left alone and
                    // emptyCallback is sent.
                    if (tempold.equals(tempFile)){
                        listener.emptyCallback("");
                    }else {
                        WriteTxtToLocalFile(result,fileName,listener);
                        FileUtils.writeStringInTempFile(tempFile,fileName+".temp");
                    }
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                // Client and service errors alike end in one failureCallback with an empty
                // message.
                listener.failureCallback("");
            }
        });

    }

    public void WriteTxtToLocalFile(GetObjectResult result,String FileName,final OssCenterCallBack listener){
        InputStream inputStream = result.getObjectContent();
        byte[] buffer = new byte[2048];
        try
        {
            // The first chunk is read before the local file is touched, so a stream that fails at
            // once leaves the existing file in place.
            int len = inputStream.read(buffer, 0, buffer.length);
            try {

                sdcard s = new sdcard();
                List<String> NowSdPath = s.GetInitDir();
                canshu.Path_Main = ProjectInfo.getDataPath();
                String index = canshu.getFilePath(NowSdPath, FileName);
                File loacl = new File(index);
                // An existing file is deleted through canshu.deleteFolderFile and recreated empty
                // before writing.
                if ( loacl.exists() ){             //判断文件是否存在
                    canshu.deleteFolderFile(index,true);
                    File ll = new File(index);
                    ll.createNewFile();              //建立空文件
                }else{
                    try {
                        loacl.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //写入文件
                OutputStream outputStream = new FileOutputStream(loacl);
                // 开始读取数据
                while (len > 0) {
                    try{
                        // Chunks of up to 2048 bytes are copied until read returns -1 at end of
                        // stream.
                        outputStream.write(buffer, 0, len);

                        len = inputStream.read(buffer, 0, buffer.length);
                    }catch (FileNotFoundException e){
                        e.printStackTrace();
                    }
                }
                // The listener gets the text read back through readfromFile, so line breaks are
                // dropped: "a\nb" arrives as "ab".
                String fileContent = HttpRequestTool.readfromFile(loacl.getPath());
                listener.successCallback(fileContent);
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Errors after the first read report failure; any partly written file stays on
                // disk.
                listener.failureCallback("");
            }
        } catch (IOException e) {
            e.printStackTrace();
            listener.failureCallback("");
        }
    }


    public void execute(final String ossName,final String filename, final String tao_id, final OssCenterCallBack changeImage ){
        // The decode runs on a new thread while downloadOssfile below starts at once on the
        // calling thread, not after the decode.
        new Thread() {
            @Override
            public void run() {

                sdcard s = new sdcard();
                NowSdPath = s.GetInitDir();

                // The local path mirrors the asset path with a leading slash:
                // "/taocan/7/image/a.png" locally versus asset "taocan/7/image/a.png".
                String indexPath = canshu.CheckFilePath("/taocan/"+tao_id+"/image/"+filename, NowSdPath);

                Bitmap bitmapDrawable = null;

                if(indexPath == ""){
                    try {
                        InputStream inputStream = UIUtils.getContext().getResources().getAssets()
                                .open("taocan/"+tao_id+"/image/"+filename);
                        bitmapDrawable = BitmapFactory.decodeStream(inputStream);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {

                    try {

                        InputStream inputStream = new FileInputStream(new File(indexPath));
                        // Reads the local copy; an open failure leaves the bitmap null.
                        bitmapDrawable = BitmapFactory.decodeStream(inputStream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // A missing asset, a failed open or data BitmapFactory cannot decode all leave the
                // bitmap null and are sent as empty (what 1), not failure.
                if(bitmapDrawable==null){
                    handler.obtainMessage(1, new Object[]{changeImage, null}).sendToTarget();
                }else{
                    handler.obtainMessage(0, new Object[]{changeImage, bitmapDrawable}).sendToTarget();
                }

            }
        }.start();

        // The download reaches changeImage separately and may come before the decoded bitmap: a
        // changed image is written without a success call, an unchanged one gives emptyCallback,
        // an error gives failureCallback.
        downloadOssfile(ossName,"/taocan/"+tao_id+"/image/"+filename,changeImage);
    }

    public void downloadOssfile (final String ossName,final String fileName, final OssCenterCallBack listener) {
        GetObjectRequest get = new GetObjectRequest("appbbs", ossName);

        app.oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                ObjectMetadata m = result.getMetadata();
                // Same stamp format as downloadOssString.
                String tempFile = m.getLastModified().toString()+ m.getContentLength();

                sdcard s = new sdcard();
                List<String> NowSdPath = s.GetInitDir();
                canshu.Path_Main = ProjectInfo.getDataPath();
                String indexTempPath = canshu.CheckFilePath(fileName+".temp", NowSdPath);
                // imageFile is tested after the write, so a stamp is saved only when a file now
                // exists at the image path.
                File imageFile = new File(canshu.getFilePath(NowSdPath, fileName));
                if (indexTempPath.equals("")){
                    WriteImageToLocalFile(result,fileName,listener);
                    if (imageFile.exists()){
                        FileUtils.writeStringInTempFile(tempFile,fileName+".temp");
                    }
                }else {
                    String tempold = HttpRequestTool.readfromFile(indexTempPath);
                    // Matching stamp: the image on disk is kept and emptyCallback is sent.
                    if (tempold.equals(tempFile)){
                        listener.emptyCallback("");
                    }else {
                        WriteImageToLocalFile(result,fileName,listener);
                        if (imageFile.exists()){
                            FileUtils.writeStringInTempFile(tempFile,fileName+".temp");
                        }
                    }
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                // Service errors also log error code, request id, host id and raw message before
                // the failure call.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                listener.failureCallback("");
            }
        });

    }

    /**
     * Unlike WriteTxtToLocalFile, a successful image download calls no listener; a failed one
     * reports failure, and a file that it had begun to write is deleted.
     */
    public void WriteImageToLocalFile(GetObjectResult result,String FileName,final OssCenterCallBack listener){
        InputStream inputStream = result.getObjectContent();
        byte[] buffer = new byte[2048];
        try
        {
            // The first chunk is read before the local file is touched.
            int len = inputStream.read(buffer, 0, buffer.length);
            try {

                sdcard s = new sdcard();
                List<String> NowSdPath = s.GetInitDir();
                canshu.Path_Main = ProjectInfo.getDataPath();
                String index = canshu.getFilePath(NowSdPath, FileName);
                File loacl = new File(index);
                if ( loacl.exists() ){             //判断文件是否存在
                    canshu.deleteFolderFile(index,true);
                    File ll = new File(index);
                    ll.createNewFile();              //建立空文件
                }else{
                    try {
                        loacl.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //写入文件
                OutputStream outputStream = new FileOutputStream(loacl);
                // 开始读取数据
                while (len > 0) {
                    try{
                        outputStream.write(buffer, 0, len);

                        len = inputStream.read(buffer, 0, buffer.length);
                    }catch (FileNotFoundException e){
                        e.printStackTrace();
                    }
                }
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // The partial file is removed so downloadOssfile, which stamps only when the file
                // exists, does not stamp a broken image as current.
                new File(canshu.getFilePath(new sdcard().GetInitDir(), FileName)).delete();
                listener.failureCallback("");
            }
        } catch (IOException e) {
            // Nothing is written yet: the stored image stays, as does its stamp.
            e.printStackTrace();
            listener.failureCallback("");
        }
    }

    public void getOssFileZip(final String ossName, final String fileName, final OssCenterCallBack listener){
        GetObjectRequest get = new GetObjectRequest("appbbs", ossName);

        app.oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                ObjectMetadata m = result.getMetadata();
                String tempFile = m.getLastModified().toString()+ m.getContentLength();

                sdcard s = new sdcard();
                List<String> NowSdPath = s.GetInitDir();
                canshu.Path_Main = ProjectInfo.getDataPath();
                // The stamp name keeps only the text before the first dot: for "res.v2.zip" the
                // stamp is "/res.temp" and the archive is "/res.v2.zip".
                String indexTempPath = canshu.CheckFilePath("/"+fileName.split("\\.")[0]+".temp", NowSdPath);
                String zipFilePath = canshu.getFilePath(NowSdPath, "/"+fileName);
                // The sd root is passed to unzip as the destination.
                String savePath = canshu.getFilePath(NowSdPath, "/");
                if (indexTempPath.equals("")){
                    WriteZipToLocalFile(result,fileName,listener);
                    // WriteZipToLocalFile deletes the archive and reports failure on any error, so
                    // a missing file here means failure was already sent.
                    if (!new File(zipFilePath).exists()){
                        return;
                    }
                    boolean unzipped = FileUtils.unzip(zipFilePath, savePath);
                    // The archive is removed whether or not unzipping worked; only a successful
                    // unzip writes the stamp and reports success.
                    canshu.deleteFolderFile(zipFilePath,true);
                    if (!unzipped){
                        listener.failureCallback("");
                        return;
                    }
                    FileUtils.writeStringInTempFile(tempFile,fileName.split("\\.")[0]+".temp");
                    // "0" means fresh content was unpacked; "1" below means the stamp matched and
                    // nothing was written.
                    listener.successCallback("0");
                }else {
                    String tempold = HttpRequestTool.readfromFile(indexTempPath);
                    if (tempold.equals(tempFile)){
                        listener.successCallback("1");
                    }else {
                        WriteZipToLocalFile(result,fileName,listener);
                        if (!new File(zipFilePath).exists()){
                            return;
                        }
                        boolean unzipped = FileUtils.unzip(zipFilePath, savePath);
                        canshu.deleteFolderFile(zipFilePath,true);
                        if (!unzipped){
                            listener.failureCallback("");
                            return;
                        }
                        FileUtils.writeStringInTempFile(tempFile,fileName.split("\\.")[0]+".temp");
                        listener.successCallback("0");
                    }
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                listener.failureCallback("");
            }
        });
    }

    public void WriteZipToLocalFile(GetObjectResult result,String FileName,final OssCenterCallBack listener){
        InputStream inputStream = result.getObjectContent();
        byte[] buffer = new byte[2048];
        try
        {
            int len = inputStream.read(buffer, 0, buffer.length);
            try {

                sdcard s = new sdcard();
                List<String> NowSdPath = s.GetInitDir();
                canshu.Path_Main = ProjectInfo.getDataPath();
                // The path gets a leading "/" here, matching zipFilePath in getOssFileZip, while
                // the text and image writers use FileName as given.
                String index = canshu.getFilePath(NowSdPath, "/"+FileName);
                File loacl = new File(index);
                if ( loacl.exists() ){             //判断文件是否存在
                    canshu.deleteFolderFile(index,true);
                    File ll = new File(index);
                    ll.createNewFile();              //建立空文件
                }else{
                    try {
                        loacl.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //写入文件
                OutputStream outputStream = new FileOutputStream(loacl);
                // 开始读取数据
                while (len > 0) {
                    try{
                        outputStream.write(buffer, 0, len);

                        len = inputStream.read(buffer, 0, buffer.length);
                    }catch (FileNotFoundException e){
                        e.printStackTrace();
                    }
                }
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                new File(canshu.getFilePath(new sdcard().GetInitDir(), "/"+FileName)).delete();
                listener.failureCallback("");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Unlike the text and image writers, an IOException on the first read also deletes any
            // archive already at that path.
            new File(canshu.getFilePath(new sdcard().GetInitDir(), "/"+FileName)).delete();
            listener.failureCallback("");
        }
    }

}
