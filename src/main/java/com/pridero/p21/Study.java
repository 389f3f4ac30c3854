/*
 * Shows one lesson of a course as pages rendered in a WebView, with audio playback, voice
 * recording and pronunciation scoring. Lesson data is read from an .xml or .abb file, with a
 * download started first when neither exists, and XMLContentHandler parses it into PageNeirong
 * pages of JavaScript calls. Each page loads a g<style>.htm template whose onPageFinished replays
 * those calls. Page scripts call back through the JsOPR bridge: jsCanshu stores an argument in
 * JS_canshu, then jsCMD sends a command that OprURL dispatches and that reads JS_canshu, so the
 * two calls must come in that order. View updates from bridge, timer and download code go through
 * the handler by message code, and NowPage, pagelist and the two MediaPlayer fields are shared by
 * all of these paths.
 */
package com.pridero.p21;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.mylibrary.Model.loadDirP;
import com.example.mylibrary.Model.xmlModle;
import com.example.mylibrary.Tool.MyThread;
import com.example.mylibrary.Tool.OssDownload;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.pridero.global.baseClass.BaseActivity;
import com.pridero.global.tools.ChengjiManager;
import com.pridero.index.cview.DownloadView;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechUtility;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Acts as its own gesture listener and touch listener so that flings on the main layout can turn
 * pages.
 */
@SuppressLint("ClickableViewAccessibility")
public class Study extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener{
	/**
	 * Lesson id and course id from the launching intent; storage paths are built as /<NowCID>/...,
	 * and the lesson file as abb/<NowUID>/<NowUID>.
	 */
	private int NowUID, NowCID;
	private loadDirP Dir_p;
	/**
	 * Index into pagelist of the page on screen; page moves and jumps change it, then request a
	 * reload with Msg_ReLoadPage.
	 */
	private int NowPage;
	private List<String> NowClass = new ArrayList<String>();
	/**
	 * Base directories from sdcard.GetInitDir, passed to every canshu.CheckFilePath lookup.
	 */
	private List<String> NowSdPath = new ArrayList<String>();

	private chengji i_chengji;// 成绩记录
	private String verInfo;// 版本信息
	/**
	 * JsStr and xmlStr are scratch buffers for XMLContentHandler; FdStr and FdFile are set by the
	 * _fd_ command before a recording starts.
	 */
	private String FdStr, FdFile, JsStr,xmlStr, JS_canshu, biJiao, yuju;// 录音装评字段
	private int zf, weiZhi, danciscore;// 总分，位置，单词分数
	private SpeechEvaluator mSpeechEvaluator;// 装评用
	private List<PageNeirong> pagelist = new ArrayList<PageNeirong>();
	/**
	 * Page that XMLContentHandler is filling; a new instance is made at each p element.
	 */
	private PageNeirong Pn = new PageNeirong();
	private String tmpStyle;// 记录样式名，用于给方法名拼写前缀
	private ImageView image1 = null;
	private WebView iweb = null;
	private boolean ifReg;// 是否已注册，决定能否进入下一课
	/**
	 * Four pixel values set by mainswip: left, top (shifted by the WebView's top), width and
	 * height of the page area used for the swipe image.
	 */
	private List<Integer> swipSize;// 画面切换效果
	private ImageView MoveIMG;
	private MediaRecorder iRec = null;// 录音对象声明
	private MediaPlayer ShotPlay,LongPlay;// 短语音，长语音对象
	private boolean timerLock = false;//计时器开关
	/**
	 * Set once the long-audio timer has been scheduled, so later play commands reuse the same
	 * timer.
	 */
	private boolean play_FirstClick = false;
	private String recordFile = null, recordFile_fly = null;// 录音对象声明,和飞语音的对象
	private boolean PingFenLock = false;//是否进行评分判断
	
	/**
	 * Pixels a fling must travel horizontally; with minVelocity at 0, any nonzero horizontal speed
	 * qualifies.
	 */
	private int verticalMinDistance = 20;// 最小滑动距离
	private int minVelocity = 0;
	private int Pwidth;

	private boolean SwipLock = false;// 滑动锁

	private RelativeLayout viewSnsLayout;// 总界面panel

	private RelativeLayout inputLayout = null;// 输入层声明
	private EditText input_Text = null;// 输入文本框声明
	private Button input_Ok = null, input_Cancel = null;// 按钮声明
	private Timer input_Timer = null;// 定时器声明
	private Timer timer_Long;
	private boolean input_TimerLock = false;// 定时器锁
	/**
	 * Collects the scored-sentence HTML in myXml.endDocument; it is cleared after sending and
	 * before each evaluation.
	 */
	private String one="";

	/**
	 * PCM playback thread; it is non-null while one is running, so playPCM never starts a second,
	 * and the handler clears it on Msg_PCMPlayFinish.
	 */
	private Thread mThread=null;//大缓存器播放线程声明
	private byte[] PCMdata=null;
	/**
	 * Background colour and picture requested by the page through JsOPR.BgImage, applied on the
	 * main thread by the handler.
	 */
	private int imgBgColor;
	private Bitmap imgBgPic;
	
	/**
	 * Reassigns the same defaults that the field initializers already give.
	 */
	public Study() {
		NowSdPath = new ArrayList<String>();
		pagelist = new ArrayList<PageNeirong>();
		Pn = new PageNeirong();
		image1 = null;
		iweb = null;
		NowClass = new ArrayList<String>();
		timerLock = false;
		play_FirstClick = false;
		
		iRec = null;
		recordFile = null;
		recordFile_fly = null;
		PingFenLock = false;

		verticalMinDistance = 20;
		minVelocity = 0;

		SwipLock = false;

		input_Ok = null;
		input_Cancel = null;
		input_Timer = null;
		input_TimerLock = false;
		one = "";
	}

	// 飞讯装评结果回调
	private final EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
		@Override
		public void onResult(EvaluatorResult result, boolean isLast) {
			// Only the final result is used: its XML is parsed into word scores, which sends the
			// marked-up sentence to the page, and then the recording is replayed.
			if (isLast) {
				String resultString = result.getResultString();
				xmlResult = "" + resultString;
				Log.d("url:", "onResult is " + new Date(System.currentTimeMillis()).getTime());
				getXml(xmlResult);
				Record_replay();
			}
		}

		@Override
		public void onBeginOfSpeech() {
		}

		@Override
		public void onEndOfSpeech() {
		}

