/*
 * Lets the user attach a phone number or e-mail address to the account named by the openID and
 * unionid passed in the launching intent. Two tabs set the mode. The user asks for a code, and the
 * code returned in the response is kept together with the address it was sent to. The bind button
 * compares both before posting the binding request. Every request runs on an AsyncTask that reads
 * the shared PostURL and PostParams fields, which are filled just before execute. A one-second
 * Timer drives the resend countdown through the Handler, and onDestroy stops both.
 */
package com.example.mylibrary.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mylibrary.Model.BindingPhoeEmBean;
import com.example.mylibrary.ProjectDate.ResultBean;
import com.example.mylibrary.ProjectDate.ResultEmBean;
import com.example.mylibrary.Tool.ChengjiManager;
import com.example.mylibrary.Tool.CustomProgres;
import com.example.mylibrary.Tool.HttpRequestCenter;
import com.example.mylibrary.Tool.JsonUtil;
import com.example.mylibrary.Tool.PreferUtils;
import com.example.mylibrary.Tool.RandomUntil;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.TLog;
import com.example.mylibrary.Tool.ToastUtils;
import com.example.mylibrary.Tool.Validator;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class BindPhoneEmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from the "openID" intent extra and sent as "openid" in the bind request.
     */
    private String openID;
    private TextView tvPhone;
    private View tvPhoneline;
    private TextView tvEm;
    private View tvEmline;
    private EditText etPe;
    private EditText etMa;
    private Button btLogin;
    private Button btMa;
    private ImageView ivClose;
    private String json;
    private String unionid;
    /**
     * Filled by the click handlers just before a task is started, and read by that task in
     * doInBackground, so a later request replaces the values. Both code requests put the address
     * as the first pair, which onPostExecute reads back.
     */
    private ArrayList<NameValuePair> PostParams;
    private String PostURL;
    private List<String> NowSdPath;
    /**
     * 1 means phone mode and 2 means e-mail mode. It chooses the validation, the request fields
     * and the response bean that is parsed.
     */
    private int type = 1;
    private Timer Timer_djs;
    /**
     * Seconds left before another code may be requested. StartDaojishi sets it to 60, the timer
     * thread counts it down, and a tab switch sets it back to 0. At 0 the resend button is
     * enabled.
     */
    private int timer_sencond;
    public static final int MSG_BTNTRUE = 1;
    public static final int MSG_BTNFALSE = 2;
    public static final int MSG_BTNUNCLICK = 3;
    /**
     * Created during field initialisation on the main thread, so its messages are handled there.
     * That is why the timer thread posts to it instead of touching the button directly.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case MSG_BTNTRUE:
                        btMa.setText("获取验证码");
                        btMa.setEnabled(true);
                        break;
                    case MSG_BTNFALSE:
                        // Reads the countdown value at the moment the message is handled.
                        btMa.setText(timer_sencond + "秒后重发");
                        break;
                    case MSG_BTNUNCLICK:
                        btMa.setEnabled(false);
                        break;
                }
            }
        }
    };
    private String buys;
    /**
     * After a code response this holds the verification code. When the response status is 400 it
     * holds the text that is shown as a toast.
     */
    private String code;
    /** The phone or e-mail address that the last code was asked for. */
    private String codeAddress;
    private String email;
    /**
     * Status of the last code response as a string. "400" makes the next press of the code button
     * show the stored text instead of sending a request. Tab switches clear it.
     */
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes right
        // after super.onCreate and before the layout is set.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bind_phone_em);
        initView();
    }

    private void initView() {
        ivClose = (ImageView) findViewById(R.id.iv_bind_close);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvPhoneline = findViewById(R.id.tv_phone_line);
        tvEm = (TextView) findViewById(R.id.tv_em);
        tvEmline = findViewById(R.id.tv_em_line);
        etPe = (EditText) findViewById(R.id.et_bind_pe);
        etMa = (EditText) findViewById(R.id.et_bind_ma);
        btLogin = (Button) findViewById(R.id.bt_bind_login);
        btMa = (Button) findViewById(R.id.bt_bind_ma);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_em);
        LinearLayout ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        ll_phone.setOnClickListener(this);
        linearLayout.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        btMa.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        NowSdPath = SingleInstance.getInstance().getSdCardsList();

        // openID and unionid are later sent with the bind request. A missing extra leaves the
        // field null.
        json = getIntent().getStringExtra("json");
        openID = getIntent().getStringExtra("openID");
        unionid = getIntent().getStringExtra("unionid");


        // The first tick runs at once and then one runs every 1000 ms on the Timer's own thread.
        // Each tick only posts a message to the handler.
        Timer_djs = new Timer();
        timer_sencond = 0;
        Timer_djs.schedule(send_Daojishi, 0, 1000);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Switching tabs clears the inputs and the stored status and zeroes the countdown. The
        // next tick then re-enables the code button for the new mode.
        if (id == R.id.ll_phone) {
            type = 1;
            tvPhone.setTextColor(getResources().getColor(R.color.ff8500));
            tvPhoneline.setVisibility(View.VISIBLE);
            tvEm.setTextColor(getResources().getColor(R.color.e959595));
            etPe.setHint("请输入手机号码");
            btLogin.setText("绑定手机");
            status = null;
            etPe.setText("");
            etMa.setText("");
            btMa.setText("获取验证码");
            btMa.setEnabled(true);
            timer_sencond=0;
        } else if (id == R.id.ll_em) {
            type = 2;
            tvPhone.setTextColor(getResources().getColor(R.color.e959595));
            tvPhoneline.setVisibility(View.INVISIBLE);
            tvEm.setTextColor(getResources().getColor(R.color.ff8500));
            etPe.setHint("请输入邮箱地址");
            etMa.setText("");
            btLogin.setText("绑定邮箱");
            status = null;
            btMa.setText("获取验证码");
            btMa.setEnabled(true);
            timer_sencond=0;
            etPe.setText("");
        } else if (id == R.id.iv_bind_close) {
            finish();
        } else if (id == R.id.bt_bind_ma) {
            // A 400 from the previous code response is shown once and then cleared, so pressing
            // again sends a new request.
            if (TextUtils.equals(status, "400")) {
                ToastUtils.toast(BindPhoneEmActivity.this, code);
                status = null;
            } else {
                if (type == 1) {


                    Validator.isMobile(etPe.getText().toString());

                    // A phone number passes when it is exactly 11 characters long. For example, a
                    // 10-digit entry gets the "fill in correctly" toast and no code is requested.
                    if (etPe.getText().toString().length() != 11) {
                        ToastUtils.toast(BindPhoneEmActivity.this, "请正确填写手机号");
                    } else {
                        sendCode();
                    }
                } else if (type == 2) {
                    boolean email = Validator.isEmail(etPe.getText().toString());
                    if (!email) {
                        ToastUtils.toast(BindPhoneEmActivity.this, "请正确填写邮箱格式");
                    } else {

                        // For e-mail the server produces the code, and it comes back inside the
                        // response data. The address is the first pair, which the response handler
                        // records.
                        PostURL = "http://203.0.113.10/APP/sendemail";
                        PostParams = new ArrayList<NameValuePair>();
                        PostParams.add(new BasicNameValuePair("email", etPe.getText().toString()));
                        Log.e("EM", "开始点击发送验证码" + etPe.getText().toString());
                        new GetCodePostTask().execute();


                        // While the countdown is still 0, the next timer tick sends MSG_BTNTRUE,
                        // which resets this label and re-enables the button.
                        btMa.setText("验证码已发送");
                    }
                }
            }
        } else if (id == R.id.bt_bind_login) {
            TLog.error("===================，，，，，");
            String pe = etPe.getText().toString();
            Validator.isMobile(pe);
            // Checked for both modes but only used in e-mail mode.
            boolean email = Validator.isEmail(pe);
            String ma = etMa.getText().toString();
            if (type == 1) {
                if (pe.length() != 11) {
                    ToastUtils.toast(BindPhoneEmActivity.this, "请正确填写手机号");
                    return;
                }
            } else if (type == 2) {
                if (!email) {
                    ToastUtils.toast(BindPhoneEmActivity.this, "请正确填写邮箱地址");
                    return;
                }
            }
            // The entered code must equal the stored one, and the field must still hold the
            // address the code was sent to. For example, if the code was sent to address A and the
            // field was then edited to B, codeAddress is A, so even the right code gets the error
            // toast.
            if (TextUtils.isEmpty(ma)) {
                ToastUtils.toast(BindPhoneEmActivity.this, "请填写验证码");
            } else if(TextUtils.equals(code, ma) && TextUtils.equals(pe, codeAddress)) {
                login();
            }else {
                ToastUtils.toast(BindPhoneEmActivity.this, "验证码错误");
            }
        }
    }

    /**
     * Shows a progress dialog that LoginPostTask.onPostExecute dismisses. Both modes post to the
     * same endpoint with openid and unid, and differ only in whether the address goes in a "phone"
     * or an "email" field.
     */
    private void login() {
        CustomProgres.show(this, "绑定中", true, null);
        if (type == 1) {
            PostURL = "http://203.0.113.10/APP_/user_impmgs";
            PostParams = new ArrayList<NameValuePair>();
            PostParams.add(new BasicNameValuePair("phone", etPe.getText().toString()));
            PostParams.add(new BasicNameValuePair("openid", openID));
            PostParams.add(new BasicNameValuePair("unid", unionid));
            TLog.error("unionid===，，，，，" + unionid);
            TLog.error("openID===，，，，，" + openID);
            new LoginPostTask().execute();

        } else if (type == 2) {
            PostURL = "http://203.0.113.10/APP_/user_impmgs";
            PostParams = new ArrayList<NameValuePair>();
            PostParams.add(new BasicNameValuePair("email", etPe.getText().toString()));
            PostParams.add(new BasicNameValuePair("openid", openID));
            PostParams.add(new BasicNameValuePair("unid", unionid));

            new LoginPostTask().execute();

        }


    }

    /**
     * For phones the code is made here from RandomUntil.getNum(100000) and first handed to
     * ChengjiManager.postCode. Only when that succeeds is the sendcode request built with the
     * number as "checkcode". On failure it only logs, so no request is sent and the countdown is
     * not started.
     */
    private void sendCode() {
        final int num = RandomUntil.getNum(100000);

        ChengjiManager.postCode(String.valueOf(num), new HttpRequestCenter.httpCenterCallBack() {
            @Override
            public void successCallback(String obj) {
                TLog.error("文件创建成功，，，，，");

                PostURL = "http://203.0.113.10/APP_/sendcode";
                PostParams = new ArrayList<NameValuePair>();
                // The phone field is read when the callback fires, not when the button was
                // pressed.
                PostParams.add(new BasicNameValuePair("phone", etPe.getText().toString()));
                PostParams.add(new BasicNameValuePair("checkcode", num + ""));
                Log.e("手机号", "开始点击发送验证码" + etPe.getText().toString());
                new GetCodePostTask().execute();
            }

            @Override
            public void failureCallback(String obj) {
                TLog.error("文件创建失败，，，，，");
            }
        });

    }

    /**
     * While the countdown is positive, each tick posts the remaining-seconds label and then
     * subtracts one. At 0 it posts MSG_BTNTRUE on every tick. Starting from 60, that gives 60
     * countdown ticks and then the button is enabled again.
     */
    TimerTask send_Daojishi = new TimerTask() {
        public void run() {
            if (timer_sencond > 0) {
                canshu.HandleMSG(handler, MSG_BTNFALSE);
                timer_sencond--;
            } else {
                canshu.HandleMSG(handler, MSG_BTNTRUE);
            }
        }
    };

    /**
     * Disables the code button and starts a 60-second wait. It is called from the code response
     * handler before the response is parsed, so a response that cannot be parsed also starts the
     * wait.
     */
    private void StartDaojishi() {
        timer_sencond = 60;
        canshu.HandleMSG(handler, MSG_BTNUNCLICK);
    }

    /**
     * Its own status and buys fields hide the activity's fields of the same names inside this
     * class.
     */
    private class LoginPostTask extends AsyncTask<Void, Void, String> {
        private String status;
        private String buys;

        @Override
        protected void onPreExecute() {
            Log.i("", "异步任务");

        }


        /**
         * Posts PostParams form-encoded as UTF-8 to the URL after it passes through
         * MyApplication.server. The result is the body on HTTP 200, "" on any other status, or
         * null when the request throws.
         */
        @Override
        protected String doInBackground(Void... params) {
            Log.i("", "开始");
            HttpPost request = new HttpPost(MyApplication.server(PostURL));
            String strResult = "";
            try {
                request.setEntity(new UrlEncodedFormEntity(PostParams, "UTF-8"));
                HttpResponse httpResponse = new DefaultHttpClient().execute(request);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    strResult = EntityUtils.toString(httpResponse.getEntity());
                    TLog.error("绑定返回=======" + strResult);
                } else {
                    strResult = "";
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                strResult = null;
            } catch (IOException e) {
                e.printStackTrace();
                strResult = null;
            }
            return strResult;
        }

        @Override
        protected void onPostExecute(String result) {
            TLog.error("绑定返回32342===" + result);
            // A result that cannot be turned into the bean counts as a failed bind. The dialog is
            // dismissed and a toast is shown.
            BindingPhoeEmBean bindingPhoeEmBean = JsonUtil.jsonObjToJava(result, BindingPhoeEmBean.class);
            if (bindingPhoeEmBean == null) {
                CustomProgres.dismissProgress();
                ToastUtils.toast(BindPhoneEmActivity.this, "绑定失败");
                return;
            }
            buys = bindingPhoeEmBean.getBuys();
            int status = bindingPhoeEmBean.getStatus();
            CustomProgres.dismissProgress();
            // Status 0 means the number is already bound. A toast is shown and the screen stays
            // open. Any other status counts as success.
            if (status == 0) {
                ToastUtils.toast(BindPhoneEmActivity.this, "该手机已被绑定，请使用邮箱或手机号登陆");

            } else {
                // Returns result code 101 to the caller with "jsons" (the buys value) and "uid",
                // and stores "1" under "LOGIN" before closing.
                Intent intent = new Intent();
                intent.putExtra("jsons", buys);
                intent.putExtra("uid",bindingPhoeEmBean.getUid());
                setResult(101, intent);
                PreferUtils.put(BindPhoneEmActivity.this, "LOGIN", "1");
                ToastUtils.toast(BindPhoneEmActivity.this, "绑定成功");
                finish();

            }


        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }


    }

    private class GetCodePostTask extends AsyncTask<Void, Void, String> {
        private String buys;

        @Override
        protected void onPreExecute() {
            Log.i("", "异步任务");

        }


        /**
         * Same request and result rules as LoginPostTask.doInBackground: the body on 200, "" on
         * another status, null on an exception.
         */
        @Override
        protected String doInBackground(Void... params) {
            Log.i("", "开始");
            HttpPost request = new HttpPost(MyApplication.server(PostURL));
            String strResult = "";
            try {
                request.setEntity(new UrlEncodedFormEntity(PostParams, "UTF-8"));
                HttpResponse httpResponse = new DefaultHttpClient().execute(request);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    Log.e("11111", "请求成功");
                    strResult = EntityUtils.toString(httpResponse.getEntity());
                    Log.e("22222", "结果" + strResult);

                } else {
                    strResult = "";
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                strResult = null;
            } catch (IOException e) {
                e.printStackTrace();
                strResult = null;
            }
            return strResult;
        }

        /**
         * Branches on the current type when the response arrives, so the bean chosen follows the
         * tab that is active at that moment.
         */
        @Override
        protected void onPostExecute(String result) {
            TLog.error("绑定返回===" + result);

            if (type == 1) {
                StartDaojishi();
                ResultBean bean = JsonUtil.jsonObjToJava(result, ResultBean.class);
                if (bean == null) {
                    ToastUtils.toast(BindPhoneEmActivity.this, "验证码发送失败");
                    return;
                }
                code = bean.getData();
                // Records the address the code was sent to for the check made when binding.
                codeAddress = PostParams.get(0).getValue();
                status = bean.getStatus() + "";
                if (TextUtils.equals(status, "400")) {
                    ToastUtils.toast(BindPhoneEmActivity.this, code);
                }

            }else if (type == 2) {
                StartDaojishi();
                ResultEmBean bean = JsonUtil.jsonObjToJava(result, ResultEmBean.class);
                // The e-mail code sits inside a nested data object, so a missing data object is
                // treated as a failed send too.
                if (bean == null || bean.getData() == null) {
                    ToastUtils.toast(BindPhoneEmActivity.this, "验证码发送失败");
                    return;
                }
                code = bean.getData().getCode();
                codeAddress = PostParams.get(0).getValue();
                status = bean.getStatus() + "";
                if (TextUtils.equals(status, "400")) {
                    ToastUtils.toast(BindPhoneEmActivity.this, code);
                }

            }else {
                BindingPhoeEmBean bindingPhoeEmBean = JsonUtil.jsonObjToJava(result, BindingPhoeEmBean.class);
                buys = bindingPhoeEmBean.getBuys();
            }


        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }


    }

    /**
     * On each touch-down, hides the keyboard when the focused view is an EditText and the touch
     * falls outside it. The event is still passed on, so the touched view gets its click as well.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, event)) {
                hideSoftInput(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 是否点击edittext之外的其他地方
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // The input box's position is taken in window coordinates and compared with the touch
            // point. Its edges count as outside. For example, with left 0 and width 100, a touch
            // at x = 100 hides the keyboard.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return event.getX() <= left || event.getX() >= right
                    || event.getY() <= top || event.getY() >= bottom;
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        // A null token means there is no window to hide the keyboard from, so nothing is done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer first so no more ticks are posted, then drops any pending handler
        // messages so none reach the views after destroy.
        Timer_djs.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
