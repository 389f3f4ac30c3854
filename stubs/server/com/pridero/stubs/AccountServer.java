/*
 * Stand-in for the maker's account backend (the /APP/ and /APP_/ form POSTs of the login, binding
 * and order screens). It keeps users (found by phone, e-mail, WeChat openid or unionid), the codes
 * it sends by SMS and e-mail (an outbox the tests read like a phone's inbox), and orders: those the
 * payment service (PayTask) reports paid, and those a test adds with addOrder. Answers are the JSON
 * the callers read.
 */
package com.pridero.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class AccountServer {

    static class User {
        String uid, phone = "", email = "", openid = "", unionid = "";
    }

    static class Order {
        String ordern, account, cid, classname, price, uid = "";
        long time;
    }

    private static final List<User> users = new ArrayList<User>();
    private static final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    /** The last code sent to each phone or e-mail address. */
    private static final Map<String, String> outbox = new HashMap<String, String>();
    private static final Random random = new Random();
    private static File bucket;
    private static int lastUid;

    public static void register(final LocalServer s) {
        users.clear();
        orders.clear();
        outbox.clear();
        lastUid = 10000;
        bucket = s.bucketDir;
        s.handle("/APP/checkbao", new LocalServer.Handler() {
            public String answer(Map<String, String> p) throws IOException {
                if (!"com.pridero.p21".equals(p.get("package"))) {
                    return json("status", 0, "data", "");
                }
                JSONObject d = obj("appid", WeChatServer.APPID, "shopid", "1000000000", "appsecret", WeChatServer.SECRET);
                return json("status", 1, "data", d);
            }
        });
        s.handle("/APP_/sendcode", new LocalServer.Handler() {
            public String answer(Map<String, String> p) throws IOException {
                String phone = val(p, "phone"), code = val(p, "checkcode");
                // the app first stores the code it asks to send in the bucket (ChengjiManager.postCode)
                File posted = new File(bucket, "User_Code/" + code);
                if (!phone.matches("1\\d{10}")) {
                    return json("status", 400, "data", "手机号码不正确", "phone", phone);
                }
                if (code.length() == 0 || !posted.isFile()) {
                    return json("status", 400, "data", "验证码无效，请重新获取", "phone", phone);
                }
                posted.delete();
                outbox.put(phone, code);
                return json("status", 200, "data", code, "phone", phone);
            }
        });
        s.handle("/APP/sendemail", new LocalServer.Handler() {
            public String answer(Map<String, String> p) throws IOException {
                String email = val(p, "email");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return json("status", 400, "data", obj("code", "邮箱地址不正确"));
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                outbox.put(email, code);
                return json("status", 200, "data", obj("code", code));
            }
        });
        s.handle("/APP_/new_getusermsg", new LocalServer.Handler() {
            public String answer(Map<String, String> p) throws IOException {
                String account = val(p, "account"), unid = val(p, "unid"), utp = val(p, "utp");
                if (account.length() == 0) {
                    return json("status", 400, "data", "");
                }
                User u;
                if (utp.equals("1")) {
                    if (!outbox.containsKey(account)) {
                        // no code was ever sent to this phone
                        return json("status", 400, "data", "");
                    }
                    u = find(account, null, null, null);
                    if (u == null) {
                        u = add();
                        u.phone = account;
                    }
                } else if (utp.equals("2")) {
                    u = find(null, null, account, unid);
                    if (u == null) {
                        u = add();
                        u.openid = account;
                        u.unionid = unid;
                    }
                } else {
                    return json("status", 400, "data", "");
                }
                return json("status", 200, "data", classes(u.uid), "id", u.uid);
            }
        });
        s.handle("/APP_/user_impmgs", new LocalServer.Handler() {
            public String answer(Map<String, String> p) throws IOException {
                String phone = val(p, "phone"), email = val(p, "email"), openid = val(p, "openid"), unid = val(p, "unid");
                if (openid.length() == 0 || (phone.length() == 0 && email.length() == 0)) {
                    return json("status", 0, "buys", "", "uid", "");
                }
                User owner = phone.length() > 0 ? find(phone, null, null, null) : find(null, email, null, null);
                User wx = find(null, null, openid, unid);
                if (owner != null && owner.openid.length() > 0 && !owner.openid.equals(openid)) {
                    // already bound to another WeChat account
                    return json("status", 0, "buys", "", "uid", "");
                }
                if (owner == null) {
                    owner = wx != null ? wx : add();
                } else if (wx != null && wx != owner) {
                    // the WeChat account's own orders move to the account it joins
                    for (Order o : orders.values()) {
                        if (o.uid.equals(wx.uid)) {
                            o.uid = owner.uid;
                        }
                    }
                    users.remove(wx);
                }
                if (phone.length() > 0) {
                    owner.phone = phone;
                } else {
                    owner.email = email;
                }
                owner.openid = openid;
                owner.unionid = unid;
                return json("status", 1, "buys", classes(owner.uid), "uid", owner.uid);
            }
        });
        // host .1: status 1 is success
        s.handle("/APP/banguserbuy_ordern", new LocalServer.Handler() {
            public String answer(Map<String, String> p) throws IOException {
                String uid = bind(val(p, "ordern"), val(p, "uid"));
                return uid == null ? json("status", 0, "data", "") : json("status", 1, "data", classes(uid));
            }
        });
        // host .8: status 200 is success
        s.handle("/APP_/banguserbuy_ordern", new LocalServer.Handler() {
            public String answer(Map<String, String> p) throws IOException {
                String uid = bind(val(p, "ordern"), val(p, "uid"));
                return uid == null ? json("status", 400, "data", "") : json("status", 200, "data", classes(uid));
            }
        });
        // the payment service's word of a paid order; body is "pkey|cid|uid", pkey the course it unlocks
        s.handle("/APP/notify", new LocalServer.Handler() {
            public String answer(Map<String, String> p) throws IOException {
                String[] body = val(p, "body").split("\\|", -1);
                addOrder(val(p, "out_trade_no"), "", body[0], val(p, "subject"), val(p, "total_fee"));
                bind(val(p, "out_trade_no"), body[2]);
                return "success";
            }
        });
        // host .8: one order by its number
        s.handle("/APP_/getuserbuy", new LocalServer.Handler() {
            public String answer(Map<String, String> p) throws IOException {
                Order o = orders.get(val(p, "ordern"));
                if (o == null) {
                    return json("status", 400);
                }
                JSONObject d = obj("time", String.valueOf(o.time), "classname", o.classname, "price", o.price);
                return json("status", 200, "ordern", o.ordern, "data", d);
            }
        });
        // host .1: every order a payment account made
        s.handle("/APP/getuserbuy", new LocalServer.Handler() {
            public String answer(Map<String, String> p) throws IOException {
                String account = val(p, "account");
                JSONArray a = new JSONArray();
                for (Order o : orders.values()) {
                    if (account.length() > 0 && o.account.equals(account)) {
                        a.put(obj("classname", o.classname, "bang", bang(o)));
                    }
                }
                return json("status", a.length() > 0 ? 1 : 0, "data", a);
            }
        });
        s.handle("/APP/banguserbuy", new LocalServer.Handler() {
            public String answer(Map<String, String> p) throws IOException {
                String account = val(p, "account"), uid = val(p, "uid");
                if (account.length() == 0 || byUid(uid) == null) {
                    return json("status", 0, "data", "");
                }
                int n = 0;
                for (Order o : orders.values()) {
                    if (o.account.equals(account) && bind(o.ordern, uid) != null) {
                        n++;
                    }
                }
                return n == 0 ? json("status", 0, "data", "") : json("status", 1, "data", classes(uid));
            }
        });
    }

    /** An order as a payment would leave it (account is the payer's Alipay account or WeChat openid). */
    public static void addOrder(String ordern, String account, String cid, String classname, String price) {
        Order o = new Order();
        o.ordern = ordern;
        o.account = account;
        o.cid = cid;
        o.classname = classname;
        o.price = price;
        o.time = System.currentTimeMillis() / 1000;
        orders.put(ordern, o);
    }

    /** Test-only: an account made on another phone, whose phone number is bound to a WeChat openid. */
    public static void addUser(String phone, String openid) {
        User u = add();
        u.phone = phone;
        u.openid = openid;
    }

    /** The last code sent to a phone or e-mail address, as its owner would read it; null if none. */
    public static String received(String phoneOrEmail) {
        return outbox.get(phoneOrEmail);
    }

    /** The user id the server keeps for a phone, e-mail or openid; null if none. */
    public static String uidOf(String account) {
        User u = find(account, account, account, null);
        return u == null ? null : u.uid;
    }

    private static String bind(String ordern, String uid) {
        Order o = orders.get(ordern);
        if (o == null || byUid(uid) == null || (o.uid.length() > 0 && !o.uid.equals(uid))) {
            return null;
        }
        o.uid = uid;
        return uid;
    }

    /** 0 = not bound, 1 = bound to a phone (or e-mail) account, 2 = bound to a WeChat account. */
    private static String bang(Order o) {
        User u = byUid(o.uid);
        if (u == null) {
            return "0";
        }
        return u.phone.length() > 0 || u.email.length() > 0 ? "1" : "2";
    }

    /** The user's courses as the app's /tmp.f holds them: "id.id.". */
    private static String classes(String uid) {
        Set<String> ids = new LinkedHashSet<String>();
        for (Order o : orders.values()) {
            if (o.uid.equals(uid)) {
                ids.add(o.cid);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(id).append('.');
        }
        return sb.toString();
    }

    private static User add() {
        User u = new User();
        u.uid = String.valueOf(++lastUid);
        users.add(u);
        return u;
    }

    private static User byUid(String uid) {
        for (User u : users) {
            if (u.uid.equals(uid)) {
                return u;
            }
        }
        return null;
    }

    private static User find(String phone, String email, String openid, String unionid) {
        for (User u : users) {
            if ((phone != null && u.phone.equals(phone)) || (email != null && u.email.equals(email))
                    || (openid != null && u.openid.equals(openid))
                    || (unionid != null && unionid.length() > 0 && u.unionid.equals(unionid))) {
                return u;
            }
        }
        return null;
    }

    private static String val(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                o.put((String) kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static String json(Object... kv) {
        return obj(kv).toString();
    }
}
