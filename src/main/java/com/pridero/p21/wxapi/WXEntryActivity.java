/*
 * Receives WeChat's reply to a sign-in request and routes it by canshu.i_wx_State. A successful
 * SendAuth reply starts GetOpenIdTask, which exchanges the code for a token and openid and then
 * fetches the user info JSON off the main thread. onPostExecute writes the openid into the static
 * fields of huifu_pay (state "huifu") or LoginActivity (state "login") and shows that screen's
 * button. Any failure calls huifu_pay.WX_cancel when the state is "huifu" and
 * LoginActivity.WX_cancel otherwise. The activity finishes on every path once the result is
 * handled.
 */
package com.pridero.p21.wxapi;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.example.mylibrary.Activity.LoginActivity;
import com.example.mylibrary.Activity.MyApplication;
import com.example.mylibrary.Pay.huifu_pay;
import com.example.mylibrary.Tool.TLog;
import com.example.mylibrary.Tool.canshu;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * WeChat calls back here after the sign-in request that LoginActivity (state "login") or huifu_pay
 * (state "huifu") sent: the code is exchanged for the user's openid, which goes to the screen that
 * asked, whose "continue" button (btn_WX_end / btn_wx_end) is then shown; the access token then gives
 * the user's nickname, the name a WeChat login shows.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared API object may still be null here, so it is created with LoginActivity's app
        // id before it reads the intent.
        if (canshu.ncy_wx_api == null) {
            canshu.ncy_wx_api = WXAPIFactory.createWXAPI(this, LoginActivity.wx_APP_ID, false);
        }
        // If the intent is not one the API can handle, no callback will follow, so the activity
        // closes at once.
        if (!canshu.ncy_wx_api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful authorization reply carries a code to exchange. A cancel, a denial or
        // any other reply type goes to the cancel path.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            new GetOpenIdTask().execute(((SendAuth.Resp) resp).code);
        } else {
            TLog.error("微信认证取消或失败===" + resp.errCode + " " + resp.errStr);
            WX_cancel();
            finish();
        }
    }

    private void WX_cancel() {
        if ("huifu".equals(canshu.i_wx_State)) {
            huifu_pay.WX_cancel();
        } else {
            LoginActivity.WX_cancel();
        }
    }

    private class GetOpenIdTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... code) {
            // The state decides whose app id and secret build the token request: huifu_pay's or
            // LoginActivity's.
            boolean huifu = "huifu".equals(canshu.i_wx_State);
            try {
                String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                        + URLEncoder.encode(huifu ? huifu_pay.wx_APP_ID : LoginActivity.wx_APP_ID, "UTF-8")
                        + "&secret=" + URLEncoder.encode(huifu ? huifu_pay.wx_APP_SECRET : LoginActivity.wx_APP_SECRET, "UTF-8")
                        + "&code=" + URLEncoder.encode(code[0], "UTF-8") + "&grant_type=authorization_code";
                // optString gives "" for a missing key. An error answer therefore still leads to
                // the user-info request, whose reply then has no openid.
                JSONObject js = new JSONObject(get(url));
                // The raw user-info JSON is returned and read on the main thread by onPostExecute.
                return get("https://api.weixin.qq.com/sns/userinfo?access_token="
                        + URLEncoder.encode(js.optString("access_token"), "UTF-8")
                        + "&openid=" + URLEncoder.encode(js.optString("openid"), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A thrown error ends here with null. A non-200 status on the second request also
            // yields null through get.
            return null;
        }

        private String get(String url) throws Exception {
            // Each call builds a new DefaultHttpClient, and any status other than 200 gives null
            // instead of a body.
            HttpResponse hr = new DefaultHttpClient().execute(new HttpGet(MyApplication.server(url)));
            return hr.getStatusLine().getStatusCode() == 200 ? EntityUtils.toString(hr.getEntity()) : null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Starting from empty strings means a null or unparsable result leaves openid empty,
            // which the check below treats as failure.
            String openid = "", unionid = "", nickname = "";
            try {
                JSONObject js = new JSONObject(result);
                openid = js.optString("openid");
                unionid = js.optString("unionid");
                nickname = js.optString("nickname");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty openid covers network errors, WeChat error answers and parse errors alike,
            // and all of them go to WX_cancel.
            if (openid.length() == 0) {
                WX_cancel();
            } else if ("huifu".equals(canshu.i_wx_State)) {
                huifu_pay.wx_openID = openid;
                huifu_pay.btn_wx_end.setText("查询微信支付购买的课程");
                huifu_pay.btn_wx_end.setVisibility(View.VISIBLE);
            } else if ("login".equals(canshu.i_wx_State)) {
                LoginActivity.wx_openID = openid;
                LoginActivity.unionid = unionid;
                LoginActivity.wx_nickname = nickname;
                LoginActivity.btn_WX_start.setVisibility(View.GONE);
                LoginActivity.btn_WX_end.setText("微信已授权，进入");
                LoginActivity.btn_WX_end.setVisibility(View.VISIBLE);
            }
            // Finishing only after the static views are set means the asking screen already shows
            // the result.
            finish();
        }
    }
}
