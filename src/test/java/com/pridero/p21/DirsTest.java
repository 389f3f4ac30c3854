/*
 * Tests the course directory styles d1, d2, d3 and d5. Each directory is opened by starting
 * DirLoad directly with the extras that home sends. Taps on units must start the matching lesson
 * shell for request 13, with the extras "Uid" and "from". Locked or paid content must instead open
 * the pay sheet, a PayBoxView added to the activity's content view. Lesson results and payments
 * are delivered by hand with receiveResult, after which the directory's text is checked again.
 */
package com.pridero.p21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.mylibrary.Pay.paysel;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.example.mylibrary.View.PayBoxView;
import com.pridero.stubs.Phone;
import com.pridero.stubs.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

/** The course directories d1, d2, d3, d5, each opened through DirLoad as home opens a course. */
@RunWith(RobolectricTestRunner.class)
public class DirsTest {

    @Before
    public void phone() throws Exception {
        Phone.setUp();
        // The start screen is launched only so that the app's data path gets set. Its queued
        // Intents are taken off and not followed.
        ShadowActivity start = shadowOf(Screen.launch()); // the start sets the app's data path
        start.getNextStartedActivity();
        start.getNextStartedActivityForResult();
        // Makes sure the data folder exists before the courses write into it.
        Phone.data().mkdirs();
    }

    /** Opens a course as home does: DirLoad fetches its mod folder and opens its directory. */
    private Activity course(String cid) {
        Intent it = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.pridero.p21.DirLoad");
        it.putExtra("Cid", cid);
        it.putExtra("verInfo", "4.94");
        Activity load = Screen.start(it);
        // Gives DirLoad time to fetch the course's mod folder and start the directory.
        Phone.idle(2000);
        // Screen.next(load) is the directory that DirLoad started.
        Activity dir = Screen.next(load);
        shadowOf(load).getNextStartedActivityForResult(); // DirLoad's request 11, already followed
        Phone.idle(300);
        return dir;
    }

    private static boolean shows(Activity a, String text) {
        return Screen.texts(a.getWindow().getDecorView()).contains(text);
    }

