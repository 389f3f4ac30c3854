/*
 * Shows a settings screen that lists downloaded courses with their size on disk. From it the user
 * can delete one course, run a one-click repair that deletes course data, log out, or restore
 * purchased courses after logging in. onCreate builds a SettingView, wires its buttons and calls
 * reloadList, which parses the course catalogue on a background thread and hands the rows to
 * MyAdapter on the UI thread. Login and restore run in child activities started for a result, and
 * onActivityResult picks up the login outcome. Course folders are located under the even-indexed
 * entries of NowSdPath.
 */
package com.example.mylibrary.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mylibrary.ProjectDate.Constant;
import com.example.mylibrary.ProjectDate.ProjectInfo;
import com.example.mylibrary.Tool.HttpRequestCenter;
import com.example.mylibrary.Tool.PreferUtils;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.TLog;
import com.example.mylibrary.Tool.UIUtils;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.View.SettingView;
import com.example.mylibrary.View.VlistView;
import com.pridero.p21.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.protocol.HTTP;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

	/**
	 * Request codes for child activities; onActivityResult matches const_LOGIN_PAGE and
	 * const_HUIFU_PAGE.
	 */
	private static final int const_AD_PAGE = -1;
	private static final int const_HUIFU_PAGE = 5;
	private static final int const_LOGIN_PAGE = 3;
	
	/**
	 * Storage root list from SingleInstance; getDirSize and delDirAllFile read only entries 0, 2,
	 * 4 and so on, so a list of four entries gives two roots.
	 */
	private List<String> NowSdPath=new ArrayList<String> ();
	/**
	 * Rows for the course list, each a map with ItemTitle, ItemText and ItemID; reloadList's
	 * worker thread replaces it and MyAdapter reads it, so it must be assigned before the adapter
	 * is created.
	 */
	private ArrayList<HashMap<String, Object>> DirData;
	private ListView keList;
	private  MyAdapter mAdapter;
	private TextView userText, AlldelBtn,LogoutBtn, restoreBtn1,adBtn;
	/**
	 * Empty strings mean no user; the restore button tests userID against "" to choose between the
	 * login prompt and ReStore.
	 */
	private String Uname="";
	private String userID="";
	
	SettingView settingView;
	
	@SuppressLint("InlinedApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        settingView = new SettingView(this);
        setContentView(settingView);
		
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check.
		if (Build.VERSION.SDK_INT >= 19) { 
			Window window = getWindow(); 
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
		} 
		
         
		NowSdPath = SingleInstance.getInstance().getSdCardsList();
		Uname=ProjectInfo.getUserName();
		userID=ProjectInfo.getUserId();
		
		settingView.version.setText("版本：" + ProjectInfo.getVersionName());
		userText=settingView.classname;
		restoreBtn1 = settingView.btn_restore;//恢复已购课程
		restoreBtn1.setOnClickListener(new OnClickListener() {
   			@Override
   			public void onClick(View v) {
   				// With no user ID the user is asked to log in first; a successful login in
   				// onActivityResult then calls ReStore itself.
   				if (userID.equals("") ) {
					tipAlert();
				}else {
					ReStore();
   				}
   			}
   		});
		AlldelBtn = settingView.btn2;//一键修复，会删除所有课程
		AlldelBtn.setOnClickListener(new OnClickListener() {
   			@Override
   			public void onClick(View v) {
					// An empty name makes the course path Path_Main plus "/" on each root, so the
					// whole main folder is targeted rather than one course; the dialog then asks
					// the user to restart the app.
					delDirAllFile("");//删除所有课程
					AlertDialog Ad = new AlertDialog.Builder(SettingActivity.this).create();
					Ad.setTitle("修复课程");
					Ad.setMessage("课程已经修复完毕，您需要完全退出这个APP,然后重新启动才能生效！");
					Ad.setButton("好的", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					Ad.setCancelable(false);
					Ad.show();
   			}
   		});
		LogoutBtn = settingView.btn1;//登出
		LogoutBtn.setOnClickListener(new OnClickListener() {
   			@Override
   			public void onClick(View v) {
   				// The outcome of this post is ignored because both callbacks are empty, and local
   				// data is cleared without waiting for it.
   				HttpRequestCenter.postChengji(new HttpRequestCenter.httpCenterCallBack() {
					@Override
					public void successCallback(String ret) {
					}
					@Override
					public void failureCallback(String ret) {
					}
				});
				String FilePath = canshu.CheckFilePath(Constant.file_task, NowSdPath);
				if (FilePath!="") {
					File TskFile = new File(FilePath);
					if (TskFile.exists()) {
						TskFile.delete();
					}
				}
				FilePath = canshu.CheckFilePath(Constant.file_time, NowSdPath);
				if (FilePath!="") {
					File TskFile = new File(FilePath);
					if (TskFile.exists()) {
						TskFile.delete();
					}
				}
				
				// /no_err and /tu_err are the files that onActivityResult reads the user ID and
				// name from after a login, so deleting them removes the saved identity.
				FilePath = canshu.CheckFilePath("/no_err", NowSdPath);
				if (FilePath!="") {
					File TskFile = new File(FilePath);
					if (TskFile.exists()) {
						TskFile.delete();
					}
				}
				FilePath = canshu.CheckFilePath("/tu_err", NowSdPath);
				if (FilePath!="") {
					File TskFile = new File(FilePath);
					if (TskFile.exists()) {
						TskFile.delete();
					}
				}
				FilePath = canshu.CheckFilePath("/im_err", NowSdPath);
				if (FilePath!="") {
					File TskFile = new File(FilePath);
					if (TskFile.exists()) {
						TskFile.delete();
					}
				}
				FilePath = canshu.CheckFilePath("/tmp.f", NowSdPath);
				if (FilePath!="") {
					File TskFile = new File(FilePath);
					if (TskFile.exists()) {
						TskFile.delete();
					}
				}
				// Clears the in-memory identity as well, so the restore button falls back to the
				// login prompt.
				userID = "";
				Uname = "";
				userText.setText("未登录");
				LogoutBtn.setVisibility(View.GONE);
   			}
   		});

		
		if (Uname.equals("")) {
			userText.setText("未登录");
			LogoutBtn.setVisibility(View.GONE);
		}else {
			userText.setText(Uname);
			LogoutBtn.setVisibility(View.VISIBLE);
		}
		
		reloadList();
		
		// If the NEW preference key exists, the logged-out state is shown even when a name was
		// loaded; only the label and the logout button change.
		boolean New = PreferUtils.contains(this, "NEW");
		TLog.error("33333333333333333==="+New);
		if (New) {
			userText.setText("未登录");
			LogoutBtn.setVisibility(View.GONE);
		}
	}


	//刷新数据
	private void reloadList() {
		// The old rows are emptied first while the worker runs, and the worker then assigns a new
		// list rather than refilling this one.
		if (DirData!=null) {
			DirData.clear();
		}
		new Thread(){
			public void run() {
				super.run();
				DirData = getData();
				// 更新界面
				UIUtils.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						keList = settingView.list1;
						mAdapter = new MyAdapter(SettingActivity.this);
						keList.setAdapter(mAdapter);
						//强制刷新一下
						keList.refreshDrawableState();
					}
				});
			};
		}.start();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case const_LOGIN_PAGE://回调登录的结果
            	// Only result code 41 is handled; GoBack returns the same code to this screen's
            	// caller.
            	if(resultCode==41){
            		int t = data.getIntExtra("loginST", -1);
                	// A loginST of 1 is treated as success: the ID and name are read back from
                	// /no_err and /tu_err, and restore starts at once. A missing extra gives -1
                	// and falls into the logged-out branch.
                	if(t == 1){
                		LogoutBtn.setVisibility(View.VISIBLE);
                		userID = canshu.getStrFromFile(NowSdPath, "/no_err");
            			Uname = canshu.getStrFromFile(NowSdPath, "/tu_err");
                		userText.setText(Uname);
            			ReStore();
                	}else {
                		userText.setText("未登录");
                		LogoutBtn.setVisibility(View.GONE);
                	}
            	}
            	break;
            	
            case const_HUIFU_PAGE://回调恢复的结果
            	if(resultCode==41){
            		int it = data.getIntExtra("HuifuST", -1);
            		
            	}
            	break;
            default:
                break;
        }

    }
	
	
	/**
	 * Builds the list rows from the catalogue JSON in kn.txt on storage, or from the bundled asset
	 * at the same path when the storage read is empty. The expected shape is
	 * {"kn":[{"id":...,"name":...}]}, and a course appears only if its folders hold more than zero
	 * bytes.
	 */
	private ArrayList<HashMap<String, Object>> getData() {
		ArrayList<HashMap<String, Object>> result=new ArrayList<HashMap<String, Object>>(); 
		
		String kn = canshu.getStrFromFile(NowSdPath, "/home/db.tmp/kn.txt");
		if (TextUtils.isEmpty(kn)) {
			try {
				AssetManager am=SettingActivity.this.getResources().getAssets();
				InputStream inStream = am.open("home/db.tmp/kn.txt");
				// available() is taken as the full asset length, and a single read() fills the
				// buffer.
				int length = inStream.available();
		        byte [] buffer = new byte[length];
		        inStream.read(buffer);
		        kn = EncodingUtils.getString(buffer, HTTP.UTF_8);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A JSON error stops the loop and returns the rows built so far.
		try {
			JSONObject jsnObj = new JSONObject(kn);
			JSONArray mJsnAr = jsnObj.getJSONArray("kn");
			for (int i = 0; i <mJsnAr.length(); i++) {
				JSONObject mJsn = mJsnAr.getJSONObject(i);
				HashMap<String, Object> map=new HashMap<String, Object>(); 
				String DirName=mJsn.getString("id");
				long dirsize = getDirSize(DirName);
				if (dirsize>0) {
					map.put("ItemTitle", mJsn.getString("name"));//主标题
					// Bytes are shown as megabytes with two decimals; for example, 3,145,728 bytes
					// gives "3.00 M".
					map.put("ItemText", new DecimalFormat("0.00").format((float)dirsize / 1024 / 1024) +" M");//副标题
					map.put("ItemID", DirName);//此课程ID
					
					result.add(map);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes through GoBack, and returning false reports every key event as
		// unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoBack();
		}
		return false;
	}
	
	//返回上一界面
	private void GoBack() {
		Intent intent = new Intent();
		// Sends result code 41 with an empty intent before finishing; the slide animation mirrors
		// the one used when child screens open.
		setResult(41, intent);
		finish();
		overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
	}
	
	//计算所选课程实际占用的大小
	private long getDirSize(String fileName) {
		long size = 0;
		// Sums the size of Path_Main/<fileName> across the even-indexed roots; roots without that
		// folder add nothing, so a course absent everywhere gives 0 and getData drops it.
		int SdSize = NowSdPath.size() / 2;
		for (int i = 0; i <SdSize; i++) {
			File filedir=new File(NowSdPath.get(i*2)+canshu.Path_Main+"/"+fileName);//课程文件夹
			if(filedir.isDirectory()){
				size = size + canshu.getFolderSize(filedir);
			}
		}
		return size;
	}
	
	//删除所选课程
	private void delDirAllFile(String DirName) {
		// For each root, this removes the course folder, then a plain file at Path_Main plus
		// DirName with no slash, then temp files Osstemp/<DirName>_0 to _499; higher suffixes are
		// left alone.
		int SdSize = NowSdPath.size() / 2;
		for (int i = 0; i <SdSize; i++) {
			String FilePath = NowSdPath.get(i*2)+canshu.Path_Main+"/"+DirName;//课程文件夹
			if (new File(FilePath).isDirectory()) {
				canshu.deleteFolderFile(FilePath,true);
			}
			File pathfile = new File(SingleInstance.getInstance().SdCardsList.get(i*2)
					+canshu.Path_Main+ DirName);
			if (pathfile.exists()) {
				pathfile.delete();
			}
			
			for (int j=0;j<500;j++) {
				FilePath = NowSdPath.get(i*2)+canshu.Path_Main+"/Osstemp/"+DirName+"_"+j;//临时文件
				pathfile = new File(FilePath);
				if (pathfile.exists()) {
					pathfile.delete();
				}
			}
		}
	}
	
	//删除全部课程
	private void delAllDir() {
		try {
			// Deletes every catalogue course for which CheckFilePath finds "/"+id; a JSON error
			// ends the loop, leaving courses already handled deleted.
			String kn = canshu.getStrFromFile(NowSdPath, "/home/db.tmp/kn.txt");
			JSONObject jsnObj = new JSONObject(kn);
			JSONArray mJsnAr = jsnObj.getJSONArray("kn");
			for (int i = 0; i <mJsnAr.length(); i++) {
				JSONObject mJsn = mJsnAr.getJSONObject(i);
				String mID=mJsn.getString("id");
				String FilePath = canshu.CheckFilePath("/"+mID, NowSdPath);
				if (FilePath!="") {
					delDirAllFile(mID);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//恢复已购课程
	private void ReStore(){
		// Opens QueryOrderActivity with the current user ID; its result comes back under
		// const_HUIFU_PAGE.
		Intent intent = new Intent();
		intent.setClass(this, QueryOrderActivity.class);
		intent.putExtra("uid",userID); 
		startActivityForResult(intent,const_HUIFU_PAGE);
		overridePendingTransition(R.anim.infromright, R.anim.outtoleft); 
	}
	

	//提示登录
	private void tipAlert() {
		// The prompt cannot be cancelled. Its login button starts LoginActivity under
		// const_LOGIN_PAGE with an empty outTradeNo and urltype "1", and onActivityResult handles
		// the outcome; Cancel only closes the dialog.
		AlertDialog Ad = new AlertDialog.Builder(SettingActivity.this).create();
		Ad.setTitle("未登录");
		Ad.setMessage("首先登录，才能恢复已购买的课程！");
		Ad.setButton("登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, LoginActivity.class);
				intent.putExtra("outTradeNo","");
				intent.putExtra("urltype","1");
				startActivityForResult(intent, const_LOGIN_PAGE);
				overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
			}
		});
		Ad.setButton2("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
					
			}
		});
		Ad.setCancelable(false);
		Ad.show();
	}
	
	/**
	 * Binds DirData rows to VlistView rows; getItem and getItemId return null and 0, so row data
	 * is always read from DirData by position.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return DirData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row creates a VlistView and caches its title, info and clear-button views in a
			// ViewHolder tag; a recycled row reuses that tag.
			if (convertView == null) {
				convertView = new VlistView(SettingActivity.this);
				holder = new ViewHolder();
				
				VlistView VlistView2 = (VlistView) convertView;
				holder.title = VlistView2.title;
				holder.text = VlistView2.info;
				holder.bt = VlistView2.btn_clear;
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.title.setText(DirData.get(position).get("ItemTitle").toString());
			holder.text.setText(DirData.get(position).get("ItemText").toString());
			holder.bt.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
  					// The map is captured before removal so the background deletion still has the
  					// course ID; the row leaves the list at once, possibly before its files are
  					// gone.
  					final HashMap<String,Object> map = DirData.get(position);
					//异步方式删除课程
  					new Thread(){
						public void run() {
							super.run();
		  					delDirAllFile(map.get("ItemID").toString());
						};
					}.start();
					DirData.remove(position);
					// notifyDataSetChanged rebinds the visible rows, so each button gets a
					// listener with its position after the shift.
					mAdapter.notifyDataSetChanged();
  				}
  			});
			return convertView;
		}

	}

	/**
	 * Per-row cache of the three row views, stored as the row's tag so recycled rows skip field
	 * lookup.
	 */
	public final class ViewHolder {
		public TextView title;
		public TextView text;
		public TextView bt;
	}
}
