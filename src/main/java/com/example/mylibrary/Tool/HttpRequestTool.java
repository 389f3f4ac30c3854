/*
 * Sends form-encoded POST requests on an AsyncTask and reads text files. postRequest checks
 * connectivity first, then GetUrlPostTask posts in the background. onPostExecute maps the outcome
 * to httpCallBack on the main thread: null becomes a failure, non-empty text a success, and an
 * empty body httpEnpty.
 */
package com.example.mylibrary.Tool;

import com.example.mylibrary.Activity.MyApplication;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpRequestTool
{
    /**
     * With no connected network the failure callback fires at once on the caller's thread and no
     * task is started.
     */
    public static void postRequest(String urls, List<NameValuePair> postParam, final httpCallBack httpInteface)
    {
        if (isNetworkAvailable())
        {
            new GetUrlPostTask(urls, postParam, httpInteface).execute(new Void[0]);
        }
        else
        {
            httpInteface.httpFailure("网络连接失败，请检查网络");
        }
    }

    /**
     * Lines are concatenated without separators. On any exception the text read so far is
     * returned, which is "" when the file cannot be opened.
     */
    public static String readfromFile(String path)
    {
        StringBuilder sb = new StringBuilder();
        try
        {
            BufferedReader reader = new BufferedReader(new FileReader(new File(path)));
            String line;
            while ((line = reader.readLine()) != null)
            {
                sb.append(line);
            }
            reader.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Three outcomes: a non-empty body, an error message, or an empty body.
     */
    protected static abstract interface httpCallBack
    {
        public abstract void httpSuccess(String paramString);

        public abstract void httpFailure(String paramString);

        public abstract void httpEnpty(String paramString);
    }

    private static class GetUrlPostTask
            extends AsyncTask<Void, Void, String>
    {
        private List<NameValuePair> PostParams;
        private String url = "";
        private HttpRequestTool.httpCallBack lister;

        protected void onPreExecute()
        {
        }

        /**
         * Runs on the main thread. Null covers both non-200 status and I/O errors from
         * doInBackground.
         */
        protected void onPostExecute(String result)
        {
            if (result == null)
            {
                this.lister.httpFailure("请求失败");
            }
            else if (result.length() > 0)
            {
                this.lister.httpSuccess(result);
            }
            else
            {
                this.lister.httpEnpty("");
            }
        }

        public GetUrlPostTask(String url, List<NameValuePair> postParam, HttpRequestTool.httpCallBack lister)
        {
            this.url = url;
            this.PostParams = postParam;
            this.lister = lister;
        }

        protected void onCancelled()
        {
            super.onCancelled();
        }

        protected String doInBackground(Void... params)
        {
            Log.i("", "开始");
            // The relative or partial URL is resolved by MyApplication.server before posting.
            HttpPost httpRequest = new HttpPost(MyApplication.server(this.url));


            String strResult = null;
            try
            {
                httpRequest.setEntity(new UrlEncodedFormEntity(this.PostParams, "UTF-8"));

                HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);

                // Only status 200 yields a body; any other code returns null and is reported as a
                // failure.
                if (httpResponse.getStatusLine().getStatusCode() == 200)
                {
                    Log.i("", "请求成功");
                    // The body is decoded as UTF-8. An empty body is still returned and reaches
                    // httpEnpty rather than httpSuccess.
                    strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                    Log.i("", "结果" + strResult);

                    return strResult;
                }
                return null;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the system
     * service is missing or the network list is null or empty.
     */
    public static boolean isNetworkAvailable()
    {
        ConnectivityManager cm = (ConnectivityManager)UIUtils.getContext().getSystemService(UIUtils.getContext().CONNECTIVITY_SERVICE);
        if (cm == null)
        {
            return false;
        }
        NetworkInfo[] net = cm.getAllNetworkInfo();
        if ((net != null) && (net.length > 0))
        {
            for (NetworkInfo anInfo : net)
            {
                if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
