/*
 * Runs a login screen that offers SMS-code login and, when a server package check allows it,
 * WeChat login, then hands the outcome back to the calling activity. Every server call goes
 * through GetUrlPostTask, which reads the shared static PostURL, PostParams and PostStyle, so
 * callers set all three just before execute(). GetInfoOK then dispatches the response on
 * PostStyle. On creation the package check either shows the WeChat button or falls back to the SMS
 * view. A successful user lookup may first bind a pending order, and getData then writes marker
 * files and fetches more data before GoBack returns result 41 with LoginState. A Timer ticking
 * once a second drives the resend-code countdown through the handler.
 */
package com.example.mylibrary.Activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mylibrary.ProjectDate.Constant;
import com.example.mylibrary.Tool.ChengjiManager;
import com.example.mylibrary.Tool.CustomProgres;
import com.example.mylibrary.Tool.FileUtils;
import com.example.mylibrary.Tool.HttpRequestCenter;
import com.example.mylibrary.Tool.PreferUtils;
import com.example.mylibrary.Tool.RandomUntil;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.TLog;
import com.example.mylibrary.Tool.TaskManager;
import com.example.mylibrary.Tool.ToastUtils;
import com.example.mylibrary.Tool.Validator;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.View.LoginView;
import com.pridero.p21.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private RelativeLayout page_home, page_mob1;
	private TextView btn_Close, btn_sendyzm, btn_moblogin, btn_MOB_start;

	private Timer Timer_djs;
	/**
	 * Request kinds stored in PostStyle; GetInfoOK switches on them to decide how a response is
	 * parsed.
	 */
	private static final int msg_getbao = 0, msg_getyanzhengma = 1, msg_getuid = 2, msg_paidbang = 5;
	/**
	 * yzm and yzmPhone are set only from a successful send-code response; the login button
	 * requires both to equal the current inputs.
	 */
	private String UserID, Str_Shoujihao, Str_Yanzhengma, yzm, yzmPhone;// yzmPhone: the number that yzm was sent to
	/**
	 * Static request state shared by every GetUrlPostTask; GetInfoOK reads PostStyle when the
	 * response arrives, so it reflects whichever request set it last.
	 */
	private static String PostURL, sendCode;
	/**
	 * timer_sencond holds the countdown seconds; login_type is 1 after the SMS button and 2 after
	 * the WeChat button, otherwise 0.
	 */
	private int timer_sencond, is_check, login_type;
	/**
	 * Static so that the static WX_cancel can reach the button; both are assigned in onCreate.
	 */
	public static Button btn_WX_start, btn_WX_end;
	public static String wx_openID = "";
	public static String unionid = "";
	public static String wx_nickname = "";
	private static List<NameValuePair> PostParams;
	private List<NameValuePair> sendCodeParam;
	private static int PostStyle;
	// wx
	public static String wx_api_Key = "YOUR_WX_API_KEY";
	/**
	 * Filled from the package-check response; StartWx needs wx_APP_ID before it can create the
	 * API.
	 */
	public static String wx_APP_ID = "", wx_Shanghu_ID = "", wx_APP_SECRET = "";
	public static List<String> NowSdPath = new ArrayList<String>();
	LoginView loginViewview;
	// ---------------------------------
	public static int LoginState;
	// ---------------------------------
	public static final int MSG_BTNTRUE = 1, MSG_BTNFALSE = 2, MSG_BTNUNCLICK = 3;
	/**
	 * Updates the resend button from the codes passed through canshu.HandleMSG. MSG_BTNFALSE shows
	 * the remaining seconds, and MSG_BTNTRUE restores the label and re-enables the button.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case MSG_BTNTRUE:
					btn_sendyzm.setText("获取验证码");
					btn_sendyzm.setEnabled(true);
					break;
				case MSG_BTNFALSE:
					btn_sendyzm.setText(timer_sencond + "秒后重发");
					break;
				case MSG_BTNUNCLICK:
					btn_sendyzm.setEnabled(false);
					break;
				}
			}
		}
	};
	private EditText edit_shoujihao, edit_yanzhengma;
	private String pay_OutTradeNo = "";

	/**
	 * Draws a number via RandomUntil.getNum(100000) and first posts it through
	 * ChengjiManager.postCode. Only on success does it send the phone and the same number to the
	 * send-code endpoint; that reply is handled under msg_getyanzhengma.
	 */
	private void sendCode() {
		final int randomNum = RandomUntil.getNum(100000);
		ChengjiManager.postCode(String.valueOf(randomNum), new HttpRequestCenter.httpCenterCallBack() {
			@Override
			public void successCallback(String content) {
				TLog.error("文件创建成功，，，，，");
				PostURL = "http://203.0.113.1/APP_/sendcode";
				PostParams = new ArrayList<NameValuePair>();
				PostParams.add(new BasicNameValuePair("phone", edit_shoujihao.getText().toString()));
				PostParams.add(new BasicNameValuePair("checkcode", "" + randomNum));
				Log.e("手机号", "开始点击发送验证码" + edit_shoujihao.getText().toString());
				PostStyle = msg_getyanzhengma;
				new GetUrlPostTask().execute();
			}

			@Override
			public void failureCallback(String errorMessage) {
				TLog.error("文件创建失败，，，，，");
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so these calls come before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		sendCodeParam = new ArrayList<NameValuePair>();
		loginViewview = new LoginView(LoginActivity.this);
		setContentView(loginViewview);
		// May be null when no order is pending; GetInfoOK and onActivityResult bind an order only
		// if it is non-empty.
		pay_OutTradeNo = getIntent().getStringExtra("outTradeNo");
		// -------------------------------------
		Timer_djs = new Timer();
		LoginState = 0;
		NowSdPath = SingleInstance.getInstance().getSdCardsList();
		// ---------------------------
		page_home = loginViewview.relativeLayout;
		page_mob1 = loginViewview.layout;
		// ---------------登陆窗口-------------------
		btn_Close = loginViewview.cancel;
		btn_Close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GoBack();
			}
		});
		btn_WX_start = loginViewview.wx_go;
		// Stays hidden until the package check returns status 1 with WeChat credentials.
		btn_WX_start.setVisibility(View.GONE);
		btn_WX_start.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				login_type = 2;
				// 微信登陆
				StartWx();
			}
		});
		btn_WX_end = loginViewview.wx_end;
		btn_WX_end.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 用户试图重新登陆
				CustomProgres.show(LoginActivity.this, "加载中", true, null);
				// Repeats the user lookup with the stored WeChat ids and type "2", reusing the
				// msg_getuid handling.
				PostURL = "http://203.0.113.1/APP_/new_getusermsg";
				PostParams = new ArrayList<NameValuePair>();
				PostParams.add(new BasicNameValuePair("account", wx_openID));
				PostParams.add(new BasicNameValuePair("unid", unionid));
				PostParams.add(new BasicNameValuePair("utp", "2"));
				PostStyle = msg_getuid;
				TLog.error("wx_openID===" + wx_openID);
				TLog.error("is_check===" + is_check);
				new GetUrlPostTask().execute();
			}
		});
		// ---------------短信登陆-------------------
		btn_MOB_start = loginViewview.mob_go;
		btn_MOB_start.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				login_type = 1;
				// 短信登陆
				LoadMobLoginView(0);
			}
		});
		// -------------------------------------------
		// 检测微信登陆
		CheckWX_login();
	}

	/**
	 * Swaps the home page for the phone page, wires the send-code and login buttons, and starts
	 * the countdown timer.
	 */
	private void LoadMobLoginView(int fmode) {
		page_home.setVisibility(View.GONE);
		page_mob1.setVisibility(View.VISIBLE);
		edit_shoujihao = loginViewview.mod_input;
		edit_yanzhengma = loginViewview.yanzheng_input;
		btn_sendyzm = loginViewview.yanzheng_btn;
		btn_sendyzm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 正则验证
				Validator.isMobile(edit_shoujihao.getText().toString());
				// The length check of 11 characters is the only gate before sending a code.
				if (edit_shoujihao.getText().toString().length() != 11) {
					ToastUtils.toast(LoginActivity.this,"请输入正确的手机号！");
				} else {
					sendCode();
				}
			}
		});
		btn_moblogin = loginViewview.moblogin_btn;
		btn_moblogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Validator.isMobile(edit_shoujihao.getText().toString());
				if (edit_shoujihao.getText().toString().length() != 11) {
					ToastUtils.toast(LoginActivity.this,"请输入正确的手机号！");
				} else {
					// The code and the phone number must both match the send-code reply, so
					// editing the number after a code arrives makes login fail.
					if (edit_yanzhengma.getText().toString().equals(yzm) && edit_shoujihao.getText().toString().equals(yzmPhone)) {
						// 2.放本地，发送GET/POST数据 返回用户ID
						CustomProgres.show(LoginActivity.this, "登陆中", true, null);
						PostURL = "http://203.0.113.1/APP_/new_getusermsg";
						PostParams = new ArrayList<NameValuePair>();
						PostParams.add(new BasicNameValuePair("account", edit_shoujihao.getText().toString()));
						PostParams.add(new BasicNameValuePair("unid", ""));
						PostParams.add(new BasicNameValuePair("utp", "1"));
						PostStyle = msg_getuid;
						new GetUrlPostTask().execute();
					} else {
						ToastUtils.toast(LoginActivity.this,"请填写正确的验证码！");
					}
				}
			}
		});
		// 重置定时器参数值
		timer_sencond = 0;
		// 启动定时器
		Timer_djs.schedule(send_Daojishi, 0, 1000);
	}

	/**
	 * Sends this app's package name; the msg_getbao branch either enables WeChat login or opens
	 * the SMS view.
	 */
	private void CheckWX_login() {
		PostURL = "http://203.0.113.1/APP/checkbao";
		PostParams = new ArrayList<NameValuePair>();
		PostParams.add(new BasicNameValuePair("package", this.getPackageName()));
		PostStyle = msg_getbao;
		TLog.error("==========" + this.getPackageName());
		new GetUrlPostTask().execute();
	}

	/**
	 * Checks that WeChat is installed and supports the API, then registers wx_APP_ID and sends an
	 * auth request. Both req.state and canshu.i_wx_State are set to "login".
	 */
	private void StartWx() {
		canshu.ncy_wx_api = WXAPIFactory.createWXAPI(LoginActivity.this, wx_APP_ID, false);

		boolean canstart = false;
		// 检测安装情况
		boolean isWXInstalled = canshu.ncy_wx_api.isWXAppInstalled();
		if (!isWXInstalled) {
			Toast.makeText(LoginActivity.this, "尚未安装微信！", Toast.LENGTH_LONG).show();
		} else if (!canshu.ncy_wx_api.isWXAppSupportAPI()) {
			Toast.makeText(LoginActivity.this, "微信版本太低，请升级您的微信！", Toast.LENGTH_LONG).show();
		} else {
			canstart = true;
		}
		if (canstart) {
			// 注册
			canshu.ncy_wx_api.registerApp(wx_APP_ID);
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "login";
			canshu.i_wx_State = "login";
			canshu.ncy_wx_api.sendReq(req);
		}
	}

	/**
	 * Resets the WeChat button; it depends on onCreate having assigned btn_WX_start.
	 */
	public static void WX_cancel() {
		btn_WX_start.setEnabled(true);
		btn_WX_start.setText("微信快速登录");
	}

	/**
	 * Returns the body on HTTP 200, an empty string on any other status, and null on an exception.
	 * GetInfoOK treats null as "no network".
	 */
	private class GetUrlPostTask extends AsyncTask<Void, Void, String> {

		protected void onPreExecute() {
			Log.i("", "异步任务");
		}

		protected void onPostExecute(String result) {
			Log.i("", "异步任务回调");
			CustomProgres.dismissProgress();
			GetInfoOK(result);
		}

		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected String doInBackground(Void... params) {
			Log.i("", "开始");
			HttpClient hc = new DefaultHttpClient();
			HttpPost hp = new HttpPost(MyApplication.server(PostURL));
			try {
				// 封装请求参数
				hp.setEntity(new UrlEncodedFormEntity(PostParams, "UTF-8"));
				HttpResponse hr = hc.execute(hp);
				if (hr.getStatusLine().getStatusCode() == 200) {
					String response = EntityUtils.toString(hr.getEntity());
					TLog.error("请求结果===" + response);
					return response;
				} else {
					return "";
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	private void GetInfoOK(String response) {
		if (response != null) {
			TLog.error("GetInfoOKGetInfoOK------====" + response);
		}
		switch (PostStyle) {
		case msg_getbao:
			// 检测包名
			if (response == null) {
				Toast.makeText(LoginActivity.this, "无法连接到网络！", Toast.LENGTH_LONG).show();
			} else {
				JSONObject js;
				boolean isOk = false;
				try {
					js = new JSONObject(response);
					// Package check and order binding treat status 1 as success, while send-code
					// and user lookup expect 200.
					if (Integer.parseInt(js.getString("status")) == 1) {
						js = new JSONObject(js.getString("data"));
						wx_APP_ID = js.getString("appid");
						wx_Shanghu_ID = js.getString("shopid");
						wx_APP_SECRET = js.getString("appsecret");
						// 开始显示微信按钮
						btn_WX_start.setVisibility(View.VISIBLE);
						isOk = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Any failure falls back to SMS login by simulating the SMS button click. For
				// example, an empty body makes the JSON parse throw, isOk stays false, and the SMS
				// view opens.
				if (!isOk) {
					btn_MOB_start.callOnClick();
				}
			}
			break;
		case msg_getyanzhengma:
			// 显示验证码
			if (response == null) {
				Toast.makeText(LoginActivity.this, "无法连接到网络！", Toast.LENGTH_LONG).show();
				// On a network failure the typed phone number and code are copied into the Str_
				// fields.
				Str_Shoujihao = edit_shoujihao.getText().toString();
				Str_Yanzhengma = edit_yanzhengma.getText().toString();
			} else {
				JSONObject js;
				try {
					js = new JSONObject(response);
					// On success it stores the code and number for the login check and starts the
					// 60-second countdown.
					if (Integer.parseInt(js.getString("status")) == 200) {
						Str_Yanzhengma = js.getString("data");
						yzm = js.getString("data");
						Str_Shoujihao = js.getString("phone");
						yzmPhone = Str_Shoujihao;

						StartDaojishi();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;

		case msg_getuid:
			// 微信登陆或者本地直接登陆
			if (response == null) {
				Toast.makeText(LoginActivity.this, "无法连接到网络！", Toast.LENGTH_LONG).show();
			} else {
				JSONObject js;
				try {
					js = new JSONObject(response);
					if (Integer.parseInt(js.getString("status")) == 200) {
						String resultStr = js.getString("data");
						UserID = js.getString("id");
						if (login_type == 2) {
							// A WeChat login without the "LOGIN" preference goes to
							// BindPhoneEmActivity with request code 100. The return skips order
							// binding, which onActivityResult then handles.
							if (!PreferUtils.contains(LoginActivity.this, "LOGIN")) {
								// 微信帐号先绑定手机或邮箱
								Intent intent = new Intent(LoginActivity.this, BindPhoneEmActivity.class);
								intent.putExtra("json", resultStr);
								intent.putExtra("openID", wx_openID);
								intent.putExtra("unionid", unionid);
								startActivityForResult(intent, 100);
								return;
							}
						} else if (login_type == 1) {
							Write_MOB_Login_INFO();
						}

						// With a pending order the user is bound to it first, and LoginOK runs
						// from the msg_paidbang branch instead.
						if (pay_OutTradeNo != null && pay_OutTradeNo.length() > 0) {
							paid_Bang();
						} else {
							LoginOK(resultStr);
						}

					} else {
						ToastUtils.toast(LoginActivity.this, "登陆失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case msg_paidbang:
			// 订单绑定用户
			JSONObject js;
			try {
				js = new JSONObject(response);
				// A failure to bind leaves the screen through GoBack with LoginState still 0.
				if (Integer.parseInt(js.getString("status")) == 1) {
					LoginOK(js.getString("data"));
				} else {
					Toast.makeText(LoginActivity.this, "绑定用户失败！", Toast.LENGTH_LONG).show();
					GoBack();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Requires UserID from a prior user lookup or bind result.
	 */
	private void paid_Bang() {
		PostURL = "http://203.0.113.1/APP/banguserbuy_ordern";
		PostParams = new ArrayList<NameValuePair>();
		PostParams.add(new BasicNameValuePair("ordern", pay_OutTradeNo));
		PostParams.add(new BasicNameValuePair("uid", UserID));
		PostStyle = msg_paidbang;
		new GetUrlPostTask().execute();
	}

	/**
	 * Clears the "NEW" preference before finishing the login.
	 */
	private void LoginOK(String response) {
		TLog.error("unionid====" + unionid);
		PreferUtils.remove(LoginActivity.this, "NEW");
		TLog.error("手机还是微信===========" + login_type);
		// 登陆回调
		getData(response);
	}

	/**
	 * Marks the user as logged in, writes UserID to "/no_err" and, for WeChat, the nickname to
	 * "/tu_err". It then requests tasks, whose result is ignored, and further data that decides
	 * whether the screen closes.
	 */
	private void getData(final String regStr) {
		TLog.error("回调===========" + regStr);
		LoginState = 1;
		FileUtils.writeStringFilePath(UserID, "/no_err");
		if (login_type == 2) {
			FileUtils.writeStringFilePath(wx_nickname, "/tu_err");
		}
		// 顺便去拿任务
		TaskManager.getUserTask(new HttpRequestCenter.httpCenterCallBack() {

			@Override
			public void successCallback(String content) {
				// 成功
			}

			@Override
			public void failureCallback(String errorMessage) {
				// 失败
			}
		});
		HttpRequestCenter.getChenhengji(new HttpRequestCenter.httpCenterCallBack() {
			@Override
			public void successCallback(String content) {
				// 成功
				if (regStr.length() > 1) {
					FileUtils.writeStringFilePath(regStr, "/tmp.f");
				} else {
					Log.d("url:", "no reg class");
				}
				GoBack();
			}

			@Override
			public void failureCallback(final String errorMessage) {
				// 失败
				if (errorMessage.equals("NoSuchKey")) {// 密钥文件不存在
					if (regStr.length() > 1) {
						FileUtils.writeStringFilePath(regStr, "/tmp.f");
					} else {
						Log.d("url:", "no reg class");
					}
					GoBack();
				} else {
					// Any other error keeps the screen open, clears the code field, and toggles
					// the soft keyboard. It then deletes the task and time files plus the marker
					// files written during login.
					LoginActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							ToastUtils.toast(LoginActivity.this,"登陆失败，请重新登陆！");
							edit_yanzhengma.setText("");
						};
					});
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					String szString = canshu.CheckFilePath(Constant.file_task, NowSdPath);
					// An empty path from CheckFilePath skips that deletion.
					if (szString != "") {
						File fileTask = new File(szString);
						if (fileTask.exists()) {
							fileTask.delete();
						}
					}
					szString = canshu.CheckFilePath(Constant.file_time, NowSdPath);
					if (szString != "") {
						File fileTime = new File(szString);
						if (fileTime.exists()) {
							fileTime.delete();
						}
					}
					szString = canshu.CheckFilePath("/no_err", NowSdPath);
					if (szString != "") {
						File fileTime = new File(szString);
						if (fileTime.exists()) {
							fileTime.delete();
						}
					}
					szString = canshu.CheckFilePath("/tu_err", NowSdPath);
					if (szString != "") {
						File fileTime = new File(szString);
						if (fileTime.exists()) {
							fileTime.delete();
						}
					}
					szString = canshu.CheckFilePath("/im_err", NowSdPath);
					if (szString != "") {
						File fileTime = new File(szString);
						if (fileTime.exists()) {
							fileTime.delete();
						}
					}
					szString = canshu.CheckFilePath("/tmp.f", NowSdPath);
					if (szString != "") {
						File fileTime = new File(szString);
						if (fileTime.exists()) {
							fileTime.delete();
						}
					}
				}
			}
		});
	}

	// 保存手机号并复制头像图片
	private void Write_MOB_Login_INFO() {
		// Stores the phone number in "/tu_err" and, if "/home/images/sj.png" is found, copies it
		// in 1 KB chunks to "/im_err" on the card chosen by GetWriteSdCard.
		FileUtils.writeStringFilePath(Str_Shoujihao, "/tu_err");
		String szString = canshu.CheckFilePath("/home/images/sj.png", NowSdPath);
		if (!szString.equals("")) {
			try {
				InputStream instream = new FileInputStream(new File(szString));
				byte[] buffer = new byte[1024];
				OutputStream os = new FileOutputStream(canshu.GetWriteSdCard(NowSdPath, 1) + "/im_err");
				int len;
				while ((len = instream.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
				os.close();
				instream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets 60 seconds and disables the button. Each tick then sends MSG_BTNFALSE and decrements,
	 * so after 60 ticks the value hits 0 and the next tick re-enables the button.
	 */
	private void StartDaojishi() {
		timer_sencond = 60;
		canshu.HandleMSG(handler, MSG_BTNUNCLICK);
	}

	TimerTask send_Daojishi = new TimerTask() {
		public void run() {
			// The shown seconds are read when the handler runs, so they may already be
			// decremented.
			if (timer_sencond > 0) {
				canshu.HandleMSG(handler, MSG_BTNFALSE);
				timer_sencond--;
			} else {
				canshu.HandleMSG(handler, MSG_BTNTRUE);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is the Back key; returning false still leaves the event unconsumed.
		if (keyCode == 4) {
			GoBack();
		}
		return false;
	}

	/**
	 * Stops and clears the countdown timer before finishing, then returns result code 41 with
	 * LoginState.
	 */
	private void GoBack() {
		// 返回主页面
		if (Timer_djs != null) {
			Timer_djs.cancel();
			Timer_djs.purge();
			Timer_djs = null;
		}
		Intent intent = new Intent();
		intent.putExtra("loginST", LoginState);
		setResult(41, intent);
		this.finish();
		this.overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 101 from the bind screen supplies the uid and data; the flow then continues as
		// after a user lookup, with order binding or getData.
		if (requestCode == 100 && resultCode == 101) {
			UserID = data.getStringExtra("uid");
			if (pay_OutTradeNo != null && pay_OutTradeNo.length() > 0) {
				paid_Bang();
			} else {
				getData(data.getStringExtra("jsons"));
			}
		}
	}

}
