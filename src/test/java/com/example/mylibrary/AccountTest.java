/*
 * Robolectric tests drive the account screens end to end against stub servers. They cover SMS-code
 * login from settings, refused codes, order restore, logout that uploads scores and a later login
 * that brings them back, repair and per-course storage clearing, and WeChat login with phone
 * binding. Each test starts from Phone.setUp and the launched gate screen, then follows navigation
 * by taking started intents from shadows and starting them with Screen. Background work is awaited
 * by idling the looper in steps through until. Outcomes are read from result codes and extras,
 * toasts, dialogs, and the files written under Phone.data().
 */
package com.example.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mylibrary.Activity.LoginActivity;
import com.example.mylibrary.Activity.SettingActivity;
import com.example.mylibrary.Tool.ChengjiManager;
import com.example.mylibrary.View.VlistView;
import com.pridero.p21.R;
import com.pridero.p21.wxapi.WXEntryActivity;
import com.pridero.stubs.AccountServer;
import com.pridero.stubs.Phone;
import com.pridero.stubs.Screen;
import com.pridero.stubs.WeChatServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The number used for login and binding; AccountServer.received returns the code it was sent.
     */
    private static final String PHONE = "13800138000";

    @Before
    public void phone() throws Exception {
        Phone.setUp();
        // Taking the gate's started intent off the queue keeps later checks for started activities
        // from seeing it.
        shadowOf(Screen.launch()).getNextStartedActivity(); // the start sets the app's data path
    }

    /** Settings as home's settings icon opens it. */
    private Activity settings() {
        return Screen.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
    }

    /** From settings, "restore" without a user asks to log in first. */
    private LoginActivity loginFrom(Activity setting) {
        // With no user logged in, restore shows a dialog; its positive button makes settings start
        // LoginActivity, which Screen.next then starts.
        setting.findViewById(R.id.btn_restore_setting).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle(50);
        LoginActivity login = (LoginActivity) Screen.next(setting);
        until(() -> login.findViewById(R.id.wx_Go_login).getVisibility() == View.VISIBLE); // checkbao answered
        return login;
    }

    /** Lets worker threads post back until the condition holds (at most 5 s). */
    private static void until(BooleanSupplier done) {
        // Waits at most 100 rounds of 50 ms, which is 5 s. It returns quietly when time runs out,
        // so the caller's next assertion is what reports the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Phone.idle(50);
        }
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private String file(String name) throws Exception {
        // Names such as "/no_err" begin with a slash, but File(parent, child) still resolves them
        // under the data folder.
        return new String(Files.readAllBytes(new File(Phone.data(), name).toPath()), "UTF-8");
    }

    /** The phone page: number typed, code asked for and received by SMS. */
    private String sendCode(LoginActivity login) {
        click(login, R.id.mob_Go_login);
        type(login, R.id.mob_input_login, PHONE);
        click(login, R.id.yanzheng_btn_login);
        // The code button turning disabled shows that the request went out, after which the stub
        // server holds the code sent to PHONE.
        until(() -> !login.findViewById(R.id.yanzheng_btn_login).isEnabled());
        return AccountServer.received(PHONE);
    }

    private void loginByPhone(LoginActivity login) {
        type(login, R.id.yanzheng_input_login, sendCode(login));
        click(login, R.id.moblogin_btn_login);
        until(login::isFinishing);
    }

    @Test
    public void phoneLoginWithSmsCode() throws Exception {
        LoginActivity login = loginFrom(settings());
        loginByPhone(login);

        // Result code 41 with loginST 1 marks a completed login; no_err then holds the server's
        // uid and tu_err the phone number.
        assertEquals(41, shadowOf(login).getResultCode());
        assertEquals(1, shadowOf(login).getResultIntent().getIntExtra("loginST", -1));
        assertEquals(AccountServer.uidOf(PHONE), file("/no_err"));
        assertEquals(PHONE, file("/tu_err"));
    }

    @Test
    public void aWrongOrEmptyCodeOrOneSentToAnotherNumberIsRefused() {
        LoginActivity login = loginFrom(settings());
        String code = sendCode(login);
        // Three refusals: an empty code, the right code with a digit appended, and the right code
        // typed with a different number; each must give the same toast.
        for (String[] typed : new String[][] {{PHONE, ""}, {PHONE, code + "0"}, {"13900139000", code}}) {
            type(login, R.id.mob_input_login, typed[0]);
            type(login, R.id.yanzheng_input_login, typed[1]);
            click(login, R.id.moblogin_btn_login);
            Phone.idle(300);
            assertEquals("请填写正确的验证码！", ShadowToast.getTextOfLatestToast());
        }
        // The screen stays open and no account was created for PHONE.
        assertTrue(!login.isFinishing() && AccountServer.uidOf(PHONE) == null);
    }

    @Test
    public void restorePurchasesLogsInThenBindsTheOrder() throws Exception {
        // An order for course 801 that is not yet bound to any user.
        AccountServer.addOrder("2026121400001", "buyer@example.com", "801", "新概念英语第一册", "98");
        Activity setting = settings();
        LoginActivity login = loginFrom(setting);
        loginByPhone(login);
        // Handing the login result back to settings makes settings start the order query screen
        // taken next.
        shadowOf(setting).receiveResult(login.getIntent(), 41, shadowOf(login).getResultIntent());
        Activity query = Screen.next(setting);
        type(query, R.id.et_query_order, "2026121400001");
        click(query, R.id.bt_query);
        until(() -> query.findViewById(R.id.bt_query_bind).getVisibility() == View.VISIBLE);
        assertTrue(Screen.texts(query.findViewById(R.id.ll_content)).contains("新概念英语第一册"));
        click(query, R.id.bt_query_bind);
        until(query::isFinishing);

        assertEquals(1, shadowOf(query).getResultIntent().getIntExtra("HuifuST", -1));
        // Binding the order records the course id as "801." in tmp.f.
        assertEquals("801.", file("/tmp.f"));
    }

    @Test
    public void logoutPostsScoresWhichComeBackAtLogin() throws Exception {
        Activity setting = settings();
        LoginActivity login = loginFrom(setting);
        loginByPhone(login);
        shadowOf(setting).receiveResult(login.getIntent(), 41, shadowOf(login).getResultIntent());
        // Discards the order query screen so it cannot be mistaken for a later start.
        shadowOf(setting).getNextStartedActivity(); // the order query that login leads to
        String uid = file("/no_err");
        // One course score (801, 80) holding one unit score with its inf and start attributes; the
        // later checks look for these attributes one by one.
        String scores = "<m><c id=\"801\" val=\"80\"><u id=\"3\" val=\"92\" inf=\"12|3\" start=\"4\" /></c></m>";
        Files.write(new File(Phone.data(), "chengji").toPath(), scores.getBytes("UTF-8"));
        ChengjiManager.createTempChengjiFile(); // as a finished lesson leaves it

        click(setting, R.id.btn1_setting);
        // The stub server stores uploaded scores under User_CJ/<uid>/data, so this file appearing
        // shows that logout posted them.
        File posted = new File(Phone.server.bucketDir, "User_CJ/" + uid + "/data");
        until(posted::exists);
        assertTrue(!new File(Phone.data(), "no_err").exists() && !new File(Phone.data(), "tu_err").exists());
        assertEquals("未登录", ((TextView) setting.findViewById(R.id.classname_setting)).getText().toString());
        click(setting, R.id.btn_restore_setting); // no user now: restore asks to log in
        // No screen is started directly; restore asks through a dialog because the user is gone.
        assertEquals(null, shadowOf(setting).getNextStartedActivity());

        // With the local scores gone, any chengji file that exists after login must have come from
        // the server.
        new File(Phone.data(), "chengji").delete(); // another phone, the same user
        loginByPhone(loginFrom(settings()));
        String back = file("/chengji");
        // Attributes are checked one at a time, so their order and spacing in the returned file do
        // not matter.
        for (String attr : new String[] {"id=\"801\"", "val=\"80\"", "id=\"3\"", "val=\"92\"", "inf=\"12|3\"", "start=\"4\""}) {
            assertTrue(back, back.contains(attr));
        }
    }

    @Test
    public void repairDeletesTheAppDataOnly() throws Exception {
        File course = new File(Phone.data(), "801/mod/wordInfo");
        // A file under Phone.root but outside the app data folder, which repair must leave in
        // place.
        File other = new File(Phone.root, "Music/song.mp3");
        course.getParentFile().mkdirs();
        other.getParentFile().mkdirs();
        Files.write(course.toPath(), new byte[10]);
        Files.write(other.toPath(), new byte[10]);
        click(settings(), R.id.btn2_setting);
        assertTrue(!course.exists() && other.exists());
    }

    @Test
    public void storageListDeletesOneCourse() throws Exception {
        Screen.home(); // the course list comes with the home data
        File c801 = new File(Phone.data(), "801/mod/wordInfo"), c816 = new File(Phone.data(), "816/mod/wordInfo");
        for (File f : new File[] {c801, c816}) {
            f.getParentFile().mkdirs();
            // 2 MB each, which the list shows as "2.00 M".
            Files.write(f.toPath(), new byte[2 * 1024 * 1024]);
        }
        Activity setting = settings();
        ListView list = setting.findViewById(R.id.list1_setting);
        until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is course 801, the first of the two course folders.
        VlistView row = (VlistView) list.getAdapter().getView(0, null, list);
        assertEquals("新概念英语第一册", row.title.getText().toString());
        assertEquals("2.00 M", row.info.getText().toString());
        row.btn_clear.performClick();
        until(() -> !c801.exists());
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(!c801.exists() && c816.exists());
    }

    /** WeChat sign-in from the login screen up to the bind screen that LoginActivity asks for. */
    private ShadowActivity.IntentForResult weChatLogin(LoginActivity login) {
        click(login, R.id.wx_Go_login);
        // The WeChat entry screen is started through the application, so the test waits on the
        // application's queue of started activities.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity entry = Screen.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(entry instanceof WXEntryActivity);
        until(entry::isFinishing);
        assertEquals(WeChatServer.phoneOpenid(), LoginActivity.wx_openID);
        assertEquals(View.VISIBLE, login.findViewById(R.id.wx_end_login).getVisibility());
        click(login, R.id.wx_end_login);
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult bind = shadowOf(login).getNextStartedActivityForResult();
        // Skips any further WeChat entry starts to reach the bind screen requested with code 100.
        while (bind.intent.getComponent().getClassName().endsWith("WXEntryActivity")) {
            bind = shadowOf(login).getNextStartedActivityForResult();
        }
        assertEquals(100, bind.requestCode);
        return bind;
    }

    /** A new WeChat user binds a phone on the bind screen; the login screen gets its result. */
    private void weChatLoginBindingAPhone(LoginActivity login) {
        ShadowActivity.IntentForResult asked = weChatLogin(login);
        Activity bind = Screen.start(asked.intent);
        type(bind, R.id.et_bind_pe, PHONE);
        click(bind, R.id.bt_bind_ma);
        until(() -> AccountServer.received(PHONE) != null);
        // Lets the bind screen finish handling the code reply before the code is typed.
        Phone.idle(300);
        type(bind, R.id.et_bind_ma, AccountServer.received(PHONE));
        click(bind, R.id.bt_bind_login);
        until(bind::isFinishing);
        // The bind screen answers with 101, which is then fed back to the login screen as its
        // activity result.
        assertEquals(101, shadowOf(bind).getResultCode());
        shadowOf(login).receiveResult(asked.intent, 101, shadowOf(bind).getResultIntent());
        until(login::isFinishing);
    }

    @Test
    public void weChatLoginBindsAPhone() throws Exception {
        LoginActivity login = loginFrom(settings());
        weChatLoginBindingAPhone(login);
        // The WeChat openid and the phone number now resolve to one account.
        assertEquals(AccountServer.uidOf(WeChatServer.phoneOpenid()), AccountServer.uidOf(PHONE));
        assertEquals(AccountServer.uidOf(PHONE), file("/no_err"));
        assertEquals(1, shadowOf(login).getResultIntent().getIntExtra("loginST", -1));
        List<String> shown = Screen.texts(settings().findViewById(android.R.id.content));
        assertTrue(shown.contains(WeChatServer.phoneNickname()) && shown.contains("退出登录"));
    }

    @Test
    public void aWeChatLoginAfterAPurchaseRecordsIt() throws Exception {
        // An order paid before any user existed, to be recorded by the login that follows.
        AccountServer.addOrder("2026121400002", "", "801", "新概念英语第一册", "30"); // paid with no user
        LoginActivity login = (LoginActivity) Screen.start(new Intent(RuntimeEnvironment.getApplication(),
                LoginActivity.class).putExtra("outTradeNo", "2026121400002").putExtra("urltype", "1"));
        until(() -> login.findViewById(R.id.wx_Go_login).getVisibility() == View.VISIBLE);
        weChatLoginBindingAPhone(login);

        assertEquals(1, shadowOf(login).getResultIntent().getIntExtra("loginST", -1));
        assertEquals("801.", file("/tmp.f"));
    }

    @Test
    public void aPhoneBoundToAnotherWeChatAccountIsRefused() {
        // PHONE already belongs to an account bound to a different openid.
        AccountServer.addUser(PHONE, "o-another-wechat-user");
        Activity bind = Screen.start(weChatLogin(loginFrom(settings())).intent);
        type(bind, R.id.et_bind_pe, PHONE);
        click(bind, R.id.bt_bind_ma);
        until(() -> !bind.findViewById(R.id.bt_bind_ma).isEnabled());
        type(bind, R.id.et_bind_ma, AccountServer.received(PHONE));
        click(bind, R.id.bt_bind_login);
        until(() -> "该手机已被绑定，请使用邮箱或手机号登陆".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("该手机已被绑定，请使用邮箱或手机号登陆", ShadowToast.getTextOfLatestToast());
        assertTrue(!bind.isFinishing());
    }

    @Test
    public void aCodeSentToOneNumberBindsNoOther() {
        Activity bind = Screen.start(weChatLogin(loginFrom(settings())).intent);
        type(bind, R.id.et_bind_pe, PHONE);
        click(bind, R.id.bt_bind_ma);
        until(() -> !bind.findViewById(R.id.bt_bind_ma).isEnabled());
        // The number is changed after the code was sent for PHONE, so the code no longer matches.
        type(bind, R.id.et_bind_pe, "13900139000");
        type(bind, R.id.et_bind_ma, AccountServer.received(PHONE));
        click(bind, R.id.bt_bind_login);
        Phone.idle(300);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!bind.isFinishing() && AccountServer.uidOf("13900139000") == null);
    }

    @Test
    public void aRefusedCodeRequestKeepsItsMessageOnceThenAsksAgain() {
        Activity bind = Screen.start(weChatLogin(loginFrom(settings())).intent);
        // A number beginning with 2, which the server refuses as invalid.
        type(bind, R.id.et_bind_pe, "23800138000");
        click(bind, R.id.bt_bind_ma);
        until(() -> "手机号码不正确".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        click(bind, R.id.bt_bind_ma); // answered at once from the refusal, no new request
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_bind_pe, PHONE); // the number mended, a code is sent
        click(bind, R.id.bt_bind_ma);
        until(() -> AccountServer.received(PHONE) != null);
        assertTrue(AccountServer.received(PHONE) != null);
    }
}
