/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask: the billing service, which is not
 * rebuilt here. It has only what paysel calls. Every payment is answered unpaid (6001: the payer
 * left the payment), unless a test's own call to answerNextPaid() makes it answer the next one
 * paid (9000), echoing the order in its result as the service does. As the service tells the shop's
 * server of each paid order, a paid answer first posts the order's fields to the account server
 * (<p21.server>/APP/notify).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class PayTask {
    private static boolean nextPaid;

    /**
     * The activity is ignored in this stub; the real PayTask uses it to show Alipay's payment
     * screens, while here pay answers at once without any screen.
     */
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        boolean paid;
        synchronized (PayTask.class) {
            paid = nextPaid;
            nextPaid = false;
        }
        if (paid) {
            notifyShop(orderInfo);
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    /** Posts the order's fields (out_trade_no="..."&subject="..."&...) to the shop's server. */
    private static void notifyShop(String orderInfo) {
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        for (String kv : orderInfo.split("&")) {
            int i = kv.indexOf('=');
            form.add(new BasicNameValuePair(kv.substring(0, i), kv.substring(i + 1).replace("\"", "")));
        }
        try {
            HttpPost post = new HttpPost(System.getProperty("p21.server") + "/APP/notify");
            post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
            new DefaultHttpClient().execute(post);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Test-only: the next payment is answered paid. */
    public static synchronized void answerNextPaid() {
        nextPaid = true;
    }
}
