/*
 * Drives the app's purchase flows under Robolectric: the VIP popup that course 101's directory
 * page opens, and the pay sheet of course 801's d1 directory. Each test walks the screens by
 * taking the intent a screen started, starting it through Screen, and then handing the finished
 * screen's result back with receiveResult. Robolectric does not deliver activity results on its
 * own, so that hand-back is needed. Unlocks are read through canshu.checkifreg over the shared
 * sd-card list. Checking before and after receiveResult shows that the directory records a
 * purchase, not the pay screen. Prices, logins and order queries answer from worker threads, so
 * the helpers idle the phone in small steps until a condition holds.
 */
package com.pridero.p21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.mylibrary.Activity.LoginActivity;
import com.example.mylibrary.Activity.QueryOrderActivity;
import com.example.mylibrary.Pay.paysel;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.View.PayBoxView;
import com.pridero.index.activity.HomePagesActivity;
import com.pridero.stubs.AccountServer;
import com.pridero.stubs.Phone;
import com.pridero.stubs.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The purchase jobs from course 101's directory (Dir), the first screen that offers them. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Set by openDir; it stays null in the tests that only use course 801's d1 screen.
     */
    private Dir dir;
    /**
     * Set by d1PaySheet; each call replaces it with a newly started directory, which the no-user
     * test relies on for its second sheet.
     */
    private Activity d1;

    @Before
    public void phone() throws Exception {
        // Each test starts from a freshly prepared phone, so unlocks and orders from earlier tests
        // do not carry over.
        Phone.setUp();
        shadowOf(Screen.launch()).getNextStartedActivity(); // the start sets the app's data path
    }

    /** Puts a course's mod folder on the phone, as its download leaves it. */
    private static void onStorage(String cid) throws IOException {
        // Unpacks Pridero/class/<cid>/mod into <data>/<cid>, so the directory finds the course
        // without a download; the data path must already be set, which phone() does by launching.
        Phone.unpack("Pridero/class/" + cid + "/mod", new File(Phone.data(), cid));
    }

    /** Course 101 (style0) from home's tap on it, already on storage. */
    private void openDir() throws IOException {
        onStorage("101");
        // setup() takes home through its whole start-up, so OpenDirWin runs on a resumed screen.
        HomePagesActivity home = Robolectric.buildActivity(HomePagesActivity.class).setup().get();
        // Home starts an intermediate screen first; Screen.next returns it, and started() then
        // waits for the directory that it starts in turn.
        home.OpenDirWin("101");
        // The cast fails at once if the loading screen started anything other than Dir.
        dir = (Dir) started(Screen.next(home));
        // Gives the directory 200 ms to finish loading its page before tests reach into it.
        Phone.idle(200);
    }

    /** Lets worker threads post back until the condition holds (10 s at most). */
    private static void waitFor(BooleanSupplier done) {
        // The condition is checked before each round, so an already-true condition returns at
        // once; 200 rounds of 50 ms cap the wait at 10 s, and on timeout it returns quietly and
        // leaves the caller's assertion to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Phone.idle(50);
        }
    }

    /** The next Activity a screen starts. */
    private Activity started(Activity from) {
        // Peeking does not consume the intent, so waiting cannot lose it; the get below consumes
        // it, and a later call sees the next one.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Returns the started screen, which the caller casts to the class it expects.
        return Screen.start(shadowOf(from).getNextStartedActivity());
    }

    /** Logs in by phone and SMS code on the login screen that a screen opened; the screen gets its result. */
    private LoginActivity loginByPhone(Activity from) {
        // A short idle lets the opening screen post its startActivity before the intent is taken.
        Phone.idle(50);
        Intent it = shadowOf(from).getNextStartedActivity();
        LoginActivity login = (LoginActivity) Screen.start(it);
        // 300 ms lets the login screen build its forms before the clicks below.
        Phone.idle(300);
        // The clicks follow the screen's own order: the form button, then the number, then the
        // code request, then the code and the login button.
        login.findViewById(R.id.mob_Go_login).performClick();
        ((TextView) login.findViewById(R.id.mob_input_login)).setText("13800138000");
        login.findViewById(R.id.yanzheng_btn_login).performClick();
        // 1500 ms gives the code request time to reach AccountServer, whose received() then
        // returns the code sent to that number.
        Phone.idle(1500);
        ((TextView) login.findViewById(R.id.yanzheng_input_login)).setText(AccountServer.received("13800138000"));
        login.findViewById(R.id.moblogin_btn_login).performClick();
        // The login screen sets its result when it finishes, so the result is read only after
        // isFinishing turns true.
        waitFor(login::isFinishing);
        // The intent must be the one the opening screen started, so that Robolectric matches the
        // result to that screen's pending request.
        shadowOf(from).receiveResult(it, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // Returned so that callers can read its result intent, as the no-user test does with
        // loginST.
        return login;
    }

    /** Looks an order up on the order screen that a screen opened and binds it; the screen gets the result. */
    private void bindOrder(Activity from, String ordern) {
        Intent it = shadowOf(from).getNextStartedActivity();
        QueryOrderActivity query = (QueryOrderActivity) Screen.start(it);
        ((TextView) query.findViewById(R.id.et_query_order)).setText(ordern);
        query.findViewById(R.id.bt_query).performClick();
        // The bind button shows only once the query has answered, so its visibility marks that the
        // order was found.
        waitFor(() -> query.findViewById(R.id.bt_query_bind).getVisibility() == View.VISIBLE);
        query.findViewById(R.id.bt_query_bind).performClick();
        waitFor(query::isFinishing);
        // HuifuST 1 is checked before forwarding, so a failed bind stops here rather than showing
        // up later as a course that stayed locked.
        assertEquals(1, shadowOf(query).getResultIntent().getIntExtra("HuifuST", -1));
        shadowOf(from).receiveResult(it, shadowOf(query).getResultCode(), shadowOf(query).getResultIntent());
    }

    /** Course 801's directory (d1) on storage: its second unit, a VIP lesson, opens the pay sheet (PayBoxMenu). */
    private PayBoxView d1PaySheet() throws IOException {
        onStorage("801");
        // d1 is started by class name with the course list the directory expects in NowClass; Cid
        // and the first NowClass entry both name 801.
        d1 = Screen.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.pridero.p21.dirmods.d1_mod")
                .putExtra("verInfo", "4.94").putExtra("Cid", "801").putStringArrayListExtra("NowClass",
                        new ArrayList<String>(Arrays.asList("801", "新概念英语一册", "0", "k", "d1"))));
        // 300 ms lets the RecyclerView lay out its rows; getChildAt(1) below needs at least two
        // rows attached.
        Phone.idle(300);
        // The tag rv0 selects the first unit list; child 1 is the second unit, the VIP lesson.
        RecyclerView rv = (RecyclerView) d1.getWindow().getDecorView().findViewWithTag("rv0");
        rv.getChildAt(1).findViewById(R.id.rl_item_lesson_container).performClick();
        ViewGroup content = (ViewGroup) d1.findViewById(android.R.id.content);
        // The sheet is taken as the last child of the content frame, since it is added on top of
        // the screen's own views.
        PayBoxView sheet = (PayBoxView) content.getChildAt(content.getChildCount() - 1);
        // Rows show 0.00 until the prices arrive, so the sheet is returned only once row 0 shows a
        // real price.
        waitFor(() -> !Screen.texts(row(sheet.pay_list, 0)).contains("0.00"));
        return sheet;
    }

    private boolean unlocked(String cid) {
        // Reads the unlock state from the sd-card list that SingleInstance holds for every screen,
        // so it reflects whatever the last result handler recorded.
        return canshu.checkifreg(cid, SingleInstance.getInstance().getSdCardsList());
    }

    /** The page's "_pay_" command opens the VIP popup; its prices come from pay.xml. */
    private ListView offers() throws IOException {
        // The course must be open with its page loaded before its bridge can take commands.
        openDir();
        WebView web = (WebView) dir.findViewById(R.id.webView1);
        ((Dir.JsOPR) shadowOf(web).getJavascriptInterface("pridero")).jsCMD("http://_pay_");
        // The latest popup is the one the _pay_ command just opened.
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) w.getContentView().findViewById(R.id.vip_listview);
        // The list is handed back only after row 0's placeholder price has given way to the one
        // from pay.xml.
        waitFor(() -> !Screen.texts(row(list, 0)).contains("0.00"));
        return list;
    }

    private View row(ListView list, int i) {
        // Builds a fresh row from the adapter with no convertView, so any row can be read even if
        // the list has not laid it out, and it shows the adapter's current data.
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void offersShowWithPricesFromPayXml() throws IOException {
        // Row 0 is course 101 at 30, and row 1 is the 198 offer.
        ListView list = offers();
        List<String> first = Screen.texts(row(list, 0));
        assertTrue(first.contains("课程101"));
        assertTrue(first.contains("￥30"));
        assertTrue(Screen.texts(row(list, 1)).contains("￥198"));
    }

    @Test
    public void payingUnpaidKeepsTheCourseLockedAndAPaymentUnlocksIt() throws Exception {
        ListView list = offers();
        // Clicking row 0 starts paysel, whose extras carry the course key and the price shown.
        list.performItemClick(row(list, 0), 0, 0);
        Intent it = shadowOf(dir).getNextStartedActivity();
        assertEquals("101", it.getStringExtra("pkey"));
        // 30 is the same price that row 0 shows as ￥30.
        assertEquals(30, it.getIntExtra("pjiage", 0));
        paysel pay = (paysel) Screen.start(it);

        // Without answerNextPaid the payment does not complete: a toast appears, paysel stays open
        // and the course stays locked.
        pay.findViewById(R.id.zhiFu_paysel).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertFalse(unlocked("101"));

        // answerNextPaid makes the next pay click succeed, so this second click finishes paysel
        // with a result.
        PayTask.answerNextPaid();
        pay.findViewById(R.id.zhiFu_paysel).performClick();
        waitFor(pay::isFinishing);
        assertTrue(pay.isFinishing());
        Intent result = shadowOf(pay).getResultIntent();
        // The test expects payStatus 12 for a completed payment.
        assertEquals(12, result.getIntExtra("payStatus", -1));
        shadowOf(dir).receiveResult(it, shadowOf(pay).getResultCode(), result);
        // The course unlocks only when the directory handles the forwarded result.
        assertTrue(unlocked("101"));

        // paid without a user: login is offered, carrying the order number
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the dialog's offer makes the directory start the login screen for a result.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle(50);
        Intent login = shadowOf(dir).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen receives the order number the payment returned, so it can record the
        // order against the account.
        assertEquals(result.getStringExtra("outTradeNo"), login.getStringExtra("outTradeNo"));
    }

    @Test
    public void restoringAnOrderTheServerHoldsUnlocksTheCourse() throws Exception {
        // The server holds an order for course 101 before the popup opens; no payment is made in
        // this test.
        AccountServer.addOrder("2026121400001", "buyer@example.com", "101", "课程101", "30");
        offers();
        ((View) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.already)).performClick();
        // Confirming the restore dialog makes the directory start the login screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        loginByPhone(dir);
        // Logging in alone does not unlock; only binding the order does.
        assertFalse(unlocked("101"));
        bindOrder(dir, "2026121400001");
        assertTrue(unlocked("101"));
    }

    /** The pay sheet (PayBoxMenu) of a directory screen: d1's VIP lesson, course 801. */
    @Test
    public void paySheetOfADirectorySellsTheMembershipThatUnlocksEveryCourse() throws IOException {
        // The sheet comes from course 801's d1 screen, and row 1 is the membership.
        PayBoxView sheet = d1PaySheet();
        ListView list = sheet.pay_list;
        assertTrue(Screen.texts(row(list, 0)).containsAll(Arrays.asList("课程801", "￥68", "购买本课程")));
        assertTrue(Screen.texts(row(list, 1)).containsAll(Arrays.asList("永久会员", "￥198", "加入永久会员")));
        TextView already = sheet.already; // "恢复已购" shows its whole line of text
        // Top padding plus the laid-out text height must fit the view's height; otherwise the last
        // line of the text would be cut off at the bottom.
        assertTrue(already.getTotalPaddingTop() + already.getLayout().getHeight() <= already.getHeight());

        // Position 1 is the membership, whose key covers every course.
        list.performItemClick(row(list, 1), 1, 1); // the membership: every course
        ShadowActivity.IntentForResult it = shadowOf(d1).getNextStartedActivityForResult();
        // The sheet starts paysel with request code 14, which is the code the directory's result
        // handler receives.
        assertEquals(14, it.requestCode);
        // all0 is the key the membership offer passes, rather than a course id.
        assertEquals("all0", it.intent.getStringExtra("pkey"));
        paysel pay = (paysel) Screen.start(it.intent);
        PayTask.answerNextPaid();
        pay.findViewById(R.id.zhiFu_paysel).performClick();
        waitFor(pay::isFinishing);
        // Still locked after paysel finishes: paysel does not unlock by itself, and the directory
        // does so when the result arrives.
        assertFalse(unlocked("801"));
        shadowOf(d1).receiveResult(it.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertTrue(unlocked("801"));
        // Course 101 was never bought on its own, so its unlock can come only from the membership.
        assertTrue(unlocked("101"));
    }

    @Test
    public void aPaymentWithNoUserIsRecordedAtTheLoginItAsksForAndRestoredOnAnotherPhone() throws Exception {
        PayBoxView sheet = d1PaySheet();
        // Position 0 buys course 801 alone.
        sheet.pay_list.performItemClick(row(sheet.pay_list, 0), 0, 0); // course 801
        Intent it = shadowOf(d1).getNextStartedActivity();
        paysel pay = (paysel) Screen.start(it);
        PayTask.answerNextPaid();
        pay.findViewById(R.id.zhiFu_paysel).performClick();
        waitFor(pay::isFinishing);
        shadowOf(d1).receiveResult(it, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        // With no user logged in, the directory offers login after the payment; the positive
        // button accepts it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // loginST 1 is the login screen's success result, which records the payment made before
        // the login.
        assertEquals(1, shadowOf(loginByPhone(d1)).getResultIntent().getIntExtra("loginST", -1));

        for (String f : new String[] {"no_err", "tu_err", "tmp.f"}) {
            // Removing these files from the data folder is what the test relies on to drop the
            // local unlock; the assertFalse below confirms the unlock is gone.
            new File(Phone.data(), f).delete(); // another phone
        }
        assertFalse(unlocked("801"));
        // A second d1PaySheet unpacks 801 again and starts a new directory screen, so the restore
        // runs on a screen that knows nothing of the payment.
        d1PaySheet().already.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        loginByPhone(d1);
        // Binds the order number from the first payment, which only the server now knows.
        bindOrder(d1, shadowOf(pay).getResultIntent().getStringExtra("outTradeNo"));
        assertTrue(unlocked("801"));
    }

    @Test
    public void anOrderTheServerDoesNotHoldIsRefused() {
        // The query screen is started directly, with no directory waiting for its result.
        QueryOrderActivity query = (QueryOrderActivity) Screen.start(new Intent(RuntimeEnvironment.getApplication(),
                QueryOrderActivity.class).putExtra("uid", ""));
        ((TextView) query.findViewById(R.id.et_query_order)).setText("2026121499999");
        query.findViewById(R.id.bt_query).performClick();
        // The failure shows as a toast; waiting for it covers the query's round trip.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("查询失败", ShadowToast.getTextOfLatestToast());
        // The bind button stays INVISIBLE, so an unknown order can never be bound.
        assertEquals(View.INVISIBLE, query.findViewById(R.id.bt_query_bind).getVisibility());
        assertFalse(unlocked("101"));
    }
}
