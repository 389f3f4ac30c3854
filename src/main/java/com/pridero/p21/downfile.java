/*
 * Downloads and installs content updates on an AsyncTask. The constructor builds a basic helper,
 * which at once loads a URL table JSON from conweb.txt on storage or from the bundled asset.
 * doInBackground then runs one job chosen by Style: 1 is an update check, 2 fetches product info,
 * 3 checks the APK. Each job records a result code in basic.MsgState, which onPostExecute posts to
 * handlerToMain, while progress (1000 plus percent) and failure (5) messages are posted from the
 * worker thread during the job.
 */
package com.pridero.p21;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.storage.StorageManager;
import android.util.Log;

import com.example.mylibrary.Tool.canshu;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class downfile extends AsyncTask<String, Integer, String>{

	String Now_taocanid;
	Handler handlerToMain;
	
	int NowDownStyle;
	int NowCid,NowUid;
	/**
	 * Runs on the calling thread and reads the configuration file there, because the basic
	 * constructor calls GetDownList.
	 */
	public downfile(Context myContext,List<String> SdCards,int Style,int Cid,int unitId,String taocan_id,Handler handlerToMain,String ver)
	{
		myFunction=new basic(myContext,SdCards,Cid,unitId,taocan_id,ver,handlerToMain);
		this.handlerToMain=handlerToMain;
		NowDownStyle=Style;
		NowCid=Cid;
		NowUid=unitId;
		Now_taocanid=taocan_id;
	}
	
	basic myFunction;
	
	@Override  
    protected void onPreExecute() {  
        super.onPreExecute();  
        Log.d("url:","state==1");
    }  
    @Override  
    protected void onPostExecute(String result) {  
        super.onPostExecute(result);  
        Log.d("url:","state==4");
        Message msg=new Message();
		// MsgState keeps its default 0 if the job set no code, e.g. after CheckUpdate caught an
		// exception. That failure has already sent what 5, so the handler can receive both
		// messages.
		msg.what=myFunction.MsgState;
		handlerToMain.sendMessage(msg);
    } 
	@Override
	protected String doInBackground(String... params) {
		Log.d("url:","state==2");
		// Any other Style does no work and leaves MsgState at 0.
		if(NowDownStyle==1)myFunction.CheckUpdate();
		else if(NowDownStyle==2)myFunction.GetProductINFO();
		else if(NowDownStyle==3)myFunction.CheckDownAPK();
		return null;
	}
	
	@Override  
     protected void onProgressUpdate(Integer... values) {  
         super.onProgressUpdate(values);  
     } 
	
	
	/**
	 * Holds one job's ids, storage roots, parsed URL table and result state. NowCid, NowUid and
	 * handlerToMain here are separate copies that hide the outer fields of the same names.
	 */
	class basic
	{
		int  NowCid=0,NowUid=0;
		String NowVer="";	
		public basic(Context myContext,List<String> SdCards,int Cid,int unitId,String taocan_id,String ver,Handler handlerToMain)
		{
			this.myContext=myContext;
			this.SdCards=SdCards;
			this.NowCid=Cid;
			this.NowUid=unitId;
			// Assigns the outer downfile field, since basic has no Now_taocanid of its own.
			Now_taocanid=taocan_id;
			NowVer=ver;
			this.handlerToMain=handlerToMain;
			GetDownList();
		}
		long contentLength,NowDownLen;
		Handler handlerToMain; 

		StorageManager mStorageManager; 
		Method mMethodGetPaths = null;
		String[] paths; 
		int MsgState;
		Context myContext;
		List<String> SdCards;
		List<String> UrlArray;
		JSONObject json_url;
		boolean DownOK;
		

		
		
		void CheckUpdate()
		{
			//本方法用于检查更新		
			if(json_url==null)GetDownList();
			HttpURLConnection conn;
			try {
				URL url;
				//完整的更新请求
				String NewUrl=json_url.getString("url_update")+"?cid="+NowCid+"&uid="+NowUid+"&taocan="+Now_taocanid+"&ver="+NowVer+"&ce=0";

				// Drops anything before the first "http:" in the built URL. If there is none,
				// substring(-1) throws and the catch below reports code 5.
				NewUrl=NewUrl.substring(NewUrl.indexOf("http:"));
				url = new URL(NewUrl);
				conn = (HttpURLConnection) url.openConnection();
				
				// Any status other than 200 skips the whole comparison and leaves MsgState
				// unchanged.
				if (conn.getResponseCode() == 200) {
					InputStreamReader in = new InputStreamReader(conn.getInputStream(),"utf-8");
					int k;
					String NewVer="";
					
					//读取新的版本号
					
					while((k=in.read())!=-1)
					{
						NewVer+=((char) k);
					}
					in.close();
		
					//写入新的版本号
					OutputStream newVerOut=new FileOutputStream(   canshu.GetWriteSdCard(SdCards, 1)+"/ver.new");
					newVerOut.write(NewVer.getBytes());
					newVerOut.close();

					//----------------	
					String NoVer="";
					 // The local version file is named <cid>_<uid>_<taocan>, e.g. 3_0_ for cid 3,
					 // uid 0 and an empty taocan id. If it is missing, NoVer stays empty and any
					 // non-empty server version counts as an update.
					 File verf=new File( canshu.CheckFileInSdCard(SdCards,"/"+NowCid+"_"+NowUid+"_"+Now_taocanid)); 
					 
						if(verf.exists())
						{ 
						  try 
						  { 
						    InputStream instream = new FileInputStream(verf); 
						    byte [] buffer = new byte [instream.available()];
						    instream.read(buffer);
						    NoVer = EncodingUtils.getString(buffer, "UTF-8");
						    instream.close();
						    }
						  catch(Exception e) { 
						    e.printStackTrace(); 
						    }
						}

					
					//--比较新旧版本号
					if(NewVer.equals(NoVer))//无更新
					{
						MsgState=6;
						
					}
					else//有更新
					{
						// The checks run in priority order: a taocan id other than "" wins, then
						// cid 0 selects the home content, then uid 0 selects the whole class, and
						// otherwise the single unit. For example, cid 3, uid 0 and an empty taocan
						// id extract into the folder for class 3.
						if(!"".equals(Now_taocanid))//更新内置的替换包
						{
							Taocan_Down();
						}
						else if(NowCid==0)//更新首页内容
						{
							Home_Down();
						}
						else if(NowUid==0)//更新某个大类
						{
							Log.i("downoader", "mod....");
							Mod_Down();
						}
						else//更新某个单元
						{
							Unit_Down();
						}
						
						// DownOK is true only when both download and extraction succeeded.
						// Otherwise MsgState keeps whatever DownStart or unzip set, such as 5.
						if(DownOK)MsgState=4;//成功
					}
					
				}
			} catch (Exception e) {
				Message msg=new Message();
				msg.what=5;
				handlerToMain.sendMessage(msg);//联网失败		
				e.printStackTrace();
				Log.d("url:","联网失败！！");
				
				
			}
		}
		

		
		//下载完成后要依据更新记录信息重新生成本地版本记录文件
		void doForDownOK()
		{
			//读取新版本文件 
			File verf=new File( canshu.CheckFileInSdCard(SdCards,"/ver.new")); 

			// Copying ver.new into the version file is what makes the next CheckUpdate find equal
			// versions and report 6. If ver.new is not found, nothing is written.
			if(verf.exists())
			{
			  try 
			  { 
			    InputStream instream = new FileInputStream(verf); 
			    byte [] buffer = new byte [instream.available()];
			    
			    instream.read(buffer);
			    String tmpver = EncodingUtils.getString(buffer, "UTF-8");

			    instream.close();
			    
			    //写入当前本地版本文件 
			    OutputStream verOut=new FileOutputStream(   canshu.GetWriteSdCard(SdCards,1)+"/"+NowCid+"_"+NowUid+"_"+Now_taocanid);
			    verOut.write(tmpver.getBytes());
			    verOut.close();
			  }
			  catch(Exception e) { 
			    e.printStackTrace(); 
			    }
			  }
		}
		
			
		
		void Home_Down()
		{
			if(json_url==null)GetDownList();
			// A key missing from the URL table yields null, so the URL starts with "null" and
			// DownStart fails with code 5.
			String sUrl=this.get_json_url_String("url_home")+"?ver="+NowVer+"&ce=0";
			DownStart(sUrl, canshu.GetWriteSdCard(SdCards,5), 1);
		}
		void Taocan_Down()
		{
			if(json_url==null)GetDownList();
			String sUrl=this.get_json_url_String("url_taocan")+"?taocan="+Now_taocanid+"&ver="+NowVer+"&ce=0";
			DownStart(sUrl, canshu.GetWriteSdCard(SdCards,5)+"/taocan/"+Now_taocanid, 1);
		}
		void Mod_Down()
		{
			if(json_url==null)GetDownList();
			String sUrl=this.get_json_url_String("url_class")+"?ver="+NowVer+"&cid="+this.NowCid+"&ce=0";
			DownStart(sUrl, canshu.GetWriteSdCard(SdCards,5)+"/"+NowCid, 1);//解压缩到CID层
		}
		void Unit_Down()
		{
			if(json_url==null)GetDownList();
			String sUrl=this.get_json_url_String("url_unit")+"?ver="+NowVer+"&cid="+this.NowCid+"&uid="+NowUid+"&ce=0";
			DownStart(sUrl, canshu.GetWriteSdCard(SdCards,5)+"/"+NowCid+"/abb", 1);//解压缩到CID层以下abb文件夹
		}
		void GetProductINFO()
		{
			if(json_url==null)GetDownList();
			String sUrl=this.get_json_url_String("url_payinfo");
			// Mode 2 writes the response straight to pay.xml and sets MsgState 42 instead of
			// extracting.
			DownStart(sUrl, canshu.GetWriteSdCard(SdCards,1)+"/pay.xml", 2);//下载到ROOT文件夹
		}
		
		void CheckDownAPK()
		{
			// Compares the stored fy.apk's byte size with the size text the server returns for
			// ?upver=1, as strings. Equal gives 56 and anything else gives 55. For example, local
			// 1048576 against a reply of "1048576" gives 56, but a reply with a trailing newline
			// gives 55.
			File instal_apk_file=new File(canshu.CheckFileInSdCard(SdCards,"/fy.apk"));
			if(instal_apk_file.exists())
			{
				String sLen_local="";
				String sLen_Net="";
				//读取本地文件大小
				try {				
					InputStream is = new FileInputStream(instal_apk_file);
					// On a FileInputStream that has not been read, available() reports the bytes
					// left in the file, which is the whole file size.
					int length=is.available();
					is.close();
					sLen_local=length+"";
					
					
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				
				
				//读取服务器文件大小
				try
				{
					HttpURLConnection conn;
					URL url;
					
					//完整的更新请求
					String NewUrl=json_url.getString("url_update").replace("http:", "http:")+"?upver=1";

					url = new URL(NewUrl.substring(NewUrl.indexOf("http:")));
					
					conn = (HttpURLConnection) url.openConnection();

					if (conn.getResponseCode() == 200) {
						InputStreamReader in = new InputStreamReader(conn.getInputStream(),"utf-8");
						int k;
						
						while((k=in.read())!=-1)
						{
							sLen_Net+=((char) k);
						}
						in.close();
						
					}
				} catch (Exception e) {
					Message msg=new Message();
					msg.what=5;
					handlerToMain.sendMessage(msg);//联网失败		
					e.printStackTrace();
					Log.d("url:","联网失败！！");
					
				 }
				//比较
				if(sLen_Net.equals(sLen_local))
				{
					//已下载
					MsgState=56;
				}
				else
				{
					//未下载
					MsgState=55;
				}
			}
			else
			{
				//未下载
				MsgState=55;
			}
		}
		
		
		
		void DownStart(String remoteUrl,String dir_unzip,int FileDir)
		{
			DownOK=false;
			
			try {
				
				URL url = new URL(remoteUrl);
				URLConnection connection = url.openConnection();
				// Asking for identity encoding keeps the body uncompressed, so getContentLength
				// counts the same bytes the loop reads.
				connection.setRequestProperty("Accept-Encoding", "identity");//Content-Encoding:gzip
				connection.connect(); 
				 
				// 获取文件大小 
				 contentLength = connection.getContentLength();
				Log.d("url:","下载长度："+contentLength);
				// create a new file, to save the downloaded file
					
				InputStream is = connection.getInputStream();
				byte[] buffer = new byte[1024];

				OutputStream fos;
				String sfile_name="";
				if(FileDir==1)sfile_name = canshu.GetWriteSdCard(SdCards,5) + "/tmp.zip";
				else if(FileDir==2)sfile_name = dir_unzip;				
				Log.d("url:",remoteUrl);
				Log.d("url:","file write:"+sfile_name);
				fos = new FileOutputStream(sfile_name);
				 NowDownLen=0;
				 int ch = 0;
				 while ((ch = is.read(buffer)) != -1) {
					 NowDownLen+=ch;
					
					 fos.write(buffer, 0, ch);

					 
					  // Progress is sent after every read of up to 1024 bytes, as 1000 plus the
					  // rounded percent. For example, 51200 of 204800 bytes is 25 and is posted as
					  // what 1025, and a complete download posts 1100.
					  float pp=((float)NowDownLen)/((float)contentLength)*100.0f;
					 int ProgressPercent = (int)Math.rint(pp);
					 
					Message msg=new Message();
					msg.what=ProgressPercent+1000;
					handlerToMain.sendMessage(msg);	
					
				 }
				fos.close();
				is.close();

				// DownOK is raised before unzip so that unzip alone decides the result by clearing
				// it on failure. doForDownOK runs only when extraction succeeded.
				if(FileDir==1)
				{
					
					DownOK=true;
					unzip(sfile_name, dir_unzip);
					if(DownOK)doForDownOK();
				}
				else if(FileDir==2)
				{
						Log.d("下载完毕", "发送回调通知");
						MsgState=42;
				}
				
			} catch (Exception e) {
				// Failures send code 5 immediately without changing MsgState, so onPostExecute
				// later posts whatever MsgState held.
				Message msg=new Message();
				msg.what=5;
				handlerToMain.sendMessage(msg);//联网失败	
				Log.d("url:","download is wrong");
				
				e.printStackTrace();
			}
		}
		
		public void unzip( String zipFileString,String outPathString)
		{
			try {
				// Every entry name is checked before ZipUtils extracts anything, so a rejected
				// archive throws before any file is written by this call.
				checkZipEntries(new File(zipFileString), outPathString);
				ZipUtils.upZipFileAndPath(new File(zipFileString), outPathString);
				
			}
			catch (ZipException e)
			{
				DownOK=false;
				MsgState=5;
				Log.d("url:","打开更新包失败。请检查sdcard是否已满");
				e.printStackTrace();
				
			} catch (IOException e) {
				DownOK=false;
				MsgState=5;
				Log.d("url:","打开更新包失败。");
				e.printStackTrace();
			}
		}
		
		private void checkZipEntries(File zipFile, String outPathString) throws IOException
		{
			// Both paths are canonical and end with a separator. An entry such as ../x under /sd/5
			// resolves to /sd/x/ and is rejected, and a sibling folder /sd/50 cannot pass the
			// prefix test against /sd/5/.
			String base = new File(outPathString).getCanonicalPath() + File.separator;
			ZipFile zf = new ZipFile(zipFile);
			try {
				Enumeration<? extends ZipEntry> entries = zf.entries();
				while (entries.hasMoreElements()) {
					String name = entries.nextElement().getName();
					String target = new File(outPathString, name).getCanonicalPath() + File.separator;
					if (!target.startsWith(base)) {
						throw new ZipException("entry outside target directory: " + name);
					}
				}
			} finally {
				zf.close();
			}
		}
		
	
		String get_json_url_String(String KeyValue)
		{
			try {
				// Returns null when the key is missing or its value cannot be read as a string.
				return json_url.getString(KeyValue);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}


	void GetDownList()
	{
		String NowFilePath="";
		String tmpResult="";
		String ptxt= "/home/db.tmp/conweb.txt";
		// An empty path from CheckFilePath means no copy was found on the storage roots, so the
		// bundled asset at the same relative path is read instead.
		NowFilePath= canshu.CheckFilePath(ptxt, SdCards);
	 if(NowFilePath.equals(""))
	 {
	 	try
		{
			InputStream is = myContext.getResources().getAssets().open("home/db.tmp/conweb.txt");
		    int length = is.available();
		    Log.d("url:","len is:"+length);
		    byte  [] bytes = new byte [length];
		    is.read(bytes);
		    tmpResult = EncodingUtils.getString(bytes, "UTF-8");
		    
		    is.close();
	    
	    }
	    catch(IOException e)
	    {e.printStackTrace(); }	
	 }
	 else
	 {
		 Log.d("url:","Get 文件--ok!!");
		 File conf=new File(NowFilePath); 
		  try 
		  { 
		    InputStream instream = new FileInputStream(conf); 
		    byte [] buffer = new byte [instream.available()];
		    Log.d("url:","len is:"+buffer.length);
		    instream.read(buffer);
		    tmpResult = EncodingUtils.getString(buffer, "UTF-8");
		    
		    instream.close();
		  }
		  catch(Exception e) { 
		    e.printStackTrace(); 
	    }
	}

	    try
        {
        	// If both reads failed, tmpResult is empty and parsing throws. json_url then keeps its
        	// previous value, which is null on the first load.
        	json_url = new JSONObject(tmpResult);
       }
        catch (JSONException e) 
        {
       	e.printStackTrace();
       }
	}
	}
	
	
}
