/*
 * Stand-in for the WeChat SDK's factory and for the WeChat app it talks to. The sign-in is a
 * service that isn't rebuilt: sendReq asks the sign-in service stand-in of the local server
 * (open.weixin.qq.com, reached through MyApplication.server) for a one-time code for this phone's
 * WeChat user, as the WeChat app would after the user agrees, and then calls back into the app's
 * <package>.wxapi.WXEntryActivity with the answer, which handleIntent hands to the handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.example.mylibrary.Activity.MyApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    private static final String AUTHORIZE = "https://open.weixin.qq.com/connect/app/authorize";

    /**
     * checkSignature is ignored in this stub, so no app signature is ever checked, unlike the SDK
     * when the flag is true.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext(), appId);
    }

    private static class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        /**
         * Always true in this stub, whether or not WeChat is on the device; the SDK checks for the
         * installed app.
         */
        public boolean isWXAppInstalled() {
            return true;
        }

        /**
         * Also always true, with no check of the installed WeChat version.
         */
        public boolean isWXAppSupportAPI() {
            return true;
        }

        /**
         * Only stores the appid; the SDK registers it with the WeChat app.
         */
        public boolean registerApp(String appId) {
            this.appId = appId;
            return appId != null && appId.length() > 0;
        }

        public boolean sendReq(BaseReq req) {
            // Only sign-in requests are handled; any other request, such as sharing, returns false
            // here, though the SDK would send it.
            if (!(req instanceof SendAuth.Req)) {
                return false;
            }
            final SendAuth.Req auth = (SendAuth.Req) req;
            new Thread() {
                public void run() {
                    final Intent answer = new Intent();
                    answer.putExtra("wx.command", 1);
                    answer.putExtra("wx.state", auth.state);
                    answer.putExtra("wx.transaction", auth.transaction);
                    try {
                        List<NameValuePair> form = new ArrayList<NameValuePair>();
                        form.add(new BasicNameValuePair("appid", appId));
                        form.add(new BasicNameValuePair("scope", auth.scope));
                        form.add(new BasicNameValuePair("state", auth.state));
                        HttpPost post = new HttpPost(MyApplication.server(AUTHORIZE));
                        post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
                        JSONObject js = new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity()));
                        if (js.has("code")) {
                            answer.putExtra("wx.errCode", BaseResp.ErrCode.ERR_OK);
                            answer.putExtra("wx.code", js.getString("code"));
                        } else {
                            answer.putExtra("wx.errCode", BaseResp.ErrCode.ERR_AUTH_DENIED);
                            answer.putExtra("wx.errStr", js.optString("errmsg"));
                        }
                    } catch (Exception e) {
                        answer.putExtra("wx.errCode", BaseResp.ErrCode.ERR_AUTH_DENIED);
                        answer.putExtra("wx.errStr", e.toString());
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            answer.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity"));
                            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(answer);
                        }
                    });
                }
            }.start();
            return true;
        }

        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra("wx.command", 0) != 1) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra("wx.errCode", BaseResp.ErrCode.ERR_AUTH_DENIED);
            resp.errStr = intent.getStringExtra("wx.errStr");
            resp.transaction = intent.getStringExtra("wx.transaction");
            resp.code = intent.getStringExtra("wx.code");
            resp.state = intent.getStringExtra("wx.state");
            handler.onResp(resp);
            return true;
        }
    }
}
