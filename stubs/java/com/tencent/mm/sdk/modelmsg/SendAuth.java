/*
 * Stand-in for the WeChat SDK's sign-in request and answer: the members the app and its
 * wxapi.WXEntryActivity use.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        /** One-time code that the app exchanges, with its appid and secret, for the user's openid. */
        public String code;
        public String state;
    }
}
