/*
 * Stand-in for WeChat's sign-in service (open.weixin.qq.com / api.weixin.qq.com), which isn't
 * rebuilt: it knows one app (the appid and secret that the account backend's checkbao hands out)
 * and the WeChat user signed in on this phone. The WeChat SDK stand-in asks it for a one-time code
 * (/connect/app/authorize); the app exchanges the code with its appid and secret for the user's
 * openid and unionid (/sns/oauth2/access_token), and the access token for the user's nickname
 * (/sns/userinfo).
 */
package com.pridero.stubs;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WeChatServer {

    public static final String APPID = "wx5f0c1d2e3a4b6c70";
    public static final String SECRET = "3f3b14009d574aaa8dc3b4896f2ac612";

    /** The WeChat user signed in on the phone. */
    private static String phoneUser;
    private static final Map<String, String> codes = new HashMap<String, String>();
    private static final Map<String, String> openids = new HashMap<String, String>();
    private static final Map<String, String> unionids = new HashMap<String, String>();
    /** The user each access token was given for. */
    private static final Map<String, String> tokens = new HashMap<String, String>();

    public static void register(LocalServer s) {
        phoneUser = "wxuser-" + UUID.randomUUID().toString().substring(0, 8);
        codes.clear();
        openids.clear();
        unionids.clear();
        tokens.clear();
        s.handle("/connect/app/authorize", new LocalServer.Handler() {
            public String answer(Map<String, String> p) throws IOException {
                if (!APPID.equals(p.get("appid"))) {
                    return "{\"errcode\":40013,\"errmsg\":\"invalid appid\"}";
                }
                String code = UUID.randomUUID().toString().replace("-", "");
                synchronized (codes) {
                    codes.put(code, phoneUser);
                }
                return "{\"code\":\"" + code + "\",\"state\":\"" + p.get("state") + "\"}";
            }
        });
        s.handle("/sns/oauth2/access_token", new LocalServer.Handler() {
            public String answer(Map<String, String> p) throws IOException {
                if (!APPID.equals(p.get("appid")) || !SECRET.equals(p.get("secret"))) {
                    return "{\"errcode\":40125,\"errmsg\":\"invalid appsecret\"}";
                }
                String user;
                synchronized (codes) {
                    user = codes.remove(p.get("code"));
                }
                if (user == null || !"authorization_code".equals(p.get("grant_type"))) {
                    return "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
                }
                String token = UUID.randomUUID().toString();
                synchronized (codes) {
                    tokens.put(token, user);
                }
                // Unlike WeChat's reply, this one carries no refresh_token, and the token never
                // expires here despite expires_in 7200: it stays in tokens until register is
                // called again.
                return "{\"access_token\":\"" + token + "\",\"expires_in\":7200,\"openid\":\""
                        + openid(user) + "\",\"scope\":\"snsapi_userinfo\",\"unionid\":\"" + unionid(user) + "\"}";
            }
        });
        s.handle("/sns/userinfo", new LocalServer.Handler() {
            public String answer(Map<String, String> p) throws IOException {
                String user;
                synchronized (codes) {
                    user = tokens.get(p.get("access_token"));
                }
                if (user == null || !openid(user).equals(p.get("openid"))) {
                    return "{\"errcode\":40001,\"errmsg\":\"invalid credential\"}";
                }
                // WeChat's userinfo reply also gives sex, province, city, country, headimgurl and
                // privilege, but this stub gives only openid, nickname and unionid, and the
                // nickname is the phone user's generated wxuser- name.
                return "{\"openid\":\"" + openid(user) + "\",\"nickname\":\"" + user + "\",\"unionid\":\"" + unionid(user) + "\"}";
            }
        });
    }

    /** The nickname of the phone's WeChat user. */
    public static String phoneNickname() {
        return phoneUser;
    }

    /** The openid the phone's WeChat user has for the app. */
    public static String phoneOpenid() {
        return openid(phoneUser);
    }

    private static synchronized String openid(String user) {
        if (!openids.containsKey(user)) {
            openids.put(user, "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 27));
            unionids.put(user, "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 27));
        }
        return openids.get(user);
    }

    private static synchronized String unionid(String user) {
        openid(user);
        return unionids.get(user);
    }
}
