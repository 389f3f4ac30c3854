/*
 * Screen that downloads the app list and shows it through NewsAdapter. onCreate starts
 * NewsAsyncTask only when a network is connected. The task reads the response text in the
 * background and Gson turns it into a ResultBean. onPostExecute then installs the adapter as both
 * list adapter and scroll listener.
 */
package com.pridero.p21.ad;

import com.example.mylibrary.Activity.MyApplication;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.pridero.global.baseClass.BaseActivity;
import com.pridero.p21.R;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class adActivity extends BaseActivity implements View.OnClickListener {
	public static String URL = "http://cp.portal.example/app_down/getappdown?ph=1";
	private NewsAdapter adapter;
	private ListView lv_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, hence the order.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		lv_main = (ListView) findViewById(R.id.lv_main);
		findViewById(R.id.iv_back).setOnClickListener(this);
		if (com.pridero.zcw.utils.ConnectionDetector.isNetworkAvailable(this)) {
			// 有网络才启动AsyncTask
			new NewsAsyncTask().execute(URL);

		} else {
			Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 自定义一个AsyncTask
	 * 
	 *
	 */
	class NewsAsyncTask extends AsyncTask<String, Void, List<NewsBean>> {

		@Override
		protected List<NewsBean> doInBackground(String... params) {

			return getNetData(params[0]);
		}

		// 更改ui 主线程运行的
		@Override
		protected void onPostExecute(List<NewsBean> result) {
			super.onPostExecute(result);
			// 没有返回数据时使用空列表

			if (result == null) {
				result = new ArrayList<NewsBean>();
			}
			// The application context is passed here, which is why NewsAdapter adds NEW_TASK when
			// it starts the browser.
			adapter = new NewsAdapter(getApplicationContext(), result, lv_main);
			lv_main.setOnScrollListener(adapter);
			lv_main.setAdapter(adapter);

		}
	}

	private List<NewsBean> getNetData(String urlStr) {
		StringBuilder builder = new StringBuilder();
		String readLine = null;
		try {
			URL url = new URL(MyApplication.server(urlStr));
			// openStream() 打开url得到数据流
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));

			// 每一行数据的读取
			String line;
			// readLine strips line breaks, so the lines are joined with nothing between them,
			// which leaves JSON text intact.
			while ((line = bufferedReader.readLine()) != null) {
				builder.append(line);
			}
			readLine = builder.toString();
			// java流，用完关
			bufferedReader.close();// 父层流关闭 所有的子流都关闭的。
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// On any read failure readLine stays null. Gson returns null for null input, so
		// parseJsonString yields null and onPostExecute falls back to an empty list.
		return parseJsonString(readLine);
	}

	private List<NewsBean> parseJsonString(String jsonString) {
		Gson gson = new Gson();
		ResultBean fromJson = gson.fromJson(jsonString, ResultBean.class);
		if (fromJson == null) {
			return null;
		}
		return fromJson.getData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}

	}
}
