/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask: the billing service, which is not
 * rebuilt here. It has only what paysel calls. Every payment is answered unpaid (6001: the payer
 * left the payment), unless a test's own call to answerNextPaid() makes it answer the next one
 * paid (9000), echoing the order in its result as the service does.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static boolean nextPaid;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        boolean paid;
        synchronized (PayTask.class) {
            paid = nextPaid;
            nextPaid = false;
        }
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    /** Test-only: the next payment is answered paid. */
    public static synchronized void answerNextPaid() {
        nextPaid = true;
    }
}