    /** The tap on a unit started its lesson shell for result 13; returns that Intent. */
    private static Intent shell(Activity a, String mod, int uid, String from) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // Request 13 is the lesson shell. Its class name is built from the mod: for example, "k1"
        // must give shellmods.k1_mod.
        assertEquals(13, r.requestCode);
        assertEquals("com.pridero.p21.shellmods." + mod + "_mod", r.intent.getComponent().getClassName());
        assertEquals(uid, r.intent.getIntExtra("Uid", -1));
        assertEquals(from, r.intent.getStringExtra("from"));
        return r.intent;
    }

    private static PayBoxView paySheet(Activity a) {
        // Only the direct children of android.R.id.content are searched; null means no pay sheet
        // is showing.
        ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof PayBoxView) return (PayBoxView) content.getChildAt(i);
        }
        return null;
    }

    private static boolean paySheetShown(Activity a) {
        return paySheet(a) != null;
    }

    /** Lesson cards of d1: row 0 of the zoom list (after its header) holds the chapter's units. */
    private static View d1Card(Activity a, int i) {
        // The list is found by its tag "rv0". Card index 0 is the free unit 1; index 1 is unit 2,
        // which is VIP-only until paid.
        RecyclerView rv = (RecyclerView) a.getWindow().getDecorView().findViewWithTag("rv0");
        return rv.getChildAt(i).findViewById(R.id.rl_item_lesson_container);
    }

    @Test
    public void d1OpensALessonAndShowsItsScoreOnReturn() throws IOException {
        Activity d1 = course("801");
        assertTrue(shows(d1, "Lesson 1-2"));
        assertTrue(shows(d1, "Excuse me!"));
        // the download bar's text starts right of the bar's progress icon, not under it
        View text = d1.findViewById(R.id.Down_text_downbar);
        // The bar's child at index 2 is the progress icon, and the text's left edge must lie at or
        // right of its right edge.
        assertTrue(text.getLeft() >= ((ViewGroup) text.getParent()).getChildAt(2).getRight());
        d1Card(d1, 0).performClick();
        Intent it = shell(d1, "k1", 1, "d1");
        assertEquals("801", it.getStringExtra("Cid"));

        // the shell downloads the unit and saves its score, then comes back
        Phone.unpack("Pridero/class/801/1", new File(Phone.root + canshu.Path_Main + "/801/abb"));
        new chengji(new sdcard(d1).GetInitDir()).addCJ(801, 1, "0.5@8@info");
        // Result 41 with uid "1" tells d1 which unit came back.
        shadowOf(d1).receiveResult(it, 41, new Intent().putExtra("uid", "1"));
        Phone.idle(300);
        assertTrue(shows(d1, "50.0%"));
        // The saved 0.5 shows as 50.0%, and also as 25.0%, which is 0.5 averaged over the course's
        // two units.
        assertTrue(shows(d1, "25.0%"));
    }

    @Test
    public void d1VipLessonOpensThePaySheetInstead() throws IOException {
        Activity d1 = course("801");
        d1Card(d1, 1).performClick();
        // For a VIP unit without a purchase, no shell is started at all.
        assertEquals(null, shadowOf(d1).getNextStartedActivityForResult());
        assertTrue(paySheetShown(d1));
    }

    /** d1's VIP lesson opens the pay sheet; offer {@code row} is paid (the stand-in told to answer paid). */
    private static ShadowActivity.IntentForResult pay(Activity d1, int row) {
        d1Card(d1, 1).performClick();
        ListView offers = paySheet(d1).pay_list;
        // The first offer shows "0.00" until the prices arrive, so this waits, up to 100 times 50
        // ms, for it to change.
        for (int i = 0; i < 100 && Screen.texts(offers.getAdapter().getView(0, null, offers)).contains("0.00"); i++) {
            Phone.idle(50);
        }
        offers.performItemClick(offers.getAdapter().getView(row, null, offers), row, row);
        ShadowActivity.IntentForResult r = shadowOf(d1).getNextStartedActivityForResult();
        // The pay screen, paysel, is started from the Intent that the pay sheet started for a
        // result.
        paysel pay = (paysel) Screen.start(r.intent);
        // PayTask is set to report the next payment as paid before the pay button is tapped.
        PayTask.answerNextPaid();
        pay.findViewById(R.id.zhiFu_paysel).performClick();
        for (int i = 0; i < 100 && !pay.isFinishing(); i++) {
            Phone.idle(50);
        }
        // paysel's result is handed back to d1 as Robolectric would not do; the idle then lets d1
        // act on the purchase.
        shadowOf(d1).receiveResult(r.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        Phone.idle(500);
        return r;
    }

    @Test
    public void d1PurchaseFromThePaySheetUnlocksTheVipLesson() throws IOException {
        Activity d1 = course("801");
        ShadowActivity.IntentForResult r = pay(d1, 0);
        // The purchase uses request 14 and sends the course id as "pkey".
        assertEquals(14, r.requestCode);
        assertEquals("801", r.intent.getStringExtra("pkey"));
        assertFalse(paySheetShown(d1));
        d1Card(d1, 1).performClick();
        // After paying, unit 2's card opens its shell with Uid 2 instead of the pay sheet.
        shell(d1, "k1", 2, "d1");
    }

    @Test
    public void d1BatchDownloadOfAVipMemberFetchesBothUnits() throws IOException {
        Activity d1 = course("801");
        // Row 1 of the offers is the membership; row 0, used in the test above, unlocks just the
        // lesson.
        pay(d1, 1); // the membership
        d1.findViewById(R.id.Down_btn_downbar).performClick();
        // Polls until the latest dialog's title reads 下载完毕, which means the batch download has
        // finished.
        for (int i = 0; i < 100 && !"下载完毕".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())); i++) {
            Phone.idle(50);
        }
        assertEquals("下载完毕", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        String abb = Phone.root + canshu.Path_Main + "/801/abb/";
        assertTrue(new File(abb + "1/1.xml").exists());
        // Both units' files must now be on storage, unit 1 under abb/1 and unit 2 under abb/2.
        assertTrue(new File(abb + "2/2.xml").exists());
    }

    @Test
    public void d2OpensANewsItem() throws IOException {
        Activity d2 = course("816");
        assertTrue(shows(d2, "CNN新闻视频"));
        assertTrue(shows(d2, "Climate talks open in Paris"));
        // The news list is the first child of the zoom list container, not a view with its own id.
        RecyclerView rv = (RecyclerView) ((ViewGroup) d2.findViewById(R.id.fl_zlv_container)).getChildAt(0);
        rv.getChildAt(0).findViewById(R.id.ll_content).performClick();
        shell(d2, "k2", 1, "d2");
    }

    /** The d3 group card whose title is "第N组". */
    private static View d3Group(Activity a, String uid) {
        // Only the cards currently laid out in the RecyclerView are searched; a group further down
        // the list would not be found.
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_vocs);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            // Groups are matched by the card's title, "第" + uid + "组"; for example, uid "1"
            // matches "第1组".
            if (((TextView) c.findViewById(R.id.tv_id)).getText().toString().equals("第" + uid + "组")) return c.findViewById(R.id.rl_item);
        }
        // Fails the test if no laid-out card carries that title.
        throw new AssertionError("no group " + uid);
    }

    private Activity openD3() throws IOException {
        Screen.home();
        return course("301");
    }

    @Test
    public void d3OpensAWordGroup() throws IOException {
        Activity d3 = openD3();
        assertTrue(shows(d3, "四级词汇"));
        // The counter line shows 4 words in the group and none learned yet.
        assertTrue(shows(d3, "共有4词，已学0词"));
        d3Group(d3, "1").performClick();
        shell(d3, "k3", 1, "d3");
    }

    @Test
    public void d3AllowanceUsedUpOffersMoreTimeThroughThePaySheet() throws IOException {
        Activity d3 = openD3();
        d3Group(d3, "1").performClick();
        Intent it = shell(d3, "k3", 1, "d3");
        // k3 counts the 5 minutes down to nothing, stores where it stopped and goes back
        Calendar day = Calendar.getInstance();
        // Moves the time back to midnight of today by subtracting the minutes since then; at 14:25
        // that is 865 minutes.
        day.add(Calendar.MINUTE, -(day.get(Calendar.HOUR_OF_DAY) * 60 + day.get(Calendar.MINUTE)));
        // The counter is stored as used up, -1, starting from today's midnight, as k3 would leave
        // it.
        d3.getSharedPreferences("voca_counter", 0).edit().putLong("previousTime", day.getTimeInMillis())
                .putLong("currTime5", -1).commit();
        // Result 38, also carrying currTime5 of -1, is how k3 reports that the time ran out.
        shadowOf(d3).receiveResult(it, 38, new Intent().putExtra("uid", "1").putExtra("currTime5", -1L));
        d3.finish();

        // The directory is opened again, so that it reads the stored counter.
        Activity again = openD3();
        d3Group(again, "1").performClick();
        // With no time left, the tap starts no shell and shows a dialog instead.
        assertEquals(null, shadowOf(again).getNextStartedActivityForResult());
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg.isShowing());
        TextView more = (TextView) dlg.findViewById(R.id.tv_cancel);
        assertEquals("获取更多时间", more.getText().toString());
        // The dialog's tv_cancel button, 获取更多时间, leads to the pay sheet.
        more.performClick();
        Phone.idle(100);
        assertTrue(paySheetShown(again));
    }

    @Test
    public void d5OpensAWordGroupAndMarksItAsTheOneInStudy() throws IOException {
        Activity d5 = course("501");
        assertTrue(shows(d5, "apple"));
        assertTrue(shows(d5, "共有4词，已学0词"));
        // No group is marked 正在学习 before any lesson has been opened.
        assertFalse(shows(d5, "正在学习"));
        RecyclerView rv = (RecyclerView) d5.findViewById(R.id.rv_recycle);
        rv.getChildAt(0).findViewById(R.id.ll_bg_content).performClick();
        Intent it = shell(d5, "k5", 1, "d5");
        shadowOf(d5).receiveResult(it, 41, new Intent().putExtra("uid", "1"));
        Phone.idle(300);
        // After the shell comes back with uid "1", d5 marks that group as the one in study.
        assertTrue(shows(d5, "正在学习"));
    }

    @Test
    public void d5BatchDownloadIsRefusedWithoutVip() throws IOException {
        Activity d5 = course("501");
        d5.findViewById(R.id.rl_download).performClick();
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("离线学习", shadowOf(dlg).getTitle().toString());
        // The dialog's positive button opens the pay sheet rather than starting a download.
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.idle(300);
        assertTrue(paySheetShown(d5));
        // A refused batch download leaves no 501/abb folder behind.
        assertFalse(new File(Phone.root + canshu.Path_Main + "/501/abb").exists());
    }
}