		@Override
		public void onError(SpeechError error) {
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
		}
	};

	// 飞讯装评配置方法
	private void setParams() {
		// Sets up English sentence-mode evaluation with the complete result level, and points the
		// evaluator's audio output at pridero.pcm in the directory returned for "/". Because of
		// that extension, Record_replay later plays this file through playPCM.
		mSpeechEvaluator.setParameter("language", "en_us");
		mSpeechEvaluator.setParameter("category",
				"read_sentence");
		mSpeechEvaluator.setParameter("text_encoding", "utf-8");
		// Silence limits in milliseconds: 5000 before speech starts and 1800 after it ends.
		mSpeechEvaluator.setParameter("vad_bos", "5000");
		mSpeechEvaluator.setParameter("vad_eos", "1800");
		mSpeechEvaluator.setParameter("speech_timeout", "-1");
		mSpeechEvaluator.setParameter("result_level",
				"complete");
		recordFile_fly = canshu.CheckFilePath("/", NowSdPath);
		recordFile_fly = recordFile_fly + "pridero.pcm";
		mSpeechEvaluator.setParameter("ise_audio_path",
				recordFile_fly);
	}

	// 飞讯XML解析
	private void getXml(String xml) {
		// Parses the result with myXml; a parse error is only printed, so the page gets no
		// Fd_recall call for that attempt.
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			parser.parse(new InputSource(new StringReader(xml)), new myXml());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String xmlResult;

	/**
	 * Adds one xmlModle per scored word to xmlList and takes the sentence score into zf, then
	 * builds highlighted HTML when the document ends.
	 */
	class myXml extends DefaultHandler {
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes atts) throws SAXException {
			xmlModle xModle = new xmlModle();

			if (localName.equals("read_chapter")
					&& atts.getValue("content") != null) {

			} else if (localName.equals("sentence")) {

				if (atts.getValue("total_score") != null
						&& atts.getValue("content") != null) {

					// Multiplies the sentence score by 20 and rounds half up; 4.33 × 20 = 86.6,
					// plus 0.5 is 87.1, stored as 87.
					zf = (int) ((Float.parseFloat(atts
							.getValue("total_score")) * 20) + 0.5);
				}
			} else if (localName.equals("word")
					&& atts.getValue("global_index") != null
					&& atts.getValue("content") != null) {

				String ss = atts.getValue("content");
				String s = atts.getValue("total_score");

				if (s == null) {
					danciscore = 0;
				} else {
					// Doubles the word score and rounds it; 4.3 gives 8.6 + 0.5 = 9.1, stored as
					// 9. A word with no score counts as 0.
					danciscore = (int) ((Float.parseFloat(s) * 2) + 0.5);
				}
				String z = atts.getValue("global_index");

				xModle.setDanCiScore(danciscore);
				xModle.setIndex(z);
				xModle.setName(ss);
				xmlList.add(xModle);
			}

		}

		@Override
		public void endDocument() throws SAXException {
			// Works on two copies of the sentence: yuju keeps the original text for output, and
			// biJiao is the lowercased copy used for searching. Both are cut by the same amount
			// after each word so their indices stay aligned.
			yuju = FdStr;
			biJiao = yuju.replaceAll("’", "'");// 因飞讯装评比较中含有’，因此将其转化为'
			biJiao = biJiao.toLowerCase(Locale.getDefault());// 转换为小写

			for (int i = 0; i < xmlList.size(); i++) {
				weiZhi = biJiao.indexOf(xmlList.get(i).getName());
				if (weiZhi < 0) {// 句中找不到的词（标点、大小写不同）跳过，原文留在句中
					continue;
				}
				if (weiZhi > 0) {
					one = one + yuju.substring(0, weiZhi);
				}

				// Scores of 8 and up get class fne1, every lower score gets fne2, and each word
				// span is followed by a recjiao span holding the number.
				if (xmlList.get(i).getDanCiScore() >= 8) {

					one = one
							+ "<span class=fne1>"
							+ yuju.substring(weiZhi, xmlList.get(i).getName()
									.length()
									+ weiZhi)
							+ "</span><span class=recjiao>"
							+ xmlList.get(i).getDanCiScore() + "</span>";
				} else if (xmlList.get(i).getDanCiScore() >= 4
						&& xmlList.get(i).getDanCiScore() < 8) {
					one = one
							+ "<span class=fne2>"
							+ yuju.substring(weiZhi, xmlList.get(i).getName()
									.length()
									+ weiZhi)
							+ "</span><span class=recjiao>"
							+ xmlList.get(i).getDanCiScore() + "</span>";
				} else {
					one = one
							+ "<span class=fne2>"
							+ yuju.substring(weiZhi, xmlList.get(i).getName()
									.length()
									+ weiZhi)
							+ "</span><span class=recjiao>"
							+ xmlList.get(i).getDanCiScore() + "</span>";
				}

				// Cuts both strings just past the matched word, so the next search starts after it
				// and cannot match the same text again.
				yuju = yuju.substring(xmlList.get(i).getName().length() + weiZhi);
				biJiao = biJiao.substring(xmlList.get(i).getName().length() + weiZhi);
			}

			one = one + yuju;
			iweb.loadUrl("javascript:Fd_recall(\"" + one + "\"," + zf + ")");

			one = "";

		}
	}

	/**
	 * Word results for the current evaluation, cleared by Record_Start before each run.
	 */
	private List<xmlModle> xmlList;

	/**
	 * Wires views and listeners, creates the speech evaluator, reads the lesson from the intent
	 * extras, then starts loading it through LoadNewKe.
	 */
	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study);

		inputLayout = (RelativeLayout) findViewById(R.id.inputbox);
		inputLayout.setVisibility(View.GONE);

		input_Ok = (Button) findViewById(R.id.btn_inputok);
		input_Ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnloadInputBox(true);
			}
		});

		input_Cancel = (Button) findViewById(R.id.btn_inputcancel);
		input_Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnloadInputBox(false);
			}
		});

		input_Text = (EditText) findViewById(R.id.input);

		// Uses this activity as the listener; touches reach the detector from both
		// dispatchTouchEvent and onTouch.
		gestureDetector=new GestureDetector(this);
		viewSnsLayout = (RelativeLayout) findViewById(R.id.MainFace);
		viewSnsLayout.setOnTouchListener(this);
		viewSnsLayout.setLongClickable(true);

		// On API 19 and up the layout is drawn under a translucent status bar; TurnPage offsets
		// its screenshot crop by that bar's height.
		if (Build.VERSION.SDK_INT >= 19) {
			this.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		viewSnsLayout = (RelativeLayout) findViewById(R.id.MainFace);
		SpeechUtility.createUtility(Study.this, "appid="
				+ getString(R.string.app_id));

		mSpeechEvaluator = SpeechEvaluator.createEvaluator(Study.this,
				new InitListener() {
					@Override
					public void onInit(int errorCode) {

					}

				});

		xmlList = new ArrayList<xmlModle>();

		sdcard sm = new sdcard(Study.this);
		NowSdPath = sm.GetInitDir();
		
		i_chengji =new chengji(NowSdPath);

		Intent intent;
		// 读取目录传过来的课程信息
		intent = getIntent();
		String voidClass = intent.getStringExtra("name");
		String Cid = intent.getStringExtra("Cid");
		ifReg = intent.getBooleanExtra("ifReg", false);
		verInfo = intent.getStringExtra("verInfo");
		// Both ids arrive as strings and are parsed here, so a missing or non-numeric extra
		// throws.
		NowUID = Integer.parseInt(voidClass);
		NowCID = Integer.parseInt(Cid);
		// The third entry of NowClass is passed to canshu.JiemiXML when an .abb file is read.
		NowClass = intent.getStringArrayListExtra("NowClass");
		LoadDirPath();
		image1 = (ImageView) findViewById(R.id.BgImage);
		study_download_view = (DownloadView)findViewById(R.id.study_download_view);
		study_download_view.setVisibility(View.GONE);
		// Cancelling the download leaves the lesson screen with a left-to-right slide.
		study_download_view.setCallBack(new DownloadView.progressCallBack() {
			@Override
			public void cancelCallBack() {
				Study.this.finish();
				Study.this.overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
			}
		});
		LoadNewKe();

	}

	// 初始化课程，并启动升级方法
	private void LoadNewKe() {
		// Resets to page 0 with no pages and deletes leftover recordings. It parses the local file
		// at once when one exists, otherwise it waits for the download; the download starts in
		// both cases, and only the progress view differs.
		pagelist = new ArrayList<PageNeirong>();
		NowPage = 0;
		DelRecFile();
		
		String TestFile1 = canshu.CheckFilePath("/" + NowCID + "/abb/" + NowUID
				+ "/" + NowUID + ".abb", NowSdPath);
		String TestFile2 = canshu.CheckFilePath("/" + NowCID + "/abb/" + NowUID
				+ "/" + NowUID + ".xml", NowSdPath);

		if (TestFile1 == "" && TestFile2 == "") {
			LoadDownView(true);
		} else {
			LoadDataFile();
			LoadDownView(false);
		}

	}

	/**
	 * Builds Dir_p from mod/dir.p; ktitle, kfree and DirArray are read from it later. It receives
	 * the handler, so any message it posts goes through handleMessage.
	 */
	private void LoadDirPath() {
		Dir_p = new loadDirP(canshu.GetLiuFromFile(NowSdPath, NowCID
				+ "/mod/dir.p", Study.this), handler);
	}

	private DownloadView study_download_view;// 更新界面声明
	/**
	 * Starts OssDownload when canshu.GetWriteSdCard gives a non-empty result, otherwise shows the
	 * out-of-space dialog; messages from the download arrive at the handler.
	 */
	@SuppressLint("InlinedApi")
	private void LoadDownView(boolean ifShowLoadingView)
	{
		if (ifShowLoadingView){
			Message msg = new Message();
			msg.what = Msg_ShowDownLoadView;
			handler.sendMessage(msg);
		}
		
		if (canshu.GetWriteSdCard(NowSdPath, 10) != "") {
			final OssDownload download = new OssDownload(this, 
								NowSdPath, 1, NowCID, NowUID, "", handler,verInfo);
			download.execute("");
		} else {
			ShowDlg_DiskERR();
		}
	}
	
	/**
	 * Cannot be cancelled, so its single button, which returns to the directory, is the only way
	 * out.
	 */
	public void ShowDlg_DiskERR() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("空间不足");
		alertDialog.setMessage("您的设备存储空间不足，部分课程无法使用，请清理您的设备，留出100M以上的可用存储空间！");
		alertDialog.setButton("好的", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				GoBack(-1);
			}
		});
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	private void CloseDownView() {
		Message msg = new Message();
		msg.what = Msg_CloseDownLoadView;
		handler.sendMessage(msg);
	}

	// 未下载完全的图片直接引用assets文件下的图片
	private Bitmap getLoacalBitmapByAssets(String url) {
		// Returns null when the asset cannot be opened.
		InputStream is;
		Bitmap bitmap = null;
		try {
			is = getResources().getAssets().open(url);
			bitmap = getLoacalBitmap(is);
			is.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return bitmap;
		}
	}
	
	/**
	 * Loads the asset bitmap first as a fallback, then replaces it with the copy on storage when
	 * one is found; the message that displays the bitmap is posted only in that second case.
	 */
	private void SetBgimage(String img) {
		try {
			imgBgPic = getLoacalBitmapByAssets(img);

			String bgImgPath = canshu.CheckFilePath("/" + img, NowSdPath);
			if (bgImgPath != "") {
				imgBgPic = BitmapFactory.decodeFile(bgImgPath);
				Message msg = new Message();
				msg.what = Msg_SetBgImg_image;
				handler.sendMessage(msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private Bitmap getLoacalBitmap(InputStream fis) {
		return BitmapFactory.decodeStream(fis);
	}

	// 加载abb类文件
	private void LoadDataFile() {
		// Prefers the plain .xml file over the .abb file, whose bytes go through canshu.JiemiXML
		// before parsing. Any error is only printed and leaves pagelist unchanged.
		String TestFile1 = canshu.CheckFilePath("/" + NowCID + "/abb/" + NowUID
				+ "/" + NowUID + ".abb", NowSdPath);
		String TestFile2 = canshu.CheckFilePath("/" + NowCID + "/abb/" + NowUID
				+ "/" + NowUID + ".xml", NowSdPath);
		try {
			File file;
			if (TestFile2 != "") {
				file = new File(TestFile2);
			} else {
				file = new File(TestFile1);
			}
			FileInputStream fis = new FileInputStream(file);

			// Reads the whole file in a single call into a buffer sized by available().
			byte[] buffer = new byte[fis.available()];// buffer用来存储读取到的字节
			fis.read(buffer);
			fis.close();
			if (TestFile2 != "") {
				LoadXML(new ByteArrayInputStream(buffer));
			} else {
				LoadXML(new ByteArrayInputStream(canshu.JiemiXML(buffer,
						NowClass.get(2)).getBytes("UTF-8")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 加XML代码
	private void LoadXML(InputStream In) {
		// XMLContentHandler fills pagelist and posts Msg_ReLoadPage when the root m element
		// closes, which is what first shows a page.
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			sp.parse(In, new XMLContentHandler());
			Log.d("url", "load xml yessss!");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("url", "load xml false!");
		}
	}

	/**
	 * Runs on every page change: it reconfigures the same WebView, registers the JsOPR bridge
	 * under the name pridero and loads the page template. Page data is injected only after the
	 * template has finished loading.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void InitWeb() {

		iweb = (WebView) findViewById(R.id.webView1);
		iweb.getSettings().setJavaScriptEnabled(true);
		iweb.setSaveEnabled(false);
		iweb.addJavascriptInterface(new JsOPR(), "pridero");
		iweb.setBackgroundColor(0);
		iweb.setDescendantFocusability(WebView.FOCUS_BLOCK_DESCENDANTS);
		iweb.setWebViewClient(new WebViewClient() {

			// file: links stay in the WebView; any other scheme is handed to an external activity,
			// and a missing handler is only logged.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				if ("file".equalsIgnoreCase(uri.getScheme())) {
					view.loadUrl(url);
				} else {
					try {
						Study.this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}

			// Calls in order: lesson name and ids, page title and position, each stored add call,
			// the pending JS_canshu if set, the style's Init function, the background and saved
			// score, and last getmainswip, which calls back into mainswip.
			public void onPageFinished(WebView view, String url) {

				PageNeirong Pn_Temp = pagelist.get(NowPage);

				iweb.loadUrl("javascript:add_unitName(\"" + Dir_p.GetInfoFromID(NowUID).ktitle + "\")");
				iweb.loadUrl("javascript:add_unitid(" + NowUID + "," + NowCID + ")");
				
				iweb.loadUrl("javascript:add_bti('" + Pn_Temp.getTitle() + "')");
				iweb.loadUrl("javascript:addPageInfo("+NowPage+","+pagelist.size()+")");//添加页数信息
				
				for (int i = 0; i < Pn_Temp.getCount(); i++) {
					iweb.loadUrl("javascript:" + Pn_Temp.getNei(i));
				}

				if (JS_canshu!= null) {
					
					iweb.loadUrl("javascript:GetCanshu('" + JS_canshu+ "')");
					Log.d("url:jscanshu---", JS_canshu);
					ChengjiManager.createTempChengjiFile();
				}
				
				iweb.loadUrl("javascript:Init" + Pn_Temp.getStyle() + "()");
				iweb.loadUrl("javascript:getBackImg()");
				
				// When this lesson has a stored score, it is pushed to the page as a number and an
				// info string.
				chengji.cj_u_INFO cj_ui = i_chengji.getCJ(NowCID, NowUID);
				if(cj_ui!=null)
				iweb.loadUrl("javascript:pushInitfen(" + cj_ui.value+",'"+cj_ui.info+"')");
				
				iweb.loadUrl("javascript:getmainswip()");
			}
 		});
		LoadNowHTML();
	}

	// 加载页面对应的htm文件
	private void LoadNowHTML() // 加载页面对应的htm文件
	{
		// Picks the template by page style; style T3 loads /<NowCID>/mod/gT3.htm, and nothing is
		// loaded when that file is missing.
		String htmlName = canshu.CheckFilePath("/" + NowCID + "/mod/g"
				+ pagelist.get(NowPage).getStyle() + ".htm", NowSdPath);
		if (!htmlName.equals("")) {
			iweb.loadUrl("file://" + htmlName);
		}
	}

	// 以下JS操作
	private void OprURL(String cmd) {
		// Dispatches page commands by the first marker found in the string. Arguments come from
		// the text after the marker or from JS_canshu, which the page must set first. It runs on
		// the bridge thread, so view work goes through the handler or runOnUiThread.
		Log.d("url:", cmd);
 		if (cmd.indexOf("http://_mp3_") > -1) // 播放长语音
		{
			PlayLong(cmd.substring(12, cmd.length()));
		} else if (cmd.indexOf("http://_mp3play_") > -1) {
			if (JS_canshu != null) {
				if (!JS_canshu.equals("")) {
					// A non-empty JS_canshu is a start position in seconds; "2.5" seeks to 2500 ms
					// before playing.
					LongPlay.seekTo((int)(Double.parseDouble(JS_canshu)*1000));
				}
			}
			LongPlay_play();
		} else if (cmd.indexOf("http://_mp3pause_") > -1) // 长语音暂停
		{
			LongPlay_pause();
		} else if (cmd.indexOf("http://_mp3jump_") > -1) // 长语音跳动
		{
			LongPlay.seekTo((int)(Double.parseDouble(
					cmd.substring(16, cmd.length() - 1))*1000));
		} else if (cmd.indexOf("http://_pl_") > -1) // 播放短语音
		{
			PlayShot((cmd.substring(11, cmd.length())));
		} else if (cmd.indexOf("http://_plstop_") > -1)// 停止短语音
		{
			ShotPlay_stop();
		} else if (cmd.indexOf("http://_fd_") > -1)// 装评
		{
			DelRecFile();
			
			// After the marker, the first digit says whether to play the model audio and the rest
			// whether to score; "11" plays FdFile and turns scoring on, "00" does neither.
			String Fd_Cmd = cmd.substring(11);// 装评
			int IDfd = Integer.parseInt(Fd_Cmd.substring(0, 1));
			int PingFen = Integer.parseInt(Fd_Cmd.substring(1));
			
			if(PingFen==1){
				PingFenLock=true;
			}else{
				PingFenLock=false;
			}
			
			// JS_canshu must have the form audio@8@text; without the separator, reading str[1]
			// throws ArrayIndexOutOfBoundsException.
			String[] str = JS_canshu.split("@8@");// 装评字符串按@8@分为两组数据
			FdFile = str[0];// 录音文件的地址
			FdStr = str[1];// 装评文本
			FdStr = FdStr.replaceAll("%20", " ");
			
			if (IDfd == 1) {
				PlayShot(FdFile);
			}
		} else if (cmd.indexOf("http://_fds_") > -1)// 装评开始
		{
			Record_Start();
		} else if (cmd.indexOf("http://_fde_") > -1)// 装评结束
		{
			Record_End();
		} else if (cmd.indexOf("http://_replay_") > -1) // 播放录音
		{
			Record_replay();
		} else if (cmd.indexOf("http://_rd_") > -1) // 重新加载
		{
			runOnUiThread(new Runnable() {// WebView只能在主线程调用
				@Override
				public void run() {
					LoadNowHTML();
				}
			});
		} else if (cmd.indexOf("http://_cj_") > -1) {
			// Saves JS_canshu as this lesson's score; Msg_ScoreSaved then tells the page and
			// reloads it.
			i_chengji.addCJ(NowCID,NowUID,JS_canshu);
			canshu.HandleMSG(handler, Msg_ScoreSaved);
		} else if (cmd.indexOf("http://_back_") > -1) {
			GoBack(-1);
		} else if (cmd.indexOf("http://_jump_") > -1) {
			this.playStopAll();
			final int PageNum = Integer.parseInt(cmd.substring(13));
			NowPage = PageNum;
			canshu.HandleMSG(handler, Msg_ReLoadPage);
		} else if (cmd.indexOf("http://_next_") > -1) 
		{
			LoadNextPage();
		} else if (cmd.indexOf("http://_last_") > -1) 
		{
			LoadLastPage();
		}else if (cmd.indexOf("http://_input_") > -1) 
		{
			canshu.HandleMSG(handler, Msg_InputBoxShow);
		}  else {
			Log.d("url:还没有定的：", cmd);
		}
	}

	/**
	 * Prefills the overlay with JS_canshu and creates the 500 ms focus timer only once; later
	 * openings reuse it by setting input_TimerLock again.
	 */
	private void InputBox_Show() {
		 
		inputLayout.setVisibility(View.VISIBLE);
		input_Text.setText(JS_canshu);
		input_TimerLock = true;
		if (input_Timer == null) {
			StartInputTimer();
		}
	}

	// 关闭输入框
	private void UnloadInputBox(boolean ifok) {
		// Only OK sends the text to the page's sysOutputText, so typed a"b arrives as the literal
		// "a\"b". Both buttons hide the keyboard and the overlay.
		input_TimerLock = false;

		 
		if(ifok)
		{
			// 转义反斜杠和双引号，避免破坏JS字符串
			String inputStr = input_Text.getText().toString().replace("\\", "\\\\").replace("\"", "\\\"");
			iweb.loadUrl("javascript:sysOutputText(\"" + inputStr + "\")");
		}
		 
		View localView = getWindow().peekDecorView();
		if (null != localView) {
			
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
			imm.hideSoftInputFromWindow(localView.getWindowToken(),0);
		}
		 
		canshu.HandleMSG(handler, Msg_InputBoxClosed);
	}

	private void StartInputTimer() {
		input_Timer = new Timer();
		input_Timer.schedule(input_Focus, 0, 500);
	}

	/**
	 * Ticks every 500 ms, but the handler returns at once for Msg_InputFocus.
	 */
	private final TimerTask input_Focus = new TimerTask() {
		@Override
		public void run() {
			
			if (input_TimerLock) // 输入框显示期间定时发送消息
			{
				canshu.HandleMSG(handler, Msg_InputFocus);
			}
		}
	};

	
	/**
	 * On the last page, shows the end-of-lesson dialog instead of moving.
	 */
	private void LoadNextPage() {
		if (NowPage < (pagelist.size() - 1)) {
			NowPage++;
			canshu.HandleMSG(handler, Msg_ReLoadPage);
		} else {
			ShowEndDlg();
		}
	}
	
	/**
	 * Does nothing on the first page.
	 */
	private void LoadLastPage() {
		if (NowPage > 0) {
			NowPage--;
			canshu.HandleMSG(handler, Msg_ReLoadPage);
		}
	}

	/**
	 * Back always leaves the lesson; returning false leaves the key unconsumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoBack(-1);
		}

		return false;
	}

	/**
	 * Stops the input timer and all playback, releases both players, and returns result code 41
	 * with nextPage: -1 for a normal exit, 2 from ShowEndDlg when the next lesson is not free.
	 */
	private void GoBack(int NextP) // 返回
	{
		input_TimerLock = false;
		if (input_Timer != null) {
			input_Timer.cancel();
			input_Timer.purge();
			input_Timer = null;
		}
		 
		playStopAll();
		
		if (LongPlay != null) {
			LongPlay.release();
		}
		if (ShotPlay != null) {
			ShotPlay.release();
		}
		Intent intent = new Intent();
		intent.setClass(Study.this, Dir.class);
		intent.putExtra("nextPage", NextP);
		setResult(41, intent);
		finish();
		overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
	}

	/**
	 * Removes both possible recordings so that replay never picks up a file from an earlier
	 * attempt.
	 */
	private void DelRecFile() {
		if (recordFile != null) {
			File FTemp = new File(recordFile);
			if (FTemp.exists()) {
				FTemp.getAbsoluteFile().delete();
			}
		}
		
		if (recordFile_fly != null) {
			File FTemp = new File(recordFile_fly);
			if (FTemp.exists()) {
				FTemp.getAbsoluteFile().delete();
			}
		}
	}
	
	/**
	 * When canshu.note_Intent is true and scoring is on, the speech evaluator records and scores
	 * FdStr; otherwise an AMR recording goes to pridero.3gp. Record_End checks the same two
	 * conditions to choose how to stop.
	 */
	private void Record_Start() // 自定义录音
	{
		DelRecFile();
		playStopAll();
		Log.d("url:", "rec statr");

		if (canshu.note_Intent(Study.this) && PingFenLock) { // 使用飞语音播放录音,跳过记录本地录音
			xmlList.clear();
			one = "";
			if (null != mSpeechEvaluator) {
				setParams();
				mSpeechEvaluator.startEvaluating(FdStr, null, mEvaluatorListener);
				
			}
			return;
		}

		// Stops a recorder left from a start that had no Record_End.
		if (iRec != null) {
			iRec.stop();
			iRec.release();
			iRec = null;
		}

		iRec = new MediaRecorder();
		try {
			iRec.setAudioSource(MediaRecorder.AudioSource.MIC);
			// 设置输出格式
			iRec.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recordFile = canshu.CheckFilePath("/", NowSdPath);
			recordFile = recordFile + "pridero.3gp";
			iRec.setOutputFile(recordFile);
			iRec.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			iRec.prepare();
			iRec.start();
		} catch (IOException e) {
			Log.e("ncy_error", "prepare() failed");
			iRec.release();// 未启动的录音对象不保留，Record_End不再stop它
			iRec = null;
		}
	}

	private void Record_End() // 自定义录音---结束
	{
		Log.d("url:", "rec end");

		// The evaluator's result arrives later in mEvaluatorListener, which replays the recording
		// itself.
		if (canshu.note_Intent(Study.this)&& PingFenLock) // 如果使用讯飞装评功能
		{
			
			mSpeechEvaluator.stopEvaluating();
			return;
		}
		
		if (iRec != null) {
			iRec.stop();
			iRec.release();
			iRec = null;
		}

		Record_replay();
		
	}

	/**
	 * Plays whichever recording exists: the 3gp file through MediaPlayer, the evaluator's pcm file
	 * through playPCM.
	 */
	private void Record_replay() // 自定义录音
	{
		playStopAll();
		if (recordFile != null)
		{
			if(new File(recordFile).exists()){
				audioPlayShot(recordFile, 2);
			}
		}
		if (recordFile_fly != null)
		{
			if(new File(recordFile_fly).exists()){
				audioPlayShot(recordFile_fly, 2);
			}
			
		}
	}

	/**
	 * Stopping the long audio also cancels and discards its progress timer.
	 */
	private void playStopAll()//所有播放停止
	{
		stopPCM();
		if (ShotPlay != null) {
			if (ShotPlay.isPlaying()) {
				ShotPlay.stop();
			}
		}
		
		if (LongPlay != null) {
			if (LongPlay.isPlaying()) {
				timerLock = false;
				LongPlay.stop();
				if (timer_Long != null) {
					timer_Long.cancel();
					timer_Long.purge();
					timer_Long = null;
				}
			}
		}
	}
	
	private void PlayShot(String SDcmd) // 播放文件
	{
		audioPlayShot(SDcmd, 1); // 播放短语音,加载app目录的音频
	}

	/**
	 * pathType 1 resolves audioFile under the course folder; pathType 2 treats it as a full path
	 * and sends .pcm files to playPCM. The previous player is released first, and on completion
	 * the new one is released and Msg_ShotPlayFinish is posted.
	 */
	private void audioPlayShot(String audioFile, int pathType) {
		
		playStopAll();
		
		if (ShotPlay != null) {// 换新的播放器前释放旧的
			ShotPlay.release();
		}
		ShotPlay = new MediaPlayer();
 		if (pathType == 1) {
			try {
				String audioPath = canshu.CheckFilePath("/" + NowCID + "/"
						+ audioFile, NowSdPath);
				if (audioPath != "") {
					ShotPlay.setDataSource(audioPath);
				}
			} catch (IllegalArgumentException | IllegalStateException | IOException e) {
				
			}
		} else if (pathType == 2) {
			if (new File(audioFile).exists()) {
				if(audioFile.indexOf(".pcm")>-1)
				{
					playPCM(audioFile);
					return;
				}
				else{
					try {
						ShotPlay.setDataSource(audioFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		try {
			ShotPlay.prepare();
		} catch (IOException | IllegalStateException e) {// 没有音源时prepare抛IllegalStateException
			e.printStackTrace();
		}
		ShotPlay_play();

		ShotPlay
				.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if (ShotPlay != null) {
							ShotPlay.release();
							ShotPlay = null;
						}
						ShotplayFinish();
					}
				});
	}
	
	
	/**
	 * Starts MyThread on the whole file only when no PCM thread is running.
	 */
	private void playPCM(String ActionTo)
	{
		PCMdata =getPCMData(ActionTo);
		if(PCMdata!=null&&mThread==null){
			mThread=new Thread(new MyThread(PCMdata,handler));
			mThread.start();
		}
	}
	
	/**
	 * Interrupting is the only stop signal, and the thread reference is dropped right away.
	 */
	private void stopPCM()
	{
		if(PCMdata!=null&&mThread!=null){
			mThread.interrupt();
			mThread=null;
		}
	}
	/**
	 * Reads the full file into a buffer sized by file.length(); returns null when it cannot be
	 * opened or read.
	 */
	public byte[] getPCMData(String path) 
	{
		File file=new File(path);
		if(file==null)
		{
			return null;
		}
		try {
			FileInputStream fi=new FileInputStream(file);
			if(fi==null)
			{
				return null;
			}
			int file_len= (int) file.length();
			byte[] buffer=new byte[file_len];
			try {
				fi.read(buffer);
				fi.close();
				return buffer;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		
		
	}

	private void ShotplayFinish() {
		canshu.HandleMSG(handler, Msg_ShotPlayFinish);
	}
	
	/**
	 * Stops both players without releasing them or touching the long-audio timer.
	 */
	private void ShotPlay_stop() {
		if (ShotPlay != null) {
			if (ShotPlay.isPlaying()) {
				ShotPlay.stop();
			}
		}
		if (LongPlay != null) {
			if (LongPlay.isPlaying()) {
				LongPlay.stop();
			}
		}
	}

	private void ShotPlay_play() {
		ShotPlay.start();
	}

	private void PlayLong(String filename) {
		audioPlayLong(filename);
	}

	/**
	 * Loads the course audio and sends its starting position to the page at once; playback waits
	 * for a _mp3play_ command.
	 */
	private void audioPlayLong(String filename) {
		playStopAll();
		if (LongPlay != null) {// 换新的播放器前释放旧的
			LongPlay.release();
		}
		LongPlay = new MediaPlayer();
		try {
			String videoName = canshu.CheckFilePath("/" + NowCID + "/"
					+ filename, NowSdPath);
			if (videoName != "") {
				LongPlay.setDataSource(videoName);
				LongPlay.prepare();
			}
		} catch (IllegalArgumentException | IllegalStateException | IOException e) {
			
		}

		LongPlay
				.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						LongplayFinish();
					}
				});
		
		Once_ShowTime();
	}

	/**
	 * Rewinds to 0 and sends a last time update while timerLock is still set, then clears it and
	 * calls the style's LongPlayStop function.
	 */
	private void LongplayFinish() {
		LongPlay.seekTo(0);
		LongPlay_showTime();
		timerLock = false;
		canshu.HandleMSG(handler, Msg_CloseLongMP3);
	}

	private void LongPlay_pause() {
		LongPlay.pause();
		timerLock = false;
	}

	/**
	 * The 100 ms timer is created on the first play only; pausing just clears timerLock so that
	 * ticks stop sending updates.
	 */
	private void LongPlay_play() {
		LongPlay.start();
		timerLock = true;
		if (play_FirstClick == false) {
			timer_Long = new Timer();
			timer_Long.schedule(LongPlay_Timer, 0, 100);
			play_FirstClick = true;
		}

	}

	private final TimerTask LongPlay_Timer = new TimerTask() {
		@Override
		public void run() {
			if (timerLock) {
				Once_ShowTime();
			}
		}
	};

	private void LongPlay_showTime() {
		if (timerLock) {
			Once_ShowTime();
		}
	}

	/**
	 * Posting to the handler lets timer threads trigger the WebView update on the main thread.
	 */
	private void Once_ShowTime() // 获取播放的总时长及当前播放的位置，执行JS刷新

	{
		canshu.HandleMSG(handler, Msg_ReNewLongMP3);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Releases the recorder and the short-audio player; the long-audio player is kept.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
		 
		
		if (iRec != null) {
			iRec.release();
			iRec = null;
		}
		if (ShotPlay != null) {
			ShotPlay.release();
			ShotPlay = null;
		}
		
	}

	/**
	 * Page scripts call these methods through the pridero object on a thread other than the main
	 * one, which is why they post handler messages.
	 */
	final class JsOPR {
		/**
		 * Takes a colour from 0–255 channels; an empty image name applies only the colour.
		 */
		@JavascriptInterface
		public void BgImage(String img,int r,int g,int b) {
			
			imgBgColor=Color.rgb(r, g, b);
			if (img.equals("")) {
				Message msg = new Message();
				msg.what = Msg_SetBgImg_Color;
				handler.sendMessage(msg);
			} else {
				SetBgimage(img);
			}
		}

		@JavascriptInterface
		public void jsCMD(String cmd) {
			OprURL(cmd);
		}

		@JavascriptInterface
		public void jsCanshu(String str) {
			JS_canshu = str;
			Log.d("url:", "JS_canshu:" + JS_canshu + "||");
		}

		/**
		 * Converts the page's swipe area from dp to pixels, shifting its top by the WebView's top,
		 * and enables fling paging only when swiptag is 1.
		 */
		@JavascriptInterface
		public void mainswip(int swiptag, float st, float sl, float ss1, float ss2) {

			SwipLock = (swiptag == 1);
			swipSize = new ArrayList<Integer>();
			swipSize.add(canshu.dip2px(Study.this, st));
			swipSize.add(canshu.dip2px(Study.this, sl) + iweb.getTop());
			swipSize.add(canshu.dip2px(Study.this, ss1));
			swipSize.add(canshu.dip2px(Study.this, ss2));
			canshu.HandleMSG(handler, Msg_CreatSwipImg);
		}
	};

	/**
	 * Codes must stay below 1000, which is used for progress, and must differ from 5, 6 and 24,
	 * which are ignored. A code with no case falls to the default branch and reloads the lesson
	 * file.
	 */
	private final static int Msg_ReLoadPage = 54, Msg_InputFocus = 51,
			Msg_ScoreSaved = 53, Msg_CreatSwipImg = 45,
			Msg_ReNewLongMP3 = 59,Msg_InputBoxClosed=50,Msg_InputBoxShow=49,
			Msg_CloseLongMP3 = 58,Msg_ShotPlayFinish = 57,Msg_PCMPlayFinish=36,
			Msg_SetBgImg_Color = 43, Msg_SetBgImg_image = 44,
			Msg_ShowDownLoadView = 60, Msg_CloseDownLoadView = 61;

 
	/**
	 * Runs on the main thread and carries out every view update requested by bridge, timer and
	 * download code.
	 */
	@SuppressLint("NewApi")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(!Thread.currentThread().isInterrupted()){
				// Codes from 1000 up carry download progress; 1045 sets progress 45.
				if(msg.what>=1000){
					study_download_view.setProgress(msg.what-1000);
				}else{
					switch (msg.what) {
					case 5:
					case 6:
					case 24:
					case Msg_InputFocus:
						return;
					// Ends PCM replay: clears the thread, unmarks the played item, reports to the
					// page and reloads it.
					case Msg_PCMPlayFinish:
						mThread = null;
						ShotplayFinish();
						iweb.loadUrl("javascript:AddFenOK()");
						InitWeb();
						break;
					// Any code without its own case hides the download view and reparses the
					// lesson file from scratch.
					default:
						CloseDownView();
						pagelist = new ArrayList<PageNeirong>();
						LoadDataFile();
						break;
					case Msg_SetBgImg_Color:
						image1.setBackgroundColor(imgBgColor);
						viewSnsLayout.setBackgroundColor(imgBgColor);
						break;
					case Msg_SetBgImg_image:
						image1.setImageBitmap(imgBgPic);// 设置imageview背景图片
						viewSnsLayout.setBackgroundColor(imgBgColor);
						break;
					case Msg_ShowDownLoadView:
						study_download_view.setVisibility(View.VISIBLE);
						break;
					case Msg_CloseDownLoadView:
						study_download_view.setVisibility(View.GONE);
						return;
					case Msg_CreatSwipImg:
								// Adds a hidden ImageView over the swipe area; TurnPage later
								// fills it with a screenshot and animates it.
								MoveIMG = new ImageView(Study.this);
								
								RelativeLayout.LayoutParams vLayoutParams = new RelativeLayout.LayoutParams(
										swipSize.get(2), swipSize.get(3));
								vLayoutParams.topMargin = swipSize.get(1);
								vLayoutParams.leftMargin = swipSize.get(0);
								MoveIMG.setVisibility(View.GONE);
								viewSnsLayout.addView(MoveIMG, vLayoutParams);
								break;
					case Msg_ShotPlayFinish:
						iweb.loadUrl("javascript:Unsel" + pagelist.get(NowPage).getStyle() + "()");
						break;
					case Msg_CloseLongMP3:
						iweb.loadUrl("javascript:LongPlayStop" + pagelist.get(NowPage).getStyle() + "()");
						break;
					case Msg_ReNewLongMP3:
	
						if (LongPlay == null)
							return;
	
						// Sends the position as a fraction and in seconds; 30000 ms of 120000 ms
						// gives NowPlayTime(0.25,30.0,120.0).
						float curTimeSec = LongPlay.getCurrentPosition() / 1000f;
						float allTimeSec = LongPlay.getDuration() / 1000f;
	
						iweb.loadUrl("javascript:NowPlayTime(" + (curTimeSec / allTimeSec)
								+ "," + curTimeSec + "," + allTimeSec + ")");
						break;
					case Msg_InputBoxShow:
						InputBox_Show();
						break;
					case Msg_InputBoxClosed:
						inputLayout.setVisibility(View.GONE);
						break;
					case Msg_ScoreSaved:
						iweb.loadUrl("javascript:AddFenOK()");
						InitWeb();
						break;
					case Msg_ReLoadPage:
						InitWeb();
						break;
					}
				}
			}

		}

	};

	/**
	 * Applies nine replacements in order. Quotes become entities; the markers /$*, *$/ and 8@8
	 * become <, > and a double quote; the last two steps turn &lt; and &gt; back into < and >, so
	 * raw angle brackets stay as they are. For a<b /$*i*$/ the result is a<b <i>.
	 */
	public String HtmlCode(String cmd)
	{
		List<String> BeR = new ArrayList<String>();
		List<String> AfR = new ArrayList<String>();
		BeR.add("\"");
		BeR.add("<");
		BeR.add(">");
		BeR.add("'");
		BeR.add("/$*");
		BeR.add("*$/");
		BeR.add("8@8");
		BeR.add("&lt;");
		BeR.add("&gt;");

		AfR.add("&quot;");
		AfR.add("&lt;");
		AfR.add("&gt;");
		AfR.add("&apos;");
		AfR.add("<");
		AfR.add(">");
		AfR.add("\"");
		AfR.add("<");
		AfR.add(">");

		for (int i = 0; i < BeR.size(); i++) {
			int PartPlace = cmd.indexOf(BeR.get(i));

			// String.replace already changes every occurrence; the loop runs again only if the
			// result still contains the pattern.
			while (PartPlace != -1) {
				cmd = cmd.replace(BeR.get(i), AfR.get(i));
				PartPlace = cmd.indexOf(BeR.get(i));
			}
		}
		return cmd;
	}

	/**
	 * Turns only single and double quotes into entities.
	 */
	public String ReplYinhao(String cmd)
	{
		List<String> BeR = new ArrayList<String>();
		List<String> AfR = new ArrayList<String>();
		BeR.add("'");
		BeR.add("\"");
		AfR.add("&apos;");
		AfR.add("&quot;");

		for (int i = 0; i < BeR.size(); i++) {
			int PartPlace = cmd.indexOf(BeR.get(i));

			while (PartPlace != -1) {
				cmd = cmd.replace(BeR.get(i), AfR.get(i));
				PartPlace = cmd.indexOf(BeR.get(i));
			}
		}
		return cmd;
	}

	/**
	 * One page: its style, title and the JavaScript add calls that onPageFinished replays;
	 * neiCount always equals the list size.
	 */
	private class PageNeirong{
		private int neiCount;
		private List<String> neirong = new ArrayList<String>();
		private String style;
		private String title;

		public void addStr(String str) {
			neiCount++;
			neirong.add(str);
		}

		public int getCount() {
			return neiCount;
		}

		public String getNei(int neiNum) {
			return neirong.get(neiNum);
		}

		public void setPinfo(String sty, String tit) {
			style = sty;
			title = tit;
		}

		public String getStyle() {
			return style;
		}

		public String getTitle() {
			return title;
		}
	}

	/**
	 * Turns lesson XML into pages: each p element starts a page, each other element under it
	 * becomes one JavaScript call, and the closing m element triggers the first page load.
	 */
	public class XMLContentHandler extends DefaultHandler {
		// 用来标识解析开始
		@Override
		public void startDocument() throws SAXException {
			
		}

		// 元素开始
		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {

			// Skips the root m element here; only its closing tag matters.
			if (!localName.equals("m")) {
				if (localName.equals("p")) {
					// The style is the s attribute with x1 removed, so x1T3 becomes T3; it
					// prefixes every call name on the page and selects the template file.
					tmpStyle = atts.getValue("s").replace("x1", "");

					Pn = new PageNeirong();

					Pn.setPinfo(tmpStyle, HtmlCode(atts.getValue("t")));
				} else {

					// Inside style T3, <w a1="x" a2="y">hi</w> becomes addT3_w('x','y','hi');.
					// Attributes are read by the names a1, a2 and so on, up to the attribute
					// count.
					JsStr = "add" + tmpStyle + "_" + localName + "(";

					xmlStr = "";
					for (int i = 0; i < atts.getLength(); i++) {
						JsStr = JsStr + "'"
								+ HtmlCode(atts.getValue("a" + (i + 1))) + "',";
					}

				}

			}

		}

		// 元素结束
		@Override
		public void endElement(String namespaceURI, String localName,
				String qName) throws SAXException {
			if (localName.equals("m")) {
				// 整个课程解析完毕，加载当前页
				canshu.HandleMSG(handler, Msg_ReLoadPage);
			} else if (localName.equals("p")) {
				pagelist.add(Pn);
			} else {
				JsStr = JsStr + "'" + HtmlCode(xmlStr) + "');";
				Pn.addStr(JsStr);
				
			}
		}

		// 累积元素的文本内容
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// SAX may deliver text in pieces, so it is appended; xmlStr is reset at each element
			// start.
			xmlStr = xmlStr + new String(ch, start, length);
		}
	}

	/**
	 * The next-lesson button appears only while NowUID is below the directory size. Registered
	 * users always advance, others only when the next lesson's kfree is "1"; otherwise GoBack(2)
	 * returns to the directory.
	 */
	public void ShowEndDlg() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("完成本课学习");
		alertDialog.setMessage("好样的，您已完成本课学习！");
		alertDialog.setButton("返回目录", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {		
				GoBack(-1);
			}
		});

		alertDialog.setButton2("重学本课", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				LoadNewKe();
			}
		});
		
		if (NowUID<Dir_p.DirArray.size()) {
			alertDialog.setButton3("下一课",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if(ifReg==true){
								NowUID++;
								LoadNewKe();
							}else{
								if(Dir_p.GetInfoFromID(NowUID+1).kfree.equals("1")){
									NowUID++;
									LoadNewKe();
								}else{
									GoBack(2);
								}
							}
						}
					});
		}
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * Cannot be cancelled; its single button leaves the lesson.
	 */
	public void ShowNetErrDlg() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("网络故障");
		alertDialog.setMessage("无法连接到网络课程！");
		alertDialog.setButton("返回", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				GoBack(-1);
			}
		});
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * Shows the given text with an OK button that only closes the dialog.
	 */
	public void ShowDebugDlg(String strDlg) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("test");
		alertDialog.setMessage(strDlg);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

    /**
     * Passes every touch to the gesture detector before normal dispatch, so flings over the
     * WebView still reach onFling.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

	private GestureDetector gestureDetector;// 定义手势操作对象
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		 
		
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		
		 
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	/**
	 * Acts only when the page has enabled swiping: a move of more than 20 px leftward goes
	 * forward, rightward goes back. It returns false, so the event is not consumed.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		if (SwipLock) {
			if ((e1.getX() - e2.getX()) > verticalMinDistance && Math.abs(velocityX) > minVelocity) // 向→
			{
				LoadNextPage();
			} else if ((e2.getX() - e1.getX()) > verticalMinDistance
					&& Math.abs(velocityX) > minVelocity)// 向←
			{
				LoadLastPage();
			}
		}

		return false;
	}

	/**
	 * Screenshots the window, crops the swipe area shifted down by the status bar height, shows it
	 * in MoveIMG and slides it away over 500 ms: left when dName1 is 1, right for any other value.
	 * The reload is requested even when swiping is off.
	 */
	@SuppressLint("NewApi")
	public void TurnPage(final int dName1) {
		if (SwipLock) {
			Bitmap bmp;
			MoveIMG.setVisibility(View.VISIBLE);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			Pwidth = dm.widthPixels;

			Display display = getWindowManager().getDefaultDisplay();
			bmp = Bitmap.createBitmap(display.getWidth(), display.getHeight(),
					Bitmap.Config.ARGB_8888);

			View view = this.getWindow().getDecorView();
			view.setDrawingCacheEnabled(true);
			Bitmap CutBitmap = view.getDrawingCache();

			final float PositionScreenMargin = 0;// 截图区域的X Y偏移量

			Rect frame = new Rect();
			this.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;

			// With swipSize [0, 100, 720, 900] and a 50 px status bar, the crop starts at (0, 150)
			// and is 720 × 900.
			Bitmap Reall_Bitmap = Bitmap.createBitmap(CutBitmap,
					(int) (swipSize.get(0) + PositionScreenMargin),
					(int) (swipSize.get(1) + PositionScreenMargin
							+ statusBarHeight), (int) (swipSize.get(2)
							- PositionScreenMargin * 2),
					(int) (swipSize.get(3) - PositionScreenMargin * 2));

			MoveIMG.setLeft(swipSize.get(0));
			MoveIMG.setTop(swipSize.get(1));

			MoveIMG.setImageBitmap(Reall_Bitmap);

			if (dName1 == 1) {
				ObjectAnimator.ofFloat(
						MoveIMG,
						"translationX",
						new float[] { swipSize.get(0),
								-(swipSize.get(0) + swipSize.get(2)) }).setDuration(500)
						.start();
			} else {
				ObjectAnimator.ofFloat(MoveIMG, "translationX",
						new float[] { swipSize.get(0), swipSize.get(2) + Pwidth })
						.setDuration(500).start();
			}
		}

		canshu.HandleMSG(handler, Msg_ReLoadPage); // 执行切主界面换方法

	}
}
