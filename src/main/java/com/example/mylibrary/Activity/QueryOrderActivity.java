/*
 * Lets the user type an order number, look it up on a server, and then bind that order to the
 * current user. The query button fills the shared PostURL and PostParams fields, sets type to 1
 * and starts GetUserBuyPostTask; its onPostExecute parses the reply into queryBean and shows the
 * order details and bind button. The bind button builds a second request from queryBean's order
 * number and the user ID, with type 2; a successful bind writes the returned data to a file, sets
 * a result for the caller and closes the page. Two tab rows switch the highlighted payment view,
 * and touches outside a focused input field hide the keyboard.
 */
package com.example.mylibrary.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.mylibrary.ProjectDate.ProjectInfo;
import com.example.mylibrary.ProjectDate.ResultBean;
import com.example.mylibrary.ProjectDate.ResultQueryBean;
import com.example.mylibrary.Tool.CustomProgres;
import com.example.mylibrary.Tool.DateUtils;
import com.example.mylibrary.Tool.FileUtils;
import com.example.mylibrary.Tool.JsonUtil;
import com.example.mylibrary.Tool.TLog;
import com.example.mylibrary.Tool.ToastUtils;
import com.pridero.p21.R;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 绑定查询页面
 */
public class QueryOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvWx, tvZfb, tvTime, tvName, tvMoney;
    private View tvZfbLine, tvWxLine;
    private LinearLayout ivBack, ivBackWx, llContent, llQuery;
    private EditText etOrder;
    /**
     * Read only when a response arrives in onPostExecute, not when a request starts, so whichever
     * request was started last decides how a reply is parsed.
     */
    private int type = 1;//1是查询，2是绑定
    /**
     * Filled by every query response, successful or not; setBind reads its status and order
     * number, so binding depends on a query having been run first.
     */
    private ResultQueryBean queryBean;
    private Button btQueryBind;
    private ScrollView sl;
    /**
     * Together with PostParams, this describes the next request; each new request overwrites both,
     * and doInBackground reads them on the background thread.
     */
    private String PostURL;
    private ArrayList<NameValuePair> PostParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window feature and full-screen flag are set before setContentView, because
        // requestWindowFeature must be called before content is added.
        setContentView(R.layout.activity_query_order);
        initView();

    }

    /**
     * Looks up the views kept in fields and routes clicks from the return icon, both buttons and
     * both tab rows to onClick.
     */
    private void initView() {
        ImageView ivReturn = findViewById(R.id.iv_query_return);
        etOrder = findViewById(R.id.et_query_order);
        Button btQuery = findViewById(R.id.bt_query);
        btQueryBind = findViewById(R.id.bt_query_bind);
        llContent = findViewById(R.id.ll_content);
        llQuery = findViewById(R.id.ll_query);
        LinearLayout llzb = findViewById(R.id.ll_zb);
        LinearLayout llwx = findViewById(R.id.ll_wx);
        tvWx = findViewById(R.id.tv_query_wx);
        tvWxLine = findViewById(R.id.tv_query_wxline);
        tvZfb = findViewById(R.id.tv_query_zfb);
        tvZfbLine = findViewById(R.id.tv_query_zfline);
        tvTime = findViewById(R.id.tv_query_time);
        tvName = findViewById(R.id.tv_query_name);
        tvMoney = findViewById(R.id.tv_query_money);
        ivBack = findViewById(R.id.iv_query_back);
        ivBackWx = findViewById(R.id.iv_query_backwx);
        sl = findViewById(R.id.sl);
        ivReturn.setOnClickListener(this);
        btQuery.setOnClickListener(this);
        btQueryBind.setOnClickListener(this);
        ivReturn.setOnClickListener(this);
        llzb.setOnClickListener(this);
        llwx.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_query_return) {
            finish();
        } else if (id == R.id.bt_query) {
            //点击查询按钮
            getData();
        } else if (id == R.id.bt_query_bind) {
            //点击立即绑定
            setBind();
            // This is set after setBind has started the task, but it still takes effect before the
            // reply is handled, because onPostExecute runs on the main thread only after this
            // click handler returns.
            type = 2;
        } else if (id == R.id.ll_zb) {
            //点击支付宝
            ivBack.setVisibility(View.VISIBLE);
            ivBackWx.setVisibility(View.GONE);
            tvZfb.setTextColor(getResources().getColor(R.color.a29a1f7));
            tvZfbLine.setVisibility(View.VISIBLE);
            tvWx.setTextColor(getResources().getColor(R.color.e959595));
            tvWxLine.setVisibility(View.INVISIBLE);
            sl.fullScroll(ScrollView.FOCUS_UP);//滚动到顶部
        } else if (id == R.id.ll_wx) {
            //点击微信
            ivBack.setVisibility(View.GONE);
            ivBackWx.setVisibility(View.VISIBLE);
            tvZfb.setTextColor(getResources().getColor(R.color.e959595));
            tvZfbLine.setVisibility(View.INVISIBLE);
            tvWx.setTextColor(getResources().getColor(R.color.a00be0c));
            tvWxLine.setVisibility(View.VISIBLE);
            sl.fullScroll(ScrollView.FOCUS_UP);//滚动到顶部
        }
    }

    private void setBind() {
        // A request is sent only if the last query returned status 200; otherwise the click does
        // nothing and shows no message.
        int status = queryBean.getStatus();
        String uid = ProjectInfo.getUserId();
        TLog.error("UID==" + uid);
        if (status == 200) {
            CustomProgres.show(QueryOrderActivity.this, "绑定中", true, null);
            PostURL = "http://203.0.113.8/APP_/banguserbuy_ordern";
            PostParams = new ArrayList<NameValuePair>();
            PostParams.add(new BasicNameValuePair("ordern", queryBean.getOrdern()));//订单号
            PostParams.add(new BasicNameValuePair("uid", uid));//用户ID
            new GetUserBuyPostTask().execute();
        }
    }

    public void getData() {
        // Empty input only shows a toast and sends nothing; any other text, including spaces, is
        // sent as the order number.
        String str = etOrder.getText().toString();
        if (TextUtils.isEmpty(str)) {
            ToastUtils.toast(this, "订单号不能为空");
        } else {
            CustomProgres.show(QueryOrderActivity.this, "查询中", true, null);
            PostURL = "http://203.0.113.8/APP_/getuserbuy";
            PostParams = new ArrayList<NameValuePair>();
            PostParams.add(new BasicNameValuePair("ordern", str));
            new GetUserBuyPostTask().execute();
            // Setting type after execute still works, for the same reason as in the bind branch of
            // onClick.
            type = 1;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //1. 获取焦点控件
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // 2. 隐藏键盘
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 判断用户点击的是否是输入框以外的区域
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the touch with the focused field's bounds in window coordinates. For example, a
        // field at left 20, top 100, 200 wide and 50 high spans x 20 to 220 and y 100 to 150: a
        // touch at (50, 120) returns false, and a touch at (300, 120) returns true. The
        // comparisons are strict, so a touch exactly on an edge counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //点击后获取输入框当前的location
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域
                return false;
            } else {
                return true;
            }
        }
        // No focused view, or a focused view that is not an EditText, leaves the keyboard as it
        // is.
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        // A null token means the view has no window, so there is nothing to hide. HIDE_NOT_ALWAYS
        // leaves the keyboard open if it was shown with SHOW_FORCED.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * A new instance is created for every request, because an AsyncTask can be executed only once.
     */
    private class GetUserBuyPostTask extends AsyncTask<Void, Void, String> {
        private String status, buys;

        @Override
        protected void onPreExecute() {
            Log.i("", "异步任务");
        }

        /**
         * Runs on the main thread. Each branch dismisses the progress dialog before it parses the
         * reply.
         */
        @Override
        protected void onPostExecute(String result) {
            if (type == 1) {
                CustomProgres.dismissProgress();
                queryBean = JsonUtil.jsonObjToJava(result, ResultQueryBean.class);
                if (queryBean.getStatus() == 200) {
                    tvTime.setText(DateUtils.timet(queryBean.getData().getTime()));
                    tvName.setText(queryBean.getData().getClassname());
                    tvMoney.setText("¥ " + queryBean.getData().getPrice() + "元");
                    btQueryBind.setVisibility(View.VISIBLE);
                    llContent.setVisibility(View.VISIBLE);
                    // INVISIBLE, rather than GONE, hides the query area but keeps its space in the
                    // layout.
                    llQuery.setVisibility(View.INVISIBLE);
                } else {
                    ToastUtils.toast(QueryOrderActivity.this, "查询失败");
                    btQueryBind.setVisibility(View.INVISIBLE);
                }
            } else if (type == 2) {
                CustomProgres.dismissProgress();
                ResultBean resultBean = JsonUtil.jsonObjToJava(result, ResultBean.class);

                if (resultBean.getStatus() == 200) {
                    ToastUtils.toast(QueryOrderActivity.this, "绑定成功");
                    String data = resultBean.getData();
                    // The data returned by the bind reply is passed to FileUtils with the path
                    // "/tmp.f".
                    FileUtils.writeStringFilePath(data, "/tmp.f");
                    Intent intent = new Intent();
                    intent.putExtra("HuifuST", 1);
                    // Returns result code 41 to the calling activity, with HuifuST set to 1.
                    setResult(41, intent);
                    finish();
                    // Called after finish so that the closing activity uses these enter and exit
                    // animations.
                    overridePendingTransition(R.anim.infromleft
                            , R.anim.outtoright);
                } else {
                    ToastUtils.toast(QueryOrderActivity.this, "绑定失败");
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Returns the body only for HTTP 200, an empty string for any other status, and null
            // if sending or reading throws.
            String result = "";
            // The stored URL goes through MyApplication.server before the POST is built.
            HttpPost httpPost = new HttpPost(MyApplication.server(PostURL));
            try {
                // Parameters are sent as a UTF-8 form-encoded body.
                httpPost.setEntity(new UrlEncodedFormEntity(PostParams, HTTP.UTF_8));
                HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());
                    TLog.error("j结果======"+result);
                    return result;
                } else {
                    return result;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
