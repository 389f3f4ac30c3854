/*
 * Shows one course's table of contents as a local HTML page in a WebView, and runs batch unit
 * downloads, a VIP purchase popup and the screens it opens for study, payment, login and order
 * restore. onCreate reads the course id, then either loads the cached dir.htm at once or waits for
 * a background download to post message 4 to handler, after which LoadUI parses the p XML and the
 * dir.p unit list and sets up a JavaScript bridge that sends page commands to OprURL. Background
 * tasks and bridge calls do not change views themselves; they post numbered messages to handler,
 * or to iHand for the popup, and the UI work runs on the main thread. Batch download walks
 * Dir_p.DirArray one unit at a time, using nowDownUnitID as a cursor shared by handler,
 * DownNowUnit and DownNextUnit.
 */
package com.pridero.p21;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mylibrary.Activity.LoginActivity;
import com.example.mylibrary.Activity.QueryOrderActivity;
import com.example.mylibrary.BaseActivity.BasePayActivity;
import com.example.mylibrary.Model.loadDirP;
import com.example.mylibrary.Pay.paysel;
import com.example.mylibrary.ProjectDate.Constant;
import com.example.mylibrary.Tool.OssDownload;
import com.example.mylibrary.Tool.TLog;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.pridero.adapter.VipAdapter;
import com.pridero.global.tools.ToastUtils;
import com.pridero.global.tools.UMStatistic;
import com.pridero.index.cview.DownloadView;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.Utoast;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Dir extends BasePayActivity {

	/**
	 * Set to 9 in PayBox_show; case 5 of handler checks it, so a network failure while the popup
	 * is loading closes the popup instead of taking the course-level error path.
	 */
	private int DownWhat =0;
	/**
	 * Product ids for this course, loaded in PayBox_show; each position matches a row of the VIP
	 * list, and the item click indexes it with the clicked position.
	 */
	private List<String> PayID; //产品列表
	/**
	 * Parsed pay.xml, created in handler case 42; PushJiage reads its ProductArray.
	 */
	private getProductXML proList_Get;
	/**
	 * Maps pid to product entry. It stays null until PushJiage runs, and the VIP item click checks
	 * for that before reading prices.
	 */
	private HashMap<String, getProductXML.ProINFO> nowPayInfo;

	//CMD
	private static final int msg_paycard3=0;
	private VipAdapter vipAdapter;
	private TextView Down_btn = null;
	private ProgressBar Down_jindu = null;
	private TextView Down_jintxt = null;
	private TextView Down_text = null;
	private RelativeLayout Down_view = null;

	/**
	 * SAX handler that collects the text of every <string> element into NowClass in document
	 * order, then calls GetP2File once the document ends so p2 can overwrite entry 3.
	 */
	public class XMLContentHandler extends DefaultHandler{
		private String XmlStr; 
		@Override
		public void characters(char[] ch, int start, int length){
			// Holds only the most recent text chunk; endElement reads it when the element closes.
			XmlStr = new String(ch, start, length); 
		}
		@Override
		public void endElement(String uri, String localName, String qName){
			if (localName.equals("string")) {
				NowClass.add(XmlStr); 
			}	
		}
		@Override
		public void endDocument() throws SAXException {
			super.endDocument();
			// Runs after every string has been added. NowClass.set(3) in GetP2File needs at least
			// four entries, or it throws inside the parse.
			GetP2File();
		}		
		@Override
		public void startDocument() throws SAXException {
		}
		@Override
		public void startElement(String uri, String localName, String qName,Attributes attributes){
		}	
	}

	/**
	 * Values from the p file in file order. Entry 0 selects the pay ids, entry 3 may be replaced
	 * from p2, and the whole list is passed to Study.
	 */
	private List<String> NowClass = new ArrayList<String>();	
	/**
	 * Storage roots from sdcard.GetInitDir; every canshu file lookup searches these.
	 */
	private List<String> NowSdPath = new ArrayList<String>();
	/**
	 * Unit list from dir.p, set in LoadDirPath. The download, icon and page-command code all
	 * dereference it, so they depend on LoadUI having run first.
	 */
	private loadDirP Dir_p;
	/**
	 * Passed to VipAdapter when the popup is built; GetInfoOK sets it from the server's status
	 * field.
	 */
	private boolean ShowCard3 = true;

	//弹出窗口
	private int c_num = 0;
	private String userID = "";
	/**
	 * While false, dismissing the popup posts 31 to hide alphaIMG.
	 */
	private boolean closeAlphaImg_lock = false;
	/**
	 * Stays true until PushJiage has matched prices; taps on VIP rows are ignored while it is set.
	 */
	private boolean goPayLock = true;
	//利用handler更新UI ，可以接收子线程的消息 
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() { 
		@Override
		@SuppressLint("InflateParams")
		public void handleMessage(Message msg) {
			if(Thread.currentThread().isInterrupted()==false){
				// Codes of 1000 and above carry a download percentage offset by 1000; for example,
				// what 1045 gives progress 45 against the bar maximum of 100.
				if(msg.what >= 1000){
					int progress = msg.what-1000;
					// The full-screen DownloadView is visible only until LoadUI closes it, so the
					// first dir.htm fetch reports there. Otherwise the batch bar shows unit number
					// nowDownUnitID+1 of the total, for example "3/12" while index 2 of 12 units
					// is loading.
					if(dir_download_View.getVisibility()==View.VISIBLE){
						dir_download_View.setProgress(progress);
					}else{
						Down_jindu.setProgress(progress);
						Down_jintxt.setText("正在下载："+(nowDownUnitID+1)+"/"+Dir_p.DirArray.size());		
					}
				}//下载进度value
				else{
					switch(msg.what){
					case 4: //dir.htm 准备完毕
						// nowDownUnitID is -1 outside a batch download, so a ready signal then
						// means the course page fetch finished; otherwise one unit of the batch
						// has finished.
						if(nowDownUnitID < 0){
							LoadUI(canshu.CheckFilePath("/"+NowCid+"/mod/dir.htm", NowSdPath));
						}else{
							DownNextUnit();
						}
						break;
					case 5: //联网错误
						ToastUtils.toast(Dir.this, "网络故障，无法获取VIP信息");
						// DownWhat 9 means the failing download came from the purchase popup, so
						// close it via iHand code 37 and skip the course dialog.
						if(DownWhat==9){
							Toast.makeText(Dir.this, "网络故障，无法获取VIP信息", Toast.LENGTH_SHORT).show();
							canshu.HandleMSG(iHand, 37);
							return;
						}
						// The blocking dialog appears only when no cached dir.htm exists; with a
						// cached copy the page is already shown, so the toast is the only sign of
						// the failure.
						if(canshu.CheckFilePath("/"+NowCid+"/mod/dir.htm", NowSdPath)==""){
							ShowNetErrDlg();	
						}
						break;
					case 6: //下载一个目录资源[联网错误]
						// During a batch, a unit that fails is passed over and the loop moves to
						// the next one instead of stopping.
						if(nowDownUnitID >= 0){
							DownNextUnit();
						}
						break;
					case 18: //产品列表 准备完毕
						PushJiage();
						break;
					case 28:
						LoadDown_bar();
						break;
					case 29:
						DelDown_bar();
						break;
					case 30:
						StartDown_bar();
						break;
					case 31:
						alphaIMG.setVisibility(View.GONE);
						break;
					case 32:
						alphaIMG.setVisibility(View.VISIBLE);
						break;
					case 42:
						// 解析产品列表
						proList_Get = new getProductXML(canshu.GetLiuFromFile(NowSdPath,"pay.xml",Dir.this),handler);
						break;
					case 43: //修改内容背景色 
						// imgBgColor was written on the JavaScript bridge thread before this
						// message was posted.
						main_BG.setBackgroundColor(imgBgColor);
						break;
					case 44: //修改图片背景 
						image1.setImageBitmap(imgBgPic);
						// Clears the solid colour so the bitmap in image1 is what shows.
						main_BG.setBackgroundColor(0);
						break;
					}			
				}
			}
		}	
	};
	/**
	 * Popup-only handler, created again on every PayBox_show.
	 */
	public myHandler iHand;

	private PopupWindow window;

	private RelativeLayout main_BG;
	private ImageView alphaIMG = null;
	private int imgBgColor;
	private Bitmap imgBgPic;
	private ImageView image1 = null;
	private boolean ifReg = false;
	private WebView iweb = null;	
	/**
	 * Parsed from the "Cid" string extra; it builds every per-course path such as
	 * /<cid>/mod/dir.htm.
	 */
	private int NowCid;
	private String verInfo;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Window features must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  //禁止自动锁屏
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_dir);
		if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明状态栏
		}
		main_BG= (RelativeLayout) findViewById(R.id.MainView);	
		Intent intent = getIntent();     
		// parseInt throws if the extra is missing or not numeric, so the caller must always pass
		// Cid.
		NowCid = Integer.parseInt(intent.getStringExtra("Cid"));
		verInfo=intent.getStringExtra("verInfo");

		NowSdPath =  new sdcard(this).GetInitDir();	
		PurlList.add("http://cp.course.example/APP/paycard");
		
		userID = canshu.getStrFromFile(NowSdPath, "/no_err");
		// Whether this course is registered. It gates batch download, which units get download
		// icons, and whether paid units are hidden in the page.
		ifReg = canshu.checkifreg(String.valueOf(NowCid),NowSdPath);

		image1 = (ImageView)this.findViewById(R.id.BgImage);

		alphaIMG = (ImageView)this.findViewById(R.id.AlphaImage);
		alphaIMG.setVisibility(View.GONE); 
		// The empty listener makes the overlay take taps while visible, so views under it get no
		// clicks.
		alphaIMG.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
			}
		});

		iweb = (WebView)findViewById(R.id.webView1);
		dir_download_View = (DownloadView) findViewById(R.id.dir_download_view);
		dir_download_View.setCallBack(new DownloadView.progressCallBack() {
			@Override
			public void cancelCallBack() {
				// Cancelling the first download closes the screen, since there is no page to show
				// yet.
				finish();
				overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
			}
		});
		Down_view = (RelativeLayout) findViewById(R.id.Down_view);
		Down_text = (TextView) findViewById(R.id.Down_text); 
		Down_btn = (TextView) findViewById(R.id.Down_btn);
		Down_jintxt = (TextView) findViewById(R.id.Down_jintext); 
		Down_jindu = (ProgressBar) findViewById(R.id.Down_jindu);
		Down_btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				UMStatistic.postUMEvent(Dir.this, 0, "pi_liang_xia_zai_liang", null,0);
				// Unregistered users get the join prompt instead of a download.
				if(ifReg){
					// Message 30 toggles between starting and pausing in StartDown_bar.
					canshu.HandleMSG(handler, 30);
				}else{
					ShowDlg_NeedReg();
				}
			}
		});
		Down_view.setVisibility(View.GONE);

		// With a cached page, LoadUI runs at once and LoadDownView still refreshes it; the later
		// ready message calls LoadUI again because nowDownUnitID is still -1.
		String file_path= canshu.CheckFilePath("/"+NowCid+"/mod/dir.htm", NowSdPath);
		if(file_path==""){
			LoadDownView();
		}else{
			LoadUI(file_path);	  	
			LoadDownView();
		}
	}	
	//APP收费表单
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);//必须加入这一句，不然在开始画面就无法返回
		// Request codes match the startActivityForResult calls: 13 Study, 14 paysel, 15 login from
		// tipAlert, 16 login from bangAlert, 17 QueryOrderActivity. Each branch acts only on
		// result code 41.
		if (requestCode == 13) {
			if (resultCode == 41) {
				int nextPage = data.getIntExtra("nextPage", -1);
				//跳转下一页
				if(nextPage == 2){
					CheckPayCard3();
				}
				webSize();
				pushCJtoWeb();
			}
		}
		else if (requestCode == 14) {
			if (resultCode == 41) {
				int payStatus = data.getIntExtra("payStatus", -1);
				String payKey = data.getStringExtra("payKey");
				String outTradeNo = data.getStringExtra("outTradeNo");
				// Status 12 is the success case: store the key, recheck registration, reload the
				// page so locked units open, and close the popup.
				if(payStatus==12){
					Log.d("url:",   "pay is ok");				
					canshu.WriteRegFile(payKey, NowSdPath);

					ifReg = canshu.checkifreg(String.valueOf(NowCid),NowSdPath);
					iweb.reload();
					canshu.HandleMSG(iHand, 37);
					userID = canshu.getStrFromFile(NowSdPath, "/no_err");
					// With no stored user id, the purchase is not tied to an account, so login is
					// offered with this trade number.
					if(userID==""){
						outPayTradeNo = outTradeNo;
						bangAlert();
					}						
				}	
			}
		}
		else if (requestCode == 16) {
			if (resultCode == 41) {
				int loginST = data.getIntExtra("loginST", -1);
				if(loginST==1){
					userID = canshu.getStrFromFile(NowSdPath, "/no_err");		
				}	
			}
		}
		else if (requestCode == 15) {
			if (resultCode == 41) {
				int loginST = data.getIntExtra("loginST", -1);
				if(loginST==1){
					userID = canshu.getStrFromFile(NowSdPath, "/no_err");
					ifReg = canshu.checkifreg(String.valueOf(NowCid),NowSdPath);
					iweb.reload();
					// After logging in from the restore prompt, go straight on to the order query.
					ReStore();
				}	
			}
		}	
		else if (requestCode == 17) {
			// Logged before the result code is checked, so it appears on any return.
			TLog.error("恢复成功");
			if (resultCode == 41) {
				int HuifuST = data.getIntExtra("HuifuST", -1);
				if(HuifuST==1){
					ifReg = canshu.checkifreg(String.valueOf(NowCid),NowSdPath);	
					iweb.reload();
					canshu.HandleMSG(iHand, 37);
				}	
			}
		}
	}


	/**
	 * Toggles the batch. Pausing only clears nowDownGoon; the unit already in flight finishes, and
	 * DownNextUnit then stops advancing. Starting again resets the cursor to 0 and begins with the
	 * first unit.
	 */
	private void StartDown_bar() {
		if(nowDownState){
			nowDownGoon = false;
			nowDownState = false;
			Down_btn.setText("下载");
			Down_jindu.setVisibility(View.GONE);
			Down_jintxt.setVisibility(View.GONE);
			Down_text.setVisibility(View.VISIBLE);
		}else{
			nowDownGoon = true;
			nowDownState = true;
			Down_btn.setText("暂停");
			Down_jindu.setVisibility(View.VISIBLE);
			Down_jintxt.setVisibility(View.VISIBLE);
			Down_text.setVisibility(View.GONE);				
			Down_jindu.setMax(100);
			Down_jindu.setProgress(0);	
			Down_jintxt.setText("准备下载...");	
			nowDownUnitID = 0;
			DownNowUnit();
		}
	}

	/**
	 * Cleared by pause; DownNextUnit advances only while it is true.
	 */
	private  boolean nowDownGoon = true;
	/**
	 * True while the button shows the pause label.
	 */
	private  boolean nowDownState = false;
	/**
	 * Downloads the unit at the cursor, parsing its kid as an int. Past the last index, it ends
	 * the batch and shows the completion dialog.
	 */
	private void DownNowUnit() {
		int nowTask = nowDownUnitID;
		if(nowTask < Dir_p.DirArray.size()){
			new OssDownload(Dir.this,
					NowSdPath,
					1,
					NowCid,
					Integer.parseInt(Dir_p.DirArray.get(nowTask).kid),
					"",
					handler,
					verInfo).execute("");	
		}else{
			// Back to -1 so later ready messages are treated as page loads, not units.
			nowDownUnitID = -1;
			webSize();
			UMStatistic.postUMEvent(Dir.this, 0, "cheng_gong_pi_liang_xia_zai_ke_cheng", null,0);
			ShowEndDlg();	
		}
	}
	/**
	 * -1 when idle; otherwise the index in Dir_p.DirArray being downloaded.
	 */
	private int nowDownUnitID = -1;
	/**
	 * Runs when a unit finishes or fails. The icon is removed only for units the page shows icons
	 * for, which is all units when registered and kfree "1" units otherwise, as in ifNeedDownload.
	 */
	private void DownNextUnit() {
		if(ifReg){
			iweb.loadUrl("javascript:"+"delDownIcon("+Dir_p.DirArray.get(nowDownUnitID).kid+");");	
		}else{
			if(Dir_p.DirArray.get(nowDownUnitID).kfree.equals("1")){
				iweb.loadUrl("javascript:"+"delDownIcon("+Dir_p.DirArray.get(nowDownUnitID).kid+");");	
			}			
		}	   
		if(nowDownGoon){
			nowDownUnitID++;
			DownNowUnit();
		}
	}

	private void LoadDownView() {
		// An empty result from GetWriteSdCard leads to the storage dialog instead of a download.
		if(canshu.GetWriteSdCard(NowSdPath, 10)!=""){
			// Unit id 0 fetches the course-level files; DownNowUnit uses the same task with a
			// unit's kid instead.
			new OssDownload(Dir.this,
					NowSdPath,
					1,
					NowCid,
					0,
					"",
					handler,
					verInfo).execute("");	
		}else{
			ShowDlg_DiskERR();
		}
	}
	public void ShowDlg_DiskERR() {
		AlertDialog bb = new AlertDialog.Builder(this).create();
		bb.setTitle("空间不足");
		bb.setMessage("您的设备存储空间不足，部分课程无法使用，请清理您的设备，留出100M以上的可用存储空间！");
		bb.setButton("好的", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The only button leaves the screen, since the course cannot load without storage.
				GoBack();
			}
		});
		bb.setCancelable(false);
		bb.show();
	}
	public void ShowDlg_NeedReg() {
		AlertDialog bb = new AlertDialog.Builder(this).create();
		bb.setTitle("离线学习");
		bb.setMessage("VIP会员可以批量下载课程，不受网络限制离线学习。是否马上加入会员？");
		bb.setButton("好的", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Accepting opens the purchase popup.
				CheckPayCard3();
			}
		});
		bb.setButton2("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});
		bb.setCancelable(false);
		bb.show();
	}


	private DownloadView dir_download_View;
	private void CloseDownView() {
		dir_download_View.setVisibility(View.GONE);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void LoadUI(String file_path){
		CloseDownView();
		GetPfile();
		LoadDirPath();


		//对web_view进行设置
		iweb.getSettings().setJavaScriptEnabled(true);
		iweb.setSaveEnabled(false);
		// Exposes JsOPR to the page as "pridero"; the page calls jsCMD and BgImage through it.
		iweb.addJavascriptInterface(new JsOPR(), "pridero");
		iweb.setBackgroundColor(0); // 设置背景色   
		iweb.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps every navigation inside this WebView instead of handing it to a browser.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// After each load: refresh icons and the bar, give the page the course id, hide
				// paid units by kid and kfree when unregistered, push scores, then ask for the
				// background with getBackImg, which calls back into BgImage.
				webSize();
				iweb.loadUrl("javascript:"+"add_unitid(0,"+NowCid+")");	 
				if(!ifReg){
					for(int i = 0;i< Dir_p.DirArray.size(); i++){
						iweb.loadUrl("javascript:"+"hidMenu("+Dir_p.DirArray.get(i).kid+","+Dir_p.DirArray.get(i).kfree+");");					
					}
				}
				pushCJtoWeb();
				iweb.loadUrl("javascript:getBackImg()");
			}
		});
		iweb.loadUrl("file://"+file_path);
	}
	private chengji i_chengji;
	/**
	 * Sends the course total from fenTongji over the unit count via pushZfen, then one
	 * pushUnitfen(uid, value) call per stored unit score. Values go into the script as literal
	 * arguments.
	 */
	private void pushCJtoWeb() {
		i_chengji =  new chengji(NowSdPath);
		iweb.loadUrl("javascript:"+"pushZfen("+i_chengji.fenTongji(NowCid, Dir_p.DirArray.size())+");");

		List<chengji.cj_u_INFO> cJarray = i_chengji.getCJarray(NowCid);		
		for(int i = 0; i < cJarray.size(); i++) {       		
			chengji.cj_u_INFO mycj = cJarray.get(i);
			iweb.loadUrl("javascript:"+"pushUnitfen("+mycj.uid+","+mycj.value+");");		        		
		}

	}

	@SuppressLint("NewApi")
	private void LoadDown_bar() {
		Down_btn.setText("下载");
		Down_text.setText("部分课程尚未下载，下载后即可离线学习。");
		Down_jindu.setVisibility(View.GONE);
		Down_jintxt.setVisibility(View.GONE);
		Down_view.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) iweb.getLayoutParams(); //取控件当前的布局参数
		linearParams.bottomMargin = canshu.dip2px(this, 44);
		iweb.setLayoutParams(linearParams);
	}

	@SuppressLint("NewApi")
	private void DelDown_bar() {
		Down_view.setVisibility(View.GONE);
		RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) iweb.getLayoutParams(); //取控件当前的布局参数
		linearParams.bottomMargin = canshu.dip2px(this, 0);
		iweb.setLayoutParams(linearParams);
	}
	/**
	 * Posts 28 or 29 instead of changing views directly, so it can be called from page callbacks.
	 * ifNeedDownload also updates the icons as it counts.
	 */
	private void webSize() {
		if(ifNeedDownload()){
			canshu.HandleMSG(handler, 28);
		}else{
			canshu.HandleMSG(handler, 29);
		}
	}
	/**
	 * A unit counts as missing only when neither its .abb nor its .xml exists under
	 * /<cid>/abb/<kid>/. For example, 10 units with 2 missing give needD 2, so it returns true and
	 * the bar is shown.
	 */
	private boolean ifNeedDownload() {		    
		int needD = 0;
		for(int i = 0; i < Dir_p.DirArray.size() ; i++){
			String kid = Dir_p.DirArray.get(i).kid;
			String abb_p = canshu.CheckFilePath("/"+NowCid+"/abb/"+kid+"/"+kid+".abb", NowSdPath);
			String xml_p = canshu.CheckFilePath("/"+NowCid+"/abb/"+kid+"/"+kid+".xml", NowSdPath);
			if(abb_p.equals("") && xml_p.equals("")){
				needD++;
				if(ifReg){
					iweb.loadUrl("javascript:"+"addDownIcon("+kid+");");	
				}else{
					if(Dir_p.DirArray.get(i).kfree.equals("1")){
						iweb.loadUrl("javascript:"+"addDownIcon("+kid+");");
					}
				}	   
			}else{
				if(ifReg){
					iweb.loadUrl("javascript:"+"delDownIcon("+kid+");");	
				}else{
					if(Dir_p.DirArray.get(i).kfree.equals("1")){
						iweb.loadUrl("javascript:"+"delDownIcon("+kid+");");
					}
				}	   
			}
		}
		if(needD != 0){
			return true;
		}else{
			return false;
		}
	}


	private void LoadDirPath() {
		InputStream loadDirP = canshu.GetLiuFromFile(NowSdPath, NowCid+"/mod/dir.p",this);	
		// Dir_p is replaced on every LoadUI.
		Dir_p = new loadDirP(loadDirP,handler);
	}

	private void OprURL(String urlstr) {		
		if(urlstr.indexOf("http://_") > -1 == false){
			Log.d("url:",  	"not is command");
		}else{
			if(urlstr.indexOf("http://_xu_") > -1){
				if(Dir_p!=null){
					for(int i=0;i<Dir_p.DirArray.size();i++){
						loadDirP.Dinfo NowDir = Dir_p.DirArray.get(i);
						if(NowDir.kid.equals((Integer.parseInt(urlstr.split("_")[(urlstr.split("_").length-1)])-1)+"")){
							String kfree = NowDir.kfree;
							HashMap<String, String> mting = new HashMap<String,String>();
							mting.put("mian_fen_ma", kfree);
							UMStatistic.postUMEvent(Dir.this, 0, "dian_xuan__zhang_jie", mting,0);
						}				
					}				
				}
				Intent intent = new Intent();                                  											
				intent.putExtra("name", urlstr.substring(11,urlstr.length())); 
				intent.putExtra("Cid", String.valueOf(NowCid)); 
				intent.putExtra("verInfo", verInfo); 
				intent.putExtra("ifReg", ifReg);
				// The cast holds because NowClass is always built as an ArrayList.
				intent.putStringArrayListExtra("NowClass", (ArrayList<String>)NowClass);	
				intent.setClass(Dir.this,Study.class); 
				// Study's result returns as request 13 in onActivityResult.
				startActivityForResult(intent, 13); 
				overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
			}
			else if(urlstr.indexOf("http://_back_") > -1){
				GoBack();
			}
			else if(urlstr.indexOf("http://_pay_") > -1){
				CheckPayCard3();
			}
		}
	}

	/**
	 * Bridge methods run on the WebView's JavaBridge thread, not the main thread, so they only set
	 * fields and post 43 or 44 for the view changes.
	 */
	final class JsOPR {
		@JavascriptInterface
		public void BgImage(String imgPath,int r,int g,int b) { 
			// An empty path means a solid colour from r, g, b; for example, 255, 255, 255 gives
			// white.
			if(imgPath.equals("")){
				imgBgColor = Color.rgb(r,g,b);
				canshu.HandleMSG(handler, 43);
			}else{
				SetBgimage(imgPath);	
			}			
		}
		@JavascriptInterface
		public void jsCMD(String command) {
			OprURL(command);
		}
	}

	private void GetPfile() {
		// Parsed synchronously with SAX; NowClass is filled before this returns.
		InputStream myfile=canshu.GetLiuFromFile(NowSdPath,NowCid+"/mod/p",this);
		LoadXML(myfile);
	}

	/**
	 * Reads optional p2 JSON. A value under this app's package name wins; otherwise "k" replaces
	 * NowClass entry 3. If neither key exists, js.get throws, the exception is logged, and entry 3
	 * keeps the p file value.
	 */
	private void GetP2File(){
		Log.d("downloader", "获取的课程文件名子--->" + NowCid + "/mod/p2");
		String p2FilePath = canshu.CheckFilePath("/" + NowCid + "/mod/p2", NowSdPath);
		if(!TextUtils.isEmpty(p2FilePath)){
			String p2FileStr = FileUtils.getStringByPath(p2FilePath);
			Log.i("p2File------------",p2FileStr.replace(".",""));
			try {
				JSONObject js = new JSONObject(p2FileStr);
				// opt returns null when the key is absent, which sends control on to the "k"
				// fallback.
				Object mm = js.opt(getPackageName());
				if(mm != null){
					String mf = String.valueOf(mm);
					Log.i("p2File------------",mf);
					NowClass.set(3, mf); // 刷新全局参数
					return;
				}
				NowClass.set(3, String.valueOf(js.get("k")));// 刷新全局参数
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void LoadXML(InputStream data){
		try {
			/*获取实例*/
			SAXParserFactory factory = SAXParserFactory.newInstance();
			/*解析*/
			SAXParser parser = factory.newSAXParser();
			/**
			 * 在调用 SAXParser.parse 方法之前，需要实例化事件处理器对象
			 * parse 方法参数是要解析的 XML 文件或一个 File 或 InputStream 对象。
			 * 在开始解析前，先实例化事件处理器对象
			 * 将解析的文件和事件处理器的实例传入到 parser.parse 方法即可。
			 **/
			XMLContentHandler handler = new XMLContentHandler();
			// Blocks until done. endDocument runs GetP2File inside this call, so its exceptions
			// are also caught below.
			parser.parse(data, handler);
			Log.d("url",  	"load xml yessss!");
		} catch (Exception e) {	
			e.printStackTrace();
			Log.d("url",  	"load xml false!");
		}
	}

	/**
	 * Looks up the name under the storage roots and decodes it on the bridge thread, then posts
	 * 44. A missing file leaves the background unchanged.
	 */
	private void SetBgimage(String file_name) {
		try {
			String file_path = canshu.CheckFilePath("/"+file_name, NowSdPath);
			if(file_path!=""){
				imgBgPic = BitmapFactory.decodeFile(file_path);
				canshu.HandleMSG(handler, 44);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private Bitmap getLoacalBitmap(InputStream sfile) { 

		// BitmapFactory returns null for data it cannot decode.
		return BitmapFactory.decodeStream(sfile);  
	}

	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
		// Key code 4 is Back, which goes through GoBack; the method returns false for every key.
		if(keyCode==4){
			GoBack();					
		}
		return false;  
	}

	public void ShowEndDlg() {
		AlertDialog bb = new AlertDialog.Builder(this).create();
		bb.setTitle("下载完毕");
		bb.setMessage("您可以离线学习本课程！");
		bb.setButton("好的", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {


			}
		});
		bb.setCancelable(false);
		bb.show();
	}
	public void ShowNetErrDlg() {
		AlertDialog bb = new AlertDialog.Builder(this).create();
		bb.setTitle("网络故障");
		bb.setMessage("无法连接到网络课程！");
		bb.setButton("返回", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				GoBack();
			}
		});
		bb.setCancelable(false);
		bb.show();
	}
	/**
	 * Keeps only products whose pid is in PayID. For example, PayID [a, b] with products [b, c]
	 * gives {b}, so tapping row a does nothing. It then unlocks taps and posts 19 to show prices.
	 */
	private void PushJiage() {
		nowPayInfo = new HashMap<String, getProductXML.ProINFO>();
		for (int i = 0; i < PayID.size(); i++) {
			for (int j = 0; j < proList_Get.ProductArray.size(); j++) {
				if(PayID.get(i).equals(proList_Get.ProductArray.get(j).pid)){
					nowPayInfo.put(PayID.get(i), proList_Get.ProductArray.get(j));
				}
			}
		}
		goPayLock = false;
		Log.i("开始","发送更新价格消息");
		canshu.HandleMSG(iHand, 19);
	}

	@SuppressLint("HandlerLeak")
	class myHandler extends Handler {
		// 接受数据
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 19:
				vipAdapter.setNowPayInfo(nowPayInfo);
				vipAdapter.notifyDataSetChanged();
				break;
			case 37:
				window.dismiss();
				break;
			}	
		}
	}
	/**
	 * Restoring needs a login; the result returns as 15, which goes on to ReStore.
	 */
	private void tipAlert() {
		AlertDialog bb = new AlertDialog.Builder(this).create();
		bb.setTitle("未登录");
		bb.setMessage("首先登录，才能恢复已购买的课程！");
		bb.setButton("登录", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {        			
				Intent intent = new Intent();                                  											
				intent.putExtra("outTradeNo", ""); 
				intent.putExtra("urltype", "1"); 
				intent.setClass(Dir.this,LoginActivity.class); 
				startActivityForResult(intent, 15); 
				overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
			}
		});
		bb.setButton2("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		bb.setCancelable(false);
		bb.show();
	}
	/**
	 * Login here carries outPayTradeNo so the purchase can be linked to the account; the result
	 * returns as 16.
	 */
	private void bangAlert() {
		final AlertDialog isExit =new AlertDialog.Builder(this).create();
		isExit.setTitle("购买成功");
		isExit.setMessage("您已成功购买课程，使用微信或手机号登录可以记录您的购买状态，更换手机或重装系统也能轻松找回已购课程。");
		isExit.setButton("登录", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();                                  											
				intent.putExtra("outTradeNo", outPayTradeNo); 
				intent.putExtra("urltype", "1"); 
				intent.setClass(Dir.this,LoginActivity.class); 
				startActivityForResult(intent, 16); 
				overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
				isExit.dismiss();
			}
		});
		isExit.setButton2("不登录", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				isExit.dismiss();
			}
		});
		isExit.setCancelable(false);
		isExit.show();
	}
	private String outPayTradeNo;

	/**
	 * Opens the order query for userID; the result returns as 17, and HuifuST 1 rechecks
	 * registration.
	 */
	private void ReStore() {
		Intent wxintent = new Intent();                                  											
		wxintent.setClass(Dir.this, QueryOrderActivity.class); 
		wxintent.putExtra("uid", userID); 
		startActivityForResult(wxintent, 17); 
		overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
	}

	private void CheckPayCard3(){
		PayBox_show();		
	}
	/**
	 * Static, so they are shared by every instance. doInBackground reads PostURL and PostParams
	 * when it runs, so they must be set before a GetUrlPostTask is executed.
	 */
	private static int PostStyle;
	private static String PostURL;
	private static List<NameValuePair> PostParams;	
	private static ArrayList<String> PurlList = new ArrayList<String>();
	private class GetUrlPostTask extends AsyncTask<Void, Void, String> { 
		protected void onPreExecute() {
		}  
		protected void onPostExecute(String result) {  
			GetInfoOK(result);
		}  
		protected void onCancelled() {  
			super.onCancelled();  
		}  
		/**
		 * Returns the body on HTTP 200, "" on any other status, and null on an I/O or protocol
		 * failure; GetInfoOK treats null as no network.
		 */
		protected String doInBackground(Void... params) {    
			HttpPost request = new HttpPost(PostURL);  
			try {  
				request.setEntity(new UrlEncodedFormEntity(PostParams, HTTP.UTF_8));  
				HttpResponse response = new DefaultHttpClient().execute(request);    
				if (response.getStatusLine().getStatusCode() == 200) {  
					String result = EntityUtils.toString(response.getEntity());  
					return result;  
				}  
				return "";  
			} catch (ClientProtocolException e) {  
				e.printStackTrace();  
			} catch (IOException e) {  
				e.printStackTrace();  
			}  
			return null;  
		}  
	} 

	private void GetInfoOK(String result){
		if(result!=null)
			System.out.println(result); 
		// Only URL_PAYCARD3 is handled. Status 1 sets ShowCard3 true and any other status false.
		// Unparseable JSON, including "", keeps the old value, and the popup is shown anyway.
		switch(PostStyle){
		case URL_PAYCARD3:
			if(result == null){
				Toast.makeText(this, "无法连接到网络！", Toast.LENGTH_LONG).show();
			}else{
				try {
					JSONObject ainfo = new JSONObject(result);				
					int appPayCard3_status = Integer.parseInt(ainfo.getString("status"));
					if(appPayCard3_status==1){
						ShowCard3 = true;
					}else{
						ShowCard3 = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	
				PayBox_show();
			}			
			break;
		default:			
		}
	}
	private static final int URL_PAYCARD3=0;

	@Override  
	public void onResume() {  
		super.onResume();  
		MobclickAgent.onResume(this);  
	}  
	@Override  
	public void onPause() {  
		super.onPause();  
		MobclickAgent.onPause(this);  
	}  
	/**
	 * Records the open time for the dwell statistic, creates iHand, loads PayID from NowClass
	 * entry 0, and builds a full-screen popup. It ends by starting a download with DownWhat 9, so
	 * a failure there closes the popup through handler case 5.
	 */
	public void PayBox_show() {
		//弹出购买界面
		Constant.paydata=new Date();
		com.pridero.global.tools.FileUtils.setNumToFile("umeng_FuFeiYeQiDongCiShu");
		UMStatistic.postUMEvent(Dir.this, 0,"fu_fen_ye_xian_shi_ci_shi", null,0);    	
		 
		iHand = new myHandler();
		PayID = new ArrayList<String>();   
		PayID = canshu.Get_PayID_List(NowClass.get(0), NowSdPath);

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.layout_vip, null);
		ListView vip_listview = (ListView) layout.findViewById(R.id.vip_listview);
		ImageView img_exit = (ImageView) layout.findViewById(R.id.img_exit);
		TextView already = (TextView) layout.findViewById(R.id.already);
		TextView openClass = (TextView) layout.findViewById(R.id.openClass);
		ImageView ImgClick = (ImageView) layout.findViewById(R.id.img_click);
		ImgClick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(window.isShowing()){
					window.dismiss(); 
				}
			}
		});
		get_mearsure(img_exit,already,openClass);
		// The adapter is built before prices are known; they arrive later through setNowPayInfo at
		// iHand code 19.
		vipAdapter = new VipAdapter(PayID,ShowCard3,false);
		vip_listview.setAdapter(vipAdapter);

		// 全屏弹窗，半透明背景
		window = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);  
		window.setFocusable(true);
		// Alpha 0xB0 is 176 of 255, about 69% black behind the popup.
		window.setBackgroundDrawable(new ColorDrawable(0xB0000000));

		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		window.showAtLocation(layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);	
		window.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				c_num =0;
				if(Constant.paydata!=null){
					// Dwell time in whole seconds; for example, opening at 10:00:00 and closing at
					// 10:00:45 gives 45.
					long times =  (new Date().getTime()-Constant.paydata.getTime())/1000;
					HashMap<String,Long> mting=new HashMap<String,Long>();
					mting.put("tingLiuShiJian",times);
					UMStatistic.postUMEvent(Dir.this,1,"fu_fen_ye_ting_liu_shi_jian", mting,(int) times);
				}
				if(closeAlphaImg_lock == false){
					canshu.HandleMSG(handler, 31);
				}
			}
		});
		vip_listview.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("点击支付", "");
				// A null map means PushJiage never ran, so no prices arrived.
				if(nowPayInfo == null){
					Utoast.ShowToast(getApplicationContext(), "服务器异常缺少支付参数，请稍后再试");
				}else {
					// Taps are ignored while prices are locked or the row's pid has no matching
					// product.
					if(goPayLock || nowPayInfo.get(PayID.get(position)) == null){

					}else {
						Log.i("跳转支付页", "");

						HashMap<String, String> mting=new HashMap<String,String>();
						mting.put("jia",String.valueOf(nowPayInfo.get(PayID.get(position)).pjiage));
						mting.put("name",nowPayInfo.get(PayID.get(position)).pname);
						UMStatistic.postUMEvent(Dir.this,0,"fu_fei_ye_dian_xuan_xin_xi", mting,0);
						Intent intent = new Intent();  	
						intent.putExtra("pname", nowPayInfo.get(PayID.get(position)).pname);
						intent.putExtra("pjiage", nowPayInfo.get(PayID.get(position)).pjiage);
						intent.putExtra("pkey", nowPayInfo.get(PayID.get(position)).pid);			

						intent.putExtra("p_userid", userID); 
						intent.putExtra("cid", NowCid+""); 
						intent.setClass(view.getContext(), paysel.class); 
						startActivityForResult(intent, 14); 
						overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
					}
				}
			}
		});
		img_exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closeAlphaImg_lock = false;
				canshu.HandleMSG(iHand, 37);			
			}
		});
		already.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(userID.equals("")){
					tipAlert();
				}else{
					ReStore();
				}
			}
		});
		// Set before the download starts so that handler case 5 can tell where a failure came
		// from.
		DownWhat=9;
		new OssDownload(Dir.this,
				NowSdPath,
				2,
				NowCid,
				0,
				"",
				handler,
				verInfo).execute("");	
	}

	/**
	 * Positions the popup header: openClass is centred with a 20dp top margin, already is on the
	 * right with a 15dp margin, and the close image is on the left with a 15dp margin.
	 */
	public void get_mearsure(ImageView img_close, TextView already, TextView openClass ) {
		RelativeLayout.LayoutParams topParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		topParams2.topMargin  = canshu.dip2px(getApplicationContext(), 20);
		topParams2.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		openClass.setLayoutParams(topParams2);

		RelativeLayout.LayoutParams topParams3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		topParams3.topMargin  = canshu.dip2px(getApplicationContext(), 19);
		topParams3.rightMargin = canshu.dip2px(getApplicationContext(), 15);
		topParams3.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		topParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		already.setLayoutParams(topParams3);

		RelativeLayout.LayoutParams topParams4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		topParams4.topMargin  = canshu.dip2px(getApplicationContext(), 15);
		topParams4.leftMargin = canshu.dip2px(getApplicationContext(), 15);
		topParams4.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		topParams4.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		img_close.setLayoutParams(topParams4);

	}
	
}
