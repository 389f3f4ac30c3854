/*
 * Shows the course name and price from the Intent; the pay button builds an order string and hands
 * it to the Alipay PayTask on a worker thread. The handler receives the SDK's result string back
 * on the main thread and, on the success status, finishes with result 41 and the extras that
 * BasePayActivity.PayResult reads as request 14.
 */
package com.example.mylibrary.Pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.sdk.app.PayTask;
import com.example.mylibrary.Activity.BaseActivity;
import com.example.mylibrary.Tool.ToastUtils;
import com.example.mylibrary.View.payselView;
import com.pridero.p21.PayResult;
import com.pridero.p21.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 支付页面：显示课程名和价格，确认后用支付宝付款。
 * 付款成功返回 41：payStatus=12、payKey(商品ID)、outTradeNo(订单号)；未付款不返回结果。
 */
public class paysel extends BaseActivity {
    private static final int msg_pay = 1;
    payselView payView;
    private String pname, pkey, p_userid, cid;
    private int pjiage;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == msg_pay) {
                PayResult payResult = new PayResult((String) msg.obj);
                // Any other status leaves the page open and re-enables the button that Pay
                // disabled.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {//支付成功
                    Intent i_back = new Intent();
                    i_back.putExtra("payStatus", 12);
                    i_back.putExtra("payKey", pkey);
                    i_back.putExtra("outTradeNo", payResult.getOutTradeNo());
                    // The result is set before finish so that the opener receives it.
                    setResult(41, i_back);
                    finish();
                    overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
                } else {
                    ToastUtils.toast(paysel.this, "支付未完成");
                    payView.zhiFu.setEnabled(true);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        payView = new payselView(this);
        setContentView(payView);

        Intent it = getIntent();
        pname = it.getStringExtra("pname");
        // The price defaults to 0 when the extra is missing, shown as ￥0.
        pjiage = it.getIntExtra("pjiage", 0);
        pkey = it.getStringExtra("pkey");
        p_userid = it.getStringExtra("p_userid");
        cid = it.getStringExtra("cid");

        payView.classname.setText(pname);
        payView.price.setText("￥" + pjiage);
        //微信支付要商户服务器下单，这里只用支付宝
        payView.imagePay2.setVisibility(View.GONE);
        payView.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set, so the opener sees a cancel and PayResult ignores it.
                finish();
                overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
            }
        });
        payView.zhiFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pay();
            }
        });
    }

    //支付宝付款，结果在 handler 里处理
    private void Pay() {
        // Disabled until the handler hears back, so a second tap cannot start a second order.
        payView.zhiFu.setEnabled(false);
        // E.g. pkey a, cid 3 and p_userid u give body="a|3|u".
        final String orderInfo = "out_trade_no=\"" + getOutTradeNo() + "\""
                + "&subject=\"" + pname + "\""
                + "&body=\"" + pkey + "|" + cid + "|" + p_userid + "\""
                + "&total_fee=\"" + pjiage + "\"";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // pay waits for the SDK's result, which is why it runs on this thread; the reply
                // goes back through handler, which was created on the main thread.
                String result = new PayTask(paysel.this).pay(orderInfo, true);
                Message msg = new Message();
                msg.what = msg_pay;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }

    //订单号：时间加随机数
    private String getOutTradeNo() {
        // Ten digits of month, day, hour, minute and second, followed by the random number without
        // padding, so the random part adds one to five digits: 7 adds one, 12345 adds five.
        String key = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
        return key + new Random().nextInt(100000);
    }
}
