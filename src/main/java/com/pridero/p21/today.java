/*
 * Full-screen page screen that keeps the display on, shows a remote page and lets the page's
 * script send commands back through a JavaScript bridge. The page calls pridero.jsCMD with a
 * string. OprURL treats a string containing the class marker as a request to open Dir with the
 * rest of the string as its Cid, and a string containing the back marker as a request to go back.
 */
package com.pridero.p21;

import com.example.mylibrary.Activity.MyApplication;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridero.global.baseClass.BaseActivity;

public class today extends BaseActivity {

    /**
     * The field is static, so it outlives the activity instance that set it.
     */
    private static WebView iweb;
    String BaoID;
    String verInfo;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_login);
        Intent intent = this.getIntent();
        verInfo = intent.getStringExtra("verInfo");
        BaoID = intent.getStringExtra("Baoid");
        iweb = (WebView) findViewById(R.id.webView1);
        iweb.getSettings().setJavaScriptEnabled(true);
        iweb.setSaveEnabled(false);
        // Exposes JsOPR to page script under the name pridero; only its @JavascriptInterface
        // method is callable.
        iweb.addJavascriptInterface(new JsOPR(), "pridero");
        iweb.setBackgroundColor(Color.WHITE);
        iweb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation loads in this same WebView rather than leaving for an external
                // browser.
                view.loadUrl(url);
                return true;

            }
        }
        );
        Log.d("url:", this.getPackageName());
        iweb.loadUrl(MyApplication.server("http://www.portal.example/Public/cf2/today/today.htm"));
    }

    private void OprURL(String cmd) {
        if (cmd.indexOf("http://_") > -1) {
            if (cmd.indexOf("http://_class_") > -1) {
                Intent aIntent = new Intent();
                aIntent.putExtra("Cid", cmd.substring(14, cmd.length()));
                // verInfo and Baoid received by this screen are passed on to Dir unchanged.
                aIntent.putExtra("verInfo", verInfo);
                aIntent.putExtra("Baoid", BaoID);
                aIntent.setClass(this, Dir.class);
                startActivityForResult(aIntent, 11);
                //设置切换动画
                overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
                finish();
            } else if (cmd.indexOf("http://_back_") > -1) {
                Log.d("url:", cmd);
                GoBack();
            }
        } else {
            Log.d("url:", "not is command");
        }
    }

    private void GoBack() {
    }

    final class JsOPR {
        @JavascriptInterface
        public void jsCMD(String cmd) {
            OprURL(cmd);
        }

    }
}
