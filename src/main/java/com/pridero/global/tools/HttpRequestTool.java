/*
 * Sends form-encoded POST requests on a background AsyncTask and reports the outcome through an
 * httpCallBack, and also holds helpers that read text from files, assets and streams and that
 * check connectivity. postRequest first calls isNetworkAvailable, so with no connected network the
 * listener gets httpFailure at once and no task is made; otherwise GetUrlPostTask posts in
 * doInBackground and onPostExecute maps the returned String to one of the three callback methods.
 * The read helpers catch and print their exceptions: readfromFile, readfromAssert and
 * readStringfromInputstr return the text gathered so far ("" if none), while readstring returns
 * null.
 */
package com.pridero.global.tools;

import com.example.mylibrary.Activity.MyApplication;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 检查跟网络有关联的tool,比如网络是否可用,file文件是否存在等等
 */
public class HttpRequestTool {

    /**
     * this tool is only used by post
     */
    public static void postRequest(String url, List<NameValuePair> postParams,final httpCallBack listener ) {
        // The connectivity check runs on the calling thread before any task is created.
        if (isNetworkAvailable()) {
            // A new task per call, because an AsyncTask instance can be executed only once; the
            // listener is later called from onPostExecute on the main thread.
            new GetUrlPostTask(url, postParams, listener).execute();
        } else {
            // Called synchronously here, so the listener can fire before postRequest returns.
            listener.httpFailure("网络连接失败，请检查网络");
        }
    }


    /**
     * 异步请求网络
     */
    @SuppressWarnings("deprecation")
    private static class GetUrlPostTask extends AsyncTask<Void, Void, String> {

        /**
         * Copies of the postRequest arguments; doInBackground reads them on the worker thread and
         * onPostExecute uses the listener on the main thread.
         */
        private String url = "";
        private List<NameValuePair> postParams;
        private httpCallBack listener;

        public GetUrlPostTask(String url, List<NameValuePair> postParams,httpCallBack listener) {
            this.url = url;
            this.postParams = postParams;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String data) {
            // null covers both an exception in doInBackground and any status other than 200.
            if (data == null) { //请求失败
                listener.httpFailure("请求失败");
            } else {
                // A 200 response with an empty body yields "" rather than null, which is why empty
                // is told apart from failure here.
                if(data.length()>0){ //请求成功，有数据传回来
                    listener.httpSuccess(data);
                }else{ //请求成功，没数据传回来
                    listener.httpEnpty("");
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            Log.i("", "开始");
            String content = null;
            // The address posted to is the result of MyApplication.server(url), not url itself.
            HttpPost httpPost = new HttpPost(MyApplication.server(url));
            try {
                // The parameters become a UTF-8 application/x-www-form-urlencoded body.
                httpPost.setEntity(new UrlEncodedFormEntity(postParams,
                        "UTF-8"));
                // A fresh DefaultHttpClient per request; the call blocks the AsyncTask worker
                // thread until the response arrives.
                HttpResponse httpResponse = new DefaultHttpClient()
                        .execute(httpPost);
                // 判断是否请求成功
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    // Reached only for status 200; any other code, even another 2xx, leaves
                    // content null and so ends in httpFailure.
                    Log.i("", "请求成功");
                    // 获得响应信息
                    content = EntityUtils.toString(
                            httpResponse.getEntity(), "UTF-8");
                    Log.i("", "结果" + content);
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Exceptions are only printed, so a protocol or I/O error also returns null.
            return content;
        }

    }

    /**
     * 回掉函数
     */
    protected interface httpCallBack{
        /**
         * A postRequest call leads to at most one of these three, chosen by the null, empty or
         * non-empty result in onPostExecute.
         */
        void httpSuccess(String info); //请求成功，有数据传回来
        void httpEnpty(String info); //请求成功，没数据传回来
        void httpFailure(String info); //请求失败
    }

    /**
     *
     * @param path
     * @return  string  content of path file
     */
    public static String readfromFile(String path){
        // Lines are joined with no separator because readLine strips line endings: a file holding
        // "a\nb" comes back as "ab".
        File file = new File(path);
        StringBuilder result = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));//构造一个BufferedReader类来读取文件
            String s = null;
            while((s = br.readLine())!=null){//使用readLine方法，一次读一行
                result.append(s);
            }
            br.close();
        } catch (Exception e) {
            // A missing or unreadable file gives "" or whatever lines were read before the error.
            e.printStackTrace();
        }
        return result.toString();
    }

    //读取asset文件夹中的文件
    public static String readfromAssert(String path){
        // Stays "" if the asset cannot be opened; path is relative to the assets folder.
        String content = "";
        try {
            // readStringfromInputstr joins lines without separators and closes the stream after a
            // successful read.
            content = readStringfromInputstr(UIUtils.getContext().getAssets().open(path));
        }catch (Exception e){
            e.printStackTrace();
        }
        return  content;
    }


    /**
     * Checks for the asset taocan/<promt>/set by opening it; open throws when it is missing, which
     * returns false.
     */
    public static boolean isExistfile(String promt){
        InputStream ins;
        try {
            ins = UIUtils.getContext().getAssets().open("taocan/"+promt+"/set");
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return ins!=null?true:false;
    }

    /**
     *
     * @param inStream
     * @return  转化成字符串out
     */
    public static String readstring(InputStream inStream) {
        // Stays null if reading throws an IOException.
        String out= null;
        try{
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies the stream in chunks of up to 1024 bytes until read returns -1 at end of
            // stream.
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            // Bytes become a String in the platform default charset and are then URL-decoded as
            // UTF-8, so "a%20b+c" becomes "a b c".
            out =  URLDecoder.decode(outStream.toString(),"utf-8");
            inStream.close();
            outStream.close();

        }catch(IOException e){
            e.printStackTrace();
        }
        return out;
    }

    /**
     *
     * @param is
     * @return  返回流is的内容
     */
    public static String readStringfromInputstr(InputStream is)  {
        String line = "";  
        StringBuilder total = new StringBuilder();  

        try {  
            // InputStreamReader with no charset decodes in the platform default.
            BufferedReader rd = new BufferedReader(new InputStreamReader(is)); 
            try {  
                // Line endings are dropped as in readfromFile; an error mid-read returns the lines
                // joined so far.
                while ((line = rd.readLine()) != null) {  
                    total.append(line);  
                }  
            }catch (Exception e){
                e.printStackTrace();
                return total.toString();
            }
            rd.close();
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return total.toString();
    }

    /**
     * 判断当前网络是否可用
     * @return boolean
     */
    public static boolean isNetworkAvailable() {
        //1、获取手机管理者对象
        ConnectivityManager manager = (ConnectivityManager) UIUtils.getContext().
                getSystemService(UIUtils.getContext().CONNECTIVITY_SERVICE);
        // No ConnectivityManager is treated as no network.
        if(manager==null) {
            return  false;
        }

        //2、通过手机管理者对象获取所有网络的状态信息
        NetworkInfo[] allNetworkInfo = manager.getAllNetworkInfo();
        //3、遍历数组，若其中有状态为以连接的就返回true
        if(allNetworkInfo != null && allNetworkInfo.length > 0){
            // Any single network in CONNECTED state is enough; a null or empty array falls through
            // to false.
            for (NetworkInfo info : allNetworkInfo) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
