/*
 * Robolectric tests follow course 101 from home through its download to the directory Dir and the
 * lesson screen Study. Web pages are driven by calling the JavaScript bridge object registered as
 * "pridero" instead of running page scripts. The helpers chain: openCourse starts the loading
 * screen, started waits for the next activity it launches, and openLesson goes on to Study and
 * waits for its first page URL. Outcomes are read from the last URL loaded into webView1, dialogs,
 * result codes and extras, and files under Phone.data(); waits idle the looper in 50 ms steps.
 */
package com.pridero.p21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.example.mylibrary.Tool.chengji;
import com.pridero.index.activity.HomePagesActivity;
import com.pridero.stubs.Phone;
import com.pridero.stubs.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/** Course 101 (style0): open it from home, its directory Dir, and the lesson player Study. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    @Before
    public void phone() throws Exception {
        Phone.setUp();
    }

    /** Through the gate to home, and home's OpenDirWin("101") as a tap on the course does. */
    private static Activity openCourse() {
        HomePagesActivity home = (HomePagesActivity) Screen.home();
        // Starts the course's loading screen, which Screen.next returns.
        home.OpenDirWin("101");
        return Screen.next(home);
    }

    /** Waits for the Activity that a screen starts (downloads post back from worker threads). */
    private static Intent started(Activity from) {
        // Polls up to 200 times 50 ms, which is 10 s; if nothing started, the null intent makes
        // the caller fail.
        for (int i = 0; i < 200 && shadowOf(from).peekNextStartedActivity() == null; i++) {
            Phone.idle(50);
        }
        return shadowOf(from).getNextStartedActivity();
    }

    private static Object bridge(Activity a) {
        // Callers cast this to Dir.JsOPR or Study.JsOPR depending on the screen.
        return shadowOf((WebView) a.findViewById(R.id.webView1)).getJavascriptInterface("pridero");
    }

    private static String lastUrl(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    /**
     * Kept so readingIsScoredSavedAndShownInTheDirectory can hand Study's result back to the same
     * directory.
     */
    private Activity dir;

    /** From home through the course's download, Dir's lesson link and the unit's download to Study. */
    private Study openLesson() {
        dir = Screen.start(started(openCourse()));
        Phone.idle(100);
        ((Dir.JsOPR) bridge(dir)).jsCMD("http://_xu_1");
        Study study = (Study) Screen.start(started(dir));
        // Study's first page URL arrives after its own work posts back, so the loop waits up to 10
        // s for it.
        for (int i = 0; i < 200 && lastUrl(study) == null; i++) {
            Phone.idle(50);
        }
        return study;
    }

    @Test
    public void courseNotOnStorageIsDownloadedThenOpensItsDirectory() {
        Activity load = openCourse();
        Intent next = started(load);
        // The downloaded directory file must exist before Dir starts with Cid "101".
        assertTrue(new File(Phone.data(), "101/mod/dir.p").isFile());
        assertEquals(Dir.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("Cid"));
    }

    @Test
    public void courseNotOnStorageWithTheServerDownShowsTheNetworkErrorThenGoesBack() {
        HomePagesActivity home = (HomePagesActivity) Screen.home();
        // Closing the stub server before the course is opened makes the download fail.
        Phone.server.close();
        home.OpenDirWin("101");
        netErrorGoesBack(Screen.next(home));
    }

    /** A loading screen (DirLoad, StudyLoad) whose download failed: its 网络故障 dialog's 返回 goes back with 41. */
    static void netErrorGoesBack(Activity load) {
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Phone.idle(50);
        }
        AlertDialog err = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络故障", shadowOf(err).getTitle().toString());
        // The positive button is the dialog's 返回.
        err.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.idle(50);
        assertTrue(load.isFinishing());
        assertEquals(41, shadowOf(load).getResultCode());
    }

    @Test
    public void courseOnStorageOpensWithoutDownload() throws IOException {
        // The course is already unpacked into the data folder, so no Osstemp download file should
        // appear.
        Phone.unpack("Pridero/class/101/mod", new File(Phone.data(), "101"));
        Intent next = started(openCourse());
        assertEquals(Dir.class.getName(), next.getComponent().getClassName());
        assertFalse(new File(Phone.data(), "Osstemp/101_0_").exists());
    }

    @Test
    public void directoryLessonLinkOpensTheUnitPages() {
        Study study = openLesson();
        assertEquals("1", study.getIntent().getStringExtra("name"));
        assertEquals(Arrays.asList("101", "Everyday English", "1357", "0", "style0"),
                study.getIntent().getStringArrayListExtra("NowClass"));
        assertTrue(lastUrl(study).endsWith("/101/mod/g1.htm"));
        WebView web = (WebView) study.findViewById(R.id.webView1);
        // The test fires onPageFinished itself, and Study answers by loading getmainswip.
        shadowOf(web).getWebViewClient().onPageFinished(web, lastUrl(study));
        assertEquals("javascript:getmainswip()", lastUrl(study));
    }

    @Test
    public void pagesTurnToTheEndWhoseNextUnitIsLocked() {
        Study study = openLesson();
        Study.JsOPR page = (Study.JsOPR) bridge(study);
        // The first next moves to page 2 with no dialog; the second reaches the end, where the
        // locked next unit produces the 完成本课学习 dialog.
        page.jsCMD("http://_next_");
        Phone.idle(100);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        page.jsCMD("http://_next_");
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("完成本课学习", shadowOf(end).getTitle().toString());
        end.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Phone.idle(50);
        assertTrue(study.isFinishing());
        assertEquals(41, shadowOf(study).getResultCode());
        // The neutral button finishes with 41 and reports nextPage 2.
        assertEquals(2, shadowOf(study).getResultIntent().getIntExtra("nextPage", -1));
    }

    @Test
    public void typedInputGoesBackToThePage() {
        Study study = openLesson();
        Study.JsOPR page = (Study.JsOPR) bridge(study);
        // The parameter set here is the text put into the input box by the following _input_
        // command.
        page.jsCanshu("Good");
        page.jsCMD("http://_input_");
        Phone.idle(100);
        View box = study.findViewById(R.id.inputbox);
        EditText input = (EditText) study.findViewById(R.id.input);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals("Good", input.getText().toString());
        input.setText("Good morning");
        study.findViewById(R.id.btn_inputok).performClick();
        Phone.idle(100);
        // Confirming sends the edited text back through sysOutputText and hides the box.
        assertEquals("javascript:sysOutputText(\"Good morning\")", lastUrl(study));
        assertEquals(View.GONE, box.getVisibility());
    }

    @Test
    public void batchDownloadAsksNonMembersToJoin() {
        Activity dir = Screen.start(started(openCourse()));
        WebView web = (WebView) dir.findViewById(R.id.webView1);
        // The batch download bar appears only after the page has finished loading.
        shadowOf(web).getWebViewClient().onPageFinished(web, lastUrl(dir));
        Phone.idle(100);
        assertEquals(View.VISIBLE, dir.findViewById(R.id.Down_view).getVisibility());
        dir.findViewById(R.id.Down_btn).performClick();
        assertEquals("离线学习", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void trackPlaysWithProgressAndPauses() {
        java.util.List<ShadowMediaPlayer> players = new java.util.ArrayList<ShadowMediaPlayer>();
        // Records the shadow of every player created, so the test can count those not yet
        // released.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Study study = openLesson();
        File wav = new File(Phone.data(), "101/abb/1/1.wav");
        // A 2000 ms duration is registered for the file so the shadow player can prepare and play
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        Study.JsOPR page = (Study.JsOPR) bridge(study);
        page.jsCMD("http://_mp3_abb/1/1.wav");
        page.jsCMD("http://_mp3play_");
        Phone.idle(300);
        assertTrue(lastUrl(study), lastUrl(study).startsWith("javascript:NowPlayTime("));
        page.jsCMD("http://_mp3pause_");
        Phone.idle(150);
        ((WebView) study.findViewById(R.id.webView1)).loadUrl("about:blank");
        Phone.idle(300);
        assertEquals("about:blank", lastUrl(study));
        page.jsCMD("http://_mp3_abb/1/1.wav"); // the track again: the player before it is released
        // Only one player is still out of the END state, so loading the track again released the
        // earlier one.
        assertEquals(1, players.stream().filter(p -> p.getState() != ShadowMediaPlayer.State.END).count());
    }

    @Test
    public void aShortClipMissingFromTheUnitEndsAtOnce() {
        // A player used before it has a source reports an error, as a phone's does.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        Study study = openLesson();
        ((Study.JsOPR) bridge(study)).jsCMD("http://_pl_abb/1/none.mp3");
        Phone.idle(100);
        assertEquals("javascript:Unsel1()", lastUrl(study));
    }

    @Test
    public void readingIsScoredSavedAndShownInTheDirectory() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int n;

            @Override
            public int readInByteArray(byte[] buf, int off, int len, boolean blocking) {
                // Writes 16-bit little-endian samples of a sine with amplitude 8000 and step 0.2
                // rad; n keeps counting across reads, so the wave runs on without jumps.
                for (int i = off; i + 1 < off + len; i += 2, n++) {
                    short s = (short) (8000 * Math.sin(n * 0.2));
                    buf[i] = (byte) s;
                    buf[i + 1] = (byte) (s >> 8);
                }
                return len;
            }
        });
        Study study = openLesson();
        Study.JsOPR page = (Study.JsOPR) bridge(study);
        page.jsCanshu("abb/1/1.wav@8@Good morning. I am from the U.S."); // "U.S.", scored as "us", stays unrated
        // _fd_01 selects the sentence, _fds_ starts recording and _fde_ stops it, which starts the
        // scoring.
        page.jsCMD("http://_fd_01");
        page.jsCMD("http://_fds_");
        Phone.idle(200);
        page.jsCMD("http://_fde_");
        for (int i = 0; i < 100 && !lastUrl(study).startsWith("javascript:Fd_recall("); i++) {
            Phone.idle(50);
        }
        String recall = lastUrl(study);
        assertTrue(recall, recall.startsWith("javascript:Fd_recall(\"<span class=fne1>Good</span>"));
        // The score is the text between the last comma and the closing parenthesis; for "...,100)"
        // it is "100".
        String score = recall.substring(recall.lastIndexOf(',') + 1, recall.length() - 1);
        assertEquals("100", score);
        // 100 / 100f gives 1.0, so the page's parameter becomes "1.0@8@100".
        page.jsCanshu(Integer.parseInt(score) / 100f + "@8@" + score); // g1.htm's Fd_recall: the score as a fraction
        page.jsCMD("http://_cj_");
        // Reads back the score saved for course 101, unit 1.
        chengji.cj_u_INFO saved = new chengji(new sdcard(study).GetInitDir()).getCJ(101, 1);
        assertEquals(1f, saved.value, 0f);
        page.jsCMD("http://_back_");
        // Handing Study's result back to Dir makes the directory push the unit's score to its
        // page.
        shadowOf(dir).receiveResult(shadowOf(dir).getNextStartedActivityForResult().intent,
                shadowOf(study).getResultCode(), shadowOf(study).getResultIntent());
        assertEquals("javascript:pushUnitfen(1,1.0);", lastUrl(dir));
    }
}
