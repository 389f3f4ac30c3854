package com.pridero.p21.shellmods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseIndexActivity;
import com.example.mylibrary.Tool.chengji;
import com.pridero.p21.R;
import com.pridero.stubs.Phone;
import com.pridero.stubs.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** k1 and k2 lessons opened as their directories open them, and the cards they host. */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {

    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void phone() throws Exception {
        Phone.setUp();
        Screen.launch();
        // The phone's decoder: the unit's audio is 12 s long.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(12000, 0));
        // A player used before it has a source reports an error, as a phone's does.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(shadow);
        });
    }

    /** A course (and its unit 1, unless the shell is to download it) on the phone, and the running task the shell checks before it shows its icons. */
    private static void unitOnPhone(String cid, String shell, boolean unit) throws IOException {
        Phone.unpack("Pridero/class/" + cid + "/mod", new File(Phone.data(), cid));
        if (unit) {
            Phone.unpack("Pridero/class/" + cid + "/1", new File(Phone.data(), cid + "/abb"));
        }
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, "com.pridero.p21.shellmods." + shell + "_mod");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Starts the shell that a screen asked for, and waits for its first card. */
    private static FragmentActivity shell(Activity from) {
        FragmentActivity a = (FragmentActivity) Screen.start(shadowOf(from).getNextStartedActivityForResult().intent);
        for (int i = 0; i < 100 && a.findViewById(R.id.rl_progress).getVisibility() == View.VISIBLE; i++) {
            Phone.idle(50);
        }
        settle();
        return a;
    }

    /** Opens a unit of a course as home and its directory do (DirLoad, then d1 or d2). */
    private static FragmentActivity open(String cid, String shell, boolean unit, int uid) throws IOException {
        unitOnPhone(cid, shell, unit);
        Intent it = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.pridero.p21.DirLoad")
                .putExtra("Cid", cid).putExtra("verInfo", "4.94");
        BaseIndexActivity dir = (BaseIndexActivity) Screen.next(Screen.start(it));
        Phone.idle(300);
        dir.LoadStudyPage(uid);
        return shell(dir);
    }

    private static void settle() {
        Phone.idle(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static View card(FragmentActivity a) {
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.FragBox);
        return f.getView();
    }

    /** A view of the card, once the card has built it (cards build their views when their icons are read). */
    private static View need(FragmentActivity a, int id) {
        for (int i = 0; i < 40 && card(a).findViewById(id) == null; i++) {
            settle();
        }
        return card(a).findViewById(id);
    }

    /** The card's area above its buttons shows the bottom of a view of the card, once the card scrolls to it. */
    private static void reached(FragmentActivity a, int id) {
        View v = card(a).findViewById(id);
        v.requestRectangleOnScreen(new Rect(0, v.getHeight() - 1, v.getWidth(), v.getHeight()), true);
        Rect shown = new Rect();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        assertTrue(a.getResources().getResourceEntryName(id), v.getGlobalVisibleRect(shown) && shown.bottom == at[1] + v.getHeight());
    }

    private static TextView text(View root, String s) {
        List<TextView> found = new ArrayList<TextView>();
        find(root, s, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void find(View v, String s, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), s, out);
            }
        }
    }

    private static void tap(View v) {
        assertTrue(v.performClick());
        settle();
    }

    /** The card's own button at the bottom (提交 / 下一题). */
    private static TextView button(FragmentActivity a) {
        ViewGroup bottom = (ViewGroup) card(a).findViewById(R.id.fl_bottom);
        return (TextView) bottom.getChildAt(0);
    }

    private static final String[][] WORDS = {{"excuse", "原谅"}, {"handbag", "手提包"}};

    private static String other(String s) {
        for (String[] w : WORDS) {
            if (w[0].equals(s)) return w[1];
            if (w[1].equals(s)) return w[0];
        }
        throw new AssertionError(s);
    }

    /** Answers c1's question (a choice or typing) right or wrong, and checks how the card marks it. */
    private static void answerC1(FragmentActivity a, boolean right) {
        for (int i = 0; i < 40 && ((ViewGroup) card(a).findViewById(R.id.fl_parent)).getChildCount() == 0; i++) {
            settle();
        }
        View c = card(a);
        EditText typed = (EditText) c.findViewById(R.id.et_answer_blank);
        if (typed != null) {
            TextView question = (TextView) c.findViewById(R.id.tv_question_blank);
            // The word to type shows: its view holds the text's lines, and the card opens at its top
            // though the last typing question was scrolled down to its answer.
            assertTrue(question.getHeight() >= question.getLayout().getHeight() && question.getGlobalVisibleRect(new Rect()));
            String cn = question.getText().toString();
            typed.setText(right ? other(cn) : "wrong");
            tap(button(a));
            assertEquals(right ? "正确" : "错误", ((TextView) c.findViewById(R.id.tv_correct_or_not_blank)).getText());
            reached(a, R.id.ll_answer_blank);
        } else {
            String q = ((TextView) c.findViewById(R.id.tv_question)).getText().toString();
            String want = other(q);
            ListView list = (ListView) c.findViewById(R.id.lv_selection);
            View row = null;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View item = list.getAdapter().getView(i, null, list);
                TextView t = (TextView) item.findViewById(R.id.tv_selection);
                if (want.equals(t.getText().toString()) == right) {
                    row = item.findViewById(R.id.ll_parent);
                }
            }
            tap(row);
            assertEquals(right ? YES : NO, chosenColor(list, R.id.tv_selection));
            reached(a, R.id.ll_answer);
        }
    }

    private static final int YES = android.graphics.Color.parseColor("#2e9d4a");
    private static final int NO = android.graphics.Color.parseColor("#d93025");

    /** The text colour of the row the adapter marks as chosen (the others keep the plain colour). */
    private static int chosenColor(ListView list, int textId) {
        int color = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            int c = ((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getCurrentTextColor();
            if (c == YES || c == NO) color = c;
        }
        return color;
    }

    /** c4: picks the choice flagged right (or another). */
    private static void answerC4(FragmentActivity a, String rightText, boolean right) {
        ListView list = (ListView) need(a, R.id.lv_selection);
        // Every choice has its row on the card.
        assertEquals(list.getAdapter().getCount(), list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (rightText.equals(((TextView) item.findViewById(R.id.tv_sentence)).getText().toString()) == right) {
                tap(item.findViewById(R.id.rl_container));
                break;
            }
        }
        assertEquals(right ? YES : NO, chosenColor(list, R.id.tv_sentence));
        reached(a, R.id.ll_answer_selection);
    }

    /** c2: taps the pool words in the sentence's order (or reversed), then submits. */
    private static void answerC2(FragmentActivity a, boolean right) {
        need(a, R.id.alv_words);
        View c = card(a);
        List<String> words = new ArrayList<String>(Arrays.asList("Is this your handbag?".split(" ")));
        if (!right) Collections.reverse(words);
        for (String w : words) {
            tap(text(c.findViewById(R.id.alv_words), w));
        }
        tap(button(a));
        assertEquals(right ? "正确" : "错误", ((TextView) c.findViewById(R.id.tv_correct_or_not_blank)).getText());
    }

    /** c3: types the hidden word of "Excuse me!" (or another), then submits. */
    private static void answerC3(FragmentActivity a, boolean right) {
        need(a, R.id.et_sentence_blank);
        View c = card(a);
        String shown = ((TextView) c.findViewById(R.id.tv_sentence_blank)).getText().toString();
        String key = shown.startsWith("____") ? "Excuse" : "me";
        ((EditText) c.findViewById(R.id.et_sentence_blank)).setText(right ? key : "you");
        tap(button(a));
        assertEquals(right ? "正确" : "错误", ((TextView) c.findViewById(R.id.tv_correct_or_not_blank)).getText());
    }

    /** c9: taps the answer word (or the distractor) into the blank, then submits. */
    private static void answerC9(FragmentActivity a, String word, String distractor, boolean right) {
        need(a, R.id.fl_words);
        View c = card(a);
        tap(text(c.findViewById(R.id.fl_words), right ? word : distractor));
        tap(button(a));
        assertEquals(right ? "正确" : "错误", ((TextView) c.findViewById(R.id.tv_correct)).getText());
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Holds the record button; the microphone hears a loud voice or silence; the hold ends lifted (ACTION_UP) or taken over (ACTION_CANCEL). */
    private static void read(FragmentActivity a, boolean aloud, int end) {
        need(a, R.id.ll_record);
        View c = card(a);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
                for (int i = 0; i + 1 < len; i += 2) {
                    b[off + i] = 0;
                    b[off + i + 1] = (byte) (aloud ? ((i / 32) % 2 == 0 ? 40 : -40) : 0);
                }
                try {
                    Thread.sleep(len / 32);
                } catch (InterruptedException e) {
                    return 0;
                }
                return len;
            }
        });
        View rec = c.findViewById(R.id.ll_record);
        long t = SystemClock.uptimeMillis();
        rec.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Phone.idle(300);
        rec.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, end, 1, 1, 0));
        for (int i = 0; i < 40 && !c.findViewById(R.id.tv_next).isEnabled(); i++) {
            Phone.idle(50);
        }
        settle();
    }

    @Test
    public void k1UnitToItsEndDialogWithItsScoreSaved() throws Exception {
        FragmentActivity k1 = open("801", "k1", true, 1);
        List<String> top = Screen.texts(k1.getWindow().getDecorView());
        assertTrue(top.toString(), top.containsAll(Arrays.asList("Lesson 1", "Excuse me!", "对不起！", "0.0%")));

        // Vocabulary: each of the two words right twice.
        for (int i = 0; i < 4; i++) {
            answerC1(k1, true);
            if (i < 3) tap(button(k1));
        }
        assertTrue(dialog().isShowing());
        tap(dialog().findViewById(R.id.tv_confirm));

        // Listen: c2 reorder, c3 fill the blank, c4 choose.
        // Each card's lowest part, shown once answered, is reachable above the buttons.
        answerC2(k1, true);
        reached(k1, R.id.ll_answer_listen);
        tap(button(k1));
        answerC3(k1, true);
        reached(k1, R.id.ll_answer_blank);
        tap(button(k1));
        answerC4(k1, "Is this your handbag?", true);
        tap(button(k1));
        tap(dialog().findViewById(R.id.tv_confirm));

        // Follow: c5, c6, c7 read aloud and scored, c9 fill the blank.
        read(k1, true, MotionEvent.ACTION_UP);
        assertEquals("正确", ((TextView) card(k1).findViewById(R.id.tv_correct_or_not)).getText());
        reached(k1, R.id.ll_answer);
        tap(card(k1).findViewById(R.id.tv_next));
        read(k1, true, MotionEvent.ACTION_UP);
        assertEquals("评分：100.0分", ((TextView) card(k1).findViewById(R.id.tv_correct_or_not)).getText());
        reached(k1, R.id.rl_table);
        tap(card(k1).findViewById(R.id.tv_next));
        read(k1, true, MotionEvent.ACTION_UP);
        assertEquals("正确", ((TextView) card(k1).findViewById(R.id.tv_correct_or_not)).getText());
        reached(k1, R.id.ll_answer);
        tap(card(k1).findViewById(R.id.tv_next));
        answerC9(k1, "handbag", "pen", true);
        reached(k1, R.id.ll_correct);
        // Each clip or recording played released the player before it.
        assertEquals(1, players.stream().filter(p -> p.getState() != ShadowMediaPlayer.State.END).count());
        tap(button(k1));
        tap(dialog().findViewById(R.id.tv_confirm));

        AlertDialog end = (AlertDialog) dialog();
        assertEquals("好样的，您已完成本课学习！", shadowOf(end).getMessage());
        chengji.cj_u_INFO saved = new chengji(((com.example.mylibrary.BaseActivity.BaseStudyDownActivity) k1).NowSdPath).getCJ(801, 1);
        assertEquals(1.0f, saved.value, 0.001f);
        assertEquals("{\"vocabulary\":2,\"listen\":4,\"tongue\":8}", saved.info);
        // 返回目录: back to the directory with the unit's id.
        tap(end.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(k1.isFinishing());
        assertEquals(41, shadowOf(k1).getResultCode());
        assertEquals("1", shadowOf(k1).getResultIntent().getStringExtra("uid"));
    }

    @Test
    public void k1CardsGradeWrongAnswersAndStillMoveOn() throws Exception {
        FragmentActivity k1 = open("801", "k1", true, 1);
        // The dialogue panel (对白) shows the unit's last page, c8, and closes back to the card.
        tap(k1.findViewById(R.id.ll_context));
        need(k1, R.id.tv_context_main);
        assertTrue(Screen.texts(card(k1)).toString().contains("Is this your handbag?"));
        tap(k1.findViewById(R.id.ll_context));
        // Wrong answers keep c1 going, until two typing questions (never one after another) have shown.
        int typing = 0;
        for (int i = 0; i < 30 && typing < 2; i++) {
            answerC1(k1, false);
            typing += card(k1).findViewById(R.id.et_answer_blank) != null ? 1 : 0;
            tap(button(k1));
        }
        assertEquals(2, typing);

        tap(k1.findViewById(R.id.rl_listen));
        answerC2(k1, false);
        tap(button(k1));
        answerC3(k1, false);
        tap(button(k1));
        answerC4(k1, "Is this your handbag?", false);
        tap(button(k1));
        assertTrue(dialog().isShowing());
        tap(dialog().findViewById(R.id.tv_cancel));

        tap(k1.findViewById(R.id.rl_tongue));
        read(k1, false, MotionEvent.ACTION_CANCEL);
        assertEquals("错误", ((TextView) card(k1).findViewById(R.id.tv_correct_or_not)).getText());
        tap(card(k1).findViewById(R.id.tv_next));
        read(k1, false, MotionEvent.ACTION_CANCEL);
        assertEquals("评分：0.0分", ((TextView) card(k1).findViewById(R.id.tv_correct_or_not)).getText());
        tap(card(k1).findViewById(R.id.tv_next));
        read(k1, false, MotionEvent.ACTION_CANCEL);
        assertEquals("错误", ((TextView) card(k1).findViewById(R.id.tv_correct_or_not)).getText());
        tap(card(k1).findViewById(R.id.tv_next));
        answerC9(k1, "handbag", "pen", false);
        tap(button(k1));
        assertTrue(dialog().isShowing());
    }

    @Test
    public void k1BoughtUnit2OpensItsFollowTab() throws Exception {
        // d1 opens unit 2 once it is bought; the shell downloads it.
        FragmentActivity k1 = open("801", "k1", false, 2);
        tap(k1.findViewById(R.id.rl_tongue));
        read(k1, true, MotionEvent.ACTION_UP);
        assertEquals("正确", ((TextView) card(k1).findViewById(R.id.tv_correct_or_not)).getText());
        assertTrue(Screen.texts(card(k1)).contains("Is this your pen?"));
        // c6's "U.S.", which the scorer gives as "us", stays unrated, and the reading is scored.
        tap(card(k1).findViewById(R.id.tv_next));
        read(k1, true, MotionEvent.ACTION_UP);
        assertEquals("评分：100.0分", ((TextView) card(k1).findViewById(R.id.tv_correct_or_not)).getText());
    }

    /** k1's unit 1, started as d1 starts it. */
    private static FragmentActivity unit1() {
        Intent it = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.pridero.p21.shellmods.k1_mod")
                .putExtra("Cid", "801").putExtra("Uid", 1).putExtra("from", "d1").putExtra("verInfo", "4.94")
                .putStringArrayListExtra("UnitInfo", new ArrayList<String>(Arrays.asList("1", "Lesson 18@8Excuse me!8@8对不起！", "k1", "", "", "")));
        FragmentActivity k1 = (FragmentActivity) Screen.start(it);
        settle();
        return k1;
    }

    @Test
    public void aPageWhoseCardThisAppLacksIsLeftOut() throws Exception {
        unitOnPhone("801", "k1", true);
        java.nio.file.Path unit = new File(Phone.data(), "801/abb/1/1.xml").toPath();
        java.nio.file.Files.write(unit, new String(java.nio.file.Files.readAllBytes(unit), "UTF-8").replace("s=\"c1\"", "s=\"c0\"").getBytes("UTF-8"));
        FragmentActivity k1 = unit1();
        assertEquals(null, k1.getSupportFragmentManager().findFragmentById(R.id.FragBox));
        tap(k1.findViewById(R.id.rl_listen));
        answerC2(k1, true);
    }

    @Test
    public void k1UnitOpenedFromTheLearningPlanLoadsItsPages() throws Exception {
        unitOnPhone("801", "k1", true);
        Intent it = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.pridero.p21.StudyLoad")
                .putExtra("Uid", "1").putExtra("verInfo", "4.94")
                .putStringArrayListExtra("NowClass", new ArrayList<String>(Arrays.asList("801", "新概念英语一册", "0", "k", "d1")))
                .putStringArrayListExtra("UnitInfo", new ArrayList<String>(Arrays.asList("1", "Lesson 18@8Excuse me!8@8对不起！", "k1", "", "", "")));
        FragmentActivity k1 = shell(Screen.start(it));
        assertTrue(Screen.texts(card(k1)).toString().matches(".*(excuse|handbag|原谅|手提包).*"));
    }

    @Test
    public void shellWhoseUnitCannotBeFetchedSaysSoAndGoesBack() throws Exception {
        unitOnPhone("801", "k1", false);
        Intent it = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.pridero.p21.shellmods.k1_mod")
                .putExtra("Cid", "801").putExtra("Uid", 3).putExtra("from", "d1").putExtra("verInfo", "4.94")
                .putStringArrayListExtra("UnitInfo", new ArrayList<String>(Arrays.asList("3", "Lesson 38@8?8@8?", "k1", "", "", "")));
        Activity k1 = Screen.start(it);
        for (int i = 0; i < 100 && !(dialog() instanceof AlertDialog); i++) {
            Phone.idle(50);
        }
        AlertDialog err = (AlertDialog) dialog();
        assertEquals("无法连接到网络课程！", shadowOf(err).getMessage());
        tap(err.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(k1.isFinishing());
        assertEquals(41, shadowOf(k1).getResultCode());
    }

    @Test
    public void k2PartsChangeAndItsTestMovesOnAfterAListeningCard() throws Exception {
        // The unit is not on the phone yet: the shell downloads it first.
        FragmentActivity k2 = open("816", "k2", false, 1);
        assertTrue(new File(Phone.data(), "816/abb/1/1.xml").isFile());
        // Fan ting (c8): the whole text plays; the seek bar moves it to 90%.
        assertTrue(Screen.texts(card(k2)).toString().contains("World leaders meet in Paris today."));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Phone.idle(300);
        TextView now = (TextView) card(k2).findViewById(R.id.tv_curr_time);
        assertTrue(now.getText().toString().matches("00:0[3-9]"));
        SeekBar bar = (SeekBar) card(k2).findViewById(R.id.sb_progress);
        bar.setProgress(90);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        Phone.idle(300);
        assertEquals("00:10", now.getText());

        // Jing ting (c10) takes up the sentence that c8 reached, through the shell.
        tap(k2.findViewById(R.id.ll_tab2));
        settle();
        assertEquals("会谈将持续两周。", ((TextView) card(k2).findViewById(R.id.tv_cn)).getText().toString());

        // Vocabulary (c1), then the test: c4 (a listening card, msg 1) moves on to c9.
        tap(k2.findViewById(R.id.ll_tab3));
        assertTrue(Screen.texts(card(k2)).toString().matches(".*(climate|leader|气候|领导人).*"));
        tap(k2.findViewById(R.id.ll_tab4));
        answerC4(k2, "In Paris.", true);
        tap(button(k2));
        answerC9(k2, "climate", "weather", false);
        tap(button(k2));
        assertTrue(dialog().isShowing());
        assertEquals(0.5f, new chengji(((com.example.mylibrary.BaseActivity.BaseStudyDownActivity) k2).NowSdPath).getCJ(816, 1).value, 0.001f);
    }

    @Test
    public void aClipMissingWhenTheCardOpenedPlaysOnceItIsThere() throws Exception {
        unitOnPhone("801", "k1", true);
        new File(Phone.data(), "801/abb/1/1/1.mp3").delete();
        FragmentActivity k1 = unit1();
        tap(k1.findViewById(R.id.rl_listen));
        View horn = need(k1, R.id.iv_reorder_listen_word);
        // The missing clip ends at once; once the unit's audio is on the phone, the horn plays it.
        tap(horn);
        assertTrue(horn.isEnabled());
        Phone.unpack("Pridero/class/801/1", new File(Phone.data(), "801/abb"));
        tap(horn);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
    }
}
