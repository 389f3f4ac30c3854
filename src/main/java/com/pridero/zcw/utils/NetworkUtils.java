/*
 * Singleton that posts form parameters to the address returned by MyApplication.server(url) on an
 * AsyncTask background thread. The response body is handed to the listener on the UI thread. The
 * map is copied into name-value pairs on the caller's thread before the task starts, so later
 * changes to the map do not reach the request. Any exception or non-200 status gives the listener
 * null.
 */
package com.pridero.zcw.utils;

import android.os.AsyncTask;

import com.example.mylibrary.Activity.MyApplication;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 网络请求工具：POST表单参数，在UI线程回调结果，失败时结果为null
 */
public class NetworkUtils {

    private static NetworkUtils instance;

    public static synchronized NetworkUtils getInstance() {
        if (instance == null) {
            instance = new NetworkUtils();
        }
        return instance;
    }

    public interface OnCompleteListener {
        void onComplete(String result);
    }

    public void getNetwork(final String url, Map<String, String> params, final OnCompleteListener listener) {
        final List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        // params must not be null; it is read here, on the calling thread.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            postParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    HttpPost httpPost = new HttpPost(MyApplication.server(url));
                    // Parameters are form-encoded as UTF-8.
                    httpPost.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));
                    HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
                    // Only status 200 returns the body; any other status, other 2xx codes
                    // included, ends with null.
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                    }
                } catch (Exception e) {
                    // Exceptions are logged and swallowed, and the listener then receives null.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // onPostExecute runs on the UI thread. The listener must not be null and is called
                // even when result is null.
                listener.onComplete(result);
            }
        }.execute();
    }
}
