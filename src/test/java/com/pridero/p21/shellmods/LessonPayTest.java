/*
 * Pays for a membership from the pay sheet inside a k3 lesson shell and checks that the shell
 * unlocks itself without going back to its directory. The free-time counter is set so the drill
 * starts locked; tapping the time ring then opens the sheet, and paysel runs for request 14. Its
 * result is forwarded to the shell, after which the sheet and the ring are gone and the word card
 * advances again.
 */
package com.pridero.p21.shellmods;

import static com.pridero.p21.shellmods.WordDrillTest.card;
import static com.pridero.p21.shellmods.WordDrillTest.find;
import static com.pridero.p21.shellmods.WordDrillTest.settle;
import static com.pridero.p21.shellmods.WordDrillTest.wipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.example.mylibrary.Pay.paysel;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.View.PayBoxView;
import com.pridero.p21.R;
import com.pridero.stubs.Phone;
import com.pridero.stubs.Screen;
import com.pridero.zcw.ui.view.CircleProgressView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The pay sheet of a lesson shell (k3, whose time ring offers it), paid there: the shell's base handles request 14. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LessonPayTest {

    @Before
    public void phone() throws Exception {
        Phone.setUp();
        // The shell reads its files from canshu.Path_Main, so it is pointed at the library's data
        // path before the lesson opens.
        canshu.Path_Main = com.example.mylibrary.ProjectDate.ProjectInfo.getDataPath();
        // Every media source reports 300 ms of audio, so playback during the drill ends quickly.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @Test
    public void payingOnTheLessonsPaySheetUnlocksTheLessonThere() throws Exception {
        // Today's five free minutes are used up: the drill is locked.
        RuntimeEnvironment.getApplication().getSharedPreferences("voca_counter", 0).edit()
                .putLong("currTime5", 0).putLong("previousTime", System.currentTimeMillis() - 3600000).commit();
        // 3600000 ms puts the previous use one hour back, and the counter of 0 is read together
        // with it when the drill opens.
        FragmentActivity k3 = WordDrillTest.open("k3", 301, "d3");
        View ring = find(k3.findViewById(R.id.rl_parent), CircleProgressView.class);
        // With the drill locked, the ring's click is what opens the pay sheet.
        ring.performClick();
        settle();
        ListView offers = ((PayBoxView) find(k3.findViewById(android.R.id.content), PayBoxView.class)).pay_list;
        // Row 1 shows 0.00 until its price loads; the loop waits up to 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && Screen.texts(offers.getAdapter().getView(1, null, offers)).contains("0.00"); i++) {
            Phone.idle(50);
        }
        // Position 1 is the membership offer.
        offers.performItemClick(offers.getAdapter().getView(1, null, offers), 1, 1); // the membership
        ShadowActivity.IntentForResult r = shadowOf(k3).getNextStartedActivityForResult();
        // The shell's base receives the payment under request 14.
        assertEquals(14, r.requestCode);
        paysel pay = (paysel) Screen.start(r.intent);
        PayTask.answerNextPaid();
        pay.findViewById(R.id.zhiFu_paysel).performClick();
        for (int i = 0; i < 100 && !pay.isFinishing(); i++) {
            Phone.idle(50);
        }
        // payStatus 12 is the completed payment this test expects.
        assertEquals(12, shadowOf(pay).getResultIntent().getIntExtra("payStatus", -1));
        // Forwarding the result to the shell, not to a directory, is what the rest of the test
        // checks.
        shadowOf(k3).receiveResult(r.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        settle();

        // Course 301 counts as unlocked for every screen that reads the shared sd-card list.
        assertTrue(canshu.checkifreg("301", SingleInstance.getInstance().getSdCardsList()));
        assertEquals(null, find(k3.findViewById(android.R.id.content), PayBoxView.class));
        // The ring is hidden once the lesson is unlocked, so it cannot open the sheet again.
        assertEquals(View.GONE, ring.getVisibility());
        // The word now moves on.
        Fragment word = card(k3);
        wipe(word);
        settle();
        // A new card after the swipe shows the drill moves on; while locked, the same card would
        // stay.
        assertNotSame(word, card(k3));
    }
}
