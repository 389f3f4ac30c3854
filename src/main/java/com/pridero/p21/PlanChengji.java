/*
 * Shows a list of course scores. It reads kn.txt from the storage roots, asks chengji.fenTongji
 * for each entry's score, and lists only entries scoring above zero as a percentage. onCreate sets
 * up the window and calls reloadList. reloadList rebuilds DirData through getData and attaches a
 * fresh adapter that reads DirData for each row. Back returns result code 41.
 */
package com.pridero.p21;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.pridero.global.baseClass.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此处为列表布局
 *
 */
public class PlanChengji extends BaseActivity {
	private List<String> NowSdPath = new ArrayList<String>();
	private ListView keList;
	/**
	 * Row maps holding ItemTitle, ItemText and ItemID. MyAdapter reads this list directly, so
	 * replacing it needs a new adapter, as reloadList does.
	 */
	private ArrayList<HashMap<String, Object>> DirData;
	private chengji i_chengji;
	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_chengji);
		if (Build.VERSION.SDK_INT >= 19) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		// 读取路径信息
		sdcard my_sdcard = new sdcard(this);
		NowSdPath = my_sdcard.GetInitDir();
		
		reloadList();

	}
	private void reloadList(){
		if(DirData!=null){
			DirData.clear();
		}
		DirData = getData();
		keList = (ListView) findViewById(R.id.list1);		
		MyAdapter MyAda = new MyAdapter(this);
		keList.setAdapter(MyAda);
		keList.refreshDrawableState();
	}
	private ArrayList<HashMap<String, Object>> getData() {
		i_chengji = new chengji(NowSdPath);
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	    JSONObject jsonObj;
	    try {
	        // A missing key or bad JSON throws a JSONException, which ends the loop and returns
	        // the rows gathered so far.
	        jsonObj = new JSONObject(canshu.getStrFromFile(NowSdPath, "/home/db.tmp/kn.txt"));
	     // JSONArray,getJSONArray(option)用于将json对象转换为list
	        JSONArray kns = jsonObj.getJSONArray("kn");
	        for(int i = 0;i < kns.length();i++){
	            JSONObject childJsonObj = kns.getJSONObject(i);
	            /*
	             * map键值对的实现
	             */
	            HashMap<String, Object> map = new HashMap<String, Object>();
	            String xkID = childJsonObj.getString("id");
	            double jduB = 0;
	            // Only all-digit ids are scored; an entry whose id or count cannot be parsed
	            // is left with a score of 0.
	            if(isNumeric2(xkID)){
	                String nuPath = childJsonObj.getString("count");
	                try {
	                    // id and count are both parsed as ints. An empty id passes isNumeric2 but
	                    // fails parseInt, so it lands in the catch.
	                    jduB = i_chengji.fenTongji(Integer.parseInt(xkID), Integer.parseInt(nuPath));
	                } catch (NumberFormatException e) {
	                    jduB = 0;
	                }
	                Log.d("url:", childJsonObj.getString("name") + "---" + jduB);
	            }     
	            // Entries with a zero or negative score, including unscored ones, get no row.
	            if(jduB > 0){
	                map.put("ItemTitle", childJsonObj.getString("name"));
	                DecimalFormat df1 = new DecimalFormat("0.0");
	                // The score is a fraction, so 0.456 becomes "45.6%" and 0.05 becomes "5.0%".
	                map.put("ItemText", df1.format(jduB*100) + "%");
	                map.put("ItemID", xkID);
	                list.add(map);
	            }
	        }
	    } catch (JSONException e) {
	        e.printStackTrace();
	    } 
		return list;
	}
	
	// 每个字符都是数字时返回true（空串也返回true）
	public static boolean isNumeric2(String str){
	       // Scans from the last character and returns at the first non-digit, so "12a" fails on
	       // its first check.
	       for (int i = str.length() - 1; i >= 0; i--) {
	           if (!Character.isDigit(str.charAt(i))) {
	               return false;
	           }
	       }
	       return true;
	}
	public final class ViewHolder {
		public TextView title;
		public TextView jindu;
	}

	/**
	 * Adapter over DirData. getItem and getItemId carry no data, so rows are identified only by
	 * position.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return DirData.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.v("MyListViewBase", "getView " + position + " " + convertView);

			ViewHolder holder = null;
			// Inflates cjlist only when no recycled view is offered, and caches its two TextViews
			// in a ViewHolder tag so that recycled rows skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.cjlist, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.jindu = (TextView) convertView.findViewById(R.id.info);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(DirData.get(position).get("ItemTitle").toString());
			holder.jindu.setText(DirData.get(position).get("ItemText").toString());

			return convertView;
		}
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent keyEvent) {
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			GoBack();
		}
		// Returns false for every key, including back, so the event is reported as not handled
		// even after GoBack has run.
		return false;

	}
	private void GoBack(){
		Intent intent = new Intent();
		// Result code 41 with an empty intent, the same code the other screens here return when
		// backing out.
		setResult(41, intent);
		// 结束当前活动
		finish();
		// 活动切换动画
		overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
	}
}
