/*
 * The results form a small chain of pages: a successful payment (14) records the purchase and may
 * offer login (16), a login reply (15) opens the order query (17), and a restore reply (17) closes
 * the host's sheet. PayResult is static and takes the host Activity, so BaseStudyDownActivity,
 * which is not a subclass, calls it as well.
 */
package com.example.mylibrary.BaseActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.example.mylibrary.Activity.LoginActivity;
import com.example.mylibrary.Activity.QueryOrderActivity;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;

import java.util.List;

/**
 * 带付费面板的页面(Dir、BaseIndexActivity)的基类: GoBack() returns to the opener with result 41 and the slide-out
 * animation. PayResult is the pay sheet's results as Dir handles them, for the directories and the lesson shells.
 */
public class BasePayActivity extends Activity {

    public void GoBack() {
        // The result must be set before finish for the opener to receive 41; the transition
        // override follows finish to animate the exit.
        setResult(41);
        finish();
        overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
    }

    /**
     * 付费结果(14：记录购买，未登录时提示登录)、登录后恢复购买(15)、恢复购买(17); closePayCard closes the host's
     * pay sheet.
     */
    public static void PayResult(final Activity host, int requestCode, int resultCode, Intent data, List<String> sdPath,
                                 Runnable closePayCard) {
        // Anything but 41 is ignored, including a pay page closed with its back button, which sets
        // no result.
        if (resultCode != 41) {
            return;
        }
        if (requestCode == 14) {
            if (data.getIntExtra("payStatus", -1) == 12) {
                canshu.WriteRegFile(data.getStringExtra("payKey"), sdPath);
                closePayCard.run();
                // The purchase file is written and the sheet closed first; the login prompt
                // follows only when /no_err yields nothing.
                if (canshu.getStrFromFile(sdPath, "/no_err").equals("")) {
                    bangAlert(host, data.getStringExtra("outTradeNo"));
                }
            }
        } else if (requestCode == 15) {
            if (data.getIntExtra("loginST", -1) == 1) {
                Intent it = new Intent();
                it.setClass(host, QueryOrderActivity.class);
                // The id stored in /no_err goes to the order query as uid, and its reply comes
                // back as request 17.
                it.putExtra("uid", canshu.getStrFromFile(sdPath, "/no_err"));
                host.startActivityForResult(it, 17);
                host.overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
            }
        } else if (requestCode == 17) {
            if (data.getIntExtra("HuifuST", -1) == 1) {
                closePayCard.run();
            }
        }
    }

    //购买成功后提示登录，以便记录购买状态
    private static void bangAlert(final Activity host, final String outTradeNo) {
        AlertDialog bb = new AlertDialog.Builder(host).create();
        bb.setTitle("购买成功");
        bb.setMessage("您已成功购买课程，使用微信或手机号登录可以记录您的购买状态，更换手机或重装系统也能轻松找回已购课程。");
        bb.setButton("登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // outTradeNo and urltype 1 go to the login page, whose reply returns as request
                // 16.
                intent.putExtra("outTradeNo", outTradeNo);
                intent.putExtra("urltype", "1");
                intent.setClass(host, LoginActivity.class);
                host.startActivityForResult(intent, 16);
                host.overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
            }
        });
        bb.setButton2("不登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        bb.setCancelable(false);
        bb.show();
    }
}
